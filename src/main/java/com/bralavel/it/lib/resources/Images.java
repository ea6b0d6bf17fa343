/*
 * Decodes the clock's graphics (digits, separators, borders, date labels and logo) into Bitmaps
 * from resource ids kept in static tables that every subclass shares. Each themed getter asks
 * getResources(), which prefers the Resources of a theme package set through setThemeResources and
 * otherwise falls back to standardResources, so standardResources must be set before decoding.
 * Subclasses supply the abstract index-to-id mappings that getBitmap, getBitmap12, getBitmap24 and
 * getBitmapDay go through. The id tables start as null and the counts as zero, so they must be
 * filled before any digit or date getter runs. Four separator bitmaps are decoded once and then
 * kept per instance.
 */
package com.bralavel.it.lib.resources;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.clock.R;
import com.bralavel.it.lib.clock.settings.SETTINGSfactory;

import java.util.Vector;

public abstract class Images {

    public static final Vector<Theme> themes = new Vector<Theme>();
    /**
     * Fixed catalog built once by the static initializer below; entries keep insertion order, with
     * the three paid ones (isFree false) first.
     */
    public static final Vector<App> apps = new Vector<App>();

    /**
     * Resource id decoded by getBitmapCase; it starts at 0, which Android never uses as a resource
     * id, so it must be assigned before that call.
     */
    public static int case_portrait = 0;
    public static int case_landscape = 0;

    static {

        apps.add(new App("aniRolling Clock PRO", R.drawable.xroll_black,
                "com.bralavel.it.widget.animatedrollingclock", false));
        apps.add(new App("aniFlipClock PRO", R.drawable.xflip_black,
                "com.bralavel.it.animated.flip", false));
        apps.add(new App("Clock Styler PRO", R.drawable.xclockstyler,
                "com.bralavel.it.animated.clockstyler", false));

        apps.add(new App("aniRolling Clock Black", R.drawable.xroll_black,
                "com.bralavel.it.widget.animatedrollingclockLITE", true));

        apps.add(new App("3D Memory WORLD", R.drawable.xmemory,
                "com.bralavel.it.games.memory", true));
        apps.add(new App("Clock Styler FREE", R.drawable.xclockstyler_free,
                "com.bralavel.it.animated.clockstylerLITE", true));

        apps.add(new App("aniFlipClock Black", R.drawable.xflip_black,
                "com.bralavel.it.animated.fliplite", true));

        apps.add(new App("aniRolling Clock Pink", R.drawable.xroll_pink,
                "com.bralavel.it.animated.rolling.theme.pink", true));
        apps.add(new App("aniFlipClock Pink", R.drawable.xflip_pink,
                "com.bralavel.it.animated.flip.theme.pink", true));

        apps.add(new App("aniRolling Clock Yellow", R.drawable.xroll_yellow,
                "com.bralavel.it.animated.rolling.theme.yellow", true));
        apps.add(new App("aniFlipClock Yellow", R.drawable.xflip_yellow,
                "com.bralavel.it.animated.flip.theme.yellow", true));

        apps.add(new App("aniRolling Clock Gold", R.drawable.xroll_gold,
                "com.bralavel.it.animated.rolling.theme.gold", true));

        apps.add(new App("aniRolling Clock White", R.drawable.xroll_white,
                "com.bralavel.it.animated.rolling.theme.white", true));
        apps.add(new App("aniFlipClock White", R.drawable.xflip_white,
                "com.bralavel.it.animated.flip.theme.white", true));
        apps.add(new App("aniFlipClock White-2", R.drawable.xflip_whiteemb,
                "com.bralavel.it.animated.flip.theme.whiteembossed", true));

        apps.add(new App("aniRolling Clock Green", R.drawable.xroll_green,
                "com.bralavel.it.animated.rolling.theme.green", true));
        apps.add(new App("aniRolling Clock Blue", R.drawable.xroll_blue,
                "com.bralavel.it.animated.rolling.theme.blue", true));
        apps.add(new App("aniRolling Clock Red", R.drawable.xroll_red,
                "com.bralavel.it.animated.rolling.theme.red", true));

    }

    public static int IMAGE6_COUNT = 0;
    public static int IMAGE_COUNT = 0;
    public static int IMAGE12_COUNT = 0;
    public static int IMAGE24_COUNT = 0;

    public static int IMAGE_DAY_COUNT = 0;
    public static int IMAGE_MONTH_COUNT = 0;

    public static int IMAGES_ZAHLEN_COUNT = 0;

    /**
     * Resource-id tables indexed by digit or date value; in the subclass mappings the LITE_ tables
     * are the ones chosen when smallVersion is true.
     */
    public static int[] LITE_IMAGES;
    public static int[] FULL_IMAGES;

    public static int[] FULL_IMAGES6;
    public static int[] LITE_IMAGES12;
    public static int[] FULL_IMAGES12;
    public static int[] LITE_IMAGES24;
    public static int[] FULL_IMAGES24;

    public static int[] IMAGES_DAY;
    public static int[] IMAGES_MONTH;

    public static int[] IMAGES_ZAHLEN;

    public static int ZIFFER_LEER;

    /**
     * Both option sets decode with inScaled false, so the bitmaps keep the pixel size of the
     * resource file instead of being scaled to the screen density.
     */
    static BitmapFactory.Options opts = new BitmapFactory.Options();
    static BitmapFactory.Options optsBorder = new BitmapFactory.Options();
    static {
        optsBorder.inScaled = false;
    }

    static {
        opts.inScaled = false;
    }

    /**
     * Decodes at half width and half height, a quarter of the pixels: a 200x100 resource gives
     * 100x50.
     */
    public static BitmapFactory.Options optsHalf = new BitmapFactory.Options();
    static {
        optsHalf.inSampleSize = 2;
    }

    /**
     * Decodes at a quarter of each dimension: a 200x100 resource gives 50x25.
     */
    public static BitmapFactory.Options optsQuarter = new BitmapFactory.Options();
    static {
        optsQuarter.inSampleSize = 4;
    }

    /**
     * Fallback source for every themed getter and the fixed source for the very small borders; it
     * is public and unset here, so callers must assign it.
     */
    public Resources standardResources = null;

    /**
     * Non-null only after a successful setThemeResources; while null, getResources falls back to
     * standardResources.
     */
    public Resources themeResources = null;

    public String currentTheme = null;

    public Resources getResources() {
        return (themeResources != null) ? themeResources : standardResources;
    }

    /**
     * The package name is written to the shared settings before the lookup, so it is recorded even
     * when the package cannot be found; in that case the exception clears themeResources and later
     * decodes use standardResources.
     */
    public void setThemeResources(String packageName, PackageManager pm) {
        try {
            SETTINGSfactory.settings_theme_package = packageName;
            this.themeResources = pm.getResourcesForApplication(packageName);
            opts.inScaled = false;
        } catch (Exception e) {
            this.themeResources = null;

        }
    }

    /**
     * Border frames use optsBorder, so they keep the pixel size of their file and come from the
     * theme when one is set.
     */
    public Bitmap getBitmapRandStunde() {
        return BitmapFactory.decodeResource(getResources(),
                Global.RES_BG_HOUR, optsBorder);
    }

    public Bitmap getBitmapRandMinute() {
        return BitmapFactory.decodeResource(getResources(), Global.RES_BG_MIN,
                optsBorder);
    }

    public Bitmap getBitmapRandSekunde() {
        return BitmapFactory.decodeResource(getResources(), Global.RES_BG_SEC,
                optsBorder);
    }

    public Bitmap getBitmapRandSekundeKlein() {
        return BitmapFactory.decodeResource(getResources(),
                Global.RES_BG_SMALL_SEC, optsBorder);
    }

    public Bitmap getBitmapRandLeer() {
        return BitmapFactory.decodeResource(getResources(),
                Global.RES_BG_EMPTY, optsBorder);
    }

    public Bitmap getBitmapRandLeerKlein() {
        return BitmapFactory.decodeResource(getResources(),
                Global.RES_BG_SMALL_EMPTY, optsBorder);
    }

    /**
     * This getter and the dated one below always read standardResources, whatever the theme, and
     * use default options, so density scaling applies, unlike the other borders.
     */
    public Bitmap getBitmapRandLeerSehrKlein() {
        return BitmapFactory.decodeResource(standardResources,
                Global.RES_BG_VERY_SMALL_EMPTY);
    }

    public Bitmap getBitmapRandLeerSehrKleinDatum() {
        return BitmapFactory.decodeResource(standardResources,
                Global.RES_BG_VERY_SMALL_EMPTY_DATE);
    }

    public Bitmap getBitmapRandWtag() {
        return BitmapFactory.decodeResource(getResources(),
                Global.RES_BG_SMALL_WTAG, optsBorder);
    }

    public Bitmap getBitmapRandTag() {
        return BitmapFactory.decodeResource(getResources(),
                Global.RES_BG_SMALL_TAG, optsBorder);
    }

    public Bitmap getBitmapRandMonat() {
        return BitmapFactory.decodeResource(getResources(),
                Global.RES_BG_SMALL_MONAT, optsBorder);
    }

    /**
     * With DOUBLE_DECIMAL_NUMBERS the id comes from the subclass mapping and smallVersion picks
     * its table; otherwise FULL_IMAGES is read directly and smallVersion has no effect. An index
     * outside the table throws ArrayIndexOutOfBoundsException.
     */
    public Bitmap getBitmap(int index, boolean smallVersion) {
        if (Global.DOUBLE_DECIMAL_NUMBERS)
            return BitmapFactory.decodeResource(getResources(),
                    getDoppelziffer(index, smallVersion), opts);
        else
            return BitmapFactory.decodeResource(getResources(),
                    FULL_IMAGES[index], opts);
    }

    /**
     * Always reads FULL_IMAGES6 at full size; smallVersion is not used here, but the wallpaper
     * override applies it.
     */
    public Bitmap getBitmap6(int index, boolean smallVersion) {
        return BitmapFactory.decodeResource(getResources(),
                FULL_IMAGES6[index], opts);
    }

    public Bitmap getBitmap12(int index, boolean smallVersion) {
        return BitmapFactory.decodeResource(getResources(),
                getEinzelziffer12(index, smallVersion), opts);
    }

    public Bitmap getBitmapCase() {
        return BitmapFactory.decodeResource(getResources(), case_portrait,
                opts);
    }

    public Bitmap getBitmap24(int index, boolean smallVersion) {
        return BitmapFactory.decodeResource(getResources(),
                getEinzelziffer24(index, smallVersion), opts);
    }

    /**
     * Goes through the subclass getTag mapping, while getBitmapWeekDay and getBitmapMonth index
     * IMAGES_DAY and IMAGES_MONTH directly.
     */
    public Bitmap getBitmapDay(int index) {
        return BitmapFactory.decodeResource(getResources(), getTag(index), opts);
    }

    public Bitmap getBitmapWeekDay(int index) {
        return BitmapFactory.decodeResource(getResources(), IMAGES_DAY[index],
                opts);
    }

    public Bitmap getBitmapMonth(int index) {
        return BitmapFactory.decodeResource(getResources(),
                IMAGES_MONTH[index], opts);
    }

    public Bitmap getBitmapSeparatorOn() {
        return BitmapFactory.decodeResource(getResources(),
                Global.RES_SEP_ON, optsBorder);
    }

    public Bitmap getBitmapSeparatorAM() {
        return BitmapFactory.decodeResource(getResources(),
                Global.RES_SEP_AM, optsBorder);
    }

    public Bitmap getBitmapSeparatorPM() {
        return BitmapFactory.decodeResource(getResources(),
                Global.RES_SEP_PM, optsBorder);
    }

    public Bitmap getBitmapSeparator() {
        return BitmapFactory.decodeResource(getResources(),
                Global.RES_SEP_EMPTY, optsBorder);
    }

    /**
     * Unlike the getBitmapSeparator methods, these two return the raw resource ids without
     * decoding them.
     */
    public int getSeparatorOff() {
        return Global.RES_SEP_OFF;
    }

    public int getSeparatorOn() {
        return Global.RES_SEP_ON;
    }

    /**
     * Lazily decoded separators, kept for the life of the instance: the first call decodes from
     * whichever Resources is current at that moment, and a later theme change does not replace
     * them. If decodeResource returns null, the field stays null and the next call decodes again.
     */
    Bitmap sepAM = null;
    Bitmap sepPM = null;
    Bitmap sepEmpty = null;
    Bitmap sepDP = null;

    public Bitmap getSeparatorAM() {
        if (sepAM == null) {
            sepAM = BitmapFactory.decodeResource(getResources(),
                    Global.RES_SEP_AM, optsBorder);
        }
        return sepAM;
    }

    public Bitmap getSeparatorPM() {
        if (sepPM == null) {
            sepPM = BitmapFactory.decodeResource(getResources(),
                    Global.RES_SEP_PM, optsBorder);
        }
        return sepPM;
    }

    public Bitmap getSeparatorEmpty() {
        if (sepEmpty == null) {
            sepEmpty = BitmapFactory.decodeResource(getResources(),
                    Global.RES_SEP_EMPTY, optsBorder);
        }
        return sepEmpty;
    }

    public Bitmap getSeparatorDP() {
        if (sepDP == null) {
            sepDP = BitmapFactory.decodeResource(getResources(),
                    Global.RES_SEP_DOPPELPUNKT, optsBorder);
        }
        return sepDP;
    }

    public Bitmap getBitmapSeparatorOff() {
        return BitmapFactory.decodeResource(getResources(),
                Global.RES_SEP_OFF, optsBorder);
    }

    public Bitmap getBitmapLogo() {
        return BitmapFactory.decodeResource(getResources(), Global.RES_LOGO,
                optsBorder);
    }

    /**
     * Each returns the id at index 0 of its mapping; in the shown subclasses
     * getImagesStandard(true) is LITE_IMAGES[0].
     */
    public int getImagesStandard(boolean smallerImages) {
        return getDoppelziffer(0, smallerImages);
    }

    public int getImages12Standard(boolean smallerImages) {
        return getEinzelziffer12(0, smallerImages);
    }

    public int getImages24Standard(boolean smallerImages) {
        return getEinzelziffer24(0, smallerImages);
    }

    /**
     * Subclasses map an index to a resource id; in the shown subclasses smallVersion chooses the
     * LITE_ table, and an out-of-range index throws from the array access.
     */
    public abstract int getDoppelziffer(int i, boolean smallVersion);

    public abstract int getEinzelziffer12(int i, boolean smallVersion);

    public abstract int getEinzelziffer24(int i, boolean smallVersion);

    public abstract int getWTag(int i);

    public abstract int getMonat(int i);

    public abstract int getTag(int i);

}
