package com.bralavel.it.lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Random;

public class Global {

	// DEBUG CONFIGS
	public static boolean DEBUG = false;
	public static boolean VERBOSE = false;

	// ADMOB
	public static String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	/**
	 * Stays -1 until AbstractClockConstants.setAdIds assigns it.
	 */
	public static int AD_ID_CLOCK = -1;
	// FULLVERSION FLAG
	public static boolean FULLVERSION = true;
	public static boolean DOUBLE_DECIMAL_NUMBERS = true;
	
	//-----------------------------------
	//    packages and urls
	//
	public static final String MARKET_APPURI = "market://details?id=";
	public static final String MARKET_URI = "market://search?q=pub%3AExampleDev";
	public static String MARKET_THISPACKAGE = "com.bralavel.it.animated.flip";
	/**
	 * Package looked up by isFullversionInstalled, and the package of the standard theme.
	 */
	public static String PRO_VERSION = "com.bralavel.it.animated.flip";
	public static String WIDGET_URI = null;

	public static String LIVE_PREFERENCES = null;
	
	public static String WIDGET_PREFERENCES41 = null;
	public static String WIDGET_PREFERENCES42 = null;
	public static String WIDGET_PREFERENCES21 = null;
	//-----------------------------------
	
	public static final String SUPPORT_EMAIL_ADDRESS = "support@dev.example";

	// INTENT MESSAGE KEY
	public static final String MESSAGE_FLIP = "FLIP";
	// DATA STORE KEYS
	public static final String PREFS_RECONFIG_PATTERN = "Reconfigured-%d";
	/**
	 * Patterns with %d take an int and those with %s a string, e.g. "Twelve-%d" with 7 gives
	 * "Twelve-7".
	 */
	public static final String PREFS_12_PATTERN = "Twelve-%d";
	public static final String PREFS_MDY_PATTERN = "MDY-%d";
	public static final String PREFS_COMPPKG_PATTERN = "compPkg-%s";
	public static final String PREFS_COMPCLASS_PATTERN = "compClass-%s";
	public static final String PREFS_SMOOTHER_ANIMATION_PATTERN = "InstRefresh-%d";
	public static final String CACHED_BG_IMAGE = "/aniFlipBg.png";
	public static final String APPWIDGETIDS = "appwidgetids";
	public static final String CONFIGURATED_WIDGETS = "configuratedWidgets";
	
	// FULL OR SHORT ANIMATION
	public static int STEPS_EACH_NUMBER = 6;
	public static int APP_FLIPSTEPS_VISIBLE_AT_START = 3;	// THIS NUMBERS WILL BE FLIPPED EACH MOVE
	public static int APP_FLIPSTEPS_VISIBLE_AT_START_SHORT = 2;	// THIS NUMBERS WILL BE FLIPPED EACH MOVE AT SHORT ANIMATION
	/**
	 * Computed once at class load, so changing STEPS_EACH_NUMBER or the visible counts later does
	 * not update these. Defaults: 6*3 = 18 and 6*2 = 12.
	 */
	public static int APP_FLIPSTEPS = STEPS_EACH_NUMBER * APP_FLIPSTEPS_VISIBLE_AT_START;	// THIS NUMBERS WILL BE FLIPPED EACH MOVE
	public static int APP_FLIPSTEPS_SHORT = STEPS_EACH_NUMBER * APP_FLIPSTEPS_VISIBLE_AT_START_SHORT;	// THIS NUMBERS WILL BE FLIPPED EACH MOVE IN SHORT ANIMATION
	public static int APP_TASK_INTERVAL = 100;	// TIMER TASK INTERVAL
	public static int APP_THREAD_SLEEP = 90;	// THREAD SLEEP
	public static int UPDATE_RATE1 	= 60; 				// UPDATE RATE
	public static int UPDATE_RATE2 = 1000; 				// UPDATE RATE
	public static int BLINKING_RATE = 500;				// UPDATE RATE FOR BLINKING DOTS
	
	
	static final Random rnd = new Random();
  
  public static final int getRandomAppflips(boolean is_short){
  	// nextInt(n) yields 0..n-1, so the +1 gives 1..n: 1..18 for full and 1..12 for short with the
  	// defaults. n must stay above 0, or nextInt throws.
  	return rnd.nextInt(is_short ? APP_FLIPSTEPS_SHORT : APP_FLIPSTEPS)+1;
  }
  
  public static final int getRandomAppflips(){
  	return getRandomAppflips(false);
  }
	
	// AVERAGE (160dpi) STATUSBAR HEIGHT FOR HIGHER RESOLUTION
	public static final float STATUS_BAR_HEIGHT_MDPI = 25f;
	// TIME AND DATE SPACE FOR HORIZONTAL MODE AND SMALL SCREENS 
	public static final float LANDSCAPE_TIME_DATE_SPACE = 30f;
	
	// needed classes of app
	public static Class<?> CLASS_CLOCK_ACTIVITY = null;
	public static Class<?> CLASS_CALENDAR_ACTIVITY = null;
	public static Class<?> CLASS_LIVE_SETTINGS = null;
	// RELEASE NOTES RESOURCE 
	public static int RES_RAW_CHANGELOG = -22;
	// BACKGROUND IMAGES RESOURCES
	public static int RES_BG_HOUR = -22;	public static int RES_BG_MIN = -22;	public static int RES_BG_SEC = -22; public static int RES_BG_SMALL_SEC = -22;
	public static int RES_BG_EMPTY = -22; 
	public static int RES_BG_VERY_SMALL_EMPTY_DATE = -22; public static int RES_BG_VERY_SMALL_EMPTY = -22; public static int RES_BG_SMALL_EMPTY = -22;	public static int RES_BG_SMALL_WTAG = -22;
	public static int RES_BG_SMALL_TAG = -22; public static int RES_BG_SMALL_MONAT = -22;
	// SEPARATOR RESOURCES
	public static int RES_SEP_ON = -22; public static int RES_SEP_OFF = -22;	public static int RES_SEP_AM = -22;
	public static int RES_SEP_PM = -22;	public static int RES_SEP_EMPTY = -22; public static int RES_SEP_DOPPELPUNKT = -22; 
	// APPLICATION LOGO
	public static int RES_LOGO = -22;
	
	// THEME STANDARD
	public static String THEME_STANDARD = null;
	public static String MARKET_THEME_URI = null;
	// support email subject
	public static String SUPPORT_EMAIL_SUBJECT = null;
	
	/** TESTING if "full" version is installed */
  public static boolean isFullversionInstalled(Context act){
  		// FULLVERSION skips the package lookup entirely.
  		if(FULLVERSION){
  			return true;
  		} else {
  			ApplicationInfo ai = null;
  			try {
  				// getApplicationInfo throws NameNotFoundException when the package is absent. That
  				// or any other exception leaves ai null, so the result is false.
  				ai = act.getPackageManager().getApplicationInfo(Global.PRO_VERSION, 0);
  				if (ai != null)
  					Log.i("ExampleDev","FULL VERSION FOUND");
  			} catch (Exception e){
  				Log.i("ExampleDev","FULL VERSION NOT FOUND");
  			}
  			
  			return ai != null;
  		}
	}
  
  /**
   * Synchronized on the Global class, so activities setting up ads run this one at a time. The
   * view with ad_view_id must be a LinearLayout. Returns the banner created, for the caller to
   * keep and destroy, or the given view.
   */
  public synchronized static AdView activateAdvertisingIfNotProVersion(AdView adView,final Activity act,int ad_view_id){
		// --------------------------------------------------
		// ADVERTISING BOARD
		// --------------------------------------------------
			try{
				// When the full version applies, the ad container is hidden. Otherwise a banner is
				// created, shown and loaded. Any exception, including a missing or
				// non-LinearLayout container, is logged instead of thrown to the caller's
				// onCreate.
				if(FULLVERSION || isFullversionInstalled(act)){
					((LinearLayout)act.findViewById(ad_view_id)).setVisibility(View.GONE);
				} else {
					// --------------------------------------------------
					// ADMOB
					// --------------------------------------------------
				  	adView = new com.google.ads.AdView(act, AdSize.BANNER, Global.MY_AD_UNIT_ID);
				      adView.setDrawingCacheBackgroundColor(Color.BLACK);
				      adView.setDrawingCacheEnabled(true);
						adView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
						((LinearLayout)act.findViewById(ad_view_id)).setVisibility(View.VISIBLE);
						((LinearLayout)act.findViewById(ad_view_id)).addView(adView);
				    
				    AdRequest adRequest = new AdRequest();  
							adView.loadAd(adRequest);
				}
			} catch (Exception ex){
			      	Log.e("adview error","problem serving admob adview:"+ex.getMessage());
			}
			return adView;
  }
}
