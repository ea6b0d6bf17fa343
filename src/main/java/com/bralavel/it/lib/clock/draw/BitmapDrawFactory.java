/*
 * Picks per-field digit, weekday and month bitmaps from ImagesApp and draws them onto an Android
 * Canvas at pixel positions computed from the device size and bitmap sizes. The zeichne* methods
 * store the current bitmaps in fields, and calculatePositions lays out the frames for landscape or
 * portrait. zeichneAlles then paints everything from that shared state. Before a frame is drawn,
 * calculatePositions must have filled the coordinates, and every bitmap that zeichneAlles reads
 * must have been set by its zeichne* method.
 */
package com.bralavel.it.lib.clock.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.clock.animation.AppAnimationFactory;
import com.bralavel.it.lib.clock.animation.DateValueFactory;
import com.bralavel.it.lib.resources.ImagesApp;

public class BitmapDrawFactory extends AbstractDrawFactory {
	/**
	 * Each of these three instances is kept apart, so each has its own layout fields and bitmaps.
	 */
	private static BitmapDrawFactory INSTANCE_WIDGET = null;
	private static BitmapDrawFactory INSTANCE_CLOCK = null;
	private static BitmapDrawFactory INSTANCE_LIVEWP = null;

	/**
	 * Each of getWidgetInstance(), getLiveWallpaperInstance() and getClockInstance() lazily
	 * creates its own instance with a matching DateValueFactory, so the three never share layout
	 * or bitmaps.
	 */
	public static BitmapDrawFactory getWidgetInstance() {
		if (INSTANCE_WIDGET == null) {
			INSTANCE_WIDGET = new BitmapDrawFactory();
			INSTANCE_WIDGET.dateVal = DateValueFactory.getWidgetInstance();
		}
		return INSTANCE_WIDGET;
	}

	public static BitmapDrawFactory getLiveWallpaperInstance() {
		if (INSTANCE_LIVEWP == null) {
			INSTANCE_LIVEWP = new BitmapDrawFactory();
			INSTANCE_LIVEWP.dateVal = DateValueFactory.getLiveWallpaperInstance();
		}
		return INSTANCE_LIVEWP;
	}

	public static BitmapDrawFactory getClockInstance() {
		if (INSTANCE_CLOCK == null) {
			INSTANCE_CLOCK = new BitmapDrawFactory();
			INSTANCE_CLOCK.dateVal = DateValueFactory.getClockInstance();
		}
		return INSTANCE_CLOCK;
	}

	/**
	 * These hold the bitmaps chosen by the zeichne* methods. They stay null until set, and
	 * zeichneAlles draws all of them without checking.
	 */
	Bitmap bStunde;
	Bitmap bMinute;
	Bitmap bSekunde;
	Bitmap bWTag;
	Bitmap bTag;
	Bitmap bMonat;

	/**
	 * These and bSeparator are drawn only when Global.DOUBLE_DECIMAL_NUMBERS is false.
	 */
	Bitmap bStunde01;
	Bitmap bMinute01;
	Bitmap bSekunde01;

	Bitmap bSeparator;

	/**
	 * These are the x positions of the bitmaps inside their frames, derived from the left_rand_*
	 * frame edges by the layout methods.
	 */
	protected int left_stunde;
	protected int left_minute;
	protected int left_sekunde;
	protected int left_wtag;
	protected int left_tag;
	protected int left_monat;

	/**
	 * Canvas.drawBitmap takes left and top, so these values are used as the top edge of each
	 * bitmap.
	 */
	protected int bottom_stunde;
	protected int bottom_minute;
	protected int bottom_sekunde;
	protected int bottom_wtag;
	protected int bottom_tag;
	protected int bottom_monat;

	protected int left_rand_stunde;
	protected int left_rand_minute;
	protected int left_rand_sekunde;
	protected int left_rand_wtag;
	protected int left_rand_tag;
	protected int left_rand_monat;

	protected int left_stunde01;
	protected int left_minute01;
	protected int left_sekunde01;
	protected int left_rand_stunde01;
	protected int left_rand_minute01;
	protected int left_rand_sekunde01;
	protected int bottom_stunde01;
	protected int bottom_minute01;
	protected int bottom_sekunde01;

	protected int left_separator;
	protected int bottom_separator;

	/**
	 * One Paint is shared by every drawBitmap call in zeichneAlles.
	 */
	public Paint lastPaint = new Paint();
	/**
	 * The value -1 means fillAllBitmapSizes has not run yet; both layout methods call it before
	 * reading these.
	 */
	int width_rand_datum = -1;
	int width_rand_zeit = -1;
	int height_rand_datum = -1;
	int height_rand_zeit = -1;
	int width_zeit = -1;
	int height_zeit = -1;
	int width_wtag = -1;
	int width_tag = -1;
	int height_wtag = -1;
	int height_tag = -1;
	int dateBottom = -1;
	int timeBottom = -1;
	int bottom_rand_sekunde = -1;

	@Override
	public void zeichneStunden(int nummer, boolean mode12h) {
		// With double-digit numbers, the 12-hour or 24-hour bitmap set is chosen by mode12h;
		// otherwise getBitmap6 is used, and the second digit comes from zeichneStunden01.
		if (Global.DOUBLE_DECIMAL_NUMBERS) {
			if (mode12h) {
				this.bStunde = ImagesApp.getInstance().getBitmap12(nummer, false);
			} else {
				this.bStunde = ImagesApp.getInstance().getBitmap24(nummer, false);
			}
		} else {
			this.bStunde = ImagesApp.getInstance().getBitmap6(nummer, false);
		}
	}

	@Override
	public void zeichneMinuten(int nummer) {
		if (Global.DOUBLE_DECIMAL_NUMBERS) {
			this.bMinute = ImagesApp.getInstance().getBitmap(nummer, false);
		} else {
			this.bMinute = ImagesApp.getInstance().getBitmap6(nummer, false);
		}
	}

	@Override
	public void zeichneSekunden(int nummer) {
		if (Global.DOUBLE_DECIMAL_NUMBERS) {
			this.bSekunde = ImagesApp.getInstance().getBitmap(nummer, false);
		} else {
			this.bSekunde = ImagesApp.getInstance().getBitmap6(nummer, false);
		}
	}

	@Override
	public void zeichneWTag(int nummer) {
		bWTag = ImagesApp.getInstance().getBitmapDay(nummer);
	}

	@Override
	public void zeichneTag(int nummer) {
		bTag = ImagesApp.getInstance().getBitmap(nummer, false);
	}

	@Override
	public void zeichneMonat(int nummer) {
		bMonat = ImagesApp.getInstance().getBitmapMonth(nummer);
	}

	@Override
	public void zeichneJahr1(int nummer) {

	}

	@Override
	public void zeichneJahr2(int nummer) {

	}

	@Override
	public void zeichneAlles(Canvas canvas) {
		// Black is filled first so nothing from the previous frame stays under the new bitmaps.
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(bWTag, left_wtag, bottom_wtag, lastPaint);
		canvas.drawBitmap(bTag, left_tag, bottom_tag, lastPaint);
		canvas.drawBitmap(bMonat, left_monat, bottom_monat, lastPaint);
		canvas.drawBitmap(bStunde, left_stunde, bottom_stunde, lastPaint);
		canvas.drawBitmap(bMinute, left_minute, bottom_minute, lastPaint);
		canvas.drawBitmap(bSekunde, left_sekunde, bottom_sekunde, lastPaint);

		// The second digits and the separator are extra layers used only in the split-digit mode.
		if (!Global.DOUBLE_DECIMAL_NUMBERS) {
			canvas.drawBitmap(bStunde01, left_stunde01, bottom_stunde01, lastPaint);
			canvas.drawBitmap(bMinute01, left_minute01, bottom_minute01, lastPaint);
			canvas.drawBitmap(bSekunde01, left_sekunde01, bottom_sekunde01, lastPaint);
			canvas.drawBitmap(bSeparator, left_separator, bottom_separator, lastPaint);
		}
	}

	@Override
	public void initContext(Context context) {

	}

	/**
	 * Sizes are read from sample bitmaps at index 0, so all bitmaps in a set are taken to share
	 * that size. The minute frame gives the time frame size and the day frame gives the date frame
	 * size.
	 */
	public void fillAllBitmapSizes() {
		Bitmap bmp = ImagesApp.getInstance().getBitmapRandMinute();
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

	public void calculateWithBorderLandscape() {
		// Gap between frames in a row: for example, 1200 px width / 30 gives 40 px.
		int space = DEVICE_WIDTH / 30;
		int small_padding_top = DEVICE_HEIGHT / 60;
		int norm_padding_top = DEVICE_HEIGHT / 160;

		// The block height below needs the frame heights.
		fillAllBitmapSizes();

		// This is the total height of the date row, a 30 dp gap and the time row. For example, 100
		// + 2*30 + 150 = 310 at density 2.
		int maxhoehe = (int) (height_rand_datum + (DEVICE_DENSITY * 30) + height_rand_zeit);

		// calc date position
		int dateBottom = (DEVICE_HEIGHT - maxhoehe) / 2;
		// The time row starts below the date row plus the gap: 100 + 205 + 60 = 365.
		timeBottom = (int) (height_rand_datum + dateBottom + (DEVICE_DENSITY * 30));

		// Minutes sit in the middle. With a 200 px frame on a 1200 px screen, 600 - 100 = 500,
		// hours go to 500 - 200 - 40 = 260 and seconds to 500 + 200 + 40 = 740.
		left_rand_minute = (DEVICE_WIDTH / 2) - (width_rand_zeit / 2);
		left_minute = getRandCenterW(left_rand_minute, width_rand_zeit, width_zeit) + 1;
		bottom_minute = getRandCenterH(timeBottom, height_rand_zeit, height_zeit) + norm_padding_top;

		left_rand_stunde = left_rand_minute - width_rand_zeit - space;
		left_stunde = getRandCenterW(left_rand_stunde, width_rand_zeit, width_zeit) + 1;
		bottom_stunde = getRandCenterH(timeBottom, height_rand_zeit, height_zeit) + norm_padding_top;

		left_rand_sekunde = left_rand_minute + width_rand_zeit + space;
		left_sekunde = getRandCenterW(left_rand_sekunde, width_rand_zeit, width_zeit) + 1;
		bottom_sekunde = getRandCenterH(timeBottom, height_rand_zeit, height_zeit) + norm_padding_top;

		// The date row is built the same way, centred on the day frame, with the weekday on the
		// left and the month on the right.
		left_rand_tag = (DEVICE_WIDTH / 2) - (width_rand_datum / 2);
		left_tag = getRandCenterW(left_rand_tag, width_rand_datum, width_tag) + 1;
		bottom_tag = getRandCenterH(dateBottom, height_rand_datum, height_tag) + small_padding_top;

		left_rand_wtag = left_rand_tag - width_rand_datum - space;
		left_wtag = getRandCenterW(left_rand_wtag, width_rand_datum, width_wtag) + 1;
		bottom_wtag = getRandCenterH(dateBottom, height_rand_datum, height_wtag) + small_padding_top;

		left_rand_monat = left_rand_tag + width_rand_datum + space;
		left_monat = getRandCenterW(left_rand_monat, width_rand_datum, width_wtag) + 1;
		bottom_monat = getRandCenterH(dateBottom, height_rand_datum, height_wtag) + small_padding_top;
	}

	public void calculateWithBorderPortrait() {
		int date_space = DEVICE_WIDTH / 30;
		int small_padding_top = DEVICE_HEIGHT / 80;
		int norm_padding_top = DEVICE_HEIGHT / 160;

		// calc estimate date position
		dateBottom = DEVICE_HEIGHT / 10;
		timeBottom = DEVICE_HEIGHT * 2 / 5;

		fillAllBitmapSizes();

		// Hours and minutes use time frames and seconds uses the smaller date frame, with 1 px
		// between frames. For example, 200*2 + 150 + 2 = 552, so hours start at (720 - 552) / 2 =
		// 84.
		int usedTimeWidth = width_rand_zeit * 2 + width_rand_datum + 2;

		left_rand_stunde = (DEVICE_WIDTH - usedTimeWidth) / 2;
		left_stunde = getRandCenterW(left_rand_stunde, width_rand_zeit, width_zeit) + 1;
		bottom_stunde = getRandCenterH(timeBottom, height_rand_zeit, height_zeit) + norm_padding_top;

		left_rand_minute = left_rand_stunde + 1 + width_rand_zeit;
		left_minute = getRandCenterW(left_rand_minute, width_rand_zeit, width_zeit) + 1;
		bottom_minute = getRandCenterH(timeBottom, height_rand_zeit, height_zeit) + norm_padding_top;

		left_rand_sekunde = left_rand_minute + 1 + width_rand_zeit;
		left_sekunde = getRandCenterW(left_rand_sekunde, width_rand_datum, width_tag) + 1;
		// This centres the smaller seconds frame vertically in the time row. For example, 512 +
		// (150 - 100) / 2 = 537.
		bottom_rand_sekunde = timeBottom + (height_rand_zeit - height_rand_datum) / 2;
		bottom_sekunde = getRandCenterH(bottom_rand_sekunde, height_rand_datum, height_tag) + small_padding_top;

		left_rand_tag = (DEVICE_WIDTH / 2) - (width_rand_datum / 2);
		left_tag = getRandCenterW(left_rand_tag, width_rand_datum, width_tag) + 1;
		bottom_tag = getRandCenterH(dateBottom, height_rand_datum, height_tag) + small_padding_top;

		left_rand_wtag = left_rand_tag - width_rand_datum - date_space;
		left_wtag = getRandCenterW(left_rand_wtag, width_rand_datum, width_wtag) + 1;
		bottom_wtag = getRandCenterH(dateBottom, height_rand_datum, height_wtag) + small_padding_top;

		left_rand_monat = left_rand_tag + width_rand_datum + date_space;
		left_monat = getRandCenterW(left_rand_monat, width_rand_datum, width_wtag) + 1;
		bottom_monat = getRandCenterH(dateBottom, height_rand_datum, height_wtag) + small_padding_top;
	}

	public void calculatePositions() {
		// The inherited DEVICE_WIDTH and DEVICE_HEIGHT are swapped in place when they don't match
		// the orientation, so later reads see the swapped values. For example, landscape with
		// 720x1280 becomes 1280x720.
		if (IS_LANDSCAPE) {
			// Sicherstellen, dass Breite > Hoehe Landscape
			if (DEVICE_WIDTH < DEVICE_HEIGHT) {
				int tmp = DEVICE_HEIGHT;
				DEVICE_HEIGHT = DEVICE_WIDTH;
				DEVICE_WIDTH = tmp;
			}
			calculateWithBorderLandscape();
		} else {
			// Sicherstellen, dass Breite < Hoehe Portrait
			if (DEVICE_WIDTH > DEVICE_HEIGHT) {
				int tmp = DEVICE_HEIGHT;
				DEVICE_HEIGHT = DEVICE_WIDTH;
				DEVICE_WIDTH = tmp;
			}
			calculateWithBorderPortrait();
		}
	}

	@Override
	public void zeichneKalender(int offset, int maxmonat) {
	}

	@Override
	public void zeichneStunden01(int nummer) {
		this.bStunde01 = ImagesApp.getInstance().getBitmap(nummer, false);
	}

	@Override
	public void zeichneMinuten01(int nummer) {
		this.bMinute01 = ImagesApp.getInstance().getBitmap(nummer, false);
	}

	@Override
	public void zeichneSekunden01(int nummer) {
		this.bSekunde01 = ImagesApp.getInstance().getBitmap(nummer, false);
	}

	@Override
	public void zeichneSeparator(boolean isAm) {

		// The 12-hour choice here comes from AppAnimationFactory's MODE_12 and not from a
		// parameter. In 12-hour mode, isAm picks the AM or PM separator bitmap.
		if (AppAnimationFactory.getInstance().MODE_12) {
			if (isAm) {
				bSeparator = ImagesApp.getInstance().getSeparatorAM();
			} else {
				bSeparator = ImagesApp.getInstance().getSeparatorPM();
			}
		} else {
			bSeparator = ImagesApp.getInstance().getSeparatorDP();
		}

	}
}
