/*
 * Clock-only screen built on the shared CalendarActivity. It supplies the clock layout, the
 * flip-frame container and the view ids for hour, minute, second and separator, and returns 0 for
 * each date view. Its constructor runs ClockConstants.init() before the base class starts.
 * getCalendarClass names RollCalendarActivity, the screen that has the calendar.
 */
package com.bralavel.it.widget.animatedrollingclock;

import com.bralavel.it.lib.clock.CalendarActivity;

public class RollClockActivity extends CalendarActivity {

	public RollClockActivity(){

		ClockConstants.init();

	}

	@Override
	public final int getResourceFlipFrame(){

		return R.id.roll_frame_clock;
	}

	@Override
	public boolean isSeparatesKlappen() {
		return true;
	}

	@Override
	public boolean isShowCalendar() {
		// The calendar screen returns true; this screen shows only the clock.
		return false;
	}


	@Override
	public Class<?> getCalendarClass() {

		return RollCalendarActivity.class;
	}


	@Override
	public int getLayout() {
		return R.layout.layout_clock_320;
	}

	/**
	 * These ids carry a "cl" part, which keeps them apart from the ids the calendar screen uses
	 * for the same roles.
	 */
	@Override
	public int getImageViewMinute() {
		return R.id.ziffer_cl_minute;
	}
	@Override
	public int getImageViewSekunde() {
		return R.id.ziffer_cl_sekunde;
	}
	@Override
	public int getImageViewStunde() {
		return R.id.ziffer_cl_stunde;
	}
	
	@Override
	public int getImageViewMinute01() {
		return R.id.ziffer_cl_minute01;
	}
	@Override
	public int getImageViewSekunde01() {
		return R.id.ziffer_cl_sekunde01;
	}
	@Override
	public int getImageViewStunde01() {
		return R.id.ziffer_cl_stunde01;
	}


	/**
	 * 0 stands in place of a view id for each date part, from here through getImageViewMonat.
	 */
	@Override
	public int getImageViewTag() {
		return 0;
	}
	@Override
	public int getImageViewWtag() {
		return 0;
	}
	@Override
	public int getImageViewJahr1() {
		return 0;
	}
	@Override
	public int getImageViewJahr2() {
		return 0;
	}
	@Override
	public int getImageViewMonat() {
		return 0;
	}
	@Override
	public int getImageViewSeparator() {
		return R.id.ziffer_cl_separator;
	}
	@Override
	public int[] getKalenderTage() {
		// The same 42 day-cell ids as RollCalendarActivity, even though isShowCalendar returns
		// false.
		return new int[]{
				R.id.ziffer_monat0,
				R.id.ziffer_monat1,
				R.id.ziffer_monat2,
				R.id.ziffer_monat3,
				R.id.ziffer_monat4,
				R.id.ziffer_monat5,
				R.id.ziffer_monat6,
				R.id.ziffer_monat7,
				R.id.ziffer_monat8,
				R.id.ziffer_monat9,
				R.id.ziffer_monat10,
				R.id.ziffer_monat11,
				R.id.ziffer_monat12,
				R.id.ziffer_monat13,
				R.id.ziffer_monat14,
				R.id.ziffer_monat15,
				R.id.ziffer_monat16,
				R.id.ziffer_monat17,
				R.id.ziffer_monat18,
				R.id.ziffer_monat19,
				R.id.ziffer_monat20,
				R.id.ziffer_monat21,
				R.id.ziffer_monat22,
				R.id.ziffer_monat23,
				R.id.ziffer_monat24,
				R.id.ziffer_monat25,
				R.id.ziffer_monat26,
				R.id.ziffer_monat27,
				R.id.ziffer_monat28,
				R.id.ziffer_monat29,
				R.id.ziffer_monat30,
				R.id.ziffer_monat31,
				R.id.ziffer_monat32,
				R.id.ziffer_monat33,
				R.id.ziffer_monat34,
				R.id.ziffer_monat35,
				R.id.ziffer_monat36,
				R.id.ziffer_monat37,
				R.id.ziffer_monat38,
				R.id.ziffer_monat39,
				R.id.ziffer_monat40,
				R.id.ziffer_monat41
		};
	}



	@Override
	public void doStartApp() {
		// Passes this activity to StartAppSdk.startApp, while the calendar screen's doStartApp
		// does nothing.
		StartAppSdk.startApp(RollClockActivity.this);
	}


}
