/*
 * Computes where the clock wallpaper's digit, separator, border, case and date bitmaps go, and
 * draws them onto a Canvas. The layout methods read bitmap sizes through VIEWfactory and write
 * pixel positions into fields of the SETTINGSfactory singleton. The draw methods later read those
 * same fields, so calculateAllBounds must run after the bitmaps and settings are current and
 * before drawTimeDigits. reloadAllSettings loads preferences, rebuilds the background gradient
 * shader on the gradient paint, and then recomputes positions. One shared instance is handed out
 * by getInstance, and the border y-coordinates found during layout are kept in private fields that
 * only the double-digit drawing reads.
 */
package com.bralavel.it.lib.clock.draw;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Log;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.clock.VIEWfactory;
import com.bralavel.it.lib.clock.animation.AppAnimationFactory;
import com.bralavel.it.lib.clock.settings.SETTINGSfactory;
import com.bralavel.it.lib.resources.ImagesWallpaper;

/**
 * Singleton that holds the paints, the drawing offset and alpha, and the border tops computed
 * during layout.
 */
public class WallpaperDrawFactory {
	public int offset = 0; // horizontal offset added to every drawn image

	/**
	 * Every bitmap here is drawn with lastPaint, so this alpha fades borders, case and date as
	 * well as the digits.
	 */
	public int alpha = 255; // alpha applied to the digit paint before drawing

	/**
	 * Decides whether the date band goes beside the case (true) or below it (false). When true,
	 * the band's width is also included in the width that gets centered.
	 */
	public boolean landscape = false;
	// =====================================================================================
	// paint used to draw the images
	public Paint lastPaint = new Paint();

	// this paint is for gradient
	public Paint lastGradientPaint = new Paint();

	/**
	 * Taken once when the instance is built. The layout methods read every bitmap size through it.
	 */
	VIEWfactory vLive = VIEWfactory.getInstance();

	// =====================================================================================
	static WallpaperDrawFactory INSTANCE = null;

	// =====================================================================================
	private WallpaperDrawFactory() {
	}

	// =====================================================================================
	public static WallpaperDrawFactory getInstance() {
		// Created lazily on the first call. Later calls return the same object.
		if (INSTANCE == null)
			INSTANCE = new WallpaperDrawFactory();
		return INSTANCE;
	}

	// =====================================================================================
	public void refreshCurrentStyle(Paint mPaint, Paint gradientPaint) {

		// Keeps the caller's Paint objects by reference. The later setShader and setAlpha calls
		// therefore change the caller's paints directly.
		lastPaint = mPaint;
		lastGradientPaint = gradientPaint;
		this.refreshPaint();
	}

	// =====================================================================================
	public void refreshPaint() {

		// Any exception from building the gradient is swallowed, and it is logged only when
		// Global.DEBUG is set. The gradient paint then keeps whatever shader it had before.
		try {

			createGradient();

		} catch (Exception e) {
			if (Global.DEBUG) {
				Log.e("CLOCK ERROR", e.getMessage() + " "
						+ e.fillInStackTrace());
			}

		}

	}

	// =====================================================================================
	// gradient direction depends on settings_drawGradientMode
	public void createGradient() {

		// These defaults form the top-left to bottom-right diagonal, the same as
		// GRADIENT_LEFT_TOP. A mode that matches no case falls through the empty default branch
		// and keeps them.
		int x0 = 0;
		int y0 = 0;
		int x1 = SETTINGSfactory.getInstance().DEVICE_WIDTH;
		int y1 = SETTINGSfactory.getInstance().DEVICE_HEIGHT;

		switch (SETTINGSfactory.getInstance().settings_drawGradientMode) {

		case SETTINGSfactory.GRADIENT_LEFT_TOP:
			x0 = 0;
			y0 = 0;
			x1 = SETTINGSfactory.getInstance().DEVICE_WIDTH;
			y1 = SETTINGSfactory.getInstance().DEVICE_HEIGHT;
			break;

		case SETTINGSfactory.GRADIENT_RIGHT_TOP:
			x0 = SETTINGSfactory.getInstance().DEVICE_WIDTH;
			y0 = 0;
			x1 = 0;
			y1 = SETTINGSfactory.getInstance().DEVICE_HEIGHT;
			break;

		case SETTINGSfactory.GRADIENT_TOP_BOTTOM:
			// The start and end share the same x, so the colour changes only with y.
			x0 = SETTINGSfactory.getInstance().DEVICE_WIDTH / 2;
			y0 = 0;
			x1 = SETTINGSfactory.getInstance().DEVICE_WIDTH / 2;
			y1 = SETTINGSfactory.getInstance().DEVICE_HEIGHT;
			break;

		case SETTINGSfactory.GRADIENT_LEFT_RIGHT:
			x0 = 0;
			y0 = SETTINGSfactory.getInstance().DEVICE_HEIGHT / 2;
			x1 = SETTINGSfactory.getInstance().DEVICE_WIDTH;
			y1 = SETTINGSfactory.getInstance().DEVICE_HEIGHT / 2;
			break;

		// The gradient spans only the left half at mid-height. With TileMode.MIRROR it reflects
		// back over the right half. For a width of 1080, colorBg fades to colorBg2 across 0..540
		// and then back to colorBg across 540..1080.
		case SETTINGSfactory.GRADIENT_MIRROR_VER:
			x0 = 0;
			y0 = SETTINGSfactory.getInstance().DEVICE_HEIGHT / 2;
			x1 = SETTINGSfactory.getInstance().DEVICE_WIDTH / 2;
			y1 = SETTINGSfactory.getInstance().DEVICE_HEIGHT / 2;
			break;

		// This is the vertical counterpart of the case above. colorBg runs to colorBg2 from y=0 to
		// height/2, then mirrors back toward the bottom.
		case SETTINGSfactory.GRADIENT_MIRROR_HOR:
			x0 = SETTINGSfactory.getInstance().DEVICE_WIDTH / 2;
			y0 = 0;
			x1 = SETTINGSfactory.getInstance().DEVICE_WIDTH / 2;
			y1 = SETTINGSfactory.getInstance().DEVICE_HEIGHT / 2;
			break;

		default:
		}

		// A new shader is built from DEVICE_WIDTH/HEIGHT as they stand at call time. After the
		// device size changes, this method must run again or the gradient keeps its old extent.
		lastGradientPaint.setShader(new LinearGradient(x0, y0, x1, y1,
				SETTINGSfactory.getInstance().settings_colorBg,
				SETTINGSfactory.getInstance().settings_colorBg2,
				Shader.TileMode.MIRROR));

	}

	// ===================================================================================== RELOAD
	public void reloadAllSettings() {
		// The gradient is rebuilt first, then layout runs with whileDragging=false, so positions
		// that are still at their sentinel values get centered again.
		this.refreshPaint();
		calculateAllBounds(false);
	}

	// "From share Preferences"
	public void reloadAllSettings(SharedPreferences _sharedPref, String key,
			String savePath) {
		// Preferences are loaded first so that the gradient and layout calls that follow see the
		// new colours, flags and sizes.
		SETTINGSfactory.getInstance().loadPreferences(_sharedPref, key,
				savePath);

		this.reloadAllSettings();
	}

	// ===================================================================================== RELOAD
	public void reloadAllSettings(SharedPreferences _sharedPref, Paint _mPaint,
			Paint _gradientPaint, String key, String savePath) {

		// reload styles
		this.lastPaint = _mPaint;
		// The paints are swapped in before reloading, so the new shader is set on the caller's
		// gradient paint rather than the previous one.
		this.lastGradientPaint = _gradientPaint;

		// reload settings (from Shared Pref)
		this.reloadAllSettings(_sharedPref, key, savePath);

	}

	// ================================================================================
	// berechne Positionen, abhängig von Einstellungen
	public void calculateAllBounds(boolean whileDragging) {

		// Picks one layout routine from Global.DOUBLE_DECIMAL_NUMBERS and the show flags. With
		// double digits, the case layouts are used only when seconds are shown too; case without
		// seconds falls to calculatePositions. With single digits, the case flag is not consulted
		// and date is honoured only together with seconds. An exception is printed and swallowed,
		// which can leave positions partly updated.
		try {

			if (Global.DOUBLE_DECIMAL_NUMBERS) {

				if (SETTINGSfactory.getInstance().settings_show_seconds
						&& SETTINGSfactory.getInstance().settings_show_case) {

					if (SETTINGSfactory.getInstance().settings_show_date)
						calculatePositionsWithSecondsAndCaseAndDate(whileDragging);
					else
						calculatePositionsWithSecondsAndCase(whileDragging);

				} else if (SETTINGSfactory.getInstance().settings_show_seconds)
					calculatePositionsWithSeconds(whileDragging);

				else
					calculatePositions(whileDragging);
			}

			else {

				if (SETTINGSfactory.getInstance().settings_show_seconds) {

					if (SETTINGSfactory.getInstance().settings_show_date)
						berechneEinzelzifferSekundenUndDatum(whileDragging);
					else
						berechneEinzelzifferSekunden(whileDragging);
				} else
					berechneEinzelziffern(whileDragging);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ================================================================================
	private void calculatePositions(boolean whileDragging) {

		// The number of separator widths placed between hour and minute. For example, a 40 px
		// separator with border and separator both shown gives an 80 px gap, border only gives 60
		// px, separator only gives 40 px, and neither gives no gap.
		float separator_multiplier;
		if (SETTINGSfactory.getInstance().settings_show_border
				&& SETTINGSfactory.getInstance().settings_show_separator)
			separator_multiplier = 2f;
		else if (SETTINGSfactory.getInstance().settings_show_border)
			separator_multiplier = 1.5f;
		else if (SETTINGSfactory.getInstance().settings_show_separator) // only
																// visible
			// separator
			separator_multiplier = 1f;
		else
			// no border, no separator
			separator_multiplier = 0f;

		// Auto-centering runs only when not dragging and settings_pos_sep0_left is 0. This method
		// itself sets sep0_left to hour_left plus the hour width, so later calls keep the stored
		// hour position unless something resets sep0_left to 0.
		if (!whileDragging
				&& SETTINGSfactory.getInstance().settings_pos_sep0_left == 0
				&& SETTINGSfactory.getInstance().settings_pos_sep0_left == 0) { // position
																		// not
																		// changed
																		// by
																		// user

			int maxWidth = vLive.bHour.getWidth();
			// The int += float assignment truncates. Example: width 1080, hour 300, separator 40,
			// minute 300 and multiplier 2 give 300+80+300 = 680, so hour_left = (1080-680)/2 =
			// 200.
			maxWidth += vLive.bSep0.getWidth() * separator_multiplier;
			maxWidth += vLive.bMin.getWidth();
			SETTINGSfactory.getInstance().settings_pos_hour_left = (SETTINGSfactory
					.getInstance().DEVICE_WIDTH - maxWidth) / 2;

			SETTINGSfactory.getInstance().settings_pos_hour_top = SETTINGSfactory
					.getInstance().standardTopMargin;

			// The hour is centered vertically inside its border. With a 200 px border and a 160 px
			// digit, the top moves down by 20.
			if (SETTINGSfactory.getInstance().settings_show_border) {
				SETTINGSfactory.getInstance().settings_pos_hour_top += (vLive.bRandStunde
						.getHeight() - vLive.bHour.getHeight()) / 2;
			}
		}

		// Minute and separator share the hour's top. Only the hour top is ever centered, and the
		// rest follow it.
		SETTINGSfactory.getInstance().settings_pos_min_top = SETTINGSfactory
				.getInstance().settings_pos_sep0_top = SETTINGSfactory
				.getInstance().settings_pos_hour_top;

		// Position Separator0
		SETTINGSfactory.getInstance().settings_pos_sep0_left = SETTINGSfactory
				.getInstance().settings_pos_hour_left
				+ vLive.bHour.getWidth();

		// Minute starts after the hour plus the separator gap. With the numbers above, that is
		// 200+300+80 = 580.
		SETTINGSfactory.getInstance().settings_pos_min_left = SETTINGSfactory
				.getInstance().settings_pos_hour_left
				+ vLive.bHour.getWidth();
		SETTINGSfactory.getInstance().settings_pos_min_left += vLive.bSep0
				.getWidth() * separator_multiplier;

		// With a border, the separator moves half a separator to the right. The minute is
		// recomputed with a 2-width gap if the separator is shown, else 3/2 of the width in
		// integer arithmetic (40*3/2 = 60). This matches the 2f and 1.5f multipliers.
		if (SETTINGSfactory.getInstance().settings_show_border) {

			SETTINGSfactory.getInstance().settings_pos_sep0_left = SETTINGSfactory
					.getInstance().settings_pos_hour_left
					+ vLive.bHour.getWidth() + vLive.bSep0.getWidth() / 2;

			SETTINGSfactory.getInstance().settings_pos_min_left = SETTINGSfactory
					.getInstance().settings_pos_hour_left
					+ vLive.bHour.getWidth()
					+
					// separator0 (separator invisible but borders
					// visible)
					(SETTINGSfactory.getInstance().settings_show_separator ? vLive.bSep0
							.getWidth() * 2
							: vLive.bSep0.getWidth() * 3 / 2);

			// The border tops are computed from each digit's top and height and the border height.
			// They are updated only in this branch, and drawing reads them only when the border is
			// shown.
			bottom_rand_stunde = AppAnimationFactory.getRandCenterH(
					SETTINGSfactory.getInstance().settings_pos_hour_top,
					vLive.bHour.getHeight(),
					vLive.bRandStunde.getHeight());
			bottom_rand_minute = AppAnimationFactory.getRandCenterH(
					SETTINGSfactory.getInstance().settings_pos_min_top,
					vLive.bMin.getHeight(), vLive.bRandMinute.getHeight());

		}
	}

	// ================================================================================
	private void berechneEinzelziffern(boolean whileDragging) {

		try {

			// The same sep0_left sentinel test as the double-digit layout. Here the five bitmaps
			// are laid out edge to edge with no multiplier and no border handling.
			if (!whileDragging
					&& SETTINGSfactory.getInstance().settings_pos_sep0_left == 0
					&& SETTINGSfactory.getInstance().settings_pos_sep0_left == 0) { // position
																			// not
																			// changed

				int maxWidth = vLive.bHour.getWidth()
						+ vLive.bHour01.getWidth() + vLive.bSep0.getWidth()
						+ vLive.bMin.getWidth() + vLive.bMin01.getWidth();
				// Example: hour, hour01, minute and minute01 are 150 each and the separator is 40,
				// giving 640 in total. So hour_left = (1080-640)/2 = 220. The chain below then
				// gives hour01 at 370, sep0 at 520, minute at 560 and minute01 at 710.
				SETTINGSfactory.getInstance().settings_pos_hour_left = (SETTINGSfactory
						.getInstance().DEVICE_WIDTH - maxWidth) / 2;
				SETTINGSfactory.getInstance().settings_pos_hour_top = SETTINGSfactory
						.getInstance().standardTopMargin;
			}

			SETTINGSfactory.getInstance().settings_pos_min_top = SETTINGSfactory
					.getInstance().settings_pos_sep0_top = SETTINGSfactory
					.getInstance().settings_pos_hour_top;

			SETTINGSfactory.getInstance().settings_pos_hour01_left = SETTINGSfactory
					.getInstance().settings_pos_hour_left
					+ vLive.bHour.getWidth();
			SETTINGSfactory.getInstance().settings_pos_sep0_left = SETTINGSfactory
					.getInstance().settings_pos_hour01_left
					+ vLive.bHour01.getWidth();
			SETTINGSfactory.getInstance().settings_pos_min_left = SETTINGSfactory
					.getInstance().settings_pos_sep0_left + vLive.bSep0.getWidth();
			SETTINGSfactory.getInstance().settings_pos_min01_left = SETTINGSfactory
					.getInstance().settings_pos_min_left + vLive.bMin.getWidth();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	// ================================================================================
	private void calculatePositionsWithSeconds(boolean whileDragging) {

		// Same idea as in calculatePositions, except that border without separator gives 0.5 here
		// instead of 1.5. The multiplier applies to both separators.
		float separator_multiplier;
		if (SETTINGSfactory.getInstance().settings_show_border
				&& SETTINGSfactory.getInstance().settings_show_separator)
			separator_multiplier = 2f;
		else if (SETTINGSfactory.getInstance().settings_show_border)
			separator_multiplier = 0.5f;
		else if (SETTINGSfactory.getInstance().settings_show_separator) // only
																// visible
			// separator
			separator_multiplier = 1f;
		else
			// no border, no separator
			separator_multiplier = 0f;

		if (!whileDragging
				&& SETTINGSfactory.getInstance().settings_pos_sep0_left == 0
				&& SETTINGSfactory.getInstance().settings_pos_sep0_left == 0) { // position
																		// not
																		// changed
																		// by
																		// user

			int maxWidth = vLive.bHour.getWidth();
			// The total width is hour + sep0*m + minute + sep1*m + seconds. Each float product is
			// truncated by the int compound assignment.
			maxWidth += vLive.bSep0.getWidth() * separator_multiplier;
			maxWidth += vLive.bMin.getWidth();
			maxWidth += vLive.bSep1.getWidth() * separator_multiplier;
			maxWidth += vLive.bSec.getWidth();
			SETTINGSfactory.getInstance().settings_pos_hour_left = (SETTINGSfactory
					.getInstance().DEVICE_WIDTH - maxWidth) / 2;

			SETTINGSfactory.getInstance().settings_pos_hour_top = SETTINGSfactory
					.getInstance().standardTopMargin;

			if (SETTINGSfactory.getInstance().settings_show_border) {
				SETTINGSfactory.getInstance().settings_pos_hour_top += (vLive.bRandStunde
						.getHeight() - vLive.bHour.getHeight()) / 2;
			}
		}

		// All tops start at the hour top. The seconds are then centered against the minute height,
		// for example (160-100)/2 = 30 px lower.
		SETTINGSfactory.getInstance().settings_pos_min_top = SETTINGSfactory
				.getInstance().settings_pos_sec_top = SETTINGSfactory
				.getInstance().settings_pos_sep0_top = SETTINGSfactory
				.getInstance().settings_pos_sep1_top = SETTINGSfactory
				.getInstance().settings_pos_hour_top;

		SETTINGSfactory.getInstance().settings_pos_sec_top += (vLive.bMin
				.getHeight() - vLive.bSec.getHeight()) / 2;

		// These are the positions without a border. They are recomputed below when a border is
		// shown.
		SETTINGSfactory.getInstance().settings_pos_min_left = SETTINGSfactory
				.getInstance().settings_pos_hour_left + vLive.bHour.getWidth();

		SETTINGSfactory.getInstance().settings_pos_min_left += vLive.bSep0
				.getWidth() * separator_multiplier;
		SETTINGSfactory.getInstance().settings_pos_sec_left = SETTINGSfactory
				.getInstance().settings_pos_min_left + vLive.bMin.getWidth();
		SETTINGSfactory.getInstance().settings_pos_sec_left += vLive.bSep1
				.getWidth() * separator_multiplier;

		// Position Separator0
		SETTINGSfactory.getInstance().settings_pos_sep0_left = SETTINGSfactory
				.getInstance().settings_pos_hour_left + vLive.bHour.getWidth();
		SETTINGSfactory.getInstance().settings_pos_sep1_left = SETTINGSfactory
				.getInstance().settings_pos_min_left + vLive.bMin.getWidth();

		// With a border, spacing is measured from the border widths instead of the digit widths.
		// Example: hour_left 100, hour border 320, separator 40 and m=2 give min_left = 100+320+80
		// = 500 and sep0_left = 100+320+20 = 440.
		if (SETTINGSfactory.getInstance().settings_show_border) {

			SETTINGSfactory.getInstance().settings_pos_min_left = SETTINGSfactory
					.getInstance().settings_pos_hour_left
					+ vLive.bRandStunde.getWidth()
					+ (int) (vLive.bSep0.getWidth() * separator_multiplier);
			SETTINGSfactory.getInstance().settings_pos_sec_left = SETTINGSfactory
					.getInstance().settings_pos_min_left
					+ vLive.bRandMinute.getWidth()
					+ (int) (vLive.bSep1.getWidth() * separator_multiplier);

			SETTINGSfactory.getInstance().settings_pos_sep0_left = SETTINGSfactory
					.getInstance().settings_pos_hour_left
					+ vLive.bRandStunde.getWidth() + vLive.bSep0.getWidth() / 2;
			SETTINGSfactory.getInstance().settings_pos_sep1_left = SETTINGSfactory
					.getInstance().settings_pos_min_left
					+ vLive.bRandMinute.getWidth() + vLive.bSep1.getWidth() / 2;

			bottom_rand_stunde = AppAnimationFactory.getRandCenterH(
					SETTINGSfactory.getInstance().settings_pos_hour_top,
					vLive.bHour.getHeight(),
					vLive.bRandStunde.getHeight());
			// The border tops are kept for drawing. As in the minute-only layout, they change only
			// while a border is shown.
			bottom_rand_minute = AppAnimationFactory.getRandCenterH(
					SETTINGSfactory.getInstance().settings_pos_min_top,
					vLive.bMin.getHeight(), vLive.bRandMinute.getHeight());
			bottom_rand_sekunde = AppAnimationFactory.getRandCenterH(
					SETTINGSfactory.getInstance().settings_pos_sec_top,
					vLive.bSec.getHeight(), vLive.bRandSekunde.getHeight());

		}
	}

	// ================================================================================
	private void calculatePositionsWithSecondsAndCase(boolean whileDragging) {

		// A case origin of -1 on both axes means it has not been placed yet. Only then, and only
		// when not dragging, is the case centered horizontally.
		if (!whileDragging
				&& SETTINGSfactory.getInstance().settings_case_bg_x == -1
				&& SETTINGSfactory.getInstance().settings_case_bg_y == -1) { // position
																	// not
																	// changed
																	// by
																	// user

			int maxWidth = vLive.bCase.getWidth();
			// In landscape with the date shown, the centered width also covers a METR(30) gap plus
			// the date band: one day border and two weekday borders. This way the case and band
			// are centered together.
			if (landscape && SETTINGSfactory.getInstance().settings_show_date) {
				maxWidth += ImagesWallpaper.METR(30f);
				maxWidth += vLive.bRandTag.getWidth()
						+ vLive.bRandWTag.getWidth() * 2;
			}

			SETTINGSfactory.getInstance().settings_case_bg_x = (SETTINGSfactory
					.getInstance().DEVICE_WIDTH - maxWidth) / 2;

			SETTINGSfactory.getInstance().settings_case_bg_y = SETTINGSfactory
					.getInstance().standardTopMargin - 3;
		}

		// Every digit starts at the case origin. The fixed METR offsets below then put hour,
		// minute and seconds at their spots inside the case image.
		SETTINGSfactory.getInstance().settings_pos_sec_top = SETTINGSfactory
				.getInstance().settings_pos_min_top = SETTINGSfactory
				.getInstance().settings_pos_hour_top = SETTINGSfactory
				.getInstance().settings_case_bg_y;

		SETTINGSfactory.getInstance().settings_pos_sec_left = SETTINGSfactory
				.getInstance().settings_pos_min_left = SETTINGSfactory
				.getInstance().settings_pos_hour_left = SETTINGSfactory
				.getInstance().settings_case_bg_x;

		// digit positions inside the case image
		SETTINGSfactory.getInstance().settings_pos_hour_top += ImagesWallpaper
				.METR(23f);
		SETTINGSfactory.getInstance().settings_pos_hour_left += ImagesWallpaper
				.METR(22f);

		SETTINGSfactory.getInstance().settings_pos_min_top += ImagesWallpaper
				.METR(22f);
		SETTINGSfactory.getInstance().settings_pos_min_left += ImagesWallpaper
				.METR(126f);

		SETTINGSfactory.getInstance().settings_pos_sec_top += ImagesWallpaper
				.METR(46f);
		SETTINGSfactory.getInstance().settings_pos_sec_left += ImagesWallpaper
				.METR(238f);
	}

	// ================================================================================
	private void calculatePositionsWithSecondsAndCaseAndDate(boolean whileDragging) {

		// Runs the case layout first so that settings_case_bg_x/y are set before the date band is
		// placed relative to them.
		calculatePositionsWithSecondsAndCase(whileDragging);

		// BAND MITTE
		if (landscape) {
			SETTINGSfactory.getInstance().settings_pos_rand_tag_top = SETTINGSfactory
					.getInstance().settings_case_bg_y + vLive.bCase.getHeight()
					/ 2
					- vLive.bRandTag.getHeight() / 2;
		} else {
			// In portrait the band's top edge sits right at the bottom of the case. In landscape,
			// the branch above centers the band vertically on the case.
			SETTINGSfactory.getInstance().settings_pos_rand_tag_top = SETTINGSfactory
					.getInstance().settings_case_bg_y + vLive.bCase.getHeight();
		}
		// ////////

		// bTagRand ABSTAND groß ZU KLEIN
		SETTINGSfactory.getInstance().settings_pos_rand_wtag_top = SETTINGSfactory
				.getInstance().settings_pos_rand_tag_top
				+ (vLive.bRandTag.getHeight() - vLive.bRandWTag
						.getHeight()) / 2; // rand

		// Monatstag
		SETTINGSfactory.getInstance().settings_pos_tag_top = SETTINGSfactory
				.getInstance().settings_pos_rand_tag_top
				+ (vLive.bRandTag.getHeight() - vLive.bTag.getHeight()) / 2;

		// Wochentag
		SETTINGSfactory.getInstance().settings_pos_mon_top = SETTINGSfactory
				.getInstance().settings_pos_wtag_top = SETTINGSfactory
				.getInstance().settings_pos_rand_wtag_top
				+ (vLive.bRandWTag.getHeight() - vLive.bWtag.getHeight()) / 2;

		// finally set position
		int randwidth = vLive.bRandTag.getWidth();
		// The band is laid out left to right as weekday border, day border, month border, each
		// pair touching. Example: day border 200 and weekday border 120 give a total of 440, so
		// startleft = (1080-440)/2 = 320, tag_left = 440 and mon_left = 640.
		int randwidth_klein = vLive.bRandWTag.getWidth();
		int startleft = (SETTINGSfactory.getInstance().DEVICE_WIDTH - (randwidth
				+ randwidth_klein * 2)) / 2;
		if (landscape) {
			// In landscape the band starts METR(30) to the right of the case's right edge instead
			// of being centered on the screen.
			startleft = SETTINGSfactory.getInstance().settings_case_bg_x
					+ vLive.bCase.getWidth() + ImagesWallpaper.METR(30f);

		}

		SETTINGSfactory.getInstance().settings_pos_wtag_left = startleft;
		SETTINGSfactory.getInstance().settings_pos_tag_left = SETTINGSfactory
				.getInstance().settings_pos_wtag_left + randwidth_klein;
		SETTINGSfactory.getInstance().settings_pos_mon_left = SETTINGSfactory
				.getInstance().settings_pos_tag_left + randwidth;
	}

	// ================================================================================
	private void berechneEinzelzifferSekunden(boolean whileDragging) {
		try {

			// Same sep0_left sentinel test. Here the hour top is set only inside the centering
			// block, using standardTopMargin - 3.
			if (!whileDragging
					&& SETTINGSfactory.getInstance().settings_pos_sep0_left == 0
					&& SETTINGSfactory.getInstance().settings_pos_sep0_left == 0) { // position
																			// not
																			// changed

				SETTINGSfactory.getInstance().settings_pos_hour_top = SETTINGSfactory
						.getInstance().standardTopMargin - 3;
				// The total includes one separator only. The seconds follow minute01 directly,
				// with no second separator.
				int summe = vLive.bHour.getWidth() + vLive.bHour01.getWidth()
						+ vLive.bMin.getWidth() + vLive.bMin01.getWidth()
						+ vLive.bSep0.getWidth() + vLive.bSec.getWidth()
						+ vLive.bSec01.getWidth();
				SETTINGSfactory.getInstance().settings_pos_hour_left = (SETTINGSfactory
						.getInstance().DEVICE_WIDTH - summe) / 2;

			}

			SETTINGSfactory.getInstance().settings_pos_min_top = SETTINGSfactory
					.getInstance().settings_pos_sep0_top = SETTINGSfactory
					.getInstance().settings_pos_hour_top;

			SETTINGSfactory.getInstance().settings_pos_sec_top = SETTINGSfactory
					.getInstance().settings_pos_min_top;
			// The seconds are centered vertically against the minute height, as in the
			// double-digit layout.
			SETTINGSfactory.getInstance().settings_pos_sec_top += (vLive.bMin
					.getHeight() - vLive.bSec.getHeight()) / 2;

			SETTINGSfactory.getInstance().settings_pos_hour01_left = SETTINGSfactory
					.getInstance().settings_pos_hour_left
					+ vLive.bHour.getWidth();
			SETTINGSfactory.getInstance().settings_pos_sep0_left = SETTINGSfactory
					.getInstance().settings_pos_hour01_left
					+ vLive.bHour01.getWidth();
			SETTINGSfactory.getInstance().settings_pos_min_left = SETTINGSfactory
					.getInstance().settings_pos_sep0_left + vLive.bSep0.getWidth();
			SETTINGSfactory.getInstance().settings_pos_min01_left = SETTINGSfactory
					.getInstance().settings_pos_min_left + vLive.bMin.getWidth();
			SETTINGSfactory.getInstance().settings_pos_sec_left = SETTINGSfactory
					.getInstance().settings_pos_min01_left + vLive.bMin01.getWidth();
			SETTINGSfactory.getInstance().settings_pos_sec01_left = SETTINGSfactory
					.getInstance().settings_pos_sec_left + vLive.bSec.getWidth();

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	// ================================================================================
	private void berechneEinzelzifferSekundenUndDatum(boolean whileDragging) {

		// Lays out the digits first, then places the date band. The band reads
		// settings_case_bg_x/y without setting them, so it relies on values stored earlier.
		berechneEinzelzifferSekunden(whileDragging);

		try {

			// BAND: landscape centered beside the case, else below it
			if (landscape) {
				SETTINGSfactory.getInstance().settings_pos_rand_tag_top = SETTINGSfactory
						.getInstance().settings_case_bg_y + vLive.bCase.getHeight()
						/ 2
						- vLive.bRandTag.getHeight() / 2;

			} else {
				SETTINGSfactory.getInstance().settings_pos_rand_tag_top = SETTINGSfactory
						.getInstance().settings_case_bg_y + vLive.bCase.getHeight();
			}
			// ////////

			// RAND REVERS ABSTAND
			SETTINGSfactory.getInstance().settings_pos_rand_wtag_top = SETTINGSfactory
					.getInstance().settings_pos_rand_tag_top
					+ (vLive.bRandTag.getHeight() - vLive.bRandWTag
							.getHeight()) / 2;
			// Tag
			SETTINGSfactory.getInstance().settings_pos_tag_top = SETTINGSfactory
					.getInstance().settings_pos_rand_tag_top
					+ (vLive.bRandTag.getHeight() - vLive.bTag.getHeight()) / 2;
			// Wtag
			SETTINGSfactory.getInstance().settings_pos_mon_top = SETTINGSfactory
					.getInstance().settings_pos_wtag_top = SETTINGSfactory
					.getInstance().settings_pos_rand_wtag_top
					+ (vLive.bRandWTag.getHeight() - vLive.bWtag.getHeight()) / 2;

			// finally
			int randwidth = vLive.bRandTag.getWidth();
			// Same left-to-right band order and centering as in the double-digit date layout. In
			// landscape, startleft instead follows the case's right edge plus METR(30).
			int randwidth_klein = vLive.bRandWTag.getWidth();
			int startleft = (SETTINGSfactory.getInstance().DEVICE_WIDTH - (randwidth
					+ randwidth_klein * 2)) / 2;
			if (landscape) {
				startleft = SETTINGSfactory.getInstance().settings_case_bg_x
						+ vLive.bCase.getWidth() + ImagesWallpaper.METR(30f);
			}
			SETTINGSfactory.getInstance().settings_pos_wtag_left = startleft;
			SETTINGSfactory.getInstance().settings_pos_tag_left = SETTINGSfactory
					.getInstance().settings_pos_wtag_left + randwidth_klein;
			SETTINGSfactory.getInstance().settings_pos_mon_left = SETTINGSfactory
					.getInstance().settings_pos_tag_left + randwidth;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ************************************************************************************
	private float bottom_rand_stunde, bottom_rand_minute, bottom_rand_sekunde;

	// ==================================================================================
	public void drawTimeDigits(Canvas c) {

		// The alpha is applied to lastPaint on every frame, so a change to alpha takes effect on
		// the next draw without a reload.
		lastPaint.setAlpha(alpha);

		// This must match the flag that chose the layout in calculateAllBounds, because each draw
		// routine reads only the position fields its own layout fills.
		if (Global.DOUBLE_DECIMAL_NUMBERS) {
			zeichneDoppelziffern(c);
		} else {
			zeichneEinzelziffern(c);
		} // standard
	}

	// ==================================================================================
	private void zeichneDoppelziffern(Canvas c) {

		// border rand
		if (SETTINGSfactory.getInstance().settings_show_border) {

			// Borders are drawn first so that the digits drawn at the end sit on top of them. The
			// seconds border is shifted 4 px left of the seconds digit position.
			c.drawBitmap(VIEWfactory.getInstance().bRandStunde, offset
					+ SETTINGSfactory.getInstance().settings_pos_hour_left,
					bottom_rand_stunde, lastPaint);
			c.drawBitmap(VIEWfactory.getInstance().bRandMinute, offset
					+ SETTINGSfactory.getInstance().settings_pos_min_left,
					bottom_rand_minute , lastPaint);

			if (SETTINGSfactory.getInstance().settings_show_seconds)
				c.drawBitmap(VIEWfactory.getInstance().bRandSekunde,
						offset + SETTINGSfactory.getInstance().settings_pos_sec_left
								- 4, bottom_rand_sekunde, lastPaint);
		}

		// digital separator
		if (SETTINGSfactory.getInstance().settings_show_separator
				&& !SETTINGSfactory.getInstance().settings_show_case) {

			// Separators are skipped whenever the case is shown, even if settings_show_separator
			// is set.
			c.drawBitmap(VIEWfactory.getInstance().bSep0,
					offset + SETTINGSfactory.getInstance().settings_pos_sep0_left,
					SETTINGSfactory.getInstance().settings_pos_sep0_top, lastPaint);
			if (SETTINGSfactory.getInstance().settings_show_seconds) {
				c.drawBitmap(VIEWfactory.getInstance().bSep1,
						offset + SETTINGSfactory.getInstance().settings_pos_sep1_left,
						SETTINGSfactory.getInstance().settings_pos_sep1_top, lastPaint);
			}

		}

		// TAGESDATUM WOCHENTAG
		if (SETTINGSfactory.getInstance().settings_show_case) {

			// The case is drawn before the digits, so the digits placed by the case layout appear
			// over it.
			c.drawBitmap(VIEWfactory.getInstance().bCase, offset
					+ SETTINGSfactory.getInstance().settings_case_bg_x,
					SETTINGSfactory.getInstance().settings_case_bg_y, lastPaint);

			// The date is drawn only inside the case branch. The weekday and month bitmaps are
			// centered on the day bitmap's width, for example (100-80)/2 = 10 px in. The weekday
			// border bitmap is drawn twice, at wtag_left and at mon_left.
			if (SETTINGSfactory.getInstance().settings_show_date) {
				// WTAG rand
				c.drawBitmap(VIEWfactory.getInstance().bRandWTag,
						offset + SETTINGSfactory.getInstance().settings_pos_wtag_left,
						SETTINGSfactory.getInstance().settings_pos_rand_wtag_top,
						lastPaint);

				// WOCHENTAG
				c.drawBitmap(
						VIEWfactory.getInstance().bWtag,
						offset
								+ SETTINGSfactory.getInstance().settings_pos_wtag_left
								+ (vLive.bTag.getWidth() - vLive.bWtag
										.getWidth()) / 2,
						SETTINGSfactory.getInstance().settings_pos_wtag_top, lastPaint);

				// MONATSTAG RAND
				c.drawBitmap(VIEWfactory.getInstance().bRandTag,
						offset + SETTINGSfactory.getInstance().settings_pos_tag_left,
						SETTINGSfactory.getInstance().settings_pos_rand_tag_top,
						lastPaint);

				// MONATSTAG
				c.drawBitmap(VIEWfactory.getInstance().bTag,
						offset + SETTINGSfactory.getInstance().settings_pos_tag_left,
						SETTINGSfactory.getInstance().settings_pos_tag_top, lastPaint);

				// WTAG RAND
				c.drawBitmap(VIEWfactory.getInstance().bRandWTag,
						offset + SETTINGSfactory.getInstance().settings_pos_mon_left,
						SETTINGSfactory.getInstance().settings_pos_rand_wtag_top,
						lastPaint);

				// MONAT
				c.drawBitmap(VIEWfactory.getInstance().bMon,
						offset + SETTINGSfactory.getInstance().settings_pos_mon_left
								+ (vLive.bTag.getWidth() - vLive.bMon.getWidth())
								/ 2, SETTINGSfactory.getInstance().settings_pos_mon_top,
						lastPaint);

			}
		}

		// The digits are drawn last in this method so they cover borders, separators and the case.
		c.drawBitmap(VIEWfactory.getInstance().bHour,
				offset + SETTINGSfactory.getInstance().settings_pos_hour_left,
				SETTINGSfactory.getInstance().settings_pos_hour_top, lastPaint);
		c.drawBitmap(VIEWfactory.getInstance().bMin,
				offset + SETTINGSfactory.getInstance().settings_pos_min_left,
				SETTINGSfactory.getInstance().settings_pos_min_top, lastPaint);

		if (SETTINGSfactory.getInstance().settings_show_seconds)
			c.drawBitmap(VIEWfactory.getInstance().bSec,
					offset + SETTINGSfactory.getInstance().settings_pos_sec_left,
					SETTINGSfactory.getInstance().settings_pos_sec_top, lastPaint);

	}

	// ==================================================================================
	private void zeichneEinzelziffern(Canvas c) {

		// In single-digit mode the separator is drawn without checking settings_show_separator.
		// Borders, case and date are never drawn here.
		c.drawBitmap(VIEWfactory.getInstance().bSep0,
				offset + SETTINGSfactory.getInstance().settings_pos_sep0_left,
				SETTINGSfactory.getInstance().settings_pos_sep0_top, lastPaint);
		c.drawBitmap(VIEWfactory.getInstance().bHour,
				offset + SETTINGSfactory.getInstance().settings_pos_hour_left,
				SETTINGSfactory.getInstance().settings_pos_hour_top, lastPaint);
		// The second hour digit shares the hour's top, and the second minute digit shares the
		// minute's top. Only their left positions differ.
		c.drawBitmap(VIEWfactory.getInstance().bHour01,
				offset + SETTINGSfactory.getInstance().settings_pos_hour01_left,
				SETTINGSfactory.getInstance().settings_pos_hour_top, lastPaint);
		c.drawBitmap(VIEWfactory.getInstance().bMin,
				offset + SETTINGSfactory.getInstance().settings_pos_min_left,
				SETTINGSfactory.getInstance().settings_pos_min_top, lastPaint);
		c.drawBitmap(VIEWfactory.getInstance().bMin01,
				offset + SETTINGSfactory.getInstance().settings_pos_min01_left,
				SETTINGSfactory.getInstance().settings_pos_min_top, lastPaint);

		// Both seconds digits use settings_pos_sec_top, which the single-digit layout centers
		// against the minute height.
		if (SETTINGSfactory.getInstance().settings_show_seconds) {
			c.drawBitmap(VIEWfactory.getInstance().bSec,
					offset + SETTINGSfactory.getInstance().settings_pos_sec_left,
					SETTINGSfactory.getInstance().settings_pos_sec_top, lastPaint);
			c.drawBitmap(VIEWfactory.getInstance().bSec01,
					offset + SETTINGSfactory.getInstance().settings_pos_sec01_left,
					SETTINGSfactory.getInstance().settings_pos_sec_top, lastPaint);
		}
	}

	// ==================================================================================

}
