/*
 * Fills the shared Global, Images and SETTINGSfactory state with this app's configuration: flags,
 * preference and support names, animation timing, store and package names, the screen classes to
 * launch, drawable ids, themes, borders and styles. init() does this work once per process, and
 * every activity, service and config screen in this package calls it from its constructor, so the
 * state is set before their base classes run. The class also defines the URI-scheme and
 * preference-name strings that the widget config screens return to their base class.
 */
package com.bralavel.it.widget.animatedrollingclock;

import com.bralavel.it.animated.roll.AbstractClockConstants;
import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.clock.settings.SETTINGSfactory;
import com.bralavel.it.lib.resources.Images;
import com.bralavel.it.lib.resources.Style;

public class ClockConstants {

	/**
	 * Set only at the end of init(), so later calls skip the whole setup.
	 */
	private static boolean isInitialized = false;

	/**
	 * Only the first call does any work. The steps run in a fixed order: scalar settings, then
	 * resources, themes, borders, graphics and finally styles.
	 */
	public static final void init(){
		if (!isInitialized) {

			Global.FULLVERSION = true;
			Global.DOUBLE_DECIMAL_NUMBERS = false;
			
			Global.LIVE_PREFERENCES = "rollWallpaper_PRO";
			Global.SUPPORT_EMAIL_SUBJECT = "aniRollingClock_PRO";
			
			// ANIMATION KLAPP-TIMING
			Global.STEPS_EACH_NUMBER   = 6;                /////// STEPS for EACH number in order to complete animation
			Global.APP_FLIPSTEPS_VISIBLE_AT_START = 5;  /////// part of the previous animation already running during a new start
			// Derived rather than set: 6 steps per number times 5 gives 30.
			Global.APP_FLIPSTEPS  = (( Global.STEPS_EACH_NUMBER ) * Global.APP_FLIPSTEPS_VISIBLE_AT_START);
			Global.APP_TASK_INTERVAL   =  45;
			Global.APP_THREAD_SLEEP   =  25;
			Global.UPDATE_RATE1   =  50;
			Global.UPDATE_RATE2   =  1000;

			// PRO_VERSION, THEME_STANDARD and MARKET_THISPACKAGE all hold this app's own package
			// name, matching the package declared above.
			Global.PRO_VERSION  = "com.bralavel.it.widget.animatedrollingclock";
			Global.MARKET_THEME_URI = "market://search?q=aniRollingClock";
			Global.THEME_STANDARD = "com.bralavel.it.widget.animatedrollingclock";
			Global.MARKET_THISPACKAGE = "com.bralavel.it.widget.animatedrollingclock";

			// Gives the shared code this app's concrete screen classes for the clock, calendar and
			// live-wallpaper settings.
			Global.CLASS_CLOCK_ACTIVITY = RollClockActivity.class;
			Global.CLASS_CALENDAR_ACTIVITY  = RollCalendarActivity.class;
			Global.CLASS_LIVE_SETTINGS = RollWallpaperSettings.class;

			addResources();
			
			// Registers the theme list through the shared constants class after the resource ids
			// are in place.
			AbstractClockConstants.addThemes();
			
			addBorders();
			addGraphics();
			addStyles();

			
			
			isInitialized = true;
			
		}
	}
	/**
	 * Stores single resource ids: the changelog, the logo, the empty-digit image and four
	 * separator drawables.
	 */
	private final static void addResources(){
        Global.RES_RAW_CHANGELOG = R.raw.changelog;
        Global.RES_LOGO = R.drawable.a_logo;

        // This is the same drawable that addGraphics puts at index 0 of IMAGES_ZAHLEN.
        Images.ZIFFER_LEER = R.drawable.xxx_ziffer_leer;
        Global.RES_SEP_AM = R.drawable.separator_am;
        Global.RES_SEP_PM = R.drawable.separator_pm;
        Global.RES_SEP_EMPTY = R.drawable.separator;
        Global.RES_SEP_DOPPELPUNKT = R.drawable.separator_dp;
        
	}
	
	/**
	 * Public, so it can also be called outside init(). Both border ids are set to -1 instead of a
	 * drawable id.
	 */
	public final static void addBorders(){
        // border around the clocks at full width
        Global.RES_SEP_ON = -1;
        Global.RES_SEP_OFF = -1;
	}
	
	/**
	 * Fills each image table in Images with drawable ids and stores its length in the matching
	 * count field. Any code that reads a count must therefore run after this method.
	 */
	private final static void addGraphics() {
		// ROLL11 ROLL21 ROLL41 : DIFFERENT ROLLING-LETTERS
		Images.IMAGES_DAY 	= new int[]{
				R.drawable.tag01,
				R.drawable.tag02,
				R.drawable.tag03,
				R.drawable.tag04,
				R.drawable.tag05,
				R.drawable.tag06,
				R.drawable.tag07
		};  // Array der Bilder
		// Seven entries (tag01 to tag07), so the count is 7.
		Images.IMAGE_DAY_COUNT = Images.IMAGES_DAY.length; // Anzahl der Bilder

		// ROLL11 ROLL21 ROLL41 : DIFFERENT ROLLING-LETTERS
		Images.IMAGES_MONTH 	= new int[]{
				R.drawable.monat01,
				R.drawable.monat02,
				R.drawable.monat03,
				R.drawable.monat04,
				R.drawable.monat05,
				R.drawable.monat06,
				R.drawable.monat07,
				R.drawable.monat08,
				R.drawable.monat09,
				R.drawable.monat10,
				R.drawable.monat11,
				R.drawable.monat12
		};  // Array der Bilder
		// Twelve entries (monat01 to monat12), so the count is 12.
		Images.IMAGE_MONTH_COUNT = Images.IMAGES_MONTH.length; // Anzahl der Bilder

		
		// DIGITALE ZIFFERN (ROLL31 UND ROLL41_60 IN CALENDER)
		Images.IMAGES_ZAHLEN		= new int[]{
				R.drawable.xxx_ziffer_leer,
				R.drawable.flip01,
				R.drawable.flip02,
				R.drawable.flip03,
				R.drawable.flip04,
				R.drawable.flip05,
				R.drawable.flip06,
				R.drawable.flip07,
				R.drawable.flip08,
				R.drawable.flip09,
				R.drawable.flip10,
				R.drawable.flip11,
				R.drawable.flip12,
				R.drawable.flip13,
				R.drawable.flip14,
				R.drawable.flip15,
				R.drawable.flip16,
				R.drawable.flip17,
				R.drawable.flip18,
				R.drawable.flip19,
				R.drawable.flip20,
				R.drawable.flip21,
				R.drawable.flip22,
				R.drawable.flip23,
				R.drawable.flip24,
				R.drawable.flip25,
				R.drawable.flip26,
				R.drawable.flip27,
				R.drawable.flip28,
				R.drawable.flip29,
				R.drawable.flip30,
				R.drawable.flip31
		};
		// 32 entries. Index 0 is the empty digit and index n holds flipNN for n from 1 to 31, so
		// the value can be used directly as the index.
		Images.IMAGES_ZAHLEN_COUNT = Images.IMAGES_ZAHLEN.length; // Anzahl der Bilder
		

		// ROLL11 ROLL21 ROLL41 ROLL41_60 : DIFFERENT ROLLING-NUMBERS
		Images.FULL_IMAGES   = new int[]{
				R.drawable.roll00,
				R.drawable.roll01,
				R.drawable.roll02,
				R.drawable.roll03,
				R.drawable.roll04,
				R.drawable.roll05,
				R.drawable.roll06,
				R.drawable.roll07,
				R.drawable.roll08,
				R.drawable.roll09,
				R.drawable.roll10,
				R.drawable.roll11,
				R.drawable.roll12,
				R.drawable.roll13,
				R.drawable.roll14,
				R.drawable.roll15,
				R.drawable.roll16,
				R.drawable.roll17,
				R.drawable.roll18,
				R.drawable.roll19,
				R.drawable.roll20,
				R.drawable.roll21,
				R.drawable.roll22,
				R.drawable.roll23,
				R.drawable.roll24,
				R.drawable.roll25,
				R.drawable.roll26,
				R.drawable.roll27,
				R.drawable.roll28,
				R.drawable.roll29,
				R.drawable.roll30,
				R.drawable.roll31,
				R.drawable.roll32,
				R.drawable.roll33,
				R.drawable.roll34,
				R.drawable.roll35,
				R.drawable.roll36,
				R.drawable.roll37,
				R.drawable.roll38,
				R.drawable.roll39,
				R.drawable.roll40,
				R.drawable.roll41,
				R.drawable.roll42,
				R.drawable.roll43,
				R.drawable.roll44,
				R.drawable.roll45,
				R.drawable.roll46,
				R.drawable.roll47,
				R.drawable.roll48,
				R.drawable.roll49,
				R.drawable.roll50,
				R.drawable.roll51,
				R.drawable.roll52,
				R.drawable.roll53,
				R.drawable.roll54,
				R.drawable.roll55,
				R.drawable.roll56,
				R.drawable.roll57,
				R.drawable.roll58,
				R.drawable.roll59
		};  // Array der roller-Bilder


		// ROLL61 : DIFFERENT ROLLING-NUMBERS
		Images.FULL_IMAGES6  = new int[]{
				R.drawable.zroll09,
				R.drawable.zroll10,
				R.drawable.zroll11,
				R.drawable.roll03,
				R.drawable.roll04,
				R.drawable.roll05,
				R.drawable.roll06,
				R.drawable.roll07,
				R.drawable.roll08,
				R.drawable.roll09,
				R.drawable.roll10,
				R.drawable.roll11,
				R.drawable.roll12,
				R.drawable.roll13,
				R.drawable.roll14,
				R.drawable.roll15,
				R.drawable.roll16,
				R.drawable.roll17,
				R.drawable.roll18,
				R.drawable.roll19,
				R.drawable.roll20,
				R.drawable.roll21,
				R.drawable.roll22,
				R.drawable.roll23,
				R.drawable.roll24,
				R.drawable.roll25,
				R.drawable.roll26,
				R.drawable.roll27,
				R.drawable.zroll01,
				R.drawable.zroll02,
				R.drawable.zroll03,
				R.drawable.zroll04,
				R.drawable.zroll05,
				R.drawable.zroll06,
				R.drawable.zroll07,
				R.drawable.zroll08
		};  // Array der roller-Bilder
		// FULL_IMAGES runs from roll00 to roll59, so IMAGE_COUNT is 60.
		Images.IMAGE_COUNT = Images.FULL_IMAGES.length; // Anzahl der Bilder
		// FULL_IMAGES6 has 36 entries: zroll09 to zroll11, then roll03 to roll27, then zroll01 to
		// zroll08. It reuses the roll drawables from FULL_IMAGES.
		Images.IMAGE6_COUNT = Images.FULL_IMAGES6.length; // Anzahl der Bilder    		
		
}
	
	/**
	 * Adds predefined styles to settings factory
	 * 
	 */
	public static void addStyles() {
		
		// The two styles differ only in their drawable and their second argument (true for style1,
		// false for style2).
		Style style1 = new Style(R.drawable.xwidget_seconds, true, true,false,false,false);
		Style style2 = new Style(R.drawable.xwidget_single, false, true,false,false,false);

		// Replaces the factory's whole style list on the shared singleton.
		SETTINGSfactory.getInstance().styles = new Style[] { style1, style2 };

		// Makes style1 the active style, so this line needs the array above to be non-empty.
		SETTINGSfactory.getInstance().setStyle(SETTINGSfactory.getInstance().styles[0]);
	}

	/**
	 * Suffix appended to every URI and preference name below.
	 */
	public static final String THEMENAME = "_PRO";

	/**
	 * For example, "roll11URI" plus the suffix gives "roll11URI_PRO".
	 */
	public static final String WIDGET11_URI = "roll11URI" + THEMENAME;
	public static final String WIDGET11_PREF = "rollWidget11" + THEMENAME;

	public static final String WIDGET21_URI = "roll21URI" + THEMENAME;
	public static final String WIDGET21_PREF = "rollWidget21" + THEMENAME;

	public static final String WIDGET31CASE_URI = "roll31CASEURI" + THEMENAME;
	public static final String WIDGET31CASE_PREF = "rollWidget31Case" + THEMENAME;

	public static final String WIDGET41_URI = "roll41URI" + THEMENAME;
	/**
	 * This name has no widget number in it and resolves to "rollWidget_PRO".
	 */
	public static final String WIDGET41_PREF = "rollWidget" + THEMENAME;
	
	public static final String WIDGET42_URI = "roll42URI" + THEMENAME;
	public static final String WIDGET42_PREF = "rollWidget42" + THEMENAME;
	
	public static final String WIDGET41CASE_URI = "roll41CASEURI" + THEMENAME;
	public static final String WIDGET41CASE_PREF = "rollWidget41Case" + THEMENAME;

	public static final String WIDGET21CASE_URI = "roll21CASEURI" + THEMENAME;
	public static final String WIDGET21CASE_PREF = "rollWidget21Case" + THEMENAME;
	
	public static final String WIDGET42CASE_URI = "roll42CASEURI" + THEMENAME;
	public static final String WIDGET42CASE_PREF = "rollWidget42Case" + THEMENAME;

	public static final String WIDGET52CASE_URI = "roll52CASEURI" + THEMENAME;
	public static final String WIDGET52CASE_PREF = "rollWidget52Case" + THEMENAME;
	
	public static final String WIDGET41DATE_URI = "roll41DATEURI" + THEMENAME;
	public static final String WIDGET41DATE_PREF = "rollWidget41Date" + THEMENAME;
	
}
