/*
 * Keeps the clock's user settings as fields on one shared instance, plus the keys under which they
 * are stored in SharedPreferences. loadPreferences copies stored values into the fields, using
 * each field's current value as the default. It remembers the preferences object for later calls,
 * hands a stored launch target to LaunchActivity, and asks VIEWfactory to reload the background
 * image when the stored image path has changed. reloadAllSettings runs that load and then a
 * WallpaperDrawFactory refresh. The save methods each write one group back: element positions
 * (after a bounds pass), launch target, theme package, or the style visibility flags.
 */
package com.bralavel.it.lib.clock.settings;

import android.content.SharedPreferences;
import android.util.Log;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.activity.LaunchActivity;
import com.bralavel.it.lib.clock.VIEWfactory;
import com.bralavel.it.lib.clock.draw.WallpaperDrawFactory;
import com.bralavel.it.lib.resources.Style;

/**
 * Lazily created singleton; obtain it through getInstance(), since the constructor is private.
 */
public class SETTINGSfactory {
	
	// names for style-save in user prefs
	static final String SETTINGS_ZOOMING 	= "live_zoom";
	/**
	 * Preference keys, with the field each one maps to named alike; the same key is used for
	 * loading in loadPreferences and for writing in the save methods, so renaming one breaks
	 * reading of values already stored.
	 */
	public static final String SETTINGS_COLOR_BG 	= "color_bg";
	public static final String SETTINGS_COLOR_BG2 	= "color_bg2";
	public static final String SETTINGS_ANIM_SPEED	= "animation_speed";
	static final String SETTINGS_ANIM_ACCELERATION	= "animation_acceleration";
	static final String SETTINGS_SHOW_SECONDS	= "show_seconds";
	static final String SETTINGS_MODE_12h	= "mode_12h";
	static final String SETTINGS_MODE_FORCE_FLIP	= "mode_force_flip";
	static final String SETTINGS_MOVE_HOMESCREEN	= "move_homescreen";
	static final String SETTINGS_MODE_TRANSPARENCY	= "mode_transparency";
	static final String SETTINGS_MODE_TOUCH_HOME	= "mode_touch_home";
	static final String SETTINGS_LAUNCH_PACKAGE = "launch_package";
	static final String SETTINGS_DOUBLE_TAP = "double_tap";
	public final static String SETTINGS_SHOW_OLDLAUNCHER	= "show_oldlauncher";
	public final static String SETTINGS_HOMESCREEN_COUNT	= "homescreen_count";
	public final static String SETTINGS_DRAW_GRADIENT_MODE	= "draw_gradient_mode";
	public final static String SETTINGS_MODE_BLINKING	= "mode_blinking";
	public final static String SETTINGS_MODE_DRAG	= "mode_drag";
	public final static String SETTINGS_SCALE_BG	= "scale_bg";
	public final static String SETTINGS_SHOW_BORDER	= "draw_border";
	public final static String SETTINGS_SHOW_SEPARATOR	= "show_separator";
	public final static String SETTINGS_SHOW_DATE	= "show_date";
	public final static String SETTINGS_DOUBLETAP_DELAY	= "doubletap_delay";
	public final static String SETTINGS_SHOW_CASE	= "show_case";
	
	/**
	 * Keys for the case background and per-element positions, read as ints in loadPreferences and
	 * written together by savePositions.
	 */
	static final String SETTINGS_CASE_BG_X = "case_bg_x";
	static final String SETTINGS_CASE_BG_Y = "case_bg_y";
	static final String SETTINGS_POS_SEC_LEFT	= "pos_sec_left";
	static final String SETTINGS_POS_SEC01_LEFT	= "pos_sec01_left";
	static final String SETTINGS_POS_SEC_TOP	= "pos_sec_top";
	static final String SETTINGS_POS_MIN_LEFT	= "pos_min_left";
	static final String SETTINGS_POS_MIN01_LEFT = "pos_min01_left";
	static final String SETTINGS_POS_MIN_TOP	= "pos_min_top";
	static final String SETTINGS_POS_HOUR_LEFT	= "pos_hour_left";
	static final String SETTINGS_POS_HOUR01_LEFT	= "pos_hour01_left";
	static final String SETTINGS_POS_HOUR_TOP	= "pos_hour_top";
	static final String SETTINGS_POS_SEP0_LEFT	= "pos_sep0_left";
	static final String SETTINGS_POS_SEP0_TOP	= "pos_sep0_top";
	static final String SETTINGS_POS_SEP1_LEFT	= "pos_sep1_left";
	static final String SETTINGS_POS_SEP1_TOP	= "pos_sep1_top";
	static final String SETTINGS_POS_WTAG_LEFT = "pos_wtag_left";
	static final String SETTINGS_POS_WTAG_TOP = "pos_wtag_top";
	static final String SETTINGS_POS_TAG_LEFT = "pos_tag_left";
	static final String SETTINGS_POS_TAG_TOP = "pos_tag_top";
	static final String SETTINGS_POS_MON_LEFT	= "pos_mon_left";
	static final String SETTINGS_POS_MON_TOP	= "pos_mon_top";
	static final String SETTINGS_POS_RAND_WTAG_TOP = "pos_rand_wtag_top";
	static final String SETTINGS_POS_RAND_TAG_TOP = "pos_rand_tag_top";
	
	// style settings
	public final static String SETTINGS_THEME_PACKAGE = "theme_package";
	public final static String SETTINGS_BACKGROUND_IMAGE = "background_image";	
	public final static String SETTINGS_STYLE	= "settings_style";
	/**
	 * Unlike the other settings these two are static, so their values belong to the class rather
	 * than to the instance.
	 */
	public static String settings_theme_package = "";
	/**
	 * Compared against the stored path on every load; the image is only reloaded when the two
	 * differ.
	 */
	public static String settings_background_image = "";
	
	/**
	 * Filled on the first getInstance() call and reused afterwards.
	 */
	static SETTINGSfactory INSTANCE = null;
	/**
	 * The last non-null preferences given to loadPreferences; reused when a later load passes
	 * null, and the target of saveLaunch().
	 */
	private SharedPreferences lastPreferences = null;
	
	public final static String SETTINGS_HELP_TIPS     	    = "help_tips";
	public final static String SETTINGS_HELP_FEEDBACK     	    = "help_feedback";
	public final static String SETTINGS_HELP_CHANGELOG     	    = "help_changelog";
	public final static String SETTINGS_HELP_APPS     	    = "help_apps";
	public final static String SETTINGS_RESET_POSITION = "reset_position";
	
	public final static String SETTINGS_LAUNCH_CLASS	= "launch_class";
	final static String SETTINGS_SETUP_ONCE_DONE = "setup_once_done";
	
	
	/**
	 * Gradient mode values are distinct powers of two (1, 2, 4, 8, 16, 32), so each occupies its
	 * own bit; for example GRADIENT_TOP_BOTTOM | GRADIENT_MIRROR_VER = 4 | 16 = 20 keeps both.
	 */
	public final static int GRADIENT_LEFT_TOP = 1;
	public final static int GRADIENT_RIGHT_TOP = 2;
	public final static int GRADIENT_TOP_BOTTOM = 4;
	public final static int GRADIENT_LEFT_RIGHT = 1 << 3;
	public final static int GRADIENT_MIRROR_VER = 1 << 4;
	public final static int GRADIENT_MIRROR_HOR = 1 << 5;
	public boolean nowInSettings = false;
	
	public int standardTopMargin;	// top margin
	
	/**
	 * Stay 0 until getInstance(width, height, topMargin) is called.
	 */
	public int DEVICE_WIDTH = 0;
	public int DEVICE_HEIGHT = 0;
	
	final int UPDATE_MS_DRAG = 100;
	/**
	 * Every call overwrites the device size and top margin on the one shared instance, so the most
	 * recent caller's values win; getInstance() creates the instance first if needed.
	 */
	public static SETTINGSfactory getInstance( int DEVICE_WIDTH, int DEVICE_HEIGHT, int topMargin ) {
		getInstance().DEVICE_WIDTH = DEVICE_WIDTH;
		getInstance().DEVICE_HEIGHT = DEVICE_HEIGHT;
		getInstance().standardTopMargin = topMargin;
		return getInstance();
	}
	
	public Style[] styles;
	public boolean settings_setup_once_done = false;
	public int activeDragElement = -1;
	public boolean settings_double_tap = true;
	public boolean settings_move_homescreen = false;
	public boolean settings_show_seconds = true;
	public int settings_zooming = 80;
	/**
	 * Case background position defaults to -1 until a stored value is loaded.
	 */
	public int settings_case_bg_x = -1;
	public int settings_case_bg_y = -1;
	public int settings_pos_sep0_left = 0;
	public int settings_pos_sep0_top = 0;
	public int settings_pos_sep1_left = 0;
	public int settings_pos_sep1_top = 0;
	public int settings_pos_hour_left = 0;
	public int settings_pos_hour01_left = 0;
	public int settings_pos_hour_top = 0;
	public int settings_pos_min_left = 0;
	public int settings_pos_min01_left = 0;
	public int settings_pos_min_top = 0;
	public int settings_pos_sec_top = 0;
	public int settings_pos_sec_left = 0;
	public int settings_pos_sec01_left = 0;
	
	public int settings_pos_wtag_left = 0;
	public int settings_pos_wtag_top = 0;
	public int settings_pos_tag_left = 0;
	public int settings_pos_tag_top = 0;
	public int settings_pos_mon_left = 0;
	public int settings_pos_mon_top = 0;
	public int settings_pos_rand_wtag_top = 0;
	public int settings_pos_rand_tag_top = 0;
	boolean settings_modeDate = false;

	// user preference modes
	public boolean settings_mode12h = true;
	public boolean settings_mode_force_flip = false;
	public boolean settings_modeDrag = false;
	public boolean settings_mode_transparency = false;
	public boolean settings_mode_touch_home = false;
	String settings_launch_class = "";
	String settings_launch_package = "";
	public boolean settings_scale_bg = true;
	public int settings_homescreen_count = 5;
	public int settings_drawGradientMode = GRADIENT_LEFT_TOP;
	/**
	 * Colors are ARGB ints; the leading 0xff makes both defaults fully opaque.
	 */
	public int settings_colorBg = 0xff222222;
	public int settings_colorBg2 = 0xff555555;
	/**
	 * Kept as an int here but stored in preferences as a string and parsed on load.
	 */
	public int settings_anim_speed = 40;
	int settings_anim_acceleration = 0;
	public boolean settings_modeBlinking = true;
	public boolean settings_show_separator = false;
	public boolean settings_show_date = true;
	public int settings_doubletap_delay = 750;
	public boolean settings_show_case = true;
	public boolean settings_show_border = false;
	public boolean settings_show_oldlauncher = false;
	
	
	/**
	 * Private, so instances come only from getInstance().
	 */
	private SETTINGSfactory() {
	}
	
	// load settings from prefs if available
	public void loadPreferences( SharedPreferences _sharedPref, String key, String savePath ) {
		// able to retrieve values from sharedPref
		if( _sharedPref != null || lastPreferences != null ) {
			// If no preferences are passed, the remembered ones are used; whichever object ends up
			// used is remembered for next time. With both null the method does nothing.
			if( lastPreferences != null && _sharedPref == null ) _sharedPref = lastPreferences;
			lastPreferences = _sharedPref;
			
			// Each read passes the field's current value as the default, so a key that is absent
			// leaves the field as it was instead of resetting it.
			settings_setup_once_done = _sharedPref.getBoolean( SETTINGS_SETUP_ONCE_DONE, settings_setup_once_done );
			settings_theme_package = _sharedPref.getString( SETTINGS_THEME_PACKAGE, settings_theme_package );
			settings_mode12h = _sharedPref.getBoolean( SETTINGS_MODE_12h, settings_mode12h );
			settings_mode_force_flip = _sharedPref.getBoolean( SETTINGS_MODE_FORCE_FLIP, settings_mode_force_flip );
			settings_modeDrag = _sharedPref.getBoolean( SETTINGS_MODE_DRAG, settings_modeDrag );
			settings_mode_transparency = _sharedPref.getBoolean( SETTINGS_MODE_TRANSPARENCY, settings_mode_transparency );
			settings_mode_touch_home = _sharedPref.getBoolean( SETTINGS_MODE_TOUCH_HOME, settings_mode_touch_home );
			settings_double_tap = _sharedPref.getBoolean( SETTINGS_DOUBLE_TAP, settings_double_tap );
			settings_launch_class = _sharedPref.getString( SETTINGS_LAUNCH_CLASS, settings_launch_class );
			settings_launch_package = _sharedPref.getString( SETTINGS_LAUNCH_PACKAGE, settings_launch_package );
			// The launch target reaches LaunchActivity only when both class and package are
			// non-empty; otherwise LaunchActivity keeps whatever it already holds.
			if( settings_launch_class.length() > 0 && settings_launch_package.length() > 0 ) {
				LaunchActivity.componentClass = settings_launch_class;
				LaunchActivity.componentPackage = settings_launch_package;
			}
			settings_zooming = _sharedPref.getInt( SETTINGS_ZOOMING, settings_zooming);
			settings_case_bg_x = _sharedPref.getInt( SETTINGS_CASE_BG_X, settings_case_bg_x);
			settings_case_bg_y = _sharedPref.getInt( SETTINGS_CASE_BG_Y, settings_case_bg_y);
			
			settings_pos_sep0_left = _sharedPref.getInt( SETTINGS_POS_SEP0_LEFT, settings_pos_sep0_left);
			settings_pos_sep0_top = _sharedPref.getInt( SETTINGS_POS_SEP0_TOP, settings_pos_sep0_top);
			settings_pos_sep1_left = _sharedPref.getInt( SETTINGS_POS_SEP1_LEFT, settings_pos_sep1_left);
			settings_pos_sep1_top = _sharedPref.getInt( SETTINGS_POS_SEP1_TOP, settings_pos_sep1_top);
			settings_pos_hour_left = _sharedPref.getInt( SETTINGS_POS_HOUR_LEFT, settings_pos_hour_left);
			settings_pos_hour01_left = _sharedPref.getInt( SETTINGS_POS_HOUR01_LEFT, settings_pos_hour01_left);
			settings_pos_hour_top = _sharedPref.getInt( SETTINGS_POS_HOUR_TOP, settings_pos_hour_top);
			settings_pos_min_left = _sharedPref.getInt( SETTINGS_POS_MIN_LEFT, settings_pos_min_left);
			settings_pos_min01_left = _sharedPref.getInt( SETTINGS_POS_MIN01_LEFT, settings_pos_min01_left);
			settings_pos_min_top = _sharedPref.getInt( SETTINGS_POS_MIN_TOP, settings_pos_min_top);
			settings_pos_sec_left = _sharedPref.getInt( SETTINGS_POS_SEC_LEFT, settings_pos_sec_left);
			settings_pos_sec01_left = _sharedPref.getInt( SETTINGS_POS_SEC01_LEFT, settings_pos_sec01_left);
			settings_pos_sec_top = _sharedPref.getInt( SETTINGS_POS_SEC_TOP, settings_pos_sec_top);
			settings_pos_rand_wtag_top = _sharedPref.getInt( SETTINGS_POS_RAND_WTAG_TOP, settings_pos_rand_wtag_top);
			settings_pos_rand_tag_top = _sharedPref.getInt( SETTINGS_POS_RAND_TAG_TOP, settings_pos_rand_tag_top);
			settings_pos_wtag_left = _sharedPref.getInt( SETTINGS_POS_WTAG_LEFT, settings_pos_wtag_left);
			settings_pos_wtag_top = _sharedPref.getInt( SETTINGS_POS_WTAG_TOP, settings_pos_wtag_top);
			settings_pos_tag_left = _sharedPref.getInt( SETTINGS_POS_TAG_LEFT, settings_pos_tag_left);
			settings_pos_tag_top = _sharedPref.getInt( SETTINGS_POS_TAG_TOP, settings_pos_tag_top);
			settings_pos_mon_left = _sharedPref.getInt( SETTINGS_POS_MON_LEFT, settings_pos_mon_left);
			settings_pos_mon_top = _sharedPref.getInt( SETTINGS_POS_MON_TOP, settings_pos_mon_top);
			// These four settings are stored as strings and parsed with Integer.valueOf, e.g. "4"
			// becomes 4. A non-numeric string throws NumberFormatException, and the fields after
			// this point are then left unloaded.
			settings_drawGradientMode = Integer.valueOf( _sharedPref.getString( SETTINGS_DRAW_GRADIENT_MODE, String.valueOf(settings_drawGradientMode)));
			settings_anim_speed = Integer.valueOf( _sharedPref.getString( SETTINGS_ANIM_SPEED,String.valueOf(settings_anim_speed)));
			settings_anim_acceleration = Integer.valueOf( _sharedPref.getString( SETTINGS_ANIM_ACCELERATION, String.valueOf(settings_anim_acceleration)));
			settings_modeBlinking = _sharedPref.getBoolean( SETTINGS_MODE_BLINKING, settings_modeBlinking );
			settings_show_separator = _sharedPref.getBoolean( SETTINGS_SHOW_SEPARATOR, settings_show_separator );
			settings_show_seconds = _sharedPref.getBoolean( SETTINGS_SHOW_SECONDS, settings_show_seconds );
			settings_show_border = _sharedPref.getBoolean( SETTINGS_SHOW_BORDER, settings_show_border);
			settings_show_case = _sharedPref.getBoolean( SETTINGS_SHOW_CASE, settings_show_case);
			settings_show_date = _sharedPref.getBoolean( SETTINGS_SHOW_DATE, settings_show_date);
			settings_show_oldlauncher = _sharedPref.getBoolean( SETTINGS_SHOW_OLDLAUNCHER, settings_show_oldlauncher );
			settings_move_homescreen = _sharedPref.getBoolean( SETTINGS_MOVE_HOMESCREEN, settings_move_homescreen );
			settings_scale_bg = _sharedPref.getBoolean( SETTINGS_SCALE_BG, settings_scale_bg );
			settings_homescreen_count = Integer.valueOf( _sharedPref.getString( SETTINGS_HOMESCREEN_COUNT,String.valueOf(settings_homescreen_count)));
			// Colors, unlike the gradient mode, are stored directly as ints.
			settings_colorBg = _sharedPref.getInt( SETTINGS_COLOR_BG, settings_colorBg );
			settings_colorBg2 = _sharedPref.getInt( SETTINGS_COLOR_BG2, settings_colorBg2 );
			
		
			// reload image if changed to preference
			if( ! settings_background_image.equals( _sharedPref.getString( SETTINGS_BACKGROUND_IMAGE, settings_background_image ))) {
				// The static path is updated before loadBackgroundImage is called; the false
				// argument is passed through as given.
				settings_background_image = _sharedPref.getString( SETTINGS_BACKGROUND_IMAGE, settings_background_image );
			
				if( Global.DEBUG ) Log.e("SETTINGSfactory","load bg Image in loadPreferences");
				VIEWfactory.getInstance().loadBackgroundImage( savePath, false );
			}
		}
	}
	
	
	/**
	 * Creates the instance on first use; both getInstance overloads go through here.
	 */
	public static SETTINGSfactory getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new SETTINGSfactory();
		}
		return INSTANCE;
	}
	
	
	// running update for drawings with given parameter
	public void reloadAllSettings( SharedPreferences _sharedPref, String key, String savePath ) {
		// Fields are reloaded from preferences first, so they already hold the new values when the
		// draw factory refresh runs afterwards.
		loadPreferences( _sharedPref, key, savePath );
		
		WallpaperDrawFactory.getInstance().reloadAllSettings();
	}
	
	
	// save current clock positions
	public void savePositions( SharedPreferences prefs ) {
		// The bounds pass runs before any position field is read, so the values written are those
		// present after it returns.
		WallpaperDrawFactory.getInstance().calculateAllBounds( false );
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt( SETTINGS_CASE_BG_X, settings_case_bg_x );
		editor.putInt( SETTINGS_CASE_BG_Y, settings_case_bg_y );
		editor.putInt( SETTINGS_POS_HOUR_LEFT, settings_pos_hour_left );
		editor.putInt( SETTINGS_POS_HOUR01_LEFT, settings_pos_hour01_left );
		editor.putInt( SETTINGS_POS_HOUR_TOP, settings_pos_hour_top );
		editor.putInt( SETTINGS_POS_MIN_LEFT, settings_pos_min_left );
		editor.putInt( SETTINGS_POS_MIN01_LEFT, settings_pos_min01_left );
		editor.putInt( SETTINGS_POS_MIN_TOP, settings_pos_min_top );
		editor.putInt( SETTINGS_POS_SEC_LEFT, settings_pos_sec_left );
		editor.putInt( SETTINGS_POS_SEC01_LEFT, settings_pos_sec01_left );
		editor.putInt( SETTINGS_POS_SEC_TOP, settings_pos_sec_top );
		editor.putInt( SETTINGS_POS_RAND_TAG_TOP, settings_pos_rand_tag_top );
		editor.putInt( SETTINGS_POS_RAND_WTAG_TOP, settings_pos_rand_wtag_top );
		editor.putInt( SETTINGS_POS_WTAG_LEFT, settings_pos_wtag_left );
		editor.putInt( SETTINGS_POS_WTAG_TOP, settings_pos_wtag_top );
		editor.putInt( SETTINGS_POS_TAG_LEFT, settings_pos_tag_left );
		editor.putInt( SETTINGS_POS_TAG_TOP, settings_pos_tag_top );
		editor.putInt( SETTINGS_POS_MON_LEFT, settings_pos_mon_left );
		editor.putInt( SETTINGS_POS_MON_TOP, settings_pos_mon_top );
		editor.putInt( SETTINGS_POS_SEP0_LEFT, settings_pos_sep0_left );
		editor.putInt( SETTINGS_POS_SEP0_TOP, settings_pos_sep0_top );
		editor.putInt( SETTINGS_POS_SEP1_LEFT, settings_pos_sep1_left );
		editor.putInt( SETTINGS_POS_SEP1_TOP, settings_pos_sep1_top );
		
		// Marks setup as done, so the next loadPreferences sets settings_setup_once_done to true.
		editor.putBoolean( SETTINGS_SETUP_ONCE_DONE, true );
		
		// commit() writes synchronously on the calling thread; all position keys and the setup
		// flag go out in this one commit.
		editor.commit();
	}
	
	
	// save only launch details to settings
	public void saveLaunch() {
		// Copies the launch target from LaunchActivity's static fields; without remembered
		// preferences the change stays in memory only and is not written.
		settings_launch_class = LaunchActivity.componentClass;
		settings_launch_package = LaunchActivity.componentPackage;
		
		if( lastPreferences != null ) saveLaunch( lastPreferences );
	}
	// save current app launch details to prefs
	public void saveLaunch( SharedPreferences prefs ) {
		// Writes the class and package fields as they currently are, both in one commit.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString( SETTINGS_LAUNCH_CLASS, settings_launch_class );
		editor.putString( SETTINGS_LAUNCH_PACKAGE, settings_launch_package );
		editor.commit();
	}
	
	// save current theme details to prefs
	public void saveTheme( SharedPreferences prefs ) {
		SharedPreferences.Editor editor = prefs.edit();
		// Writes the static theme package value.
		editor.putString( SETTINGS_THEME_PACKAGE, settings_theme_package );
		editor.commit();
	}
	/**
	 * Delegates entirely to the style's own saveToSettings; nothing in this method touches
	 * preferences.
	 */
	public void setStyle( Style _style ) {
		_style.saveToSettings();
	}
	
	// save style details to prefs
	public void saveStyle( SharedPreferences prefs ) {
		SharedPreferences.Editor editor = prefs.edit();
		// Only these five visibility flags are written; colors, gradient mode and animation values
		// are not saved here.
		editor.putBoolean( SETTINGS_SHOW_SECONDS, settings_show_seconds );
		editor.putBoolean( SETTINGS_SHOW_BORDER, settings_show_border );
		editor.putBoolean( SETTINGS_SHOW_SEPARATOR, settings_show_separator );
		editor.putBoolean( SETTINGS_SHOW_CASE, settings_show_case );
		editor.putBoolean( SETTINGS_SHOW_DATE, settings_show_date );
		editor.commit();
	}
}
