/*
 * Wallpaper variant of the image source. It maps indexes to ids like the other subclasses, but
 * when DOUBLE_DECIMAL_NUMBERS is false it decodes the single-digit and AM/PM bitmaps anew on each
 * call and rescales them by the zoom percentage in the shared settings. A static density
 * multiplier, set by callers, backs METR, which converts base sizes to pixels. The hour and minute
 * borders always come from standardResources. Only one instance exists, created lazily by
 * getInstance().
 */
package com.bralavel.it.lib.resources;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.clock.settings.SETTINGSfactory;

public class ImagesWallpaper extends Images {

    private static float metrics_density_multiplicator = 1f;

    public static float getMetricsMultiplicator() {
        return metrics_density_multiplicator;
    }

    public static void setMetricsMultiplicator(float metrics_density_multiplicator) {
        ImagesWallpaper.metrics_density_multiplicator = metrics_density_multiplicator;
    }

    public static final int thinnerSpace = 8;

    private ImagesWallpaper() {
    }

    /**
     * Scales by settings_zooming read as a percentage and rounds: with zooming 150, ZOOM(40) =
     * round(1.5 * 40) = 60.
     */
    static final int ZOOM(float size) {
        return Math.round((SETTINGSfactory.getInstance().settings_zooming / 100f) * size);
    }

    /**
     * With a multiplier of 1.5, METR(48) = round(72.0) = 72; at the default of 1 it just rounds
     * the size.
     */
    public static final int METR(float mdpi_size) {
        return Math.round(metrics_density_multiplicator * mdpi_size);
    }

    /**
     * Small versions are 70% of the decoded size before zooming: a digit 100 pixels wide at
     * zooming 100 becomes round(0.7 * 100) = 70. A null decode makes getWidth throw, and null is
     * returned; if scaling throws, for example when zooming 0 gives a width of 0, the unscaled
     * bitmap is returned.
     */
    @Override
    public Bitmap getBitmap6(int index, boolean smallVersion) {
        if (Global.DOUBLE_DECIMAL_NUMBERS)
            return super.getBitmap6(index, smallVersion);
        else {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeResource(getResources(),
                        FULL_IMAGES6[index], opts);
                bitmap = Bitmap.createScaledBitmap(bitmap,
                        ZOOM((smallVersion ? 0.7f : 1f) * bitmap.getWidth()),
                        ZOOM((smallVersion ? 0.7f : 1f) * bitmap.getHeight()),
                        true);
            } catch (Exception e) {
            }

            return bitmap;
        }
    }

    /**
     * Follows the same decode-and-zoom path as getBitmap6, but reads FULL_IMAGES.
     */
    @Override
    public Bitmap getBitmap(int index, boolean smallVersion) {
        if (Global.DOUBLE_DECIMAL_NUMBERS)
            return super.getBitmap(index, smallVersion);
        else {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeResource(getResources(),
                        FULL_IMAGES[index], opts);
                bitmap = Bitmap.createScaledBitmap(bitmap,
                        ZOOM((smallVersion ? 0.7f : 1f) * bitmap.getWidth()),
                        ZOOM((smallVersion ? 0.7f : 1f) * bitmap.getHeight()),
                        true);
            } catch (Exception e) {
            }

            return bitmap;
        }
    }

    /**
     * In single-digit mode each call decodes and zooms a new bitmap instead of using the base
     * class's cached one, so the result follows the current zoom; the PM version below works the
     * same way.
     */
    @Override
    public Bitmap getSeparatorAM() {

        if (Global.DOUBLE_DECIMAL_NUMBERS)
            return super.getSeparatorAM();
        else {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeResource(getResources(),
                        Global.RES_SEP_AM, opts);
                bitmap = Bitmap.createScaledBitmap(bitmap,
                        ZOOM(bitmap.getWidth()), ZOOM(bitmap.getHeight()), true);
            } catch (Exception e) {
            }

            return bitmap;
        }
    }

    @Override
    public Bitmap getSeparatorPM() {

        if (Global.DOUBLE_DECIMAL_NUMBERS)
            return super.getSeparatorPM();
        else {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeResource(getResources(),
                        Global.RES_SEP_PM, opts);
                bitmap = Bitmap.createScaledBitmap(bitmap, ZOOM(bitmap
                        .getWidth()), ZOOM(bitmap.getHeight()), true);
            } catch (Exception e) {
            }

            return bitmap;
        }
    }

    public static ImagesWallpaper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ImagesWallpaper();
        }
        return INSTANCE;
    }

    private static ImagesWallpaper INSTANCE = null;

    @Override
    public int getDoppelziffer(int i, boolean smallVersion) {
        return (smallVersion) ? LITE_IMAGES[i] : FULL_IMAGES[i];
    }

    @Override
    public int getEinzelziffer12(int i, boolean smallVersion) {
        return (smallVersion) ? LITE_IMAGES12[i] : FULL_IMAGES12[i];
    }

    @Override
    public int getEinzelziffer24(int i, boolean smallVersion) {
        return (smallVersion) ? LITE_IMAGES24[i] : FULL_IMAGES24[i];
    }

    @Override
    public int getTag(int i) {
        return LITE_IMAGES[i];
    }

    /**
     * Reads standardResources with default options, so the hour and minute borders ignore any
     * theme and are density-scaled, unlike the base versions.
     */
    @Override
    public Bitmap getBitmapRandStunde() {
        return BitmapFactory.decodeResource(
                standardResources,
                Global.RES_BG_HOUR);
    }

    @Override
    public Bitmap getBitmapRandMinute() {
        return BitmapFactory.decodeResource(
                standardResources,
                Global.RES_BG_MIN);
    }

    @Override
    public int getWTag(int i) {
        return IMAGES_DAY[i];
    }

    @Override
    public int getMonat(int i) {
        return IMAGES_MONTH[i];
    }
}
