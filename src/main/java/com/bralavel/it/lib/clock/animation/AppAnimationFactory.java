/*
 * Drives a flip-clock animation on an Android canvas. For each hour, minute, second and date digit
 * it keeps a current frame index and a target frame index, and moves the current one toward the
 * target a few frames per call. timeUpdate or timeUpdateNow reads the system clock at most once
 * per 188 ms and turns each value into a target frame through ClockAnimation.getArrayNum;
 * timeUpdateNow also puts the current frames back behind their targets through
 * getCountableNowSteps, so a visible run-up follows. Each einen_aufholen call picks step sizes,
 * steps every digit, swaps in the matching ImagesApp bitmaps and returns whether anything moved.
 * calculatePositions must run after DEVICE_WIDTH, DEVICE_HEIGHT and IS_LANDSCAPE are set, and
 * refreshNow must load the bitmaps, before drawClock paints frames and digits at the computed
 * coordinates.
 */
package com.bralavel.it.lib.clock.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.resources.Images;
import com.bralavel.it.lib.resources.ImagesApp;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * App Animations in our Clock
 */
public class AppAnimationFactory {

    /**
     * Created lazily by getInstance; every caller then shares the frame indexes, bitmaps and
     * layout held by this one object.
     */
    private static AppAnimationFactory INSTANCE = null; // Instance
    /**
     * Reused by both update methods; it is set to the current time before any field is read, so
     * its creation time never matters.
     */
    final Calendar calendar = GregorianCalendar.getInstance(); // Calendar
    /**
     * Paint passed to every drawBitmap call in drawClock.
     */
    public Paint lastPaint = new Paint();
    /**
     * When true, einen_aufholen leaves every frame where it is and returns false.
     */
    boolean isPaused = false;
    /**
     * Result of the latest einen_aufholen: true while at least one digit moved in that call.
     */
    public boolean holtGeradeAuf = false;

    /**
     * Frame index each digit shows now; the *01 fields hold the ones digits in split-digit mode,
     * and date1, date2 and date3 are weekday, day and month.
     */
    private int now_sec = 0, now_min = 0, now_hour = 0, now_sec01 = 0, now_min01 = 0, now_hour01 = 0, now_date1 = 0, now_date2 = 0, now_date3 = 0; // Aktuelle BitmapID
    /**
     * Frame index each digit is stepping toward, written by timeUpdate and timeUpdateNow.
     */
    private int ziel_sec = 0, ziel_min = 0, ziel_hour = 0, ziel_sec01 = 0, ziel_min01 = 0, ziel_hour01 = 0, ziel_date1 = 0, ziel_date2 = 0, ziel_date3 = 0; // Akt Ziel. BitmapID

    /**
     * Frames advanced per step for day, second, hour and minute, recomputed in each einen_aufholen
     * by calculateJumpoverByAcceleration; weekday and month always step by 1.
     */
    private int jumpover_date2 = 1, jumpover_sec = 1, jumpover_hour = 1, jumpover_minute = 1; // Jumpovers
    /**
     * Selects the 12-hour bitmap set and Calendar.HOUR; false uses the 24-hour set and
     * HOUR_OF_DAY.
     */
    public boolean MODE_12 = true;
	public boolean MODE_ACCELERATION = true; // Whether or not to accelerate or slow down given angle
    public boolean MODE_MDY = false; // Whether or not month is first

    /**
     * timeUpdate and timeUpdateNow skip their work until 188 ms have passed since this timestamp.
     */
    public long lastupdatedTime = 0, lastBlink = 0; // Last update Time in Millis

    public boolean stopped = false;
    public ImageView iv_app = null;

    public Context appContext = null;
    public Bitmap bStunde, bMinute, bSekunde, bWtag, bTag, bMonat,
            bRandStunde, bRandMinute, bRandSekunde, bRandWtag, bRandTag, bRandMonat, bLogo;
    /**
     * Canvas size in pixels; calculatePositions may swap the two so the long side matches the
     * orientation.
     */
    public int DEVICE_WIDTH, DEVICE_HEIGHT;

    // Whether or not to refresh the dates now
    public boolean shouldResetNow = false;

    /**
     * Return an Instance
     *
     * @return INSTANCE
     */
    public static AppAnimationFactory getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AppAnimationFactory();
        }
        return INSTANCE;
    }

    /**
     * Pixel sizes of the frame and digit bitmaps, filled by fillAllBitmapSizes and -1 until then.
     */
    int width_rand_datum = -1, width_rand_zeit = -1, height_rand_datum = -1, height_rand_zeit = -1, width_zeit = -1, height_zeit = -1,
            width_wtag = -1, width_tag = -1, height_wtag = -1, height_tag = -1;
    /**
     * Scratch value shared by the step methods for the next frame index.
     */
    int which;

    /**
     * Treats frame 0 of each set as the size of the whole set; each layout method calls this
     * before any position uses these fields.
     */
    public void fillAllBitmapSizes() {
        Bitmap bmp;
        bmp = ImagesApp.getInstance().getBitmapRandMinute();
        width_rand_zeit = bmp.getWidth();
        height_rand_zeit = bmp.getHeight();

        bmp = ImagesApp.getInstance().getBitmapRandTag();
        width_rand_datum = bmp.getWidth();
        height_rand_datum = bmp.getHeight();

        bmp = ImagesApp.getInstance().getBitmap(0, false);
        width_zeit = bmp.getWidth();
        height_zeit = bmp.getHeight();

        bmp = ImagesApp.getInstance().getBitmapDay(0);
        width_tag = bmp.getWidth();
        height_tag = bmp.getHeight();

        bmp = ImagesApp.getInstance().getBitmapWeekDay(0);
        width_wtag = bmp.getWidth();
        height_wtag = bmp.getHeight();
    }

    /**
     * Scratch value holding the weekday converted to Monday = 0 through Sunday = 6.
     */
    int dayOfWeek;

    /**
     * Set the new number of next frame by 1
     *
     * @return whether any bitmap is still catching up
     */
    public boolean einen_aufholen() {
        // Cleared first so the return value reflects only this call's movement.
        holtGeradeAuf = false;
        if (!isPaused) {
            if (shouldResetNow) {
				shouldResetNow = false; // Reset it first
                // Loads bitmaps for the current indexes, so the next draw matches them even if no
                // digit steps.
                refreshNow(); // Reset date and time values
            }
            // Step sizes must be set before stepping, because each step method reads the jumpover
            // fields.
            calculateJumpoverByAcceleration(); // use the correct numbers by the acceleration factor
            // The flag is passed through each call, and a method only ever sets it to true, so the
            // result is true if any digit moved.
            holtGeradeAuf = this.dreheDatum(this.holtGeradeAuf); // Update the date bitmaps
            holtGeradeAuf = this.dreheSekunden(this.holtGeradeAuf); // Update the second bitmap
            holtGeradeAuf = this.dreheMinuten(this.holtGeradeAuf); // Update the minute bitmap
            holtGeradeAuf = this.dreheStunden(this.holtGeradeAuf); // Update the hour bitmap
        }
        return holtGeradeAuf;
    }

	/**
	 * Updates the hour bitmap
     */
    private boolean dreheStunden(boolean _holtGeradeAuf) {
        // Advances only while short of the target; once the two are equal the bitmap is left
        // unchanged.
        if (ziel_hour != now_hour) {

			// Get new frame
            which = now_hour + this.jumpover_hour;
            // Past the last frame the index restarts at 0 and the rest of a larger step is
            // dropped; with a 240-frame set, index 238 plus a step of 4 gives 0, not 2.
            if (MODE_12) {
                if (which >= ImagesApp.IMAGE12_COUNT) which = 0;
                bStunde = ImagesApp.getInstance().getBitmap12(which, false);
            } else {
                if (which >= ImagesApp.IMAGE24_COUNT) which = 0;
                bStunde = ImagesApp.getInstance().getBitmap24(which, false);
            }

			// After we wrote the new frame, is should continue for another runthrough
            _holtGeradeAuf = true;
            now_hour = which;
        }
        return _holtGeradeAuf;
    }

    /**
     * Updates the minute bitmap
     */
    private boolean dreheMinuten(boolean _holtGeradeAuf) {

		// Move forward if we are not at the target angle yet
        if (ziel_min != now_min) {
            // The step is 1, 2 or 4 frames and shrinks as the gap narrows, so the index lands on
            // the target exactly.
            which = now_min + this.jumpover_minute;
            if (which >= ImagesApp.IMAGE_COUNT) which = 0;
            bMinute = ImagesApp.getInstance().getBitmap(which, false);
            _holtGeradeAuf = true;
            now_min = which;
        }
        return _holtGeradeAuf;
    }

    /**
     * Updates the second number
     */
    private boolean dreheSekunden(boolean _holtGeradeAuf) {
        // sekunden drehen
        if (ziel_sec != now_sec) {
            which = now_sec + this.jumpover_sec;
            if (which >= ImagesApp.IMAGE_COUNT) which = 0;
            // Portrait takes the seconds from the day-digit set, which is drawn inside the smaller
            // date-sized frame.
            if (IS_LANDSCAPE)
                bSekunde = ImagesApp.getInstance().getBitmap(which, false);
            else bSekunde = ImagesApp.getInstance().getBitmapDay(which); // same as the date!
            _holtGeradeAuf = true;
            now_sec = which;
        }
        return _holtGeradeAuf;
    }

    /**
     * Updates the 3 date numbers
     */
    private boolean dreheDatum(boolean _holtGeradeAuf) {
        // Datum drehen (=> Reihenfolge: 1. Wochentag  2. Tag:  3. Monat)
        if (ziel_date1 != now_date1) {
            which = now_date1 + 1;      // Immer 1 Schritt
            if (which >= ImagesApp.IMAGE_DAY_COUNT) which = 0;
            bWtag = ImagesApp.getInstance().getBitmapWeekDay(which);
            _holtGeradeAuf = true;
            now_date1 = which;
        }
        // The day of month is the only date digit that accelerates, using jumpover_date2.
        if (ziel_date2 != now_date2) {
            which = now_date2 + this.jumpover_date2;
            if (which >= ImagesApp.IMAGE_COUNT) which = 0;
            bTag = ImagesApp.getInstance().getBitmapDay(which);
            _holtGeradeAuf = true;
            now_date2 = which;
        }
        if (ziel_date3 != now_date3) {
            which = now_date3 + 1;      // Immer 1 Schritt
            if (which >= ImagesApp.IMAGE_MONTH_COUNT) which = 0;
            bMonat = ImagesApp.getInstance().getBitmapMonth(which);
            _holtGeradeAuf = true;
            now_date3 = which;
        }

        return _holtGeradeAuf;
    }

    /**
     * Updates the date and time values
     */
	public void timeUpdate() {
		// Update = wenn ca. 0.2 sek vergangen
		if (System.currentTimeMillis() - lastupdatedTime >= 188L) {
            // The calendar is set from the same millisecond value stored for throttling, so all
            // fields come from one instant.
            lastupdatedTime = System.currentTimeMillis();
            calendar.setTimeInMillis(lastupdatedTime);

			// Aktuelle BitmapID setzen
            if (Global.DOUBLE_DECIMAL_NUMBERS) {
                // Whole-number mode gives each unit STEPS_EACH_NUMBER frames, so minute 7 becomes
                // frame 7 × STEPS_EACH_NUMBER.
                ziel_sec = ClockAnimation.getArrayNum(calendar.get(Calendar.SECOND));
                ziel_min = ClockAnimation.getArrayNum(calendar.get(Calendar.MINUTE));
                // The 12-hour frame set holds the hours 0 to 11.
                ziel_hour = ClockAnimation.getArrayNum(calendar.get(MODE_12 ? Calendar.HOUR : Calendar.HOUR_OF_DAY));

                // Calendar numbers Sunday 1 through Saturday 7; this maps Monday to 0 and Sunday
                // to 6, so Wednesday (4) becomes 2.
                dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                switch (dayOfWeek) {
                    case Calendar.SUNDAY:
                        dayOfWeek = 6;
                        break;
                    default:
                        dayOfWeek -= 2;
                        break;
                }
                ziel_date1 = ClockAnimation.getArrayNum(dayOfWeek);
                ziel_date2 = ClockAnimation.getArrayNum(calendar.get(Calendar.DAY_OF_MONTH));

				// Calendar.MONTH starts at 0, so January targets frame 0, while the day of month
				// above starts at 1.
				ziel_date3 = ClockAnimation.getArrayNum(calendar.get(Calendar.MONTH));
            } else {
                // Split-digit mode: position 1 gives the tens digit and 0 the ones digit, so 47
                // seconds give 4 and 7, each times STEPS_EACH_NUMBER, and values below 10 give
                // tens 0. Hours here use HOUR_OF_DAY whatever MODE_12 is, and no date targets are
                // set.
                ziel_sec = ClockAnimation.getArrayNum(calendar.get(Calendar.SECOND), 1);
                ziel_min = ClockAnimation.getArrayNum(calendar.get(Calendar.MINUTE), 1);
                ziel_hour = ClockAnimation.getArrayNum(calendar.get(Calendar.HOUR_OF_DAY), 1);

                ziel_sec01 = ClockAnimation.getArrayNum(calendar.get(Calendar.SECOND), 0);
                ziel_min01 = ClockAnimation.getArrayNum(calendar.get(Calendar.MINUTE), 0);
                ziel_hour01 = ClockAnimation.getArrayNum(calendar.get(Calendar.HOUR_OF_DAY), 0);
            }
        }
    }

    /**
     * Only updates the time to now
     */
    public void timeUpdateNow() {
        // Update = wenn ca. 0.2 sek vergangen
        if (System.currentTimeMillis() - lastupdatedTime >= 188L) {
            lastupdatedTime = System.currentTimeMillis();
            calendar.setTimeInMillis(lastupdatedTime);

            // Aktuelle BitmapID setzen
            if (Global.DOUBLE_DECIMAL_NUMBERS) {
                ziel_sec = ClockAnimation.getArrayNum(calendar.get(Calendar.SECOND));
                // After each target is set, the current frame goes a random number of steps (from
                // Global.getRandomAppflips) behind it with forceFlip. The digit then flips up to
                // the target even when it already matches, and near zero the start wraps toward
                // the end of the set.
                now_sec = ClockAnimation.getCountableNowSteps(now_sec, ziel_sec, Images.IMAGE_COUNT, true);
                ziel_min = ClockAnimation.getArrayNum(calendar.get(Calendar.MINUTE));
                now_min = ClockAnimation.getCountableNowSteps(now_min, ziel_min, Images.IMAGE_COUNT, true);
                ziel_hour = ClockAnimation.getArrayNum(calendar.get(MODE_12 ? Calendar.HOUR : Calendar.HOUR_OF_DAY));
                now_hour = ClockAnimation.getCountableNowSteps(now_hour, ziel_hour, MODE_12 ? Images.IMAGE12_COUNT : Images.IMAGE24_COUNT, true);

				// Dates
                dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                switch (dayOfWeek) {
                    case Calendar.SUNDAY:
                        // Sunday becomes 8 so that the shared -2 below yields 6, matching the
                        // Monday = 0 numbering of timeUpdate.
                        dayOfWeek = Calendar.SATURDAY + 1;
                        break;
                    default:
                        break;
                }

                dayOfWeek -= 2;
                ziel_date1 = ClockAnimation.getArrayNum(dayOfWeek);
                // Date digits use the unforced overload, so nothing moves when already on target.
                // Otherwise current becomes the target minus APP_FLIPSTEPS, but only if that index
                // is at least 0 and, when current is below the target, not below current.
                now_date1 = ClockAnimation.getCountableNowSteps(now_date1, ziel_date1, Global.STEPS_EACH_NUMBER * 7);
                ziel_date2 = ClockAnimation.getArrayNum(calendar.get(Calendar.DAY_OF_MONTH));
                now_date2 = ClockAnimation.getCountableNowSteps(now_date2, ziel_date2, Global.STEPS_EACH_NUMBER * 31);

                ziel_date3 = ClockAnimation.getArrayNum(calendar.get(Calendar.MONTH));
                now_date3 = ClockAnimation.getCountableNowSteps(now_date3, ziel_date3, Global.STEPS_EACH_NUMBER * 12);
            } else {
                ziel_sec = ClockAnimation.getArrayNum(calendar.get(Calendar.SECOND), 1);
                // Tens digits wrap within Images.IMAGE6_COUNT frames and ones digits within
                // Images.IMAGE_COUNT.
                now_sec = ClockAnimation.getCountableNowSteps(now_sec, ziel_sec, Images.IMAGE6_COUNT, true);
                ziel_sec01 = ClockAnimation.getArrayNum(calendar.get(Calendar.SECOND), 0);
                now_sec01 = ClockAnimation.getCountableNowSteps(now_sec01, ziel_sec01, Images.IMAGE_COUNT, true);

                ziel_min = ClockAnimation.getArrayNum(calendar.get(Calendar.MINUTE), 1);
                now_min = ClockAnimation.getCountableNowSteps(now_min, ziel_min, Images.IMAGE6_COUNT, true);
                ziel_min01 = ClockAnimation.getArrayNum(calendar.get(Calendar.MINUTE), 0);
                now_min01 = ClockAnimation.getCountableNowSteps(now_min01, ziel_min01, Images.IMAGE_COUNT, true);

                ziel_hour = ClockAnimation.getArrayNum(calendar.get(Calendar.HOUR_OF_DAY), 1);
                now_hour = ClockAnimation.getCountableNowSteps(now_hour, ziel_hour, Images.IMAGE6_COUNT, true);
                ziel_hour01 = ClockAnimation.getArrayNum(calendar.get(Calendar.HOUR_OF_DAY), 0);
                now_hour01 = ClockAnimation.getCountableNowSteps(now_hour01, ziel_hour01, Images.IMAGE_COUNT, true);
            }
        }
    }

	/**
	 * Reset ALL Values to "NOW"
     */
    public void resetNow() {
        // Zeroing gives timeUpdateNow a fixed starting point; bitmaps keep their old frames until
        // refreshNow runs or a step replaces them.
        now_date1 = 0;
        now_date2 = 0;
        now_date3 = 0;
        now_hour = 0;
        now_min = 0;
        now_sec = 0;
        holtGeradeAuf = true;

        // timeUpdateNow is throttled, so if it ran less than 188 ms ago the targets and run-up
        // positions stay as they were.
        this.timeUpdateNow(); // Reset the current time
    }

	/**
	 * Reset the hour value
	 */
    public void resetHour() {
        // Puts the hour frame a random run-up before its target, counted against the 24-hour frame
        // count.
        now_hour = ClockAnimation.getCountableNowSteps(now_hour, ziel_hour, Images.IMAGE24_COUNT, true);
    }

	/**
	 * Reset date and time
     */
    public void refreshNow() {
        // Stunden
        if (MODE_12) bStunde = ImagesApp.getInstance().getBitmap12(now_hour, false);
        else bStunde = ImagesApp.getInstance().getBitmap24(now_hour, false);

        // Minuten
        bMinute = ImagesApp.getInstance().getBitmap(now_min, false);

        // Sekunden
        if (IS_LANDSCAPE) bSekunde = ImagesApp.getInstance().getBitmap(now_sec, false);
        else bSekunde = ImagesApp.getInstance().getBitmapDay(now_sec); // same as the date!

        // Datum: 1. Wochentag  2. Tag:  3. Monat
        bWtag = ImagesApp.getInstance().getBitmapWeekDay(now_date1);
        bTag = ImagesApp.getInstance().getBitmapDay(now_date2);
        bMonat = ImagesApp.getInstance().getBitmapMonth(now_date3);

        // Randbilder (Rahmen)
        bRandStunde = ImagesApp.getInstance().getBitmapRandStunde();    // Stunden
        bRandMinute = ImagesApp.getInstance().getBitmapRandMinute();    // Minuten
        if (IS_LANDSCAPE) bRandSekunde = ImagesApp.getInstance().getBitmapRandSekunde(); // Sekunden Landscape
        else bRandSekunde = ImagesApp.getInstance().getBitmapRandSekundeKlein();   // Sekunden Portrait (KURZ)

        bRandWtag = ImagesApp.getInstance().getBitmapRandWtag();        // Wtag
        bRandTag = ImagesApp.getInstance().getBitmapRandTag();        // Tag
        bRandMonat = ImagesApp.getInstance().getBitmapRandMonat();        // Monat

        bLogo = ImagesApp.getInstance().getBitmapLogo();
    }

	/**
	 * Calculate by the difference of the current hour, minute and second to the target value
     */
    void calculateJumpoverByAcceleration() {

        // Acceleration covers hour, minute, second and day of month; weekday and month always step
        // by one in dreheDatum.
        if (MODE_ACCELERATION) {
            this.jumpover_hour = getJumpOverLinear(this.ziel_hour, this.now_hour, MODE_12 ? ImagesApp.IMAGE12_COUNT : ImagesApp.IMAGE24_COUNT);
            this.jumpover_minute = getJumpOverLinear(this.ziel_min, this.now_min, ImagesApp.IMAGE_COUNT);
            this.jumpover_sec = getJumpOverLinear(this.ziel_sec, this.now_sec, ImagesApp.IMAGE_COUNT);
            this.jumpover_date2 = getJumpOverLinear(this.ziel_date2, this.now_date2, Global.STEPS_EACH_NUMBER * 31);

        } else {
            this.jumpover_hour = 1;
            this.jumpover_minute = 1;
            this.jumpover_sec = 1;
            this.jumpover_date2 = 1;
        }
    }

    /**
     * Calculate the Jumps Linear
     */
	private int getJumpOverLinear(final int ziel, final int now, final int maxValue) {
        int jumpover = 1;
		int diff = (ziel - now); // target is bigger than current
        // A target below current is reached by wrapping past the last frame; now 590, ziel 10 and
        // maxValue 600 give 20 frames, so a step of 2.
        if (now > ziel) diff = (maxValue - now) + ziel; // used an overflow
        // Gaps under 18 step by 1, 18 to 41 by 2, and 42 or more by 4, so a step never carries the
        // index past the target.
        if (diff >= 0 && diff < 18)
            jumpover = 1;
        else if (diff >= 18 && diff < 42)
            jumpover = 2;
        else if (diff >= 42 && diff < 120)
            jumpover = 4;
        else if (diff >= 120)
            jumpover = 4;
        return jumpover;
    }

	/// Ratio & DPI Metric
	public float DEVICE_DENSITY = 1.0f;
    /**
     * Chooses the landscape or portrait layout, and whether seconds use the time digits or the
     * day-digit set.
     */
    public boolean IS_LANDSCAPE = true;

    /**
     * Top edges of the date and time rows in pixels, set by the layout methods;
     * bottom_rand_sekunde is used only in portrait.
     */
    int dateBottom = -1, timeBottom = -1, bottom_rand_sekunde = -1;
    private int left_stunde, left_minute, left_sekunde, bottom_stunde, bottom_minute, bottom_sekunde,
            left_rand_stunde,left_rand_minute,left_rand_sekunde;
    private int left_wtag, left_tag, left_monat, bottom_wtag, bottom_tag, bottom_monat,
            left_rand_wtag,left_rand_tag,left_rand_monat;

    /**
     * Invert the height and width if necessary
     */
    public void calculatePositions() {
        // Landscape needs width as the longer side and portrait the shorter, so a mismatched size
        // is swapped; 1080 × 1920 becomes 1920 × 1080 in landscape.
        if (IS_LANDSCAPE) {

            if (DEVICE_WIDTH < DEVICE_HEIGHT) {
                int tmp = DEVICE_HEIGHT;
                DEVICE_HEIGHT = DEVICE_WIDTH;
                DEVICE_WIDTH = tmp;
            }
            calculateWithBorderLandscape();

        } else {

            if (DEVICE_WIDTH > DEVICE_HEIGHT) {
                int tmp = DEVICE_HEIGHT;
                DEVICE_HEIGHT = DEVICE_WIDTH;
                DEVICE_WIDTH = tmp;
            }
            calculateWithBorderPortrait();
        }
    }

    /**
     * INFO:
     * Jetzt werden die Border, Randbilder, Datum, Zeit gesetzt
     */

    public void calculateWithBorderLandscape() {
        // Gaps and offsets scale with the screen; a width of 1920 gives a 64-pixel space between
        // frames.
        int space = (DEVICE_WIDTH / 30);
        int small_padding_top = DEVICE_HEIGHT / 60;
        int norm_padding_top = (DEVICE_HEIGHT / 160);
        // Positions Y base
        dateBottom = DEVICE_HEIGHT / 9;
        // drawBitmap takes these y values as each bitmap's top edge, despite their names.
        timeBottom = DEVICE_HEIGHT / 2;

        // Start calculation by getting all bitmap sizes
        fillAllBitmapSizes(); // get all bitmap sizes

        // The minute frame is centered, with hour and second frames one frame width plus space to
        // each side; width 1920 and frame 400 give lefts 296, 760 and 1224.
        left_rand_minute = (DEVICE_WIDTH / 2) - (width_rand_zeit / 2);
        // The digit is centered in its frame and shifted 1 pixel right; a 400 frame at 760 with a
        // 300 digit gives 811.
        left_minute = 1 + getRandCenterW(left_rand_minute, width_rand_zeit, width_zeit); // Min
        bottom_minute = norm_padding_top + getRandCenterH(timeBottom, height_rand_zeit, height_zeit); // Min

        left_rand_stunde = left_rand_minute - width_rand_zeit - space;
        left_stunde = 1 + getRandCenterW(left_rand_stunde, width_rand_zeit, width_zeit); // Std
        bottom_stunde = norm_padding_top + getRandCenterH(timeBottom, height_rand_zeit, height_zeit); // Std

        left_rand_sekunde = left_rand_minute + width_rand_zeit + space;
        left_sekunde = 1 + getRandCenterW(left_rand_sekunde, width_rand_zeit, width_zeit); // Sek
        bottom_sekunde = norm_padding_top + getRandCenterH(timeBottom, height_rand_zeit, height_zeit); // Sek

        // Das Datum mittig, links der Wochentag, rechts der Monat
        left_rand_tag = (DEVICE_WIDTH / 2) - (width_rand_datum / 2); // rand mittig
        left_tag = 1 + getRandCenterW(left_rand_tag, width_rand_datum, width_tag); // Tag
        bottom_tag = small_padding_top + getRandCenterH(dateBottom, height_rand_datum, height_tag); // Tag

        // Weekday and month frames flank the centered day frame the same way as the time row.
        left_rand_wtag = left_rand_tag - width_rand_datum - space;
        left_wtag = 1 + getRandCenterW(left_rand_wtag, width_rand_datum, width_wtag); // Wtag
        bottom_wtag = small_padding_top + getRandCenterH(dateBottom, height_rand_datum, height_wtag); // Wtag

        left_rand_monat = left_rand_tag + width_rand_datum + space;
        left_monat = 1 + getRandCenterW(left_rand_monat, width_rand_datum, width_wtag); // Monat
        bottom_monat = small_padding_top + getRandCenterH(dateBottom, height_rand_datum, height_wtag); // Monat
    }

    /**
     * Calculates the positions in portrait mode
     */
    public void calculateWithBorderPortrait() {
        int date_space = (DEVICE_WIDTH / 30);
        int small_padding_top = DEVICE_HEIGHT / 80;
        int norm_padding_top = (DEVICE_HEIGHT / 160);
        // Positions Y base
        dateBottom = DEVICE_HEIGHT / 7;
        // Dividing by 2.1f puts the time row slightly above half height; a height of 1920 gives
        // 914.
        timeBottom = (int) (DEVICE_HEIGHT / 2.1f);

        // Start calculation by getting all bitmap sizes
        fillAllBitmapSizes(); // get all bitmap sizes

        // Time
        // 12h> +" ", MM> +" "  , SS
        // 23> +" " MM> +" "  , SS
        int usedTimeWidth = (width_rand_zeit * 2) + width_rand_datum + 2;
        // The row spans two time frames, one date-sized seconds frame and two 1-pixel gaps; width
        // 1080, time frames 400 and date frame 200 use 1002 pixels and start at 39.
        left_rand_stunde = (DEVICE_WIDTH - usedTimeWidth) / 2;   // centers the whole time row
        left_stunde = 1 + getRandCenterW(left_rand_stunde, width_rand_zeit, width_zeit); // Std
        bottom_stunde = norm_padding_top + getRandCenterH(timeBottom, height_rand_zeit, height_zeit); // Std

        left_rand_minute = left_rand_stunde + 1 + width_rand_zeit;
        left_minute = 1 + getRandCenterW(left_rand_minute, width_rand_zeit, width_zeit); // Min
        bottom_minute = norm_padding_top + getRandCenterH(timeBottom, height_rand_zeit, height_zeit); // Min

        // Seconds sit one pixel past the minute frame and are centered as a date frame, matching
        // the day-digit bitmaps chosen in portrait.
        left_rand_sekunde = left_rand_minute + 1 + width_rand_zeit;
        left_sekunde = 1 + getRandCenterW(left_rand_sekunde, width_rand_datum, width_tag); // Sek
        // Centers the shorter seconds frame vertically against the time frames; heights 300 and
        // 200 move it 50 pixels down, and drawClock repeats this offset.
        bottom_rand_sekunde = timeBottom + ((height_rand_zeit - height_rand_datum) / 2);
        bottom_sekunde = small_padding_top + getRandCenterH(bottom_rand_sekunde, height_rand_datum, height_tag); // Sek


		// Das Datum mittig, links der Wochentag, rechts der Monat
        left_rand_tag = (DEVICE_WIDTH / 2) - (width_rand_datum / 2); // rand mittig
        left_tag = 1 + getRandCenterW(left_rand_tag, width_rand_datum, width_tag); // Tag
        bottom_tag = small_padding_top + getRandCenterH(dateBottom, height_rand_datum, height_tag); // Tag

        left_rand_wtag = left_rand_tag - width_rand_datum - date_space;
        left_wtag = 1 + getRandCenterW(left_rand_wtag, width_rand_datum, width_wtag); // Wtag
        bottom_wtag = small_padding_top + getRandCenterH(dateBottom, height_rand_datum, height_wtag); // Wtag

        left_rand_monat = left_rand_tag + width_rand_datum + date_space;
        left_monat = 1 + getRandCenterW(left_rand_monat, width_rand_datum, width_wtag); // Monat
        bottom_monat = small_padding_top + getRandCenterH(dateBottom, height_rand_datum, height_wtag); // Monat
    }

    /**
     * Calculate X position
     * @param leftRand Left border
     * @param randW Width of the border
     * @param newW Width of the box inside
     * @return X
     */
    public static int getRandCenterW(int leftRand, int randW, int newW) {
        // Integer division rounds the half-difference toward zero, so frame 401 and digit 300 give
        // an offset of 50; an inner bitmap wider than its frame gives a negative offset.
        return leftRand + ((randW - newW) / 2);
    }

    /**
     * Calculate Y position by top
     * @return Y
     */
    public static int getRandCenterH(int bottomRand, int randH, int newH) {
        // The same centering on the vertical axis; the result is a top coordinate, since
        // drawBitmap takes the top edge.
        return bottomRand + ((randH - newH) / 2);
    }

    /**
     * Draw everything we want to draw
     */
    public void drawClock(Canvas c) {
        // Clearing to black, then painting frames and then digits, keeps each digit above its
        // frame.
        c.drawColor(Color.BLACK);

        // Randbilder zeichnen
        c.drawBitmap(bRandWtag, left_rand_wtag, dateBottom, lastPaint); //Wtag
        c.drawBitmap(bRandTag, left_rand_tag, dateBottom, lastPaint); // Tag
        c.drawBitmap(bRandMonat, left_rand_monat, dateBottom, lastPaint); // Monat

        c.drawBitmap(bWtag, left_wtag, bottom_wtag, lastPaint); // Wtag
        c.drawBitmap(bTag, left_tag, bottom_tag, lastPaint); // Tag
        c.drawBitmap(bMonat, left_monat, bottom_monat, lastPaint); // Monat

        c.drawBitmap(bRandStunde, left_rand_stunde, timeBottom, lastPaint); // Stunde
        c.drawBitmap(bRandMinute, left_rand_minute, timeBottom, lastPaint); // Minute
        // Portrait shifts the seconds frame by the same offset as bottom_rand_sekunde so it stays
        // aligned with its digit.
        if (IS_LANDSCAPE) c.drawBitmap(bRandSekunde, left_rand_sekunde, timeBottom, lastPaint); // Sekundenrand
        else c.drawBitmap(bRandSekunde, left_rand_sekunde, timeBottom + ((height_rand_zeit - height_rand_datum) / 2), lastPaint); // Sekundenrand

        c.drawBitmap(bStunde, left_stunde, bottom_stunde, lastPaint); // Std
        c.drawBitmap(bMinute, left_minute, bottom_minute, lastPaint); // Min
        c.drawBitmap(bSekunde, left_sekunde, bottom_sekunde, lastPaint); // Sek
    }
}
