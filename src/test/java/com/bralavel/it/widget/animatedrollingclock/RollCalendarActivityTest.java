/*
 * Checks the calendar screen against the wall clock: its weekday, day, month and year pictures,
 * the 42-cell month grid with its dimmed and tinted cells, and the menu hop between clock and
 * calendar. Some tests move the wall clock with setTime under a Config that instruments the clock
 * animation package, so its time reads follow that clock, and then step Robolectric's main looper.
 * Others run real seconds through run and settle. The screen draws from
 * DateValueFactory.getClockInstance, so tests read and write its now_ and ziel_ fields directly.
 */
package com.bralavel.it.widget.animatedrollingclock;

import static com.bralavel.it.widget.animatedrollingclock.RollClockActivityTest.run;
import static com.bralavel.it.widget.animatedrollingclock.RollClockActivityTest.settle;
import static com.bralavel.it.widget.animatedrollingclock.RollClockActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.ImageView;

import com.bralavel.it.lib.clock.animation.DateValueFactory;
import com.bralavel.it.lib.clock.draw.DrawableDrawFactory;
import com.bralavel.it.lib.resources.Images;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RollCalendarActivityTest {

	static int image(Activity activity, int id) {
		return shown((ImageView) activity.findViewById(id));
	}

	@Test
	public void showsDateAndMonthFromTheClockMenu() throws InterruptedException {
		RollClockActivity clock = Robolectric.buildActivity(RollClockActivity.class).setup().get();
		clock.onOptionsItemSelected(new RoboMenuItem(R.id.menu_calendar));
		Intent started = shadowOf(clock).getNextStartedActivity();
		assertEquals(RollCalendarActivity.class.getName(), started.getComponent().getClassName());
		RollCalendarActivity activity = Robolectric.buildActivity(RollCalendarActivity.class, started).setup().get();
		run(4);
		DateValueFactory time = DateValueFactory.getClockInstance();
		// Waits at most 100 steps of 50 ms, until each date and year wheel's now_ field equals its
		// ziel_ field; settle then does the same for the time wheels.
		for (int i = 0; i < 100 && (time.now_date1 != time.ziel_date1 || time.now_date2 != time.ziel_date2 || time.now_date3 != time.ziel_date3
				|| time.now_jahr1 != time.ziel_jahr1 || time.now_jahr2 != time.ziel_jahr2); i++) {
			run(0.05);
		}
		settle(time);

		Calendar today = Calendar.getInstance();
		// Expected values come from lastupdatedTime, the moment the wheels were last given, rather
		// than from the current time, so a second ticking over during the test does not change
		// them.
		today.setTimeInMillis(time.lastupdatedTime);
		int day = today.get(Calendar.DAY_OF_MONTH);
		// The index moves Calendar's Sunday = 1 numbering so that Monday lands on (2 + 5) % 7 = 0
		// and Sunday on (1 + 5) % 7 = 6.
		assertEquals(Images.IMAGES_DAY[(today.get(Calendar.DAY_OF_WEEK) + 5) % 7], image(activity, R.id.ziffer_wtag));
		assertEquals(Images.IMAGES_ZAHLEN[day], image(activity, R.id.ziffer_tag));
		assertEquals(Images.IMAGES_MONTH[today.get(Calendar.MONTH)], image(activity, R.id.ziffer_monat));
		// The year is split into two pictures, its first two digits and its last two: a year
		// ending in 07 shows IMAGES_ZAHLEN[7] in ziffer_jahr2.
		assertEquals(Images.IMAGES_ZAHLEN[today.get(Calendar.YEAR) / 100], image(activity, R.id.ziffer_jahr1));
		assertEquals(Images.IMAGES_ZAHLEN[today.get(Calendar.YEAR) % 100], image(activity, R.id.ziffer_jahr2));
		// Only the minute's units digit is checked, at six times the digit: minute 37 gives
		// FULL_IMAGES[42].
		assertEquals(Images.FULL_IMAGES[6 * (today.get(Calendar.MINUTE) % 10)], image(activity, R.id.ziffer_minute01));

		Calendar first = (Calendar) today.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Cell 0 is Sunday because DAY_OF_WEEK counts from Sunday = 1, so a month whose 1st is a
		// Friday (6) puts it in cell 5.
		int firstCell = first.get(Calendar.DAY_OF_WEEK) - 1;
		int last = today.getActualMaximum(Calendar.DAY_OF_MONTH);
		int[] cells = activity.getKalenderTage();
		for (int cell = 0; cell < 42; cell++) {
			ImageView view = (ImageView) activity.findViewById(cells[cell]);
			// With firstCell 5, cell 5 is the 1st and cells 0 to 4 give dates 0 down to -4, which
			// must be blank.
			int date = cell - firstCell + 1;
			if (date < 1 || date > last) {
				assertEquals(R.drawable.xxx_ziffer_leer, shown(view));
				// Cells outside the month show xxx_ziffer_leer at alpha 30.
				assertEquals(30, view.getImageAlpha());
				continue;
			}
			assertEquals(Images.IMAGES_ZAHLEN[date], shown(view));
			// Days before today are dimmed to alpha 120, and today and later days stay at 255.
			assertEquals(date < day ? 120 : 255, view.getImageAlpha());
			PorterDuffColorFilter tint = (PorterDuffColorFilter) view.getColorFilter();
			// Today's green tint of 190 is checked first, so it wins over the weekend tint; Sunday
			// and Saturday columns (cell % 7 of 0 or 6) get red 150, and other days carry no
			// filter at all.
			if (date == day) {
				assertEquals(190, android.graphics.Color.green(shadowOf(tint).getColor()));
			} else if (cell % 7 == 0 || cell % 7 == 6) {
				assertEquals(150, android.graphics.Color.red(shadowOf(tint).getColor()));
			} else {
				assertNull(tint);
			}
		}

		// The same menu item that opened the calendar leads back to the clock screen.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_calendar));
		assertEquals(RollClockActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** Moves the wall clock that the clock package reads to the given local time. */
	public static void setTime(int year, int month, int day, int hour, int minute, int second) {
		// month is 1-based here and Calendar's is 0-based; set with six fields keeps the current
		// instant's milliseconds, so the time lands up to 999 ms past the given second.
		Calendar time = Calendar.getInstance();
		time.set(year, month - 1, day, hour, minute, second);
		SystemClock.setCurrentTimeMillis(time.getTimeInMillis());
	}

	@Test
	@Config(instrumentedPackages = "com.bralavel.it.lib.clock.animation")
	public void amPmMarkFollowsTheHourFromTheFirstPicture() {
		// Puts the system in 12-hour display, so the separator shows separator_am or separator_pm
		// rather than separator_dp.
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "12");
		setTime(2027, 9, 30, 9, 0, 0);
		Robolectric.buildActivity(RollCalendarActivity.class).setup();
		// A morning screen runs first, so the shared clock state holds an am hour; the evening
		// screen then gets only 100 ms, so its very first picture must already carry pm.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		setTime(2027, 9, 30, 21, 0, 0);
		RollCalendarActivity evening = Robolectric.buildActivity(RollCalendarActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(R.drawable.separator_pm, image(evening, R.id.ziffer_separator));
	}

	@Test
	@Config(instrumentedPackages = "com.bralavel.it.lib.clock.animation")
	public void gridTurnsToTheNewMonthAtMidnight() {
		// Two seconds before midnight on a month's last day; five idle seconds carry the grid into
		// the next month.
		setTime(2027, 9, 30, 23, 59, 58);
		RollCalendarActivity activity = Robolectric.buildActivity(RollCalendarActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// October 2027 starts on a Friday and has 31 days
		assertMonthGrid(activity, 5, 31);
	}

	/** The grid's 1st stands in the given cell (Sunday first) and its last day days - 1 cells on. */
	static void assertMonthGrid(RollCalendarActivity activity, int firstCell, int days) {
		int[] cells = activity.getKalenderTage();
		// The last day sits firstCell + days - 1 cells on: firstCell 5 and 31 days put it in cell
		// 35.
		assertEquals(Images.IMAGES_ZAHLEN[1], image(activity, cells[firstCell]));
		assertEquals(Images.IMAGES_ZAHLEN[days], image(activity, cells[firstCell + days - 1]));
	}

	@Test
	@Config(instrumentedPackages = "com.bralavel.it.lib.clock.animation")
	public void openedAgainOnTheSameDayNumberShowsTheNewMonth() {
		setTime(2027, 5, 31, 12, 0, 0);
		// The first screen is taken all the way to destroy, so only state that outlives the
		// activity can reach the second one.
		Robolectric.buildActivity(RollCalendarActivity.class).setup().pause().stop().destroy();
		// Same day number, three months on: a grid that compared only the day of month would keep
		// the old layout.
		setTime(2027, 8, 31, 12, 0, 0);
		RollCalendarActivity activity = Robolectric.buildActivity(RollCalendarActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// August 2027 starts on a Sunday and has 31 days; May started on a Saturday
		assertMonthGrid(activity, 0, 31);
	}

	@Test
	public void monthWheelStopsOnDecemberAndTheYearStepsOn() {
		RollCalendarActivity activity = Robolectric.buildActivity(RollCalendarActivity.class).setup().get();
		DateValueFactory date = DateValueFactory.getClockInstance();
		// Every date wheel except the month wheel and the second year wheel is put on its target,
		// so only those two have anything left to roll.
		date.now_date1 = date.ziel_date1;
		date.now_date2 = date.ziel_date2;
		// The month wheel stands one step below 12 and the second year wheel one step below 26.
		date.now_date3 = 11;
		date.ziel_date3 = 12;
		date.now_jahr1 = date.ziel_jahr1;
		date.now_jahr2 = 25;
		date.ziel_jahr2 = 26;
		// Two one-step moves need far fewer than 200 calls; the asserts check that the wheels stop
		// on their targets instead of running past them.
		for (int i = 0; i < 200; i++) {
			DrawableDrawFactory.getClockInstance().einen_aufholen(true, true);
		}
		assertEquals(12, date.now_date3);
		assertEquals(R.drawable.monat12, image(activity, R.id.ziffer_monat));
		assertEquals(26, date.now_jahr2);
		assertEquals(Images.IMAGES_ZAHLEN[26], image(activity, R.id.ziffer_jahr2));
		// A fresh year target must still count as a move when the first argument is false.
		date.ziel_jahr2 = 27;
		assertTrue("a year step counts as a move", DrawableDrawFactory.getClockInstance().einen_aufholen(false, true));
	}
}
