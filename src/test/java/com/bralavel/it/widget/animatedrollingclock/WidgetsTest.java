package com.bralavel.it.widget.animatedrollingclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bralavel.it.lib.activity.LaunchActivity;
import com.bralavel.it.lib.activity.lists.AppOverviewList;
import com.bralavel.it.lib.clock.animation.DateValueFactory;
import com.bralavel.it.lib.clock.widget.AbstractWidgetProvider;
import com.bralavel.it.lib.resources.Images;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	Context app = RuntimeEnvironment.getApplication();
	/**
	 * Kept as a field because the tests ask it for alarms both through alarmFor and directly.
	 */
	ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	boolean alarmFor(String scheme, int id) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			if ((scheme + "://widget/id/" + id).equals(shadowOf(alarm.operation).getSavedIntent().getDataString())) {
				return true;
			}
		}
		return false;
	}

	static int shown(View widget, int id) {
		return RollClockActivityTest.shown((ImageView) widget.findViewById(id));
	}

	/**
	 * Sends the DELETED broadcast the home screen sends on removal, then idles so the provider has
	 * run before any assertion.
	 */
	void remove(Class<?> provider, int id) {
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void setupStoresTheChoicesAndStartsTheWidget() {
		android.graphics.drawable.Drawable notesIcon = new android.graphics.drawable.ColorDrawable(0xff2060c0);
		Widgets.installNotes(notesIcon);

		RollWidgetConfig41 setup = Widgets.startSetup(RollWidgetProvider41.class, RollWidgetConfig41.class, 21);
		// The first setup screen opens with the changelog dialog showing.
		AlertDialog changes = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(changes.isShowing());
		assertEquals(app.getString(R.string.changelog_title), shadowOf(changes).getTitle().toString());
		// A time widget hides the date-format radio buttons, while the date widget's setup shows
		// them.
		assertEquals(View.GONE, setup.findViewById(R.id.radiobuttons_dateformat).getVisibility());

		setup.findViewById(R.id.touch_button).performClick();
		Intent chooser = shadowOf(setup).getNextStartedActivity();
		assertEquals(AppOverviewList.class.getName(), chooser.getComponent().getClassName());
		AppOverviewList list = Widgets.pickNotes(chooser);
		assertTrue(list.isFinishing());
		// assertSame: the setup screen shows the very drawable that installNotes registered as the
		// NOTES icon.
		assertSame(notesIcon, ((ImageView) setup.findViewById(R.id.app_image)).getDrawable());
		// back in the setup screen: the changes are not shown again
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(setup);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(setup);
		assertSame(changes, ShadowAlertDialog.getLatestAlertDialog());

		((CheckBox) setup.findViewById(R.id.check_12)).setChecked(true);
		((CheckBox) setup.findViewById(R.id.smoother_animation)).setChecked(true);
		setup.findViewById(R.id.save_button).performClick();
		assertTrue(setup.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
		assertEquals(21, shadowOf(setup).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		SharedPreferences prefs = app.getSharedPreferences(ClockConstants.WIDGET41_PREF, 0);
		// Every choice is stored under a key ending in -21, the widget id, and MDY is stored as 0
		// even though its buttons were hidden.
		assertEquals(1, prefs.getInt("Twelve-21", 0));
		assertEquals(0, prefs.getInt("MDY-21", -1));
		assertEquals(1, prefs.getInt("InstRefresh-21", 0));
		assertEquals(1, prefs.getInt("Reconfigured-21", 0));
		assertEquals(Widgets.NOTES, prefs.getString("compPkg-21", ""));
		assertEquals("com.example.notes.Main", prefs.getString("compClass-21", ""));
		// The id is remembered twice: in the static configuratedWidgets set and as a
		// comma-terminated entry in the appwidgetids preference string.
		assertTrue(AbstractWidgetProvider.configuratedWidgets.contains(21));
		assertTrue(app.getSharedPreferences("configuratedWidgets", 0).getString("appwidgetids", "").contains("21,"));
		// Saving also schedules this widget's first alarm.
		assertTrue(alarmFor(ClockConstants.WIDGET41_URI, 21));

		// Without EXTRA_APPWIDGET_ID, save finishes the screen without setting a result intent.
		RollWidgetConfig41 noId = Robolectric.buildActivity(RollWidgetConfig41.class).setup().get();
		noId.findViewById(R.id.save_button).performClick();
		assertTrue(noId.isFinishing());
		assertNull(shadowOf(noId).getResultIntent());

		RollWidgetConfig41 kill = Widgets.startSetup(RollWidgetProvider41.class, RollWidgetConfig41.class, 21);
		// The test expects the kill_all click to end in a NullPointerException with the result
		// left at RESULT_CANCELED, and a following onUpdate for the id to throw the same way.
		try {
			kill.findViewById(R.id.kill_all).performClick();
			fail("kill ends by throwing on the nulled killValue");
		} catch (NullPointerException expected) {
		}
		assertEquals(Activity.RESULT_CANCELED, shadowOf(kill).getResultCode());
		try {
			new RollWidgetProvider41().onUpdate(app, AppWidgetManager.getInstance(app), new int[] { 21 });
			fail("no update runs after kill");
		} catch (NullPointerException expected) {
		}
		// a new setup screen lets the widgets run again
		Widgets.startSetup(RollWidgetProvider41.class, RollWidgetConfig41.class, 21);
		// After a fresh setup screen has started, onUpdate for the same id returns normally.
		new RollWidgetProvider41().onUpdate(app, AppWidgetManager.getInstance(app), new int[] { 21 });
	}

	@Test
	public void timeWidgetsRollToTheTime() throws Exception {
		// Each row pairs a provider with its setup screen; the row index w also picks the id, 31 +
		// w, and the hour mode, with 12-hour on even rows.
		Object[][] widgets = { { RollWidgetProvider11.class, RollWidgetConfig11.class }, { RollWidgetProvider21.class, RollWidgetConfig21.class },
				{ RollWidgetProvider21Case.class, RollWidgetConfig21Case.class }, { RollWidgetProvider31Case.class, RollWidgetConfig31Case.class },
				{ RollWidgetProvider41.class, RollWidgetConfig41.class }, { RollWidgetProvider41Case.class, RollWidgetConfig41Case.class },
				{ RollWidgetProvider42.class, RollWidgetConfig42.class }, { RollWidgetProvider42Case.class, RollWidgetConfig42Case.class },
				{ RollWidgetProvider52Case.class, RollWidgetConfig52Case.class } };
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		for (int w = 0; w < widgets.length; w++) {
			int id = 31 + w;
			Activity setup = Widgets.startSetup((Class<?>) widgets[w][0], (Class<? extends Activity>) widgets[w][1], id);
			((CheckBox) setup.findViewById(R.id.check_12)).setChecked(w % 2 == 0);
			setup.findViewById(R.id.save_button).performClick();
			DateValueFactory time = DateValueFactory.getWidgetInstance();
			// the separator is drawn with the full refresh, at most every 3 seconds
			long start = System.currentTimeMillis();
			// Frames run for at least 3.1 s, so one full refresh has drawn the separator, and keep
			// going while any wheel still rolls, capped at 400 frames of 25 ms, about ten seconds.
			for (int i = 0; i < 400 && (System.currentTimeMillis() - start < 3100 || RollClockActivityTest.rolling(time, true)); i++) {
				Widgets.deliverAlarms(1);
			}
			// A fresh provider instance is made only to read its resource ids, URI scheme and main
			// layout id.
			AbstractWidgetProvider provider = (AbstractWidgetProvider) ((Class<?>) widgets[w][0]).getDeclaredConstructor().newInstance();
			// As the asserts use them, ids[0] is the separator, ids[1] to ids[3] are the tens
			// pictures of hour, minute and second, and ids[7] to ids[9] are their units.
			int[] ids = provider.getResourceIds();
			View widget = shadowOf(manager).getViewFor(id);
			Calendar now = Calendar.getInstance();
			now.setTimeInMillis(time.lastupdatedTime);
			int hour = now.get(w % 2 == 0 ? Calendar.HOUR : Calendar.HOUR_OF_DAY);
			hour = w % 2 == 0 && hour == 0 ? 12 : hour;
			int[] values = { hour, now.get(Calendar.MINUTE), now.get(Calendar.SECOND) };
			for (int digit = 0; digit < 3; digit++) {
				// A 0 id means the widget has no wheel there; the assert allows that for the
				// seconds slot only.
				if (ids[1 + digit] == 0) {
					assertEquals(2, digit);
					continue;
				}
				assertEquals(Images.FULL_IMAGES6[6 * (values[digit] / 10)], shown(widget, ids[1 + digit]));
				assertEquals(Images.FULL_IMAGES[6 * (values[digit] % 10)], shown(widget, ids[7 + digit]));
			}
			// 24-hour rows show separator_dp, and 12-hour rows show separator_am or separator_pm
			// according to isAM.
			assertEquals(w % 2 != 0 ? R.drawable.separator_dp : time.isAM ? R.drawable.separator_am : R.drawable.separator_pm, shown(widget, ids[0]));
			assertTrue(alarmFor(provider.getURI_SCHEME_NAME(), id));

			// each tap opens the launcher, not only the first since the last update
			for (int tap = 0; tap < 2; tap++) {
				widget.findViewById(provider.getMainLayoutId()).performClick();
				// Taps from a widget show up as activities started from the application.
				assertEquals(LaunchActivity.class.getName(), shadowOf((android.app.Application) app).getNextStartedActivity().getComponent().getClassName());
			}
			// the user removes it before placing the next one: the widgets share one set of wheels
			remove((Class<?>) widgets[w][0], id);
		}
		// These three widget sizes have no seconds slot.
		assertEquals(0, RollWidgetProvider11.resourceIds[3]);
		assertEquals(0, RollWidgetProvider21.resourceIds[3]);
		assertEquals(0, RollWidgetProvider42.resourceIds[3]);

		// Id 99 is bound but never set up, so an update for it draws no view and schedules no
		// alarm.
		shadowOf(manager).bindAppWidgetId(99, new ComponentName(app, RollWidgetProvider21.class));
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, RollWidgetProvider21.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { 99 }));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(manager).getViewFor(99));
		assertFalse(alarmFor(ClockConstants.WIDGET21_URI, 99));
	}

	@Test
	public void dateWidgetShowsDayMonthAndYear() throws InterruptedException {
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		for (boolean mdy : new boolean[] { false, true }) {
			// Day-month-year uses id 51 and month-day-year uses id 52.
			int id = mdy ? 52 : 51;
			Activity setup = Widgets.startSetup(RollWidgetProvider41Date.class, RollWidgetConfig41Date.class, id);
			// Unlike the time widgets, the date widget's setup shows the format choice.
			assertEquals(View.VISIBLE, setup.findViewById(R.id.radiobuttons_dateformat).getVisibility());
			((RadioButton) setup.findViewById(mdy ? R.id.r_mdy : R.id.r_dmy)).setChecked(true);
			setup.findViewById(R.id.save_button).performClick();
			// the first frame comes before the date is read: the widget rolls it on the next one
			DateValueFactory time = DateValueFactory.getWidgetInstance();
			long saved = time.lastupdatedTime;
			// Waits at most 100 frames, until lastupdatedTime moves past the value it held when
			// setup was saved.
			for (int i = 0; i < 100 && time.lastupdatedTime == saved; i++) {
				Widgets.deliverAlarms(1);
			}
			View widget = shadowOf(manager).getViewFor(id);
			Calendar today = Calendar.getInstance();
			today.setTimeInMillis(time.lastupdatedTime);
			int day = today.get(Calendar.DAY_OF_MONTH);
			int month = today.get(Calendar.MONTH) + 1;
			int year = today.get(Calendar.YEAR);
			// The first pair is month then day for MDY and day then month otherwise: day 7 of
			// month 9 puts 0, 7, 0, 9 into ids[1] to ids[4] under DMY.
			int[] first = { mdy ? month : day, mdy ? day : month };
			int[] ids = RollWidgetProvider41Date.resourceIds;
			for (int part = 0; part < 2; part++) {
				assertEquals(Images.FULL_IMAGES[6 * (first[part] / 10)], shown(widget, ids[1 + 2 * part]));
				assertEquals(Images.FULL_IMAGES[6 * (first[part] % 10)], shown(widget, ids[2 + 2 * part]));
			}
			// ids[5] to ids[8] hold the year one digit each: 4321 gives 4, 3, 2, 1.
			int[] yearDigits = { year / 1000, year / 100 % 10, year / 10 % 10, year % 10 };
			for (int i = 0; i < 4; i++) {
				assertEquals(Images.FULL_IMAGES[6 * yearDigits[i]], shown(widget, ids[5 + i]));
			}
		}
	}

	@Test
	public void removingWidgetsStopsThemAndForgetsTheirSettings() throws Exception {
		// a 4x1 widget stays on the home screen
		Widgets.startSetup(RollWidgetProvider41.class, RollWidgetConfig41.class, 60).findViewById(R.id.save_button).performClick();
		// Two 2x1 widgets are placed alongside the 4x1 one.
		for (int id : new int[] { 61, 62 }) {
			Widgets.startSetup(RollWidgetProvider21.class, RollWidgetConfig21.class, id).findViewById(R.id.save_button).performClick();
		}
		// the phone restarts: no alarms are left and the process starts afresh
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
		}
		// With all alarms cancelled, the private static doneOnceEachStart is reset by reflection
		// and configuratedWidgets is cleared, so the next broadcasts find the provider as a new
		// process would.
		Field loaded = AbstractWidgetProvider.class.getDeclaredField("doneOnceEachStart");
		loaded.setAccessible(true);
		loaded.set(null, false);
		AbstractWidgetProvider.configuratedWidgets.clear();
		// a new widget is set up before the system updates the others, all of them at once
		Widgets.startSetup(RollWidgetProvider21.class, RollWidgetConfig21.class, 63).findViewById(R.id.save_button).performClick();
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, RollWidgetProvider21.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { 61, 62 }));
		shadowOf(android.os.Looper.getMainLooper()).idle();

		SharedPreferences prefs = app.getSharedPreferences(ClockConstants.WIDGET21_PREF, 0);
		for (int id : new int[] { 61, 62, 63 }) {
			assertTrue(alarmFor(ClockConstants.WIDGET21_URI, id));
			// Removal cancels the widget's alarm and drops its Twelve- and Reconfigured- keys, but
			// its MDY- key stays; configured stays true through every removal.
			remove(RollWidgetProvider21.class, id);
			assertFalse(alarmFor(ClockConstants.WIDGET21_URI, id));
			assertFalse(prefs.contains("Twelve-" + id));
			assertFalse(prefs.contains("Reconfigured-" + id));
			assertTrue(prefs.contains("MDY-" + id));
			assertTrue(RollWidgetProvider21.configured);
		}
		// the last 2x1 widget is gone
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app, RollWidgetProvider21.class));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(RollWidgetProvider21.configured);
	}
}
