/*
 * Holds the helpers the other tests build on: shown reads which resource a picture came from, and
 * run and settle move the screen's loop on. It also holds a test of the clock screen itself.
 * assertShowsTime compares the six time pictures with the time the wheels were last given, in
 * whichever hour mode AppAnimationFactory holds. Clock state lives in the AppAnimationFactory and
 * DateValueFactory singletons, which outlive each activity.
 */
package com.bralavel.it.widget.animatedrollingclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bralavel.it.lib.clock.animation.AppAnimationFactory;
import com.bralavel.it.lib.clock.animation.DateValueFactory;
import com.bralavel.it.lib.resources.Images;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RollClockActivityTest {

	/**
	 * A picture set from a resource bitmap keeps its source id on the bitmap; when the bitmap has
	 * none (-1), the drawable's own source id is used instead.
	 */
	static int shown(ImageView view) {
		if (view.getDrawable() instanceof BitmapDrawable && shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId() != -1) {
			return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromResId();
		}
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Runs the screen's update loop for some seconds: the loop is posted on Robolectric's clock,
	 * the time it shows and its throttle read the wall clock, so both move on.
	 */
	static void run(double seconds) throws InterruptedException {
		// The loop makes seconds times 20 steps of 50 ms: run(4) makes 80 steps and run(0.05)
		// exactly one. The real sleep moves the wall clock, and idleFor runs whatever the loop
		// posted in that time.
		for (int i = 0; i < seconds * 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** True while a time wheel has not reached the time it was last given. */
	public static boolean rolling(DateValueFactory time, boolean seconds) {
		// && binds tighter than ||, so seconds decides only whether the two second wheels are
		// counted.
		return time.now_hour != time.ziel_hour || time.now_hour01 != time.ziel_hour01 || time.now_min != time.ziel_min || time.now_min01 != time.ziel_min01
				|| seconds && (time.now_sec != time.ziel_sec || time.now_sec01 != time.ziel_sec01);
	}

	/** Runs the loop on until every wheel has reached the time it was last given. */
	static void settle(DateValueFactory time) throws InterruptedException {
		// After at most 200 steps of 50 ms, about ten seconds, it stops and leaves it to the
		// assertions to report.
		for (int i = 0; i < 200 && rolling(time, true); i++) {
			run(0.05);
		}
	}

	static void assertShowsTime(RollClockActivity activity) throws InterruptedException {
		DateValueFactory time = DateValueFactory.getClockInstance();
		settle(time);
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(time.lastupdatedTime);
		int hour = now.get(AppAnimationFactory.getInstance().MODE_12 ? Calendar.HOUR : Calendar.HOUR_OF_DAY);
		// Calendar.HOUR is 0 at noon and midnight, which the 12-hour face shows as 12.
		if (AppAnimationFactory.getInstance().MODE_12 && hour == 0) {
			hour = 12;
		}
		int[] values = { hour, now.get(Calendar.MINUTE), now.get(Calendar.SECOND) };
		int[][] views = { { R.id.ziffer_cl_stunde, R.id.ziffer_cl_stunde01 }, { R.id.ziffer_cl_minute, R.id.ziffer_cl_minute01 },
				{ R.id.ziffer_cl_sekunde, R.id.ziffer_cl_sekunde01 } };
		for (int i = 0; i < 3; i++) {
			// The tens digit comes from FULL_IMAGES6 and the units from FULL_IMAGES, both at six
			// times the digit: 47 gives FULL_IMAGES6[24] and FULL_IMAGES[42].
			assertEquals(Images.FULL_IMAGES6[6 * (values[i] / 10)], shown((ImageView) activity.findViewById(views[i][0])));
			assertEquals(Images.FULL_IMAGES[6 * (values[i] % 10)], shown((ImageView) activity.findViewById(views[i][1])));
		}
	}

	@Test
	public void showsTheTimeAndAnswersItsMenuAndTaps() throws InterruptedException {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(RollClockActivity.class.getName(), launch.getComponent().getClassName());
		RollClockActivity activity = Robolectric.buildActivity(RollClockActivity.class, launch).setup().get();
		run(3);
		assertShowsTime(activity);
		assertFalse(activity.getActionBar().isShowing());

		boolean twelve = AppAnimationFactory.getInstance().MODE_12;
		// menu_12h toggles the mode, so two rounds return to the starting mode; the action bar
		// shows after the first round and hides after the second.
		for (int i = 0; i < 2; i++) {
			activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_12h));
			assertEquals(i == 0 ? !twelve : twelve, AppAnimationFactory.getInstance().MODE_12);
			assertEquals(i == 0, activity.getActionBar().isShowing());
			run(1);
			assertShowsTime(activity);
			int separator = shown((ImageView) activity.findViewById(R.id.ziffer_cl_separator));
			assertEquals(!AppAnimationFactory.getInstance().MODE_12 ? R.drawable.separator_dp : DateValueFactory.getClockInstance().isAM ? R.drawable.separator_am : R.drawable.separator_pm, separator);
		}

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_reset));
		// menu_reset leaves now_sec01 away from ziel_sec01, so the wheels must roll again before
		// the time shows.
		assertNotEquals(DateValueFactory.getClockInstance().ziel_sec01, DateValueFactory.getClockInstance().now_sec01);
		run(1);
		assertShowsTime(activity);

		boolean barShown = activity.getActionBar().isShowing();
		// A tap flips the action bar from whatever state the menu left it in.
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(!barShown, activity.getActionBar().isShowing());
	}
}
