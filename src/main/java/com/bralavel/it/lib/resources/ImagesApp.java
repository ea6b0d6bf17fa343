/*
 * Maps digit, day and month indexes to resource ids for the app variant by reading the shared
 * static tables of Images, picking the small table when smallVersion is true, while all Bitmap
 * decoding is inherited unchanged.
 */
package com.bralavel.it.lib.resources;

/**
 * Single shared instance, created on the first call to getInstance().
 */
public class ImagesApp extends Images {

    private ImagesApp() {
    }

    static ImagesApp INSTANCE = null;

    public static ImagesApp getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ImagesApp();
        }
        return INSTANCE;
    }


    @Override
    public final int getDoppelziffer(int i, boolean smallVersion) {
        return (smallVersion) ? LITE_IMAGES[i] : FULL_IMAGES[i];
    }

    @Override
    public final int getEinzelziffer12(int i, boolean smallVersion) {
        return (smallVersion) ? LITE_IMAGES12[i] : FULL_IMAGES12[i];
    }

    @Override
    public final int getEinzelziffer24(int i, boolean smallVersion) {
        return (smallVersion) ? LITE_IMAGES24[i] : FULL_IMAGES24[i];
    }

    /**
     * Day numbers reuse the small two-digit table, so index i gives the same id as
     * getDoppelziffer(i, true).
     */
    @Override
    public final int getTag(int i) {
        return LITE_IMAGES[i];
    }

    @Override
    public final int getWTag(int i) {
        return IMAGES_DAY[i];
    }

    @Override
    public final int getMonat(int i) {
        return IMAGES_MONTH[i];
    }
}
