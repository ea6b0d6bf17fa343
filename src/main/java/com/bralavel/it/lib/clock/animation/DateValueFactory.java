package com.bralavel.it.lib.clock.animation;

import android.util.Log;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.resources.Images;
import com.bralavel.it.lib.resources.ImagesApp;

import java.util.Calendar;
import java.util.GregorianCalendar;

/*
 * DateValueFactory saves all datevalues of the current display.
 * Also here is build up the triggering if there is an update of the display required.
 * 
 * Every accesspoint need a own singleton
 * 
 */
public class DateValueFactory {

	/**
	 * One calendar per instance is reused; every update first sets it to the current time.
	 */
	final Calendar calendar = GregorianCalendar.getInstance();
	long nextDateUpdate = 0;
	
	public boolean MODE_ACCELERATION = true;
	
	static private DateValueFactory INSTANCE_WIDGET = null;
	static private DateValueFactory INSTANCE_LIVEWP = null;
	static private DateValueFactory INSTANCE_CLOCK = null;	
	
	public boolean holtGeradeAuf = false;

	public boolean isAM = true;

	public int now_sec = 0;
	public int now_min = 0;
	public int now_hour = 0;
    public int now_sec01 = 0;	// wird nur ohne DOUBLE_DECIMAL_NUMBERS verwendet
    public int now_min01 = 0;	// wird nur ohne DOUBLE_DECIMAL_NUMBERS verwendet
    public int now_hour01 = 0;	// wird nur ohne DOUBLE_DECIMAL_NUMBERS verwendet
	public int now_date1 = 0;
	public int now_date2 = 0;
	public int now_date3 = 0;
    public int now_jahr1 = 0;
    public int now_jahr2 = 0;
	
	public int ziel_sec = 0;
	public int ziel_min = 0;
	public int ziel_hour = 0;
    public int ziel_sec01 = 0;	// wird nur ohne DOUBLE_DECIMAL_NUMBERS verwendet
    public int ziel_min01 = 0;	// wird nur ohne DOUBLE_DECIMAL_NUMBERS verwendet
    public int ziel_hour01 = 0;	// wird nur ohne DOUBLE_DECIMAL_NUMBERS verwendet
    public int ziel_jahr1 = 0;
    public int ziel_jahr2 = 0;
    public int ziel_jahr1000 = 0;
    public int ziel_jahr0100 = 0;
    public int ziel_jahr0010 = 0;
    public int ziel_jahr0001 = 0;
	public int ziel_date1 = 0;
	public int ziel_date1_10 = 0;
	public int ziel_date1_01 = 0;
	public int ziel_date2 = 0;
	public int ziel_date2_10 = 0;
	public int ziel_date2_01 = 0;
	public int ziel_date3 = 0;
	
	public int now_kalender = 0;
	public int kalender_offset = 0;
	public int kalender_maxmonat = 0;
	private int 	lastUpdatedDay = 0;	
	
	public int jumpover_date2 	= 1;
	public int jumpover_sec 	= 1;
	public int jumpover_hour 	= 1;
	public int jumpover_minute 	= 1;
	
	int dayOfWeek;
	
	public long lastupdatedTime = 0;
	public long lastBlink = 0;

	public boolean stopped = false;

	public boolean shouldResetNow = false;	

	/**
	 * Returns the lazily created instance kept in INSTANCE_WIDGET; each accessor has its own
	 * instance, so their animation states stay apart.
	 */
	public static DateValueFactory getWidgetInstance() {
		if (INSTANCE_WIDGET == null) {
			INSTANCE_WIDGET = new DateValueFactory();
		}
		return INSTANCE_WIDGET;
	}
	
	/**
	 * Returns the lazily created instance kept in INSTANCE_LIVEWP.
	 */
	public static DateValueFactory getLiveWallpaperInstance() {
		if (INSTANCE_LIVEWP == null) {
			INSTANCE_LIVEWP = new DateValueFactory();
		}
		return INSTANCE_LIVEWP;
	}
	
	/**
	 * Returns the lazily created instance kept in INSTANCE_CLOCK.
	 */
	public static DateValueFactory getClockInstance() {
		if (INSTANCE_CLOCK == null) {
			INSTANCE_CLOCK = new DateValueFactory();
		}
		return INSTANCE_CLOCK;
	}
	
	
	/**
	 * Same as timeUpdate(true), so the calendar fields are updated as well.
	 */
	public void timeUpdate() {
		timeUpdate(true);
	}

	
	/**
	 * Es wird nur jedes Event neu ausgeführt bei dem seit dem letzten mal 200 ms vergangen sind.
	 * 
	 */
	public void timeUpdate(boolean showCalendar) {

		// Calls within 200 ms of the last update do nothing; lastupdatedTime starts at 0, so the
		// first call always runs.
		if (System.currentTimeMillis() - lastupdatedTime >= 1000 / 5) {
			if(Global.VERBOSE) Log.v("timeUpdate", "timeUpdate");
			
			lastupdatedTime = System.currentTimeMillis();
			calendar.setTimeInMillis(lastupdatedTime);

			// isAM is set from AM_PM on every update, whichever number mode is active.
			isAM = calendar.get(Calendar.AM_PM) == Calendar.AM;
			
			if(Global.DOUBLE_DECIMAL_NUMBERS) {
								
				ziel_sec = ClockAnimation.getArrayNum(calendar.get(Calendar.SECOND));
				ziel_min = ClockAnimation.getArrayNum(calendar.get(Calendar.MINUTE));
				// The 12-hour frame set holds the hours 0 to 11.
				ziel_hour = ClockAnimation.getArrayNum(calendar.get(AppAnimationFactory.getInstance().MODE_12 ? Calendar.HOUR : Calendar.HOUR_OF_DAY));
				
				if(showCalendar) {
					
					dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
					// Calendar.DAY_OF_WEEK runs from Sunday 1 to Saturday 7; this maps Monday to
					// 0, Saturday to 5 and Sunday to 6.
					switch (dayOfWeek) {
					case Calendar.SUNDAY:	dayOfWeek = 6;	break;	// Sonntag bei mir ist 7 -> alle anderen rücken um einen nach vorne auf
					default:				dayOfWeek 	= dayOfWeek - 2;	// Montag ist bei mir 0
					}
					
					ziel_date1 = ClockAnimation.getArrayNum(dayOfWeek);
					ziel_date2 = ClockAnimation.getArrayNum(calendar.get(Calendar.DAY_OF_MONTH));
					ziel_date3 = ClockAnimation.getArrayNum(calendar.get(Calendar.MONTH));
					// The year is split into two two-digit parts, e.g. 1234 gives 12 and 34.
					ziel_jahr1 = ClockAnimation.getArrayNum(calendar.get(Calendar.YEAR) / 100);
					ziel_jahr2 = ClockAnimation.getArrayNum(calendar.get(Calendar.YEAR) % 100);
					
					// Falls Kalender angezeigt wird, dann kalendarische Daten aufbauen
					berechneKalender();					
				} // if(showCalendar)
			}
			else
			{
				
				ziel_sec = ClockAnimation.getArrayNum(calendar.get(Calendar.SECOND), 1);
				ziel_min = ClockAnimation.getArrayNum(calendar.get(Calendar.MINUTE), 1);
							
				if(AppAnimationFactory.getInstance().MODE_12) {
					int hour = calendar.get(Calendar.HOUR);
					// Calendar.HOUR gives 0 at twelve o'clock, so 0 is shown as 12 on the 12-hour
					// dial.
					hour = hour==0 ? 12 : hour; // bei 0 uhr ist bei get HOUR eine 0 zu lesen, damit Drehrad aber auf 12 steht ...
					ziel_hour = ClockAnimation.getArrayNum(hour, 1);
					ziel_hour01 = ClockAnimation.getArrayNum(hour, 0);

				} else {
					ziel_hour = ClockAnimation.getArrayNum(calendar.get(Calendar.HOUR_OF_DAY), 1);
					ziel_hour01 = ClockAnimation.getArrayNum(calendar.get(Calendar.HOUR_OF_DAY), 0);
				}

				ziel_sec01 = ClockAnimation.getArrayNum(calendar.get(Calendar.SECOND), 0);
				ziel_min01 = ClockAnimation.getArrayNum(calendar.get(Calendar.MINUTE), 0);
				
				if(showCalendar) {
					
					dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
					switch (dayOfWeek) {
					case Calendar.SUNDAY:	dayOfWeek = 6;	break;	// Sonntag bei mir ist 7 -> alle anderen rücken um einen nach vorne auf
					default:				dayOfWeek 	= dayOfWeek - 2;	// Montag ist bei mir 0
					}	

					ziel_date1 = dayOfWeek;
					ziel_date2 = calendar.get(Calendar.DAY_OF_MONTH);
					// Calendar.MONTH is 0-based, so adding 1 gives months 1 to 12.
					ziel_date3 = calendar.get(Calendar.MONTH) + 1; // bei mir gehen die Monate sinnvollerweise bis 12 -> statt 11 wie bei Android
					ziel_jahr1 = calendar.get(Calendar.YEAR) / 100;
					ziel_jahr2 = calendar.get(Calendar.YEAR) % 100;
					
					// Tag zweistellig aufteilen
					ziel_date1_01 = ClockAnimation.getArrayNum(ziel_date2, 0);
					ziel_date1_10 = ClockAnimation.getArrayNum(ziel_date2, 1);
					
					// Monat zweistellig aufteilen
					ziel_date2_01 = ClockAnimation.getArrayNum(ziel_date3, 0);
					ziel_date2_10 = ClockAnimation.getArrayNum(ziel_date3, 1);
					
					// Ziffern des Jahres direkt übernehmen
					ziel_jahr1000 = ClockAnimation.getArrayNum(calendar.get(Calendar.YEAR) / 1000);
					ziel_jahr0100 = ClockAnimation.getArrayNum(calendar.get(Calendar.YEAR) / 100 % 10);
					ziel_jahr0010 = ClockAnimation.getArrayNum(calendar.get(Calendar.YEAR) / 10 % 10);
					ziel_jahr0001 = ClockAnimation.getArrayNum(calendar.get(Calendar.YEAR) % 10);

					// Falls Kalender angezeigt wird, dann kalendarische Daten aufbauen
					berechneKalender();
				} // if(showCalendar)
			}
							
		}
	}		
	
	/**
	 * Recomputes the month layout when the calendar's day (year and day of the year) differs from
	 * the last day seen, so repeated updates on the same day do not touch the calendar.
	 */
	private void berechneKalender() {

		// Wechsel zu neuem Tag? wenn ja, kalenderdaten aktualisieren
		int day = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
		if(lastUpdatedDay != day) {
			
			// This runs after all fields have been read, because it moves the shared calendar to
			// the first of the month.
			lastUpdatedDay = day;
			
			// erster Tag im Monat				
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			// kalender_offset keeps the Calendar numbering (Sunday is 1), not the Monday-is-0
			// numbering used for ziel_date1.
			kalender_offset = calendar.get(Calendar.DAY_OF_WEEK);
			// wie viele Tage hat der Monat
			kalender_maxmonat = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		}
		
	}
	
	/**
	 * Die zieldaten werden ohne überfliegen komplett an die now-daten übergeben.
	 * 
	 */
	public void timeUpdateNow(boolean shortMove) {
		
		if(Global.DEBUG) Log.v("timeUpdateNOW", "timeUpdateNOW");

		// Setting lastupdatedTime here also makes a timeUpdate within the next 200 ms return
		// without work.
		lastupdatedTime = System.currentTimeMillis();

		calendar.setTimeInMillis(lastupdatedTime);
		isAM = calendar.get(Calendar.AM_PM) == Calendar.AM;
		
		if(Global.DOUBLE_DECIMAL_NUMBERS) {
			
			ziel_sec 	= ClockAnimation.getArrayNum(calendar.get(Calendar.SECOND));
			now_sec 	= ClockAnimation.getCountableNowSteps(now_sec, ziel_sec, Images.IMAGE_COUNT, true, shortMove);

			ziel_min 	= ClockAnimation.getArrayNum(calendar.get(Calendar.MINUTE));
			now_min 	= ClockAnimation.getCountableNowSteps(now_min, ziel_min, Images.IMAGE_COUNT, true, shortMove);
															
			ziel_hour 	= ClockAnimation.getArrayNum(calendar.get(AppAnimationFactory.getInstance().MODE_12 ? Calendar.HOUR : Calendar.HOUR_OF_DAY));
			now_hour 	= ClockAnimation.getCountableNowSteps(now_hour, ziel_hour, AppAnimationFactory.getInstance().MODE_12 ? Images.IMAGE12_COUNT : Images.IMAGE24_COUNT, true, shortMove);
	
	
			int weekday = calendar.get(Calendar.DAY_OF_WEEK);
			switch(weekday) {
			case Calendar.SUNDAY: weekday = 6; break; // Sonntag bei mir ist 7 -> alle anderen rücken um einen nach vorne auf
			default: weekday = weekday - 2; //Montag ist bei mir 0
			}

			ziel_date1 	= ClockAnimation.getArrayNum(weekday);
			now_date1 	= ClockAnimation.getCountableNowSteps(now_date1, ziel_date1, Global.STEPS_EACH_NUMBER*7, true, shortMove);
	
			ziel_date2 	= ClockAnimation.getArrayNum(calendar.get(Calendar.DAY_OF_MONTH));
			now_date2 	= ClockAnimation.getCountableNowSteps(now_date2, ziel_date2, Global.STEPS_EACH_NUMBER*31, true, shortMove);
	
			ziel_date3 	= ClockAnimation.getArrayNum(calendar.get(Calendar.MONTH));
			now_date3 	= ClockAnimation.getCountableNowSteps(now_date3, ziel_date3, Global.STEPS_EACH_NUMBER*12, true, shortMove);
	
			ziel_jahr1 	= ClockAnimation.getArrayNum(calendar.get(Calendar.YEAR) / 100);
			now_jahr1 	= ClockAnimation.getCountableNowSteps(now_jahr1, ziel_jahr1, Global.STEPS_EACH_NUMBER*23, true, shortMove);
	
			ziel_jahr2 	= ClockAnimation.getArrayNum(calendar.get(Calendar.YEAR) % 100);
			now_jahr2 	= ClockAnimation.getCountableNowSteps(now_jahr2, ziel_jahr2, Global.STEPS_EACH_NUMBER*30, true, shortMove);

		} else {		
				
			ziel_sec 	= ClockAnimation.getArrayNum(calendar.get(Calendar.SECOND), 1);
			now_sec 	= ClockAnimation.getCountableNowSteps(now_sec, ziel_sec, Images.IMAGE6_COUNT, true, shortMove);
			ziel_sec01 	= ClockAnimation.getArrayNum(calendar.get(Calendar.SECOND), 0);
			now_sec01 	= ClockAnimation.getCountableNowSteps(now_sec01, ziel_sec01, Images.IMAGE_COUNT, true, shortMove);
	
			ziel_min 	= ClockAnimation.getArrayNum(calendar.get(Calendar.MINUTE), 1);
			now_min 	= ClockAnimation.getCountableNowSteps(now_min, ziel_min, Images.IMAGE6_COUNT, true, shortMove);
			ziel_min01 	= ClockAnimation.getArrayNum(calendar.get(Calendar.MINUTE), 0);
			now_min01 	= ClockAnimation.getCountableNowSteps(now_min01, ziel_min01, Images.IMAGE_COUNT, true, shortMove);
										

			if(AppAnimationFactory.getInstance().MODE_12) {
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				// HOUR_OF_DAY 0 and 12 both mean twelve o'clock on a 12-hour dial; Calendar.HOUR
				// would give 0 for them.
				if(hour==0 || hour==12) {
					ziel_hour 	= ClockAnimation.getArrayNum(12, 1);
					ziel_hour01 	= ClockAnimation.getArrayNum(12, 0);
				} else {
					ziel_hour 	= ClockAnimation.getArrayNum(calendar.get(Calendar.HOUR), 1);
					ziel_hour01 	= ClockAnimation.getArrayNum(calendar.get(Calendar.HOUR), 0);
				}
			
			} else {
				
				ziel_hour 	= ClockAnimation.getArrayNum(calendar.get(Calendar.HOUR_OF_DAY), 1);
				ziel_hour01 	= ClockAnimation.getArrayNum(calendar.get(Calendar.HOUR_OF_DAY), 0);
			}
			now_hour 	= ClockAnimation.getCountableNowSteps(now_hour, ziel_hour, Images.IMAGE6_COUNT, true, shortMove);
			now_hour01 	= ClockAnimation.getCountableNowSteps(now_hour01, ziel_hour01, Images.IMAGE_COUNT, true, shortMove);
	
	
			int weekday = calendar.get(Calendar.DAY_OF_WEEK);
			switch(weekday) {
			case Calendar.SUNDAY: weekday = 6; break; // Sonntag bei mir ist 7 -> alle anderen rücken um einen nach vorne auf
			default: weekday = weekday - 2; //Montag ist bei mir 0
			}	
	
			ziel_date1 	= weekday;
	
			ziel_date2 	= calendar.get(Calendar.DAY_OF_MONTH);
	
			ziel_date3 	= calendar.get(Calendar.MONTH) + 1;
	
			ziel_jahr1 	= calendar.get(Calendar.YEAR) / 100;
			now_jahr1 	= ClockAnimation.getCountableNowSteps(now_jahr1, ziel_jahr1, 23, true, shortMove);

			ziel_jahr2 	= calendar.get(Calendar.YEAR) % 100;
			now_jahr2 	= ClockAnimation.getCountableNowSteps(now_jahr2, ziel_jahr2, 30, true, shortMove);
		}
		
		
		// Kalender
		now_kalender=-1;
		berechneKalender();	
	}	
	
	/**
	 * All now values go to 0 first, so timeUpdateNow then moves every wheel from the start
	 * position to the current time.
	 */
	public void resetNow() {
		
		now_date1 = 0;
		now_date2 = 0;
		now_date3 = 0;
		now_hour = 0;
		now_min = 0;
		now_sec = 0;
	
		now_sec01 = 0;
		now_hour01 = 0;
		now_min01 = 0;
		
		now_jahr1 = 0;
		now_jahr2 = 0;
		
		now_kalender = 0;
		
		holtGeradeAuf = true;
		shouldResetNow = true;
				
		// The flags above are set before the jump, so they are already true while timeUpdateNow
		// runs.
		timeUpdateNow(true);	
	}
	
	/**
	 * Moves the hour wheels onto the targets stored by the last update; the time is not read again
	 * here.
	 */
	public void resetHour() {
		
		if(Global.DOUBLE_DECIMAL_NUMBERS) {
			
			now_hour 	= ClockAnimation.getCountableNowSteps(now_hour, ziel_hour, Images.IMAGE24_COUNT, true);
			
		} else {
			
			now_hour 	= ClockAnimation.getCountableNowSteps(now_hour, ziel_hour, Images.IMAGE6_COUNT, true);
			now_hour01 	= ClockAnimation.getCountableNowSteps(now_hour01, ziel_hour01, Images.IMAGE_COUNT, true);
			
		}
		
	}
	
	// Sprungweite bestimmen
	public void calculateJumpoverByAcceleration() {
		
		// Without acceleration every wheel moves one step per frame.
		if(MODE_ACCELERATION) {
			
			if(Global.DOUBLE_DECIMAL_NUMBERS) {
			
				jumpover_hour 	= getJumpOverLinear(ziel_hour, now_hour, AppAnimationFactory.getInstance().MODE_12 ? ImagesApp.IMAGE12_COUNT : ImagesApp.IMAGE24_COUNT);
				jumpover_minute = getJumpOverLinear(ziel_min, now_min, ImagesApp.IMAGE_COUNT);
				jumpover_sec 	= getJumpOverLinear(ziel_sec, now_sec, ImagesApp.IMAGE_COUNT);
				jumpover_date2  = getJumpOverLinear(ziel_date2, now_date2, Global.STEPS_EACH_NUMBER * 31);
			
			} else {
				
				jumpover_hour 	= getJumpOverLinear(ziel_hour, now_hour, ImagesApp.IMAGE6_COUNT);
				jumpover_minute = getJumpOverLinear(ziel_min, now_min, ImagesApp.IMAGE6_COUNT);
				jumpover_sec 	= getJumpOverLinear(ziel_sec, now_sec, ImagesApp.IMAGE6_COUNT);
			}		
						
		} else {
			
			jumpover_hour 	= 1;
			jumpover_minute = 1;
			jumpover_sec 	= 1;
			jumpover_date2  = 1;
			
		}	
		
	}
	
	/**
	 * Chooses the step width from the forward distance between now and ziel on a ring of
	 * imgCount positions, so large gaps are crossed faster.
	 */
	private int getJumpOverLinear(int ziel, int now, int imgCount) {
		int jump = 1;
		int diff = ziel-now; 
		
		// When the current position is past the target, the distance wraps through the end of the
		// ring, e.g. imgCount 60, now 50, ziel 5 gives 10 + 5 = 15 steps.
		if(now > ziel) {
			diff = (imgCount - now) + ziel;
		}
		
		
		// Below 18 steps move one at a time, 18 to 41 two at a time, and 42 or more four at a
		// time.
		if(diff >= 0 && diff < 18) {
			jump = 1;
		} else 
		if(diff >= 18 && diff < 42) {
			jump = 2;
		} else 
		if(diff >= 42 && diff < 120) {			
			jump = 4;				
		} else 
		if(diff >= 120) {			
			jump = 4;				
		} 
		
		
		return jump;
	}
	
}
