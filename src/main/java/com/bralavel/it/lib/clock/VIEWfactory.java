/*
 * Holds the bitmaps a flip-clock wallpaper draws and moves them toward the current time one frame
 * at a time. timeUpdate or timeUpdateForceFlip reads the system clock at most every 200 ms and
 * writes target frame indices (ziel_*) into the shared DateValueFactory. einen_aufholen is called
 * repeatedly to step each current index (now_*) one frame toward its target and load the matching
 * bitmap. init must run first, since it hands the Resources to ImagesWallpaper and loads the first
 * frames, while resetNow and refreshNow resync indices and bitmaps. loadBackgroundImage separately
 * decodes, scales and caches the background.
 */
package com.bralavel.it.lib.clock;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.clock.animation.ClockAnimation;
import com.bralavel.it.lib.clock.animation.DateValueFactory;
import com.bralavel.it.lib.clock.settings.SETTINGSfactory;
import com.bralavel.it.lib.resources.Images;
import com.bralavel.it.lib.resources.ImagesWallpaper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A lazily created single instance whose public bitmap fields are replaced in place by init,
 * refreshNow and einen_aufholen rather than returned; Global.DOUBLE_DECIMAL_NUMBERS picks one
 * frame sequence per unit, or a pair of sequences per unit when false (split mode).
 */
public class VIEWfactory {
	
	public Bitmap bHour;
	public Bitmap bMin;
	public Bitmap bSec;
	
	/**
	 * Split mode only: the second frame of each unit, indexed by now_hour01, now_min01 and
	 * now_sec01 from the IMAGE_COUNT sequence; nothing in double mode assigns these.
	 */
	public Bitmap bHour01;
	public Bitmap bMin01;
	public Bitmap bSec01;
		
	public Bitmap bRandStunde;	
	public Bitmap bRandMinute;	
	public Bitmap bRandSekunde;
		
	public Bitmap bWtag;
	public Bitmap bTag;
	public Bitmap bMon;
	
	public Bitmap bY1;
	public Bitmap bY2;
	
	/**
	 * bSep0 is set in both modes and holds the AM or PM marker in split mode; bSep1 is only
	 * assigned in double mode.
	 */
	public Bitmap bSep0;
	public Bitmap bSep1;
	
	/**
	 * Loaded only in double mode, by init.
	 */
	public Bitmap bCase;
	public Bitmap bBg;
	
	public Bitmap bRandWTag;
	public Bitmap bRandTag;
		
	/**
	 * Shared value holder: timeUpdateForceFlip writes the targets, einen_aufholen and resetNow
	 * move the current indices, and refreshNow reads them.
	 */
	public final DateValueFactory clockValues = DateValueFactory.getLiveWallpaperInstance();
	/**
	 * Set true whenever einen_aufholen changes a frame or resetNow zeroes the indices; nothing in
	 * this class sets it back to false.
	 */
	public boolean holtGeradeAuf = false;
	
	/**
	 * Millisecond time of the last clock read; it drives both the 200 ms throttle and the blink
	 * phase in showBlinking.
	 */
	public long lastupdatedTime = 0;
	
	public boolean isSmallVersion = false;
	
	/**
	 * Reused for every clock read instead of creating a new Calendar per update.
	 */
	final Calendar calendar = GregorianCalendar.getInstance();
	
	private static VIEWfactory INSTANCE = null;	
	private VIEWfactory() {}
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static VIEWfactory getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new VIEWfactory();
		}
		return INSTANCE;
	
	}
	
	public boolean CONFIGURED = false;
	
	/**
	 * When true, the next einen_aufholen call first reloads all bitmaps through refreshNow and
	 * then clears the flag.
	 */
	public boolean shouldResetNow = false;

	/**
	 * While true, timeUpdateForceFlip reads no clock, so every target stays frozen.
	 */
	public boolean stopUpdating = false;
	
	/**
	 * Canvas size for loadBackgroundImage, filled from the device dimensions whenever any of the
	 * three is still zero.
	 */
	private int cvwidth;
	private int cvheight;
	private int visibleWidth;
	
	/**
	 * Scratch values: which is the next frame index in einen_aufholen, and dayOfWeek is the mapped
	 * weekday in timeUpdateForceFlip.
	 */
	int which = 0;
	int dayOfWeek;
	
	/**
	 * Loads frame 0 for every slot the current mode uses, then calls resetNow so the current
	 * indices match these frames. It must precede any refresh or stepping, because ImagesWallpaper
	 * needs the Resources set first.
	 */
	public void init(Resources res){
		ImagesWallpaper.getInstance().standardResources = res;
		
		if (Global.DOUBLE_DECIMAL_NUMBERS) {
			bCase = ImagesWallpaper.getInstance().getBitmapCase();
			
	    	// In double mode the hour has its own 12- or 24-frame sequence chosen by
	    	// settings_mode12h; in split mode the hour is a pair of frames and 12h only changes
	    	// the value shown.
	    	if (SETTINGSfactory.getInstance().settings_mode12h) { 
	    		bHour = ImagesWallpaper.getInstance().getBitmap12(0, isSmallVersion);
			}else{
	    		bHour = ImagesWallpaper.getInstance().getBitmap24(0, isSmallVersion);
			}
		} else {
			bHour = ImagesWallpaper.getInstance().getBitmap6(0, false);
			bHour01 = ImagesWallpaper.getInstance().getBitmap(0, false);
		}
		
		if (Global.DOUBLE_DECIMAL_NUMBERS) {
			bMin = ImagesWallpaper.getInstance().getBitmap(0, isSmallVersion);
		} else {
			bMin = ImagesWallpaper.getInstance().getBitmap6(0, false);
			bMin01 = ImagesWallpaper.getInstance().getBitmap(0, false);
		}
		
    	// Seconds use the day sequence in double mode and getBitmap6/getBitmap with the flag true
    	// in split mode, the same calls einen_aufholen makes when stepping them.
    	if (Global.DOUBLE_DECIMAL_NUMBERS) {
    		bSec = ImagesWallpaper.getInstance().getBitmapDay(0);
    	} else {
    		bSec = ImagesWallpaper.getInstance().getBitmap6(0, true);
    		bSec01 = ImagesWallpaper.getInstance().getBitmap(0, true);
    	}
    	
    	if (Global.DOUBLE_DECIMAL_NUMBERS) {
    		bSep0 = ImagesWallpaper.getInstance().getBitmapSeparatorOn();
    		bSep1 = ImagesWallpaper.getInstance().getBitmapSeparatorOn();
    	} else {
    		bSep0 = ImagesWallpaper.getInstance().getSeparatorAM();
    	}
    	
    	// Date bitmaps load only when the date is shown, but the three border frames load in
    	// double mode regardless.
    	if (Global.DOUBLE_DECIMAL_NUMBERS) {
        	if (SETTINGSfactory.getInstance().settings_show_date) {
				bWtag = ImagesWallpaper.getInstance().getBitmapWeekDay(0);
				bTag = ImagesWallpaper.getInstance().getBitmap(0, true);
				bMon = ImagesWallpaper.getInstance().getBitmapMonth(0);
				bRandWTag = ImagesWallpaper.getInstance().getBitmapRandLeerSehrKleinDatum();
				bRandTag = ImagesWallpaper.getInstance().getBitmapRandLeerSehrKlein();
	    	}
	    	bRandStunde = ImagesWallpaper.getInstance().getBitmapRandStunde();
	    	bRandMinute = ImagesWallpaper.getInstance().getBitmapRandMinute();
	    	bRandSekunde = ImagesWallpaper.getInstance().getBitmapRandLeerKlein();
    	}
    	resetNow();
	}
	
	/**
	 * Reloads every bitmap for the current now_* indices, not the targets, so the picture matches
	 * the animation's present position without moving it.
	 */
	public void refreshNow(){
		if (Global.DEBUG) {
			Log.i("viewFactory", "refresh now");
		}
	
    	if (Global.DOUBLE_DECIMAL_NUMBERS) {
			if (SETTINGSfactory.getInstance().settings_mode12h) { 
				bHour = ImagesWallpaper.getInstance().getBitmap12(clockValues.now_hour, isSmallVersion);
	    	} else {
	    		bHour = ImagesWallpaper.getInstance().getBitmap24(clockValues.now_hour, isSmallVersion);
	    	}
    	} else {
    		bHour01 = ImagesWallpaper.getInstance().getBitmap(clockValues.now_hour01, false);
    		bHour = ImagesWallpaper.getInstance().getBitmap6(clockValues.now_hour, false);
    	}
    	
    	if (Global.DOUBLE_DECIMAL_NUMBERS) {
    		bMin = ImagesWallpaper.getInstance().getBitmap(clockValues.now_min, isSmallVersion);
    	} else {
    		bMin = ImagesWallpaper.getInstance().getBitmap6(clockValues.now_min, false);
    		bMin01 = ImagesWallpaper.getInstance().getBitmap(clockValues.now_min01, false);
    	}    
    	
		// Unlike init, this reloads the date bitmaps in double mode even when the date is hidden,
		// and leaves them untouched in split mode.
		if (Global.DOUBLE_DECIMAL_NUMBERS) {
	    	bRandStunde = ImagesWallpaper.getInstance().getBitmapRandStunde();
	    	bRandMinute = ImagesWallpaper.getInstance().getBitmapRandMinute();
	    	bRandSekunde = ImagesWallpaper.getInstance().getBitmapRandLeerKlein();
	    	bRandTag = ImagesWallpaper.getInstance().getBitmapRandLeerSehrKlein();
			bRandWTag = ImagesWallpaper.getInstance().getBitmapRandLeerSehrKleinDatum();
			bWtag = ImagesWallpaper.getInstance().getBitmapWeekDay(clockValues.now_date1);
			bTag = ImagesWallpaper.getInstance().getBitmap(clockValues.now_date2, true);
			bMon = ImagesWallpaper.getInstance().getBitmapMonth(clockValues.now_date3);
		}
		
    	if (Global.DOUBLE_DECIMAL_NUMBERS) {
    		bSec = ImagesWallpaper.getInstance().getBitmapDay(clockValues.now_sec);
    	} else {
	    	bSec = ImagesWallpaper.getInstance().getBitmap6(clockValues.now_sec, true);
	    	bSec01 = ImagesWallpaper.getInstance().getBitmap(clockValues.now_sec01, true);
	    } 	
    }
	
	//AUFHOLEN
	public boolean einen_aufholen(){
		// Steps every unit whose current index differs from its target by exactly one frame per
		// call, wrapping to 0 at the sequence length, and returns holtGeradeAuf. Example: with
		// now_min at IMAGE_COUNT - 1 and a different target, which becomes IMAGE_COUNT, wraps to
		// 0, and frame 0 is loaded. The pending refresh runs first so the bitmaps match the
		// indices before any step.
		if (shouldResetNow) {
			if (Global.DEBUG) {
				Log.i("viewFactory", "aufholen_should reset");
			}
			refreshNow();
			shouldResetNow = false;
		}		
		if(clockValues.ziel_min != clockValues.now_min){
			which = clockValues.now_min+1;
			if (Global.DOUBLE_DECIMAL_NUMBERS) {
				if (which >= ImagesWallpaper.IMAGE_COUNT) {
					which = 0;
				}
				bMin = ImagesWallpaper.getInstance().getBitmap(which, isSmallVersion);
			} else {
				if (which >= ImagesWallpaper.IMAGE6_COUNT) {
					which = 0;
				}
				bMin = ImagesWallpaper.getInstance().getBitmap6(which, false);
			}
			holtGeradeAuf = true;
			clockValues.now_min = which;
		}
		// In split mode min01 steps independently of min, each toward its own target.
		if(!Global.DOUBLE_DECIMAL_NUMBERS && clockValues.ziel_min01 != clockValues.now_min01){
			which = clockValues.now_min01+1;
			if (which >= ImagesWallpaper.IMAGE_COUNT) {
				which = 0;
			}
			bMin01 = ImagesWallpaper.getInstance().getBitmap(which, false);
			holtGeradeAuf = true;
			clockValues.now_min01 = which;
		}
		// Seconds step only while shown; otherwise their indices stay where they are.
		if(SETTINGSfactory.getInstance().settings_show_seconds){
			if(clockValues.ziel_sec != clockValues.now_sec){
				which = clockValues.now_sec+1;
				if (Global.DOUBLE_DECIMAL_NUMBERS) {
					if (which >= ImagesWallpaper.IMAGE_COUNT) {
						which = 0;
					}
					bSec = ImagesWallpaper.getInstance().getBitmapDay(which);
				} else {
					if (which >= ImagesWallpaper.IMAGE6_COUNT) {
						which = 0;
					}
					bSec = ImagesWallpaper.getInstance().getBitmap6(which, true);
				}
				holtGeradeAuf = true;
				clockValues.now_sec = which;
			}
			if(!Global.DOUBLE_DECIMAL_NUMBERS && clockValues.ziel_sec01 != clockValues.now_sec01){
				which = clockValues.now_sec01+1;
				if (which >= ImagesWallpaper.IMAGE_COUNT) {
					which = 0;
				}
				bSec01 = ImagesWallpaper.getInstance().getBitmap(which, true);
				holtGeradeAuf = true;
				clockValues.now_sec01 = which;
			}
		}
		
		// The hour wraps at IMAGE12_COUNT or IMAGE24_COUNT in double mode, the same lengths
		// timeUpdateForceFlip used when it adjusted the hour.
		if(clockValues.ziel_hour !=clockValues.now_hour){
			which = clockValues.now_hour+1;
			if (Global.DOUBLE_DECIMAL_NUMBERS) {
				if (SETTINGSfactory.getInstance().settings_mode12h) {
					if (which >= ImagesWallpaper.IMAGE12_COUNT) {
						which = 0;
					}
		    		bHour = ImagesWallpaper.getInstance().getBitmap12(which, isSmallVersion);
		    	} else {
					if (which >= ImagesWallpaper.IMAGE24_COUNT) {
						which = 0;
					}
		    		bHour = ImagesWallpaper.getInstance().getBitmap24(which, isSmallVersion);
		    	}
			} else {
				if (which >= ImagesWallpaper.IMAGE6_COUNT) {
					which = 0;
				}
				bHour = ImagesWallpaper.getInstance().getBitmap6(which, false);
			}
			holtGeradeAuf = true;
			clockValues.now_hour = which;
		}	
		if(!Global.DOUBLE_DECIMAL_NUMBERS){
			if (clockValues.ziel_hour01 != clockValues.now_hour01) {
				which = clockValues.now_hour01 + 1;
				if (which >= ImagesWallpaper.IMAGE_COUNT) {
					which = 0;
				}
				bHour01 = ImagesWallpaper.getInstance().getBitmap(which, false);
				holtGeradeAuf = true;
				clockValues.now_hour01 = which;
				// In 12h split mode the AM/PM marker changes only when hour01 steps, using isAM
				// from the last clock read.
				if(SETTINGSfactory.getInstance().settings_mode12h){
					if (clockValues.isAM) {
						bSep0 = ImagesWallpaper.getInstance().getSeparatorAM();
					} else {
						bSep0 = ImagesWallpaper.getInstance().getSeparatorPM();
					}
				}
			}
		}		
		// Date frames take the target directly, so a day change shows in one call instead of
		// flipping through frames.
		if(SETTINGSfactory.getInstance().settings_show_date){
			if(clockValues.ziel_date1 != clockValues.now_date1){
				clockValues.now_date1 = clockValues.ziel_date1;
				bWtag = ImagesWallpaper.getInstance().getBitmapWeekDay(clockValues.now_date1);
				holtGeradeAuf = true;
			}
			if(clockValues.ziel_date2 != clockValues.now_date2){
				clockValues.now_date2 = clockValues.ziel_date2;
	    		bTag = ImagesWallpaper.getInstance().getBitmap(clockValues.now_date2, true);
				holtGeradeAuf = true;
			}
			if(clockValues.ziel_date3 != clockValues.now_date3){
				clockValues.now_date3 = clockValues.ziel_date3;
	    		bMon = ImagesWallpaper.getInstance().getBitmapMonth(clockValues.now_date3);
				holtGeradeAuf = true;
			}
		}
		// Blinking is driven from here, so the separator only changes while einen_aufholen keeps
		// being called.
		if(Global.DOUBLE_DECIMAL_NUMBERS) {
			if (SETTINGSfactory.getInstance().settings_modeBlinking && SETTINGSfactory.getInstance().settings_show_separator) {
				showBlinking();
			}
		}
		return holtGeradeAuf;
	}	
	
	//BLINKEN
	private void showBlinking(){
		// Even whole seconds of lastupdatedTime show the separator on and odd ones off: 12345 ms
		// gives 12, so on, and 13000 ms gives 13, so off.
		if ((lastupdatedTime / 1000) % 2 == 0) { //an
			bSep0 = ImagesWallpaper.getInstance().getBitmapSeparatorOn();
			bSep1 = ImagesWallpaper.getInstance().getBitmapSeparatorOn();
		}else{//aus
			bSep0 = ImagesWallpaper.getInstance().getBitmapSeparatorOff();
			bSep1 = ImagesWallpaper.getInstance().getBitmapSeparatorOff();
		}
	}

	//UPDATE
    public void timeUpdate(){
    	timeUpdateForceFlip(false);
    }    
    /**
     * Reads the clock, writes target indices, and lets ClockAnimation.getCountableNowSteps adjust
     * each current index given its target and sequence length. It runs only when not stopped and
     * either forceFlip is set or at least 200 ms have passed: after a read at 1000 ms, a call at
     * 1150 is skipped and one at 1200 runs.
     */
    public void timeUpdateForceFlip(boolean forceFlip){
	 	if(!stopUpdating
	 	&& (forceFlip
	 		|| (System.currentTimeMillis() - lastupdatedTime) >= 200)
    	){
            lastupdatedTime = System.currentTimeMillis();
            calendar.setTimeInMillis(lastupdatedTime);
            clockValues.isAM = calendar.get(Calendar.AM_PM) == Calendar.AM;
            // Seconds always pass false as the force flag, so a forced flip reaches only minutes
            // and hours.
            if (SETTINGSfactory.getInstance().settings_show_seconds) {
            	if (Global.DOUBLE_DECIMAL_NUMBERS) {
            		clockValues.ziel_sec = ClockAnimation.getArrayNum(calendar.get(Calendar.SECOND));
            		clockValues.now_sec = ClockAnimation.getCountableNowSteps(clockValues.now_sec, clockValues.ziel_sec, Images.IMAGE_COUNT, false);
            	} else {
    				clockValues.ziel_sec = ClockAnimation.getArrayNum(calendar.get(Calendar.SECOND), 1);
    				clockValues.now_sec = ClockAnimation.getCountableNowSteps(clockValues.now_sec, clockValues.ziel_sec, Images.IMAGE6_COUNT, false);
    				clockValues.ziel_sec01 = ClockAnimation.getArrayNum(calendar.get(Calendar.SECOND), 0);
    				clockValues.now_sec01 = ClockAnimation.getCountableNowSteps(clockValues.now_sec01, clockValues.ziel_sec01, Images.IMAGE_COUNT, false);
    			}
            }
            if (SETTINGSfactory.getInstance().settings_show_date) {
            	// Calendar counts Sunday as 1 and Monday as 2, so this maps Monday to 0 through
            	// Saturday to 5, and Sunday to 6: a week starting on Monday.
            	dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
	        	switch (dayOfWeek) {
				case Calendar.SUNDAY:
					dayOfWeek = 6;
					break;				
				default:
					dayOfWeek = dayOfWeek - 2;
					break;
				}
            	clockValues.ziel_date1 = ClockAnimation.getArrayNum(dayOfWeek);
            	clockValues.ziel_date2 = ClockAnimation.getArrayNum(calendar.get(Calendar.DAY_OF_MONTH));
            	// Calendar.MONTH is zero based, so January is 0.
            	clockValues.ziel_date3 = ClockAnimation.getArrayNum(calendar.get(Calendar.MONTH));	            	
            }
            if (Global.DOUBLE_DECIMAL_NUMBERS) {
		        clockValues.ziel_min = ClockAnimation.getArrayNum(calendar.get(Calendar.MINUTE));
				clockValues.now_min = ClockAnimation.getCountableNowSteps(clockValues.now_min, clockValues.ziel_min, Images.IMAGE_COUNT, forceFlip);
				// In 12h mode the hour is Calendar.HOUR, 0 to 11, the range of the 12h frames that
				// einen_aufholen steps through.
				boolean mode12h = SETTINGSfactory.getInstance().settings_mode12h;
				clockValues.ziel_hour = ClockAnimation.getArrayNum(calendar.get(mode12h ? Calendar.HOUR : Calendar.HOUR_OF_DAY));
				clockValues.now_hour = ClockAnimation.getCountableNowSteps(clockValues.now_hour, clockValues.ziel_hour, mode12h ? Images.IMAGE12_COUNT : Images.IMAGE24_COUNT, forceFlip);
            } else {
            	// In split mode each unit gets two targets, from getArrayNum with 1 and with 0,
            	// stepped through IMAGE6_COUNT and IMAGE_COUNT frames respectively.
            	clockValues.ziel_min = ClockAnimation.getArrayNum(calendar.get(Calendar.MINUTE), 1);
            	clockValues.now_min = ClockAnimation.getCountableNowSteps(clockValues.now_min, clockValues.ziel_min, Images.IMAGE6_COUNT, forceFlip);
            	clockValues.ziel_min01 = ClockAnimation.getArrayNum(calendar.get(Calendar.MINUTE), 0);
            	clockValues.now_min01 = ClockAnimation.getCountableNowSteps(clockValues.now_min01, clockValues.ziel_min01, Images.IMAGE_COUNT, forceFlip);
            	
            	int hour = calendar.get(Calendar.HOUR_OF_DAY);
            	if (SETTINGSfactory.getInstance().settings_mode12h) {
            		// Calendar.HOUR gives 0 at twelve o'clock, shown as 12 on the 12-hour dial
            		hour = calendar.get(Calendar.HOUR);
            		hour = hour == 0 ? 12 : hour;
            	}
            	clockValues.ziel_hour = ClockAnimation.getArrayNum(hour, 1);
				clockValues.now_hour = ClockAnimation.getCountableNowSteps(clockValues.now_hour, clockValues.ziel_hour, Images.IMAGE6_COUNT, forceFlip);
				clockValues.ziel_hour01 = ClockAnimation.getArrayNum(hour, 0);
				clockValues.now_hour01 = ClockAnimation.getCountableNowSteps(clockValues.now_hour01, clockValues.ziel_hour01, Images.IMAGE_COUNT, forceFlip);
			}
            
        }
      }
    
    /**
     * Zeroes every current index so that stepping restarts from frame 0 toward the targets.
     * Bitmaps are not reloaded here, which fits init because init has just loaded frame 0.
     */
    public void resetNow(){
    	clockValues.now_hour=0;
    	clockValues.now_min=0;
    	clockValues.now_hour01 = 0;
    	clockValues.now_min01 = 0;
    	clockValues.now_sec = 0;
    	clockValues.now_sec01 = 0;
    	clockValues.now_date1 = 0;
    	clockValues.now_date2 = 0;
    	clockValues.now_date3 = 0;
    	holtGeradeAuf = true;
    }

	/**
	 * Sets bBg either from the cached PNG under savePath, when it exists and renew is false, or by
	 * decoding settings_background_image, scaling it to the canvas and writing that result to the
	 * cache. If neither file is a regular file, bBg keeps its previous bitmap.
	 */
	public void loadBackgroundImage(String savePath, boolean renew) {
		if ((cvwidth == 0 || cvheight == 0 || visibleWidth == 0)) {
			cvwidth = SETTINGSfactory.getInstance().DEVICE_WIDTH;
			cvheight = SETTINGSfactory.getInstance().DEVICE_HEIGHT;
			visibleWidth = SETTINGSfactory.getInstance().DEVICE_WIDTH;
		}

		Bitmap img = null;

		// renew forces a fresh decode even when a cached copy exists.
		if (savePath != null && !renew
				&& (new File(savePath + Global.CACHED_BG_IMAGE).isFile())) {
			try {
				if (Global.DEBUG) {
					Log.i("viewfactory", "load bg from cache");
				}
				bBg = BitmapFactory.decodeFile(savePath + Global.CACHED_BG_IMAGE);
				if (Global.DEBUG) {
					Log.i("viewfactory", "..loaded");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if ((new File(SETTINGSfactory.settings_background_image)
					.isFile())) {
				if (Global.DEBUG) {
					Log.i("viewfactory", "bg exists: " + SETTINGSfactory.settings_background_image);
				}
				// Decoding is tried with three option sets in turn, half, none, then quarter, each
				// attempt also catching OutOfMemoryError; if all three fail, img stays null and
				// the check below returns.
				try {
					img = BitmapFactory.decodeFile(
							SETTINGSfactory.settings_background_image, Images.optsHalf);
				} catch (Exception | OutOfMemoryError e) {
					try {
						img = BitmapFactory.decodeFile(
								SETTINGSfactory.settings_background_image, null);		
					} catch (Exception | OutOfMemoryError e2) {
						try {
							img = BitmapFactory.decodeFile(
									SETTINGSfactory.settings_background_image, Images.optsQuarter);
						} catch (Exception | OutOfMemoryError e3) {
							img = null;
						}
					}					
				}

				// A failed decode leaves both bBg and the cache unchanged.
				if (img == null || img.getHeight() == 0 || img.getWidth() == 0) {
					Log.e("ViewFactory",
							"background image not properly loaded");
					return;
				}

				try {
					// Without settings_scale_bg the image keeps its aspect ratio and is fitted to
					// the canvas height: 2000 x 1000 on a 1920-high canvas becomes 3840 x 1920,
					// wider than the screen. With it, the image is stretched to exactly cvwidth x
					// cvheight.
					if (!SETTINGSfactory.getInstance().settings_scale_bg) {
						bBg = Bitmap.createScaledBitmap(
								img,
								(int) (img.getWidth() * ((float) cvheight / img
										.getHeight())), cvheight, true);
					} else {
						bBg = Bitmap.createScaledBitmap(img, cvwidth, cvheight, true);
					}
				} catch (OutOfMemoryError e) {
					if (Global.DEBUG) {
						Log.e("ViewFactory",
								"Out Of Memory while scaling background -> switching to sample-size method");
					}

					Bitmap tmp = null;
					int sampleSize = 1;

					do {
						BitmapFactory.Options o = new BitmapFactory.Options();
						// This pass reads only the bounds into outWidth, without allocating
						// pixels.
						o.inJustDecodeBounds = true;
						tmp = BitmapFactory
								.decodeFile(
										SETTINGSfactory.settings_background_image,
										o);
						// Example: outWidth 4000 and visibleWidth 1000 give 4000 / 2000 = 2, times
						// 2, for a sample size of 4. A size doubled after a failed pass is kept.
						sampleSize = Math.max(sampleSize, (int) (Math.ceil(o.outWidth
								/ (visibleWidth * 2)) * 2));
						o.inJustDecodeBounds = false;

						try {
							o.inSampleSize = sampleSize;
							tmp = BitmapFactory
									.decodeFile(
											SETTINGSfactory.settings_background_image,
											o);
						} catch (OutOfMemoryError e2) {
							// Each out-of-memory failure doubles the sample size and retries; the
							// loop ends once a decode returns a bitmap.
							sampleSize = sampleSize * 2;
						}
					} while (tmp == null);

					img = tmp;

					if (img == null || img.getHeight() == 0
							|| img.getWidth() == 0) {
						Log.e("ViewFactory",
								"background image not properly loaded. no2");
						return;
					}

					if (!SETTINGSfactory.getInstance().settings_scale_bg) {
						bBg = Bitmap
								.createScaledBitmap(
										img,
										(int) (img.getWidth() * ((float) cvheight / img
												.getHeight())), cvheight, true);
					} else {
						bBg = Bitmap.createScaledBitmap(img, cvwidth, cvheight, true);
					}
				}

				// The scaled result is written as a lossless PNG so that later calls with renew
				// false can skip decoding and scaling.
				try {
					FileOutputStream out = new FileOutputStream(savePath
							+ Global.CACHED_BG_IMAGE);
					if (Global.DEBUG) {
						Log.i("viewfactory", "compressImage");
					}
					bBg.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
					if (Global.DEBUG) {
						Log.i("viewfactory", "compressed");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
