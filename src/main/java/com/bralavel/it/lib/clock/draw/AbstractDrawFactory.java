/*
 * Steps a clock display toward target time and date values, one wheel position per call, and draws
 * each changed position through abstract draw hooks that subclasses implement. A caller keeps
 * invoking einen_aufholen. It compares the current (now_) and target (ziel_) fields of the shared
 * dateVal object and advances each wheel that differs by its step. It wraps the wheel at its image
 * count, writes the new position back and reports whether anything moved. refreshNow and
 * refreshCurrentNow redraw the wheels at once without stepping, from the current or the target
 * fields, and dateVal must be set before any of these run.
 */
package com.bralavel.it.lib.clock.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.widget.ImageView;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.clock.animation.AppAnimationFactory;
import com.bralavel.it.lib.clock.animation.DateValueFactory;
import com.bralavel.it.lib.resources.Images;
import com.bralavel.it.lib.resources.ImagesApp;

public abstract class AbstractDrawFactory {
	public DateValueFactory dateVal;
	

	/**
	 * Static, so all instances share these device metrics.
	 */
	public static int DEVICE_WIDTH;
	public static int DEVICE_HEIGHT;
	public static float DEVICE_DENSITY = 1.0f;

	boolean isPaused = false;

	/**
	 * Mirrors the most recent result of einen_aufholen; each call resets it to false at the start
	 * and sets it to true once any wheel moves.
	 */
	public boolean holtGeradeAuf = false;

	/**
	 * Refresh eine nach der anderen Ziffer
	 */
	public boolean einen_aufholen(boolean separatesKlappen) {
		// Passes true for isShowCalendar, so the calendar and date wheels are stepped as well.
		return einen_aufholen(separatesKlappen, true);
	}

	/**
	 * Scratch value shared by every drehe method: each computes the next wheel position here, then
	 * stores it back into dateVal.
	 */
	int which; // aktuelle Position im Drehplänchen. Wird für alles verwendet

	public boolean MODE_ACCELERATION = true;
	public long lastupdatedTime = 0;
	public long lastBlink = 0;

	public boolean stopped = false;
	
	public Context appContext = null;
	
	/**
	 * One-shot request; the next einen_aufholen clears it and redraws from the current positions
	 * before stepping.
	 */
	public boolean shouldResetNow = false;

	
	
	/**
	 * Returns true when at least one wheel advanced, so a caller can keep calling until it returns
	 * false; at that point every wheel it steps matches its target. With separatesKlappen set, the
	 * call stops after the hours group or the minutes group if that group moved, so the groups
	 * flip one after another. Seconds and date then only step once hours and minutes are settled.
	 */
	public boolean einen_aufholen(boolean separatesKlappen, boolean isShowCalendar) {
		holtGeradeAuf = false;// zuruecksetzen

		// While paused nothing is drawn or stepped and the result is false.
		if (isPaused) {
			if(Global.DEBUG)Log.v("Abstract drawFactory", "paused");
			return holtGeradeAuf; // RefreshView in paused angehalten
		}
		if(shouldResetNow) {
			if(Global.DEBUG)Log.v("AdrawFactory","shoudResetNow");
			// Cleared before redrawing so the reset happens once per request.
			shouldResetNow = false;
			refreshNow(isShowCalendar);
		}
		
		

		if (isShowCalendar) {		
			// The calendar redraw never sets the moved flag, so it cannot cause an early return
			// below.
			holtGeradeAuf = dreheKalender(holtGeradeAuf, separatesKlappen);
		}		

		holtGeradeAuf = dreheStunden(holtGeradeAuf);
		holtGeradeAuf = dreheStunden01(holtGeradeAuf);
		if (separatesKlappen && holtGeradeAuf) {
			return holtGeradeAuf;
		}
		holtGeradeAuf = dreheMinuten(holtGeradeAuf);
		holtGeradeAuf = dreheMinuten01(holtGeradeAuf);
		if (separatesKlappen && holtGeradeAuf) {
			return holtGeradeAuf;
		}
		holtGeradeAuf = dreheSekunden(holtGeradeAuf);
		holtGeradeAuf = dreheSekunden01(holtGeradeAuf);
		
		if (isShowCalendar) {
			holtGeradeAuf = dreheDatum(holtGeradeAuf, separatesKlappen);
		}

		return holtGeradeAuf;
	}

	/**
	 * Stunden refresh
	 */
	private boolean dreheStunden(boolean _holtGeradeAuf) {
		// Hours step by jumpover_hour rather than by one. The wrap limit depends on two-digit
		// versus one-digit mode and on 12-hour versus 24-hour mode. Example: if which reaches
		// IMAGE24_COUNT in 24-hour mode it drops to 0, and later calls continue from there toward
		// ziel_hour.
		if (dateVal.ziel_hour != dateVal.now_hour) {		
			which = dateVal.now_hour +dateVal.jumpover_hour;
			if (Global.DOUBLE_DECIMAL_NUMBERS) {
				// 2-stellig
				if (AppAnimationFactory.getInstance().MODE_12) {
					// 12
					if (which >= ImagesApp.IMAGE12_COUNT) {
						which = 0;
					}
					zeichneStunden(which, true);
				} else {
					// 24
					if (which >= ImagesApp.IMAGE24_COUNT) {
						which = 0;
					}
					zeichneStunden(which, false);
				}				
			}else{
				// 1-stellig
				if (which >= ImagesApp.IMAGE6_COUNT) {
					which = 0;
				}
				zeichneStunden(which, false);
			}
			_holtGeradeAuf = true;
			dateVal.now_hour = which;
		}

		return _holtGeradeAuf;
	}

	/**
	 * Stunden-Einerstelle
	 */
	private boolean dreheStunden01(boolean _holtGeradeAuf) {
		// Ones wheels always move by exactly one position and wrap to 0 at IMAGE_COUNT, so
		// reaching a target below the current value takes a full turn through 0.
		if (dateVal.ziel_hour01 != dateVal.now_hour01) {
			this.which = dateVal.now_hour01 + 1; // einzeln
			if (which >= ImagesApp.IMAGE_COUNT) {
				which = 0;
			}
			zeichneStunden01(which);
			// The AM/PM separator is redrawn whenever the hour ones wheel moves.
			zeichneSeparator(dateVal.isAM);
			_holtGeradeAuf = true;
			dateVal.now_hour01 = which;
		}
		return _holtGeradeAuf;
	}

	/**
	 * Minuten Zehenerstelle
	 */
	private boolean dreheMinuten(boolean _holtGeradeAuf) {
		// Like the hour tens, minutes step by jumpover_minute; two-digit mode wraps at
		// IMAGE_COUNT, one-digit mode at IMAGE6_COUNT.
		if (dateVal.ziel_min != dateVal.now_min) {
			which = dateVal.now_min + dateVal.jumpover_minute;
			if (Global.DOUBLE_DECIMAL_NUMBERS) {
				// 2-stellig
				if (which >= ImagesApp.IMAGE_COUNT) {
					which = 0;
				}
			} else {
				// 1-stellig
				if (which >= ImagesApp.IMAGE6_COUNT) {
					which = 0;
				}
			}
			zeichneMinuten(which);			
			_holtGeradeAuf = true;
			dateVal.now_min = which;
		}

		return _holtGeradeAuf;
	}

	/**
	 * Minuten Einerstelle
	 */
	private boolean dreheMinuten01(boolean _holtGeradeAuf) {
		if (dateVal.ziel_min01 != dateVal.now_min01) {
			this.which = dateVal.now_min01 + 1; // einzeln
			if (which >= ImagesApp.IMAGE_COUNT) {
				which = 0;
			}
			zeichneMinuten01(which);
			_holtGeradeAuf = true;
			dateVal.now_min01 = which;
		}
		return _holtGeradeAuf;
	}

	/**
	 * Sekunden Zehnerstelle
	 */
	private boolean dreheSekunden(boolean _holtGeradeAuf) {
		if (dateVal.ziel_sec != dateVal.now_sec) {
			// Same pattern as the minutes, using jumpover_sec.
			which = dateVal.now_sec + dateVal.jumpover_sec;
			if (Global.DOUBLE_DECIMAL_NUMBERS) {
				// 2-stellig
				if (which >= ImagesApp.IMAGE_COUNT) {
					which = 0;
				}
			} else {
				// 1-stellig
				if (which >= ImagesApp.IMAGE6_COUNT) {
					which = 0;
				}
			}
			zeichneSekunden(which);
			_holtGeradeAuf = true;
			dateVal.now_sec = which;
		}
		return _holtGeradeAuf;
	}

	/**
	 * Sekunden Einerstelle
	 */
	private boolean dreheSekunden01(boolean _holtGeradeAuf) {
		if (dateVal.ziel_sec01 != dateVal.now_sec01) {
			this.which = dateVal.now_sec01 + 1; // einzeln
			if (which >= ImagesApp.IMAGE_COUNT) {
				which = 0;
			}
			zeichneSekunden01(which);
			_holtGeradeAuf = true;
			dateVal.now_sec01 = which;
		}
		return _holtGeradeAuf;
	}

	/**
	 * Kalender refresh
	 */
	private boolean dreheKalender(boolean _holtGeradeAuf, boolean separatesKlappen) {		

		// The calendar is redrawn only when the day target ziel_date2 differs from the value last
		// used for it, so it is drawn once per change of that target, not once per step.
		if (dateVal.now_kalender != dateVal.ziel_date2) {
			zeichneKalender(dateVal.kalender_offset, dateVal.kalender_maxmonat);

			dateVal.now_kalender = dateVal.ziel_date2;
		}

		return _holtGeradeAuf;
	}

	/**
	 * Datum refresh
	 */
	private boolean dreheDatum(boolean _holtGeradeAuf, boolean separatesKlappen) {

		// Weekday, day, month, year tens and year ones are checked in that order; with
		// separatesKlappen the method returns after the first one that moved.
		if (dateVal.ziel_date1 != dateVal.now_date1) {
			this.which = dateVal.now_date1 + 1; // einzeln
			if (which >= ImagesApp.IMAGE_DAY_COUNT) {
				which = 0;
			}
			zeichneWTag(which);
			
			_holtGeradeAuf = true;
			dateVal.now_date1 = which;
			if (separatesKlappen) {
				return _holtGeradeAuf;
			}
		}

		if (dateVal.ziel_date2 != dateVal.now_date2) {
			which = dateVal.now_date2 + 1;
			if (Global.DOUBLE_DECIMAL_NUMBERS) {
				// hat 31 Ziffern
				if (which >= Global.STEPS_EACH_NUMBER * 31) {
					which = 0;
				}
			} else {
				if (which >= Images.IMAGES_ZAHLEN_COUNT) {
					// One-digit mode wraps to 1 instead of 0, so once wrapped, stepping never
					// lands on position 0 again.
					which = 1; // bei 1-stelliger Ansicht
				}
			}
			zeichneTag(which);		
			
			_holtGeradeAuf = true;
			dateVal.now_date2 = which;
			if (separatesKlappen) {
				return _holtGeradeAuf;
			}
		}

		if (dateVal.ziel_date3 != dateVal.now_date3) {
			which = dateVal.now_date3 + 1;
			// In one-digit mode the months run 1 to 12, so the wheel wraps only past 12.
			if (which >= ImagesApp.IMAGE_MONTH_COUNT + (Global.DOUBLE_DECIMAL_NUMBERS ? 0 : 1)) {
				which = 0;
			}
			if (Global.DOUBLE_DECIMAL_NUMBERS) {
				zeichneMonat(which);	
			} else {
				// Position p draws month image p-1, and positions 0 and 1 both draw image 0; for
				// example, position 5 draws image 4.
				zeichneMonat((which == 0) ? 0 : (which - 1));		
			}
			
			_holtGeradeAuf = true;
			dateVal.now_date3 = which;
			if (separatesKlappen) {
				return _holtGeradeAuf;
			}
		}

		if (dateVal.ziel_jahr1 != dateVal.now_jahr1) {
			which = dateVal.now_jahr1 + 1;
			if (Global.DOUBLE_DECIMAL_NUMBERS) {
				// The wrap limit is STEPS_EACH_NUMBER positions times 23 numbers; the year ones
				// wheel below uses 30.
				if (which >= Global.STEPS_EACH_NUMBER * 23) {
					which = 0;
				}
			} else {
				if (which >= Images.IMAGES_ZAHLEN_COUNT) {
					which = 0;
				}
			}
			// Here the position is stored before drawing, and the draw call reads it back from
			// dateVal.
			dateVal.now_jahr1 = which;
			zeichneJahr1(dateVal.now_jahr1);
			_holtGeradeAuf = true;
		
			if (separatesKlappen) {
				return _holtGeradeAuf;
			}
		}

		if (dateVal.ziel_jahr2 != dateVal.now_jahr2) {
			which = dateVal.now_jahr2 + 1;
			if (Global.DOUBLE_DECIMAL_NUMBERS) {
				if (which >= Global.STEPS_EACH_NUMBER * 30) {
					which = 0;
				}
			} else {
				if (which >= ImagesApp.IMAGES_ZAHLEN_COUNT) {
					which = 0;
				}
			}
			dateVal.now_jahr2 = which;
			zeichneJahr2(dateVal.now_jahr2);		
			_holtGeradeAuf = true;
			
			if (separatesKlappen) {
				return _holtGeradeAuf;
			}
		}

		return _holtGeradeAuf;
	}

	/**
	 * aktuelle Zeit zeichnen ohne animieren
	 */
	public void refreshNow() {
		// Redraws the time wheels only; the calendar fields are not drawn.
		refreshNow(false);
	}

	/**
	 * Draws the wheels at their current now_ positions without stepping them. The hour, minute and
	 * second ones wheels are drawn only in one-digit mode.
	 */
	public void refreshNow(boolean showCalendar) {	
		
		zeichneStunden(dateVal.now_hour, AppAnimationFactory.getInstance().MODE_12);
		zeichneMinuten(dateVal.now_min);
		zeichneSekunden(dateVal.now_sec);
		if (!Global.DOUBLE_DECIMAL_NUMBERS) {
			zeichneStunden01(dateVal.now_hour01);
			zeichneMinuten01(dateVal.now_min01);
			zeichneSekunden01(dateVal.now_sec01);
		}

		if (showCalendar) {	
			zeichneWTag(dateVal.now_date1);
			zeichneTag(dateVal.now_date2);
			if (Global.DOUBLE_DECIMAL_NUMBERS) {
				zeichneMonat(dateVal.now_date3);
			} else {
				// Same position-to-image offset as in dreheDatum for one-digit months.
				zeichneMonat((dateVal.now_date3 == 0) ? 0:(dateVal.now_date3 - 1));
			}
			zeichneJahr1(dateVal.now_jahr1);
			zeichneJahr2(dateVal.now_jahr2);
			zeichneKalender(dateVal.kalender_offset, dateVal.kalender_maxmonat);
		}
		
	}

	/**
	 * alles gleich zu ziel setzen
	 */
	public void refreshCurrentNow() {
		// Draws the target values directly, including the calendar, with no flag to skip it; the
		// now_ positions in dateVal are left unchanged.
		zeichneStunden(dateVal.ziel_hour, AppAnimationFactory.getInstance().MODE_12);
		zeichneMinuten(dateVal.ziel_min);
		zeichneSekunden(dateVal.ziel_sec);
		if (!Global.DOUBLE_DECIMAL_NUMBERS) {
			zeichneStunden01(dateVal.ziel_hour01);
			zeichneMinuten01( dateVal.ziel_min01);
			zeichneSekunden01(dateVal.ziel_sec01 );
		}		
		zeichneWTag(dateVal.ziel_date1);
		zeichneTag(dateVal.ziel_date2);

		if (Global.DOUBLE_DECIMAL_NUMBERS) {
			zeichneMonat(dateVal.ziel_date3);
		} else {
			zeichneMonat((dateVal.ziel_date3 == 0) ? 0:(dateVal.ziel_date3 - 1));
		}
		
		zeichneJahr1(dateVal.ziel_jahr1);
		zeichneJahr2(dateVal.ziel_jahr2);
		zeichneKalender(dateVal.kalender_offset, dateVal.kalender_maxmonat);	
	}


	
	
	public abstract void initContext(Context context);
	
	public abstract void zeichneSeparator(boolean isAM);
	public abstract void zeichneStunden(int time, boolean mode_12);
	public abstract void zeichneStunden01(int time);

	public abstract void zeichneMinuten(int time);
	public abstract void zeichneMinuten01(int time);

	public abstract void zeichneSekunden(int time);
	public abstract void zeichneSekunden01(int time);

	public abstract void zeichneKalender(int kalender_offset, int maxMonat); 

	public abstract void zeichneWTag(int weekday);

	public abstract void zeichneTag(int time);

	public abstract void zeichneMonat(int time);

	public abstract void zeichneJahr1(int time);

	public abstract void zeichneJahr2(int time);

	public ImageView iv_app = null;
	public abstract void zeichneAlles(Canvas c);
	

	
	public boolean IS_LANDSCAPE = true;

	public static int getRandCenterW(int leftRand, int randW, int newW){
		// Centers an item of width newW inside a band of width randW that starts at leftRand,
		// using integer division; for example, leftRand 10, randW 100 and newW 40 give 10 + 30 =
		// 40. If newW exceeds randW the result lies left of leftRand.
		return leftRand + ((randW - newW) / 2);
	}
	public static int getRandCenterH(int bottomRand, int randH, int newH){
		// Same centering vertically: bottomRand 0, randH 50 and newH 21 give 0 + 29 / 2 = 14.
		return bottomRand + ((randH - newH) / 2);
	}
}
