/*
 * A launcher menu offering calendar, fullscreen clock, system alarm clock, settings, a custom app,
 * refresh and info actions, which finishes itself after most of them. Static fields set by other
 * code before launch steer its behaviour. thisIsForWidgets hides the settings button, and an empty
 * componentPackage or componentClass hides the custom app button. Target activity classes come
 * from Global, and an ad banner is shown for non-pro installs and destroyed in onDestroy.
 */
package com.bralavel.it.lib.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.ads.AdView;
import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.clock.R;
import com.bralavel.it.lib.clock.VIEWfactory;
import com.bralavel.it.lib.clock.animation.DateValueFactory;
import com.bralavel.it.lib.clock.settings.SETTINGSfactory;
import com.bralavel.it.lib.clock.widget.WidgetFactory;
import com.bralavel.it.lib.resources.ImagesWallpaper;

public class LaunchActivity extends Activity {
	
	/**
	 * Static, so the banner reference is shared across instances of this activity.
	 */
	static AdView adView = null;						// addview (static)
	static public String componentPackage = "";			// package for component launch
	static public String componentClass = "";			// class for component launch 
	/**
	 * True hides the settings button and makes refresh reset the widget state; false shows the
	 * settings button and makes refresh redraw the fullscreen clock.
	 */
	static public boolean thisIsForWidgets = true;		// boolean identifies if launcher is for widgets or fullscreen clock settings
	
	/**
	 * Candidate alarm clock apps, each row holding a display label, a package name and an activity
	 * class name, probed in order by openSystemClock.
	 */
	static final String[][] clockImpls = new String[][] {
		{"Froyo Nexus Alarm Clock",   "com.google.android.deskclock", 		"com.android.deskclock.DeskClock"},
		{"Android Alarm Clock",       "com.android.alarmclock",       		"com.android.alarmclock.AlarmClock"},
		{"Standard Alarm Clock",      "com.android.deskclock",        		"com.android.deskclock.AlarmClock"},
		{"HTC Alarm Clock",           "com.htc.android.worldclock",   		"com.htc.android.worldclock.WorldClockTabControl" },
		{"Moto Blur Alarm Clock",     "com.motorola.blur.alarmclock", 		"com.motorola.blur.alarmclock.AlarmClock"},
	    {"Samsung Galaxy Clock",      "com.sec.android.app.clockpackage",   "com.sec.android.app.clockpackage.ClockPackage"}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.styledlauncher);
	    
	    // default set app name as title
	    ((TextView)findViewById(R.id.txt_launcher_title)).setText(R.string.app_name);
	    
	    // ADVERTISING
	    adView = Global.activateAdvertisingIfNotProVersion(adView, this, R.id.launcher_ad_view);
	    
	    // add click listeners to buttons
	    addButtonListeners();
	}
	
	// add button click listeners on layout load
	private void addButtonListeners(){
		// bg clicklistener
		findViewById(R.id.launcher_bg_layout).setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				finish();
	    	}
		});
		
		// listener for calendar click
		findViewById(R.id.btn_launcher_calendar).setOnClickListener(new View.OnClickListener(){
		    public void onClick(View view){
		    	openFlipCalendar();
		    }
		});
		// fullscreen clock listener
		findViewById(R.id.btn_launcher_fullscreen).setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				openFlipClock();
	    	}
		});
		// system clock listener
		findViewById(R.id.btn_launcher_clock).setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				openSystemClock();
			}
		});
		
		// settings listener
		if(thisIsForWidgets)
			findViewById(R.id.btn_launcher_settings).setVisibility(View.GONE);
		else
			findViewById(R.id.btn_launcher_settings).setOnClickListener(new View.OnClickListener(){
				public void onClick(View view){
					// The flag is checked again at click time, because it is a static that can
					// change after the listener was set.
					if(!thisIsForWidgets)
						openLiveConfiguration();
				}
			});
		
		// custom app listener, if activated by configuration only
		if(TextUtils.isEmpty(componentClass) || TextUtils.isEmpty(componentPackage))
			findViewById(R.id.btn_launcher_custom).setVisibility(View.GONE);
		else
			findViewById(R.id.btn_launcher_custom).setOnClickListener(new View.OnClickListener(){
				public void onClick(View view){
					openConfiguredApp();
				}
			});
		
		// refresh btn clickker
		findViewById(R.id.btn_launcher_refresh).setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				refreshClock();
			}
		});
		
		// info btn clickker
		findViewById(R.id.btn_launcher_info).setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				openInfoMain();
			}
		});
	}

	 /** Finish on back */
	 @Override
	 public void onBackPressed(){
		 finish();
		 super.onBackPressed();
	 }
	 
	 /** Destroy all the ad if necessary */
	 @Override
	 public void onDestroy() {
	 	// Destroy any AdViews
	 	if (adView != null)
	 		adView.destroy();
	   	super.onDestroy();
	 }
	
	// open system alarm clock
	private boolean openSystemClock(){
		// Probes each known alarm clock and launches one if it is installed; returns false and
		// leaves this activity open when none is found.
		boolean open_possible = true;
		
		PackageManager packageManager = getApplicationContext().getPackageManager();
		Intent alarmClockIntent = new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_LAUNCHER);
		alarmClockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		alarmClockIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		boolean foundClockImpl = false;

		for (int i=0; i<clockImpls.length; i++) {
			String vendor =       clockImpls[i][0];
			String packageName =  clockImpls[i][1];
			String className =    clockImpls[i][2];
			
			try {
				ComponentName cn = new ComponentName(packageName, className);
				// getActivityInfo throws NameNotFoundException when the component is not
				// installed, which marks that row as absent.
				packageManager.getActivityInfo(cn, PackageManager.GET_META_DATA);
				// The loop does not stop on a match, so when several rows are installed the last
				// one in the table is launched.
				alarmClockIntent.setComponent(cn);
				Log.d("styledlauncher", "Found " + vendor + " --> " + packageName + "/" + className);
				foundClockImpl = true;
			} catch (PackageManager.NameNotFoundException e) {
				Log.d("styledlauncher", vendor + " does not exists");
			}
		}
		
	    if (foundClockImpl) {
	        // The NEW_TASK and NO_ANIMATION flags set above apply to the launched clock, and this
	        // activity then finishes.
	        startActivity(alarmClockIntent);
	        finish();
	    } else {
	    	open_possible = false;
	    }
		
		return open_possible;
	}
	
	// open custom app
	private void openConfiguredApp(){
		// Starts the configured component and finishes whether or not the launch succeeded,
		// because errors are swallowed.
		try{
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		    i.setComponent(new ComponentName(componentPackage, componentClass));
		    startActivity(i);
		} catch (Exception ignored){}
	    finish();
	}
	
	// refresh view or widget
	private void refreshClock(){
		// widget or normal clock
		if(thisIsForWidgets){
			// widget
			DateValueFactory.getWidgetInstance().resetNow();
			// Widget refresh resets the widget date values and marks the widget factory as not
			// configured.
			WidgetFactory.getInstance().CONFIGURED = false;
		} else{
			// fullscreen
			VIEWfactory.getInstance().resetNow();
			// Theme resources are reloaded from the saved theme package between the reset and the
			// redraw, so the refresh picks up a changed theme.
			ImagesWallpaper.getInstance().setThemeResources(SETTINGSfactory.settings_theme_package, this.getPackageManager());
			VIEWfactory.getInstance().refreshNow();
			// set reset flag
			VIEWfactory.getInstance().shouldResetNow = true;
		}
	    finish();
	}

	/** OPENS THE LIVE SETTINGS ACTIVITY */
	private void openLiveConfiguration(){
		// Starts the settings class named in Global.CLASS_LIVE_SETTINGS in a new task and closes
		// the menu.
		Intent intent = new Intent(this, Global.CLASS_LIVE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
	
	/** OPENS THE INFO MAIN */
	private void openInfoMain(){
		Intent intent = new Intent(this, InfoMain.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Keeps the info screen out of the recent apps list.
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(intent);
		finish();
	}
	
	/** OPENS THE FLIP ACTIVITY DEFINED BY STARTER/APP */
	private void openFlipClock(){
		Intent intent = null;
		
		// Builds the intent with the clock class first and falls back to the calendar class if
		// that throws. If both fail, nothing starts, but the menu still finishes.
		try{
			intent = new Intent(this, Global.CLASS_CLOCK_ACTIVITY);
		} catch (Exception ex){
			try{
				intent = new Intent(this, Global.CLASS_CALENDAR_ACTIVITY);
			} catch(Exception ignored){
				
			}
		}
		
		if(intent != null){
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	startActivity(intent);
		}
        finish();
	}
	
	/** OPENS THE CALENDAR ACTIVITY DEFINED BY STARTER/APP */
	private void openFlipCalendar(){
		Intent intent = null;
		
		// Mirrors openFlipClock with the order swapped: calendar class first, clock class as the
		// fallback.
		try{
			intent = new Intent(this, Global.CLASS_CALENDAR_ACTIVITY);
		} catch (Exception ex){
			try{
				intent = new Intent(this, Global.CLASS_CLOCK_ACTIVITY);
			} catch(Exception ignored){
				
			}
		}
		
		if(intent != null){
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	startActivity(intent);
		}
        finish();
	}
}
