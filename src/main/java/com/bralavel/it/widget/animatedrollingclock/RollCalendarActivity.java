/*
 * Calendar screen built on the shared CalendarActivity. It supplies the layout, the flip-frame
 * container, the view ids for time and date, and a 42-entry grid of day-cell ids. Its constructor
 * runs ClockConstants.init(), so the shared settings are filled before any lifecycle method of the
 * base class runs. getCalendarClass names RollClockActivity, whose own getCalendarClass names this
 * class, so each screen points to the other.
 */
package com.bralavel.it.widget.animatedrollingclock;

import com.bralavel.it.lib.clock.CalendarActivity;

public class RollCalendarActivity extends CalendarActivity {

	/**
	 * The system creates an activity before calling onCreate, so init() has finished by the time
	 * the base class starts.
	 */
	public RollCalendarActivity(){

		ClockConstants.init();
	}
	
	
	@Override
	public final int getResourceFlipFrame(){
		
		return R.id.roll_frame_calendar;
	}
	
    @Override
    public boolean isSeparatesKlappen() {
    	
        return true;
    }
	
	
	
	@Override
	public boolean isShowCalendar() {
		// RollClockActivity returns false here; this is the screen that shows the calendar.
		return true;
	}

	@Override
	public Class<?> getCalendarClass() {
		return RollClockActivity.class;
	}


	@Override
	public int getLayout() {
		return R.layout.layout_calendar_320;
	}

	/**
	 * Hour, minute and second view ids. The matching ...01 methods below return a second id for
	 * each of these.
	 */
	@Override
	public int getImageViewMinute() {
		return R.id.ziffer_minute;
	}
	@Override
	public int getImageViewSekunde() {
		return R.id.ziffer_sekunde;
	}
	@Override
	public int getImageViewStunde() {
		return R.id.ziffer_stunde;
	}
	
	@Override
	public int getImageViewMinute01() {
		return R.id.ziffer_minute01;
	}
	@Override
	public int getImageViewSekunde01() {
		return R.id.ziffer_sekunde01;
	}
	@Override
	public int getImageViewStunde01() {
		return R.id.ziffer_stunde01;
	}

	
	/**
	 * Date parts (day, weekday, two year views, month) all get real view ids here.
	 * RollClockActivity returns 0 for all of them.
	 */
	@Override
	public int getImageViewTag() {
		return R.id.ziffer_tag;
	}
	@Override
	public int getImageViewWtag() {
		return R.id.ziffer_wtag;
	}
	@Override
	public int getImageViewJahr1() {
		return R.id.ziffer_jahr1;
	}
	@Override
	public int getImageViewJahr2() {
		return R.id.ziffer_jahr2;
	}
	@Override
	public int getImageViewMonat() {
		return R.id.ziffer_monat;
	}

	@Override
	public int getImageViewSeparator() {
		return R.id.ziffer_separator;
	}
	
	@Override
	public int[] getKalenderTage() {
		// 42 ids, ziffer_monat0 to ziffer_monat41, in index order.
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

	/**
	 * Left empty, so this screen does nothing when doStartApp is called. RollClockActivity and the
	 * config screens call StartAppSdk instead.
	 */
	@Override
	public void doStartApp() {
	}

	
}
