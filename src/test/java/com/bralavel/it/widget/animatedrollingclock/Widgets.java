package com.bralavel.it.widget.animatedrollingclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Test helper: does what the home screen does for a widget. */
public class Widgets {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Binds the id to the provider and starts the provider's setup screen with it. */
	public static <T extends Activity> T startSetup(Class<?> provider, Class<T> setup, int id) {
		shadowOf(AppWidgetManager.getInstance(app())).bindAppWidgetId(id, new ComponentName(app(), provider));
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		return Robolectric.buildActivity(setup, intent).setup().get();
	}

	/**
	 * Delivers the alarms the app scheduled, as the system would, for some frames. Robolectric
	 * registers manifest receivers without their data schemes, so the host resolves each
	 * broadcast against the manifest and hands it to the receiver whose filter matches.
	 */
	public static void deliverAlarms(int frames) throws InterruptedException {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		for (int i = 0; i < frames && alarms.peekNextScheduledAlarm() != null; i++) {
			Thread.sleep(25);
			ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
			Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
			for (ResolveInfo receiver : app().getPackageManager().queryBroadcastReceivers(broadcast, 0)) {
				app().sendBroadcast(new Intent(broadcast).setClassName(app(), receiver.activityInfo.name));
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
