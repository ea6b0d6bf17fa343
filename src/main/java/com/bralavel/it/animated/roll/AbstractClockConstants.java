/*
 * Registers the ad container id in Global, then rebuilds the shared Images.themes list with eight
 * fixed theme entries. Each entry pairs a name string and drawables with a package name. addThemes
 * must run before anything reads Images.themes or Global.AD_ID_CLOCK.
 */
package com.bralavel.it.animated.roll;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.clock.R;
import com.bralavel.it.lib.resources.Images;
import com.bralavel.it.lib.resources.Theme;

public class AbstractClockConstants  {

	/** Sets the ad ids and fills the list of available themes */
	public static final void addThemes()
	{
		setAdIds();
		// add standard entrys
		Images.themes.clear();
		// The first entry uses Global.PRO_VERSION as its package, while the other seven name their
		// own theme packages.
		Images.themes.add(new Theme(R.string.theme_standard_black, R.drawable.xtheme_black, R.drawable.xtheme_black, R.drawable.xtheme_black, Global.PRO_VERSION, true, true, true, true));
		Images.themes.add(new Theme(R.string.theme_white, R.drawable.xtheme_white, R.drawable.xtheme_white, R.drawable.xtheme_white, "com.bralavel.it.animated.rolling.theme.white", true, true , true, true));
		Images.themes.add(new Theme(R.string.theme_pink, R.drawable.xtheme_pink, R.drawable.xtheme_pink, R.drawable.xtheme_pink, "com.bralavel.it.animated.rolling.theme.pink", true, true , true, true));
		Images.themes.add(new Theme(R.string.theme_yellow, R.drawable.xtheme_yellow, R.drawable.xtheme_yellow, R.drawable.xtheme_yellow, "com.bralavel.it.animated.rolling.theme.yellow", true, true , true, true));
		Images.themes.add(new Theme(R.string.theme_red, R.drawable.xtheme_red, R.drawable.xtheme_red, R.drawable.xtheme_red, "com.bralavel.it.animated.rolling.theme.red", true, true , true, true));
		Images.themes.add(new Theme(R.string.theme_green, R.drawable.xtheme_green, R.drawable.xtheme_green, R.drawable.xtheme_green, "com.bralavel.it.animated.rolling.theme.green", true, true , true, true));
		Images.themes.add(new Theme(R.string.theme_blue, R.drawable.xtheme_blue, R.drawable.xtheme_blue, R.drawable.xtheme_blue, "com.bralavel.it.animated.rolling.theme.blue", true, true , true, true));
		Images.themes.add(new Theme(R.string.theme_gold, R.drawable.xtheme_gold, R.drawable.xtheme_gold, R.drawable.xtheme_gold, "com.bralavel.it.animated.rolling.theme.gold", true, true , true, true));
	}

	/**
	 * Stores the layout id of the ad view in Global.AD_ID_CLOCK, which stays at its default of -1
	 * until this runs.
	 */
	private static void setAdIds()
	{
		// AD ID
		Global.AD_ID_CLOCK = R.id.ad_view;
	}
}
