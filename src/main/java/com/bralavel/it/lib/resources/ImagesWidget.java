/*
 * Widget variant that, besides the shared id mappings, remembers the last decoded bitmap for each
 * of the six clock digit positions, so a digit that has not changed is not decoded again. Tens
 * digits are decoded with getBitmap6 and ones digits with getBitmap. Weekday and month ids are not
 * mapped and return 0.
 */
package com.bralavel.it.lib.resources;

import android.graphics.Bitmap;

public class ImagesWidget extends Images {

    private static ImagesWidget INSTANCE = null;

    public static ImagesWidget getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ImagesWidget();
        }
        return INSTANCE;
    }

    private ImagesWidget() {
    }

    public final int getDoppelziffer(int i, boolean smallVersion) {
        return (smallVersion) ? LITE_IMAGES[i] : FULL_IMAGES[i];
    }

    public final int getEinzelziffer12(int i, boolean smallVersion) {
        return (smallVersion) ? LITE_IMAGES12[i] : FULL_IMAGES12[i];
    }

    public final int getEinzelziffer24(int i, boolean smallVersion) {
        return (smallVersion) ? LITE_IMAGES24[i] : FULL_IMAGES24[i];
    }

    public int getTag(int i) {
        return LITE_IMAGES[i];
    }

    public int getWTag(int i) {
        return 0;
    }

    public int getMonat(int i) {
        return 0;
    }

    /**
     * Each cache pairs the last number with its bitmap; -1 means nothing is cached yet, so the
     * first call always decodes.
     */
    int cached_sek10 = -1;
    Bitmap cached_bmpSek10 = null;
    int cached_sek01 = -1;
    Bitmap cached_bmpSek01 = null;

    int cached_min10 = -1;
    Bitmap cached_bmpMin10 = null;
    int cached_min01 = -1;
    Bitmap cached_bmpMin01 = null;

    int cached_stu10 = -1;
    Bitmap cached_bmpStu10 = null;
    int cached_stu01 = -1;
    Bitmap cached_bmpStu01 = null;

    /**
     * The number is stored before decoding and nothing is caught, so a throwing decode propagates,
     * and the next call with the same number returns the previous bitmap.
     */
    public final Bitmap getCachedBitmapSekunde10(int number) {
        if (number != this.cached_sek10) {
            this.cached_sek10 = number;
            this.cached_bmpSek10 = getBitmap6(number, false);
        }

        return this.cached_bmpSek10;
    }

    /**
     * Uses the same store-then-decode order as getCachedBitmapSekunde10.
     */
    public final Bitmap getCachedBitmapSekunde01(int number) {
        if (number != this.cached_sek01) {
            this.cached_sek01 = number;
            this.cached_bmpSek01 = getBitmap(number, false);
        }
        return this.cached_bmpSek01;
    }

    /**
     * Here the number is stored only after a successful decode, so a failure keeps the previous
     * bitmap and the same number is tried again on the next call; calls with 3 and then 3 decode
     * only once.
     */
    public final Bitmap getCachedBitmapMinute10(int number) {
        if (number != this.cached_min10) {
            try {
                this.cached_bmpMin10 = getBitmap6(number, false);
                this.cached_min10 = number;
            } catch (Exception e) {
            }
        }
        return this.cached_bmpMin10;
    }

    public final Bitmap getCachedBitmapMinute01(int number) {
        if (number != this.cached_min01) {

            try {

                this.cached_bmpMin01 = getBitmap(number, false);
                this.cached_min01 = number;
            } catch (Exception cex) {
            }
        }
        return this.cached_bmpMin01;
    }

    public final Bitmap getCachedBitmapStunde10(int number) {
        if (number != this.cached_stu10) {
            try {
                this.cached_bmpStu10 = getBitmap6(number, false);
                this.cached_stu10 = number;
            } catch (Exception e) {
            }
        }
        return this.cached_bmpStu10;
    }

    public final Bitmap getCachedBitmapStunde01(int number) {
        if (number != this.cached_stu01) {
            try {
                this.cached_bmpStu01 = getBitmap(number, false);
                this.cached_stu01 = number;
            } catch (Exception e) {
            }
        }
        return this.cached_bmpStu01;
    }
}
