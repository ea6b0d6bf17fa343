/*
 * Drives the popup that a tap on the clock widget opens. open() builds a fresh popup from the last
 * stored tap intent. click() presses one button on it and returns what was started. tapWidget()
 * must run first, because it fills that intent. The test covers a widget with no app chosen (no
 * settings or custom button), the calendar, fullscreen, info, clock and refresh buttons, a widget
 * set up with an app, and the wallpaper's popup.
 */
package com.bralavel.it.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.bralavel.it.lib.clock.animation.DateValueFactory;
import com.bralavel.it.lib.clock.wallpaper.WallpaperTest;
import com.bralavel.it.widget.animatedrollingclock.R;
import com.bralavel.it.widget.animatedrollingclock.RollCalendarActivity;
import com.bralavel.it.widget.animatedrollingclock.RollClockActivity;
import com.bralavel.it.widget.animatedrollingclock.RollWallpaperSettings;
import com.bralavel.it.widget.animatedrollingclock.RollWidgetConfig41;
import com.bralavel.it.widget.animatedrollingclock.RollWidgetProvider41;
import com.bralavel.it.widget.animatedrollingclock.Widgets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	Application app = RuntimeEnvironment.getApplication();
	/**
	 * The intent of the last widget tap; open() rebuilds the popup from it, so it must not be
	 * null.
	 */
	Intent tap;

	LaunchActivity open() {
		// Clearing first makes the next started activity come only from this popup.
		shadowOf(app).clearNextStartedActivities();
		return Robolectric.buildActivity(LaunchActivity.class, tap).setup().get();
	}

	/** Clicks a button of a new popup and returns what it started, or null. */
	Intent click(int button, boolean closes) {
		LaunchActivity popup = open();
		popup.findViewById(button).performClick();
		// The expected closing state doubles as a check that a button which finds nothing to start
		// leaves the popup open.
		assertEquals(closes, popup.isFinishing());
		return shadowOf(app).getNextStartedActivity();
	}

	/** Taps the widget with the id as its user does and keeps what the tap starts. */
	void tapWidget(int id) throws InterruptedException {
		// The widget's alarms are delivered before its views are read from the widget manager.
		Widgets.deliverAlarms(3);
		View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
		widget.findViewById(R.id.layout_main41).performClick();
		// The tap must start LaunchActivity; its intent is kept for later open() calls.
		tap = shadowOf(app).getNextStartedActivity();
		assertEquals(LaunchActivity.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void widgetTapOpensThePopupAndItsButtonsWork() throws Exception {
		// a new process: no app chosen yet
		LaunchActivity.componentClass = "";
		LaunchActivity.componentPackage = "";
		// Widget 7 is saved without picking an app.
		Widgets.startSetup(RollWidgetProvider41.class, RollWidgetConfig41.class, 7).findViewById(R.id.save_button).performClick();
		tapWidget(7);

		LaunchActivity popup = open();
		assertEquals(app.getString(R.string.app_name), ((TextView) popup.findViewById(R.id.txt_launcher_title)).getText().toString());
		// With no app chosen, the popup hides both the settings and the custom-app buttons.
		assertEquals(View.GONE, popup.findViewById(R.id.btn_launcher_settings).getVisibility());
		assertEquals(View.GONE, popup.findViewById(R.id.btn_launcher_custom).getVisibility());
		// A click on the background closes the popup.
		popup.findViewById(R.id.launcher_bg_layout).performClick();
		assertTrue(popup.isFinishing());

		assertEquals(RollCalendarActivity.class.getName(), click(R.id.btn_launcher_calendar, true).getComponent().getClassName());
		assertEquals(RollClockActivity.class.getName(), click(R.id.btn_launcher_fullscreen, true).getComponent().getClassName());
		assertEquals(InfoMain.class.getName(), click(R.id.btn_launcher_info, true).getComponent().getClassName());

		// With no clock app installed, the clock button starts nothing and the popup stays open.
		assertNull(click(R.id.btn_launcher_clock, false));
		ComponentName[] clocks = { new ComponentName("com.android.alarmclock", "com.android.alarmclock.AlarmClock"),
				new ComponentName("com.sec.android.app.clockpackage", "com.sec.android.app.clockpackage.ClockPackage") };
		for (ComponentName clock : clocks) {
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(clock);
		}
		// With both clock activities present, the second one in this list is the one started.
		assertEquals(clocks[1], click(R.id.btn_launcher_clock, true).getComponent());

		DateValueFactory widgetTime = DateValueFactory.getWidgetInstance();
		// Setting now_sec01 equal to ziel_sec01 lets the refresh click be seen when the two differ
		// again.
		widgetTime.now_sec01 = widgetTime.ziel_sec01;
		click(R.id.btn_launcher_refresh, true);
		assertNotEquals(widgetTime.ziel_sec01, widgetTime.now_sec01);

		// a widget whose setup picked an app
		Widgets.installNotes(new ColorDrawable(Color.BLUE));
		RollWidgetConfig41 setup = Widgets.startSetup(RollWidgetProvider41.class, RollWidgetConfig41.class, 8);
		// touch_button opens the app chooser, and pickNotes answers it with the notes app before
		// saving.
		setup.findViewById(R.id.touch_button).performClick();
		Widgets.pickNotes(shadowOf(setup).getNextStartedActivity());
		setup.findViewById(R.id.save_button).performClick();
		tapWidget(8);
		// Widget 8's popup starts exactly the picked notes activity.
		assertEquals(new ComponentName(Widgets.NOTES, "com.example.notes.Main"), click(R.id.btn_launcher_custom, true).getComponent());

		// A double tap on the wallpaper opens its popup; its settings button leads to the
		// wallpaper settings screen.
		LaunchActivity wallpaperPopup = WallpaperTest.doubleTap(WallpaperTest.startEngine());
		wallpaperPopup.findViewById(R.id.btn_launcher_settings).performClick();
		assertEquals(RollWallpaperSettings.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
