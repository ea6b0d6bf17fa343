package com.bralavel.it.lib.clock.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.activity.LaunchActivity;
import com.bralavel.it.lib.clock.animation.DateValueFactory;
import com.bralavel.it.lib.resources.ImagesWidget;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * the base AppWidgetProvider for the clock widgets.
 * 
 */
public abstract class AbstractWidgetProvider extends AppWidgetProvider {

	/** we need an unique widget URI Scheme parameter */
	public abstract String getURI_SCHEME_NAME();

	/** name of the preference store */
	public abstract String getPreferences();

	/**
	 * get the resource values to render for the resulting widget
	 */
	public abstract int[] getResourceIds();

	/** get the layout ID */
	public abstract int getLayoutId();

	/** get main layout id for setting the onClick Callback */
	public abstract int getMainLayoutId();

	/** get the current configured value */
	public abstract boolean getConfigured();

	/** set the configured */
	public abstract void setConfigured(boolean settedValue);

	/** is this the klein/small widgets? */
	public abstract boolean isSmallVersion();

	/** ids of the widgets that have been configured */
	public static Set<Integer> configuratedWidgets = new HashSet<Integer>();
	/**
	 * Static, so the stored id list is parsed at most once per process; later calls to
	 * getConfiguratedWidgets return the cached set.
	 */
	private static boolean doneOnceEachStart = false;

	/** RV to update to */
	RemoteViews remoteView;
	/** result of the last einen_aufholen step */
	boolean aufgeholt;

	/** for killing AlarmManager */
	public static Integer killValue = new Integer(1);

	/** static power manager to query if display is on */
	static PowerManager pm;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		if (Global.VERBOSE) {
			Log.i("widget", "onUpdate " + Arrays.toString(appWidgetIds));
		}

		// Each widget of a batch, as after a reboot, is drawn and rescheduled on its own.
		if (appWidgetIds.length > 1) {
			for (int appWidgetId : appWidgetIds) {
				onUpdate(context, appWidgetManager, new int[] { appWidgetId });
			}
			return;
		}

		// if onUpdate() happens, we start Alarm Manager recurring with right timer
		int definedCurrentId = 0;
		// Picks the configured id, if any; an id of 0 sets the choice back to 0.
		for (int appWidgetId : appWidgetIds) {
			if (appWidgetId == 0) {
				definedCurrentId = appWidgetId;
			} else if (!configuratedWidgets.contains(appWidgetId)) {
				// An unknown id triggers a reload, but after the first load per process this
				// returns the same static set. A later id is only seen if addConfiguratedWidget
				// already put it there.
				configuratedWidgets = getConfiguratedWidgets(context);
				if (!configuratedWidgets.contains(appWidgetId)) {
					if (Global.DEBUG) {
						Log.e(getPreferences(), "not configured: abort " + appWidgetId);
					}
					continue;
				}
				definedCurrentId = Math.max(definedCurrentId, appWidgetId);
				continue;
			} else {
				definedCurrentId = Math.max(definedCurrentId, appWidgetId);
				continue;
			}
		}

		// throws once killValue has been set to null, which stops further updates
		killValue.intValue();

		// 0 means no configured widget in this batch: nothing is drawn and no alarm is set.
		if (definedCurrentId != 0) {

			pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

			WidgetFactory.getInstance().appContext = context;
			// With the screen off nothing is drawn and remoteView/aufgeholt are not set here. The
			// alarm below is still rescheduled, so updates go on.
			if (!pm.isScreenOn()) {
				if (Global.DEBUG) {
					Log.e(getPreferences(), "powermanager: screen OFF");
				}
			} else {
				remoteView = new RemoteViews(context.getPackageName(), getLayoutId());

				// Config is read once, from the chosen id's keys, until onDisabled or onDeleted
				// clears the flag.
				if (!getConfigured()) {
					if (Global.DEBUG) {
						Log.v(getPreferences(), "read config again");
					}
					WidgetFactory.getInstance().readConfig(context, getPreferences(), definedCurrentId);
					// Resources must be in place before einen_aufholen draws.
					ImagesWidget.getInstance().standardResources = context.getResources();
					setConfigured(true);
				}

				if (Global.VERBOSE) {
					Log.v(getPreferences(), "time Update");
				}
				// The time is taken before einen_aufholen so the frame shows the current time.
				DateValueFactory.getWidgetInstance().timeUpdate();
				aufgeholt = WidgetFactory.getInstance()
						.einen_aufholen(remoteView, getResourceIds(), isSmallVersion());
				// The RemoteViews is new on every update, so the click intent has to be attached
				// again each time.
				setupOnTouch(context, definedCurrentId, remoteView);
			}

			// nothing caught up: use the slower update rate
			if (!aufgeholt) {
				// A date widget waits 60 times the slow rate.
				WidgetFactory.UPDATE_RATE = Global.UPDATE_RATE2;

				if (WidgetFactory.isDateWidget(getResourceIds()))
					WidgetFactory.UPDATE_RATE *= 60;
				refreshAfterEnable = true;
			} else {
				WidgetFactory.UPDATE_RATE = Global.UPDATE_RATE1;
				refreshAfterEnable = false;
			}

			if (Global.DEBUG) {
				Log.d("wph42", "new Timer:" + WidgetFactory.UPDATE_RATE);
			}

			// Always rescheduled, keyed by scheme name and widget id, so the update chain never
			// stops on its own.
			WidgetFactory.getInstance().setNewAlarmTimer(getURI_SCHEME_NAME(), definedCurrentId,
					WidgetFactory.UPDATE_RATE);

			// Update errors are only logged, so the alarm set above stays.
			try {
				appWidgetManager.updateAppWidget(definedCurrentId, remoteView);
			} catch (Exception e) {
				Log.v("Widget update", "Error:" + e.getMessage());
			}
		}
	}

	/**
	 * Static, so it is shared by all provider subclasses. It is set by onEnabled and the slow
	 * path, and cleared by the fast path and the config save.
	 */
	public static boolean refreshAfterEnable = false;

	public void onEnabled(Context context) {
		if (Global.DEBUG) {
			Log.e("provider", "enabled:" + getPreferences());
		}
		// we need a refresh after onEnable
		refreshAfterEnable = true;
		ImagesWidget.getInstance().standardResources = context.getResources();

		super.onEnabled(context);

	};

	/**
	 * onTouch setup
	 * */
	private void setupOnTouch(Context context, int currentId, RemoteViews rv) {
		Intent intent = new Intent(context, LaunchActivity.class);
		// The widget id as request code gives each widget its own PendingIntent, which serves
		// every tap until the next update attaches it again.
		PendingIntent pIntent = PendingIntent.getActivity(context, currentId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// touch on the whole widget launches the app
		rv.setOnClickPendingIntent(getMainLayoutId(), pIntent);
	}

	/**
	 * The last instance was removed, so the next onUpdate reads the config again.
	 */
	public void onDisabled(Context context) {
		super.onDisabled(context);
		if (Global.DEBUG) {
			Log.e(getPreferences(), "disabled");
		}
		// reset the configured flag
		setConfigured(false);
	}

	public void onDeleted(Context context, int[] appWidgetIds) {
		for (int appWidgetId : appWidgetIds) {
			// Id 0 is skipped.
			if (appWidgetId == 0) {} else {
				// first remove from configurated widgets
				if (Global.DEBUG) {
					Log.e("widgetProvider", " deleted widget: " + appWidgetId);
				}
				// Only the in-memory set changes; the stored "appwidgetids" string is left as it
				// is.
				configuratedWidgets.remove(appWidgetId);
				// stop alarm
				try {
					Intent intent = new Intent();
					intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
					// Here we set an URI with our specified URI SCHEME NAME
					// and the widgetID at the end to make it unique.
					// Otherwise you end up with the intents overriding each other.
					intent.setData(Uri.withAppendedPath(Uri.parse(this.getURI_SCHEME_NAME() + "://widget/id/"),
							String.valueOf(appWidgetId)));
					// cancel matches on action and data (Intent.filterEquals) and ignores extras.
					// The scheme URI must equal the one the alarm was set with.
					PendingIntent newPending = PendingIntent.getBroadcast(context, 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);
					AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					// STOP IT
					alarms.cancel(newPending);
					// AND remove preferences for fresh+clean new install
					SharedPreferences config = context.getSharedPreferences(getPreferences(), Context.MODE_PRIVATE);
					SharedPreferences.Editor configEditor = config.edit();
					// Only the Twelve- and Reconfigured- keys are removed; MDY-, InstRefresh-,
					// compPkg- and compClass- keys stay.
					configEditor.remove(String.format(Global.PREFS_12_PATTERN, appWidgetId));
					configEditor.remove(String.format(Global.PREFS_RECONFIG_PATTERN, appWidgetId));
					configEditor.commit();
				} catch (Exception e) {}
				// no configured widgets left
				if (configuratedWidgets.size() == 0) {
					Log.v(getPreferences(), "unregister receiver");
					setConfigured(false);
				}
				if (Global.DEBUG) {
					Log.e("provider", getPreferences() + " was configured: " + getConfigured());
				}
			}
		}
		super.onDeleted(context, appWidgetIds);
	}

	/**
	 * reads the configured widget ids once per start from the
	 * sharedPreferences("configuratedWidgets"), afterwards the cached set is returned
	 */
	public static Set<Integer> getConfiguratedWidgets(Context context) {
		// The first call per process parses the preference and returns a new set without storing
		// it, so the caller must assign it, as onUpdate does.
		if (doneOnceEachStart) {
			return configuratedWidgets;
		}
		doneOnceEachStart = true;
		Set<Integer> configWidgets = new HashSet<Integer>();

		SharedPreferences config = context.getSharedPreferences(Global.CONFIGURATED_WIDGETS, Context.MODE_PRIVATE);

		// The stored format is "3,7,12,". The trailing comma yields no token and "" gives an empty
		// set, but a non-numeric token throws NumberFormatException.
		StringTokenizer strTok = new StringTokenizer(config.getString(Global.APPWIDGETIDS, ""), ",");
		while (strTok.hasMoreTokens()) {
			configWidgets.add(Integer.valueOf(strTok.nextToken()));
		}
		return configWidgets;
	}

	/**
	 * The whole set is rewritten on each add, in HashSet order, e.g. {3,7} becomes "3,7,".
	 */
	public static void addConfiguratedWidget(Context context, int appWidgetId) {
		// The stored list is read first, so the widgets set up before this start stay in it.
		configuratedWidgets = getConfiguratedWidgets(context);
		configuratedWidgets.add(appWidgetId);
		// save now all widgets with one string to preferences
		SharedPreferences config = context.getSharedPreferences(Global.CONFIGURATED_WIDGETS, Context.MODE_PRIVATE);
		SharedPreferences.Editor configEditor = config.edit();
		String appWidgetString = "";
		for (Integer i : configuratedWidgets) {
			appWidgetString += i.toString() + ",";
		}
		configEditor.putString(Global.APPWIDGETIDS, appWidgetString);
		// commit writes synchronously, so the list is stored before the config activity finishes.
		configEditor.commit();
		if (Global.DEBUG) {
			Log.e("provider", "saved appwidgetids:" + appWidgetString);
		}
	}
}
