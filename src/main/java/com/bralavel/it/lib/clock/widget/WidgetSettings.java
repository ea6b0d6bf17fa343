/*
 * Keeps, for each widget id, the package and class a widget launches, held at run time in
 * LaunchActivity's static fields and stored under keys built from format patterns with the id. The
 * chooser setup methods record the configuration activity that opened AppOverviewList, so that a
 * later updateCurrentConfiguration call knows whether to show the picked app's icon in the widget
 * form or let the wallpaper settings save the launch target.
 */
package com.bralavel.it.lib.clock.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.view.View;
import android.widget.Button;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.activity.LaunchActivity;
import com.bralavel.it.lib.activity.lists.AppOverviewList;
import com.bralavel.it.lib.clock.settings.SETTINGSfactory;
import com.bralavel.it.lib.clock.wallpaper.AbstractWallpaperSettings;

/**
 * methods for setup of widget settings
 */
public class WidgetSettings {
	
	/** the configuration activity that was created last */
	public static Activity lastCreatedConfigurationActivity = null;

	/**
	 * Saves whatever the LaunchActivity fields hold at the moment of the call; readConfigAppLaunch
	 * reads back these same two keys.
	 */
	public static void saveLaunchActivity(SharedPreferences.Editor configEditor, int appWidgetId) {
		configEditor.putString(String.format(Global.PREFS_COMPPKG_PATTERN, appWidgetId), LaunchActivity.componentPackage);
		configEditor.putString(String.format(Global.PREFS_COMPCLASS_PATTERN, appWidgetId), LaunchActivity.componentClass);
	}

	/**
	 * a click on the button opens the application chooser list to pick the app to launch
	 */
	public static void setupLaunchChooserAction(final Activity confi, Button touchAction, final int appWidgetId, final Context applicationContext) {
		// Recorded so updateCurrentConfiguration can tell which kind of form started the chooser.
		lastCreatedConfigurationActivity = confi;
		// the chooser is not used for the calendar here
		AppOverviewList.isForCalendar = false;
		touchAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A widget id of 0 or below makes the button do nothing, so the chooser only opens
				// for a real widget.
				if (appWidgetId > 0 && appWidgetId != 0) {
					Intent myIntent = new Intent(applicationContext, AppOverviewList.class);
					confi.startActivityForResult(myIntent, 0);
				}
			}
		});
	}

	/**
	 * for preference activity
	 */
	public static void setupLaunchChooserPreferenceAction(final Activity confi, Preference touchAction, final Context applicationContext) {
		lastCreatedConfigurationActivity = confi;
		AppOverviewList.isForCalendar = false;
		Intent myIntent = new Intent(applicationContext, AppOverviewList.class);
		confi.startActivityForResult(myIntent, 0);
	}

	/** reading app launch config */
	public static void readConfigAppLaunch(int appWidgetId, SharedPreferences config) {
		readConfigAppLaunch(appWidgetId, config, false);
	}

	/** reading app launch config */
	public static void readConfigAppLaunch(int appWidgetId, SharedPreferences config, boolean isForCalendar) {
		String launchClass = config.getString(String.format(Global.PREFS_COMPCLASS_PATTERN, appWidgetId), "");
		String launchPackage = config.getString(String.format(Global.PREFS_COMPPKG_PATTERN, appWidgetId), "");

		// The fields change only when both stored strings are non-empty; for an id never saved,
		// the "" defaults leave the current launch target as it was.
		if (launchClass != null && launchClass.length() > 0 && launchPackage != null && launchPackage.length() > 0) {
			LaunchActivity.componentClass = launchClass;
			LaunchActivity.componentPackage = launchPackage;
		}
	}

	public static void updateCurrentConfiguration(Drawable drawable) {
		if (lastCreatedConfigurationActivity != null) {
			if (lastCreatedConfigurationActivity instanceof WidgetConfigActivity) {
				// Uses the ImageView that WidgetConfigActivity.onCreate put into iv_app.
				WidgetFactory.getInstance().iv_app.setImageDrawable(drawable);
			} else if (lastCreatedConfigurationActivity instanceof AbstractWallpaperSettings) {
				SETTINGSfactory.getInstance().saveLaunch();
			}
		}
	}

}
