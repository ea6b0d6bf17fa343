/*
 * Plays the home screen's side for widget tests. It binds an id and starts the provider's setup
 * screen, fires the alarms the app scheduled, and installs and picks a second app as the tap
 * target. Tests call startSetup first, then deliverAlarms to let the scheduled alarms move the
 * widgets frame by frame. installNotes must run before pickNotes so the chooser can list NOTES.
 */
package com.bralavel.it.widget.animatedrollingclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;

import com.bralavel.it.lib.activity.lists.AppOverviewList;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Test helper: does what the home screen does for a widget. */
public class Widgets {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Binds the id to the provider, enables the provider for its first widget and starts the
	 * provider's setup screen with the id.
	 */
	public static <T extends Activity> T startSetup(Class<?> provider, Class<T> setup, int id) {
		AppWidgetManager manager = AppWidgetManager.getInstance(app());
		shadowOf(manager).bindAppWidgetId(id, new ComponentName(app(), provider));
		// After binding, a count of one means this id is the provider's first widget, the only
		// time ACTION_APPWIDGET_ENABLED is sent.
		if (manager.getAppWidgetIds(new ComponentName(app(), provider)).length == 1) {
			app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(app(), provider));
			// idle runs the broadcast now, so the provider is enabled before its setup screen
			// starts.
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		return Robolectric.buildActivity(setup, intent).setup().get();
	}

	/**
	 * Delivers the alarms the app scheduled, as the system would, frame by frame: each frame
	 * lets 25 ms pass on the wall clock and on Robolectric's clock, then sends every alarm that is
	 * due. Robolectric registers manifest receivers without their data schemes, so the host
	 * resolves each broadcast against the manifest and hands it to the receiver whose filter
	 * matches.
	 */
	public static void deliverAlarms(int frames) throws InterruptedException {
		AlarmManager manager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		for (int i = 0; i < frames; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
				// RTC alarms fall due by wall-clock time, and the other types by elapsed time
				// since boot.
				long now = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
				if (alarm.triggerAtTime > now) {
					continue;
				}
				// Cancelling before sending delivers each alarm once; a receiver that wants
				// another frame has to schedule a new alarm.
				manager.cancel(alarm.operation);
				Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
				// Every manifest receiver whose filter matches gets its own copy, made explicit
				// with setClassName.
				for (ResolveInfo receiver : app().getPackageManager().queryBroadcastReceivers(broadcast, 0)) {
					app().sendBroadcast(new Intent(broadcast).setClassName(app(), receiver.activityInfo.name));
				}
			}
			// Runs the receivers, and whatever they posted, before the next frame begins.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static final String NOTES = "com.example.notes";

	/** Installs another app with a launcher activity, NOTES.Main, and the given icon. */
	public static void installNotes(Drawable icon) {
		PackageInfo notes = new PackageInfo();
		notes.packageName = NOTES;
		notes.applicationInfo = new ApplicationInfo();
		notes.applicationInfo.packageName = NOTES;
		shadowOf(app().getPackageManager()).installPackage(notes);
		// This icon is what the setup screen shows once NOTES is picked.
		shadowOf(app().getPackageManager()).setApplicationIcon(NOTES, icon);
		ResolveInfo main = new ResolveInfo();
		main.activityInfo = new ActivityInfo();
		main.activityInfo.packageName = NOTES;
		main.activityInfo.name = NOTES + ".Main";
		main.activityInfo.applicationInfo = notes.applicationInfo;
		// Makes NOTES.Main answer a query for MAIN with CATEGORY_LAUNCHER.
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), main);
	}

	/** Opens the app chooser that was started and picks NOTES in it. */
	public static AppOverviewList pickNotes(Intent chooser) {
		AppOverviewList list = Robolectric.buildActivity(AppOverviewList.class, chooser).setup().get();
		ListView apps = list.getListView();
		// Every row whose package is NOTES is clicked; the list is returned even when no row
		// matched.
		for (int i = 0; i < apps.getCount(); i++) {
			if (((ResolveInfo) apps.getItemAtPosition(i)).activityInfo.packageName.equals(NOTES)) {
				shadowOf(apps).performItemClick(i);
			}
		}
		return list;
	}
}
