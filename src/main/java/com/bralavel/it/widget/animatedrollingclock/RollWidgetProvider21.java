/*
 * Widget provider for a small clock layout. It gives the base provider its layout, root view, URI
 * scheme, preference name and a table of digit view ids. It also keeps a static configured flag
 * that every instance shares.
 */
package com.bralavel.it.widget.animatedrollingclock;

import com.bralavel.it.lib.clock.widget.AbstractWidgetProvider;

public class RollWidgetProvider21 extends AbstractWidgetProvider {
	/**
	 * Ten slots: slot 0 is the separator, slots 1 and 2 are the hour and minute tens digits, and
	 * slots 7 and 8 are their units digits. The other slots hold 0 instead of a view id.
	 */
	public static int[] resourceIds = {
		R.id.image21_separator,
		R.id.image21_h10,
		R.id.image21_m10,
		0,
		0,
		0,
		0,
		R.id.image21_h01,
		R.id.image21_m01,
		0
	};

	/**
	 * Static, so there is one flag per class, shared by all instances.
	 */
	public static boolean configured = false;

	public RollWidgetProvider21()
	{
		ClockConstants.init();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.widget21;
	}

	@Override
	public final int getMainLayoutId() {
		return R.id.layout_main21;
	}

	@Override
	public final String getURI_SCHEME_NAME() {
		return ClockConstants.WIDGET21_URI;
	}

	@Override
	public final String getPreferences() {
		return ClockConstants.WIDGET21_PREF;
	}

	@Override
	public final boolean isSmallVersion() {
		return true;
	}

	@Override
	public int[] getResourceIds() {
		return resourceIds;
	}

	@Override
	public void setConfigured(boolean done) {
		configured = done;
	}

	@Override
	public boolean getConfigured() {
		return configured;
	}
}
