/*
 * Pushes values into Android ImageViews by picking an image resource or bitmap for each number
 * passed to the zeichne* callbacks inherited from AbstractDrawFactory. Callers first hand over the
 * views through the set* methods; each later zeichne* call then writes to those views.
 * zeichneAlles and initContext do nothing here. In most methods, Global.DOUBLE_DECIMAL_NUMBERS
 * chooses between ImagesApp lookups and direct indexing into static resource arrays.
 * zeichneKalender fills a 42-cell grid from an offset and a length, and uses dateVal.ziel_date2
 * from the bound DateValueFactory to dim and tint cells.
 */
package com.bralavel.it.lib.clock.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.clock.animation.AppAnimationFactory;
import com.bralavel.it.lib.clock.animation.ClockAnimation;
import com.bralavel.it.lib.clock.animation.DateValueFactory;
import com.bralavel.it.lib.resources.Images;
import com.bralavel.it.lib.resources.ImagesApp;

/**
 * One instance exists per target (widget, clock, live wallpaper), each bound to its own
 * DateValueFactory and holding its own views, so views set on getWidgetInstance() are never
 * drawn by getClockInstance() or getLiveWallpaperInstance().
 */
public class DrawableDrawFactory extends AbstractDrawFactory {

    /**
     * Each getter creates its instance on first call and sets dateVal once right after. Every
     * later call returns the same object, so views set by one caller are seen by all callers of
     * that getter.
     */
    private static DrawableDrawFactory INSTANCE_WIDGET = null;
    private static DrawableDrawFactory INSTANCE_CLOCK = null;
    private static DrawableDrawFactory INSTANCE_LIVEWP = null;


    Context context;


    /**
     * Each view stays null until its setter runs. A zeichne* call made before that throws a
     * NullPointerException, which its catch block logs and swallows.
     */
    ImageView ivStunde;
    ImageView ivStunde01;

    ImageView ivMinute;
    ImageView ivMinute01;

    ImageView ivSekunde;
    ImageView ivSekunde01;

    ImageView ivWTag;
    ImageView ivTag;
    ImageView ivMonat;

    ImageView ivJahr1;
    ImageView ivJahr2;

    /**
     * Holds 42 cells, which zeichneKalender walks in order. setFarbfilterByDatum reads them as
     * rows of 7 through i % 7, with columns 0 and 6 tinted as weekend.
     */
    ImageView[] ivKalender = new ImageView[42];
    ImageView[] ivKalender01 = new ImageView[42];

    public static DrawableDrawFactory getWidgetInstance() {
        if (INSTANCE_WIDGET == null) {
            INSTANCE_WIDGET = new DrawableDrawFactory();
            INSTANCE_WIDGET.dateVal = DateValueFactory.getWidgetInstance();

        }
        return INSTANCE_WIDGET;
    }

    public static DrawableDrawFactory getClockInstance() {
        if (INSTANCE_CLOCK == null) {
            INSTANCE_CLOCK = new DrawableDrawFactory();
            INSTANCE_CLOCK.dateVal = DateValueFactory.getClockInstance();

        }
        return INSTANCE_CLOCK;
    }

    public static DrawableDrawFactory getLiveWallpaperInstance() {
        if (INSTANCE_LIVEWP == null) {
            INSTANCE_LIVEWP = new DrawableDrawFactory();
            INSTANCE_LIVEWP.dateVal = DateValueFactory.getLiveWallpaperInstance();

        }
        return INSTANCE_LIVEWP;
    }

    /**
     * Left empty, because this factory shows values by swapping ImageView images rather than
     * painting on a Canvas.
     */
    @Override
    public void zeichneAlles(Canvas c) {

    }


    @Override
    public void zeichneStunden(int nummer, boolean mode12h) {
        // With the flag set, mode12h chooses the 12- or 24-hour lookup. Otherwise nummer indexes
        // FULL_IMAGES6 directly, and an out-of-range value throws ArrayIndexOutOfBoundsException,
        // which is logged while the old image stays shown.
        try {
            if (Global.DOUBLE_DECIMAL_NUMBERS) {
                if (mode12h) {
                    ivStunde.setImageResource(ImagesApp.getInstance().getEinzelziffer12(nummer, false));
                } else {
                    ivStunde.setImageResource(ImagesApp.getInstance().getEinzelziffer24(nummer, false));
                }
            } else {
                ivStunde.setImageResource(ImagesApp.FULL_IMAGES6[nummer]);
            }
        } catch (Exception e) {
            Log.v("DrawableDraw", "stunden error:" + e.getMessage());
        }
    }

    @Override
    public void zeichneStunden01(int nummer) {
        try {
            // Unlike the other fields, this always indexes FULL_IMAGES, whatever
            // DOUBLE_DECIMAL_NUMBERS says.
            ivStunde01.setImageResource(ImagesApp.FULL_IMAGES[nummer]);
        } catch (Exception e) {
            Log.v("DrawableDraw", "stunden1 error:" + e.getMessage());
        }
    }

    @Override
    public void zeichneMinuten(int nummer) {
        try {
            // getDoppelziffer is called with false here and for seconds and day. The year and
            // calendar cells pass true.
            if (Global.DOUBLE_DECIMAL_NUMBERS) {
                ivMinute.setImageResource(ImagesApp.getInstance().getDoppelziffer(nummer, false));
            } else {
                ivMinute.setImageResource(ImagesApp.FULL_IMAGES6[nummer]);
            }
        } catch (Exception e) {
            Log.v("DrawableDraw", "minute error:" + e.getMessage());
        }
    }

    @Override
    public void zeichneMinuten01(int nummer) {
        try {
            if (Global.DOUBLE_DECIMAL_NUMBERS) {
                ivMinute01.setImageResource(ImagesApp.getInstance().getDoppelziffer(nummer, false));
            } else {
                ivMinute01.setImageResource(ImagesApp.FULL_IMAGES[nummer]);
            }

        } catch (Exception e) {
            Log.v("DrawableDraw", "minuten01 error:" + e.getMessage());
        }
    }

    @Override
    public void zeichneSekunden(int nummer) {

        try {
            if (Global.DOUBLE_DECIMAL_NUMBERS) {
                ivSekunde.setImageResource(ImagesApp.getInstance().getDoppelziffer(nummer, false));
            } else {
                ivSekunde.setImageResource(ImagesApp.FULL_IMAGES6[nummer]);
            }
        } catch (Exception e) {
            Log.v("DrawableDraw", "sekunden error:" + e.getMessage());
        }
    }

    @Override
    public void zeichneSekunden01(int nummer) {

        try {
            if (Global.DOUBLE_DECIMAL_NUMBERS) {
                ivSekunde01.setImageResource(ImagesApp.getInstance().getDoppelziffer(nummer, false));
            } else {
                ivSekunde01.setImageResource(ImagesApp.FULL_IMAGES[nummer]);
            }
        } catch (Exception e) {
            Log.v("DrawableDraw", "sekunden01 error:" + e.getMessage());
        }
    }

    @Override
    public void zeichneWTag(int nummer) {
        try {
            if (Global.DOUBLE_DECIMAL_NUMBERS) {
                ivWTag.setImageResource(ImagesApp.getInstance().getWTag(nummer));
            } else {
                ivWTag.setImageResource(Images.IMAGES_DAY[nummer]);
            }
        } catch (Exception e) {
            Log.v("DrawableDraw", "wtag error:" + e.getMessage());
        }
    }

    @Override
    public void zeichneTag(int nummer) {
        try {
            if (Global.DOUBLE_DECIMAL_NUMBERS) {
                ivTag.setImageResource(ImagesApp.getInstance().getDoppelziffer(nummer, false));
            } else {
                ivTag.setImageResource(Images.IMAGES_ZAHLEN[nummer]);
            }
        } catch (Exception e) {
            Log.v("DrawableDraw", "tag error:" + e.getMessage());
        }
    }

    @Override
    public void zeichneMonat(int nummer) {
        try {
            // The month has no flag branch and always goes through ImagesApp.getMonat.
            ivMonat.setImageResource(ImagesApp.getInstance().getMonat(nummer));
        } catch (Exception e) {
            Log.v("DrawableDraw", "monat error:" + e.getMessage());
        }
    }

    @Override
    public void zeichneJahr1(int nummer) {
        try {
            if (Global.DOUBLE_DECIMAL_NUMBERS) {
                ivJahr1.setImageResource(ImagesApp.getInstance().getDoppelziffer(nummer, true));
            } else {
                ivJahr1.setImageResource(Images.IMAGES_ZAHLEN[nummer]);
            }
        } catch (Exception e) {
            Log.v("DrawableDraw", "jahr1 error:" + e.getMessage());
        }
    }

    @Override
    public void zeichneJahr2(int nummer) {
        // This is the only view checked for null before its try. If setIvJahr received null for
        // the second view, the method returns quietly instead of logging an error.
        if (ivJahr2 == null) {
            return;
        }
        try {
            if (Global.DOUBLE_DECIMAL_NUMBERS) {
                ivJahr2.setImageResource(ImagesApp.getInstance().getDoppelziffer(nummer, true));
            } else {
                ivJahr2.setImageResource(Images.IMAGES_ZAHLEN[nummer]);
            }
        } catch (Exception e) {
            Log.v("DrawableDraw", "jahr2 error:" + e.getMessage());
        }
    }

    /**
     * The passed Context is not stored.
     */
    @Override
    public void initContext(Context context) {

    }

    /**
     * The cast is unchecked, so passing a View that is not an ImageView throws ClassCastException
     * here rather than later at draw time.
     */
    public void setIvStunde(View ivStunde) {
        this.ivStunde = (ImageView) ivStunde;
    }

    public void setIvStunde01(View ivStunde) {
        this.ivStunde01 = (ImageView) ivStunde;
    }

    public void setIvMinute(View ivMinute) {
        this.ivMinute = (ImageView) ivMinute;
    }

    public void setIvMinute01(View ivMinute) {
        this.ivMinute01 = (ImageView) ivMinute;
    }

    public void setIvSekunde(View ivSekunde) {
        this.ivSekunde = (ImageView) ivSekunde;
    }

    public void setIvSekunde01(View ivSekunde) {
        this.ivSekunde01 = (ImageView) ivSekunde;
    }

    ImageView ivSeparator;

    public void setIvSeparator(View ivSeparator) {
        this.ivSeparator = (ImageView) ivSeparator;
    }

    public void setIvWTag(View ivWTag) {
        this.ivWTag = (ImageView) ivWTag;
    }

    public void setIvTag(View ivTag) {
        this.ivTag = (ImageView) ivTag;
    }

    public void setIvMonat(View ivMonat) {
        this.ivMonat = (ImageView) ivMonat;
    }

    public void setIvJahr(View ivJahr1, View ivJahr2) {
        this.ivJahr1 = (ImageView) ivJahr1;
        this.ivJahr2 = (ImageView) ivJahr2;
    }

    /**
     * Returns the array itself, so callers can fill cells in place without calling setIvKalender.
     */
    public ImageView[] getIvKalender() {
        return ivKalender;
    }

    /**
     * Stores the caller's array by reference. zeichneKalender reads indices 0 to 41 outside any
     * try, so a shorter array throws ArrayIndexOutOfBoundsException there.
     */
    public void setIvKalender(ImageView[] ivKalender) {
        this.ivKalender = ivKalender;
    }

    @Override
    public void zeichneKalender(int offset, int maxmonat) {
        // Cells from offset - 1 up to maxOffset - 2 show day i - offset + 2. For example, offset 3
        // and maxmonat 30 give maxOffset 33, so cells 2 to 31 show days 1 to 30.
        int maxOffset = maxmonat + offset;
        for (int i = 0; i < 42; i++) {
            // The tint is set before the null check, because setFarbfilterByDatum guards each cell
            // itself. Blank cells outside the month still get a weekend or target tint.
            setFarbfilterByDatum(offset, i);

            if (ivKalender[i] == null) {
                continue;
            }
            if (i >= offset - 1 && i < maxOffset - 1) {

                // days before the target date are dimmed
                int date;
                // In this branch ziel_date2 is compared against getArrayNum of the day. In the
                // other branch it is compared against the plain day number.
                if (Global.DOUBLE_DECIMAL_NUMBERS) {
                    date = ClockAnimation.getArrayNum(i - offset + 2);
                    if(date < dateVal.ziel_date2) {
                        // ImageView.setAlpha(int) takes 0 to 255, so 120 renders the cell roughly
                        // half transparent and 255 fully opaque.
                        ivKalender[i].setAlpha(120);
                    }else{
                        ivKalender[i].setAlpha(255);
                    }
                }else{
                    date = i - offset + 2;
                    if(date < dateVal.ziel_date2) {
                        ivKalender[i].setAlpha(120);
                    }else{
                        ivKalender[i].setAlpha(255);
                    }

                }

                try {
                    if (Global.DOUBLE_DECIMAL_NUMBERS) {
                        ivKalender[i].setImageResource(ImagesApp.getInstance().getDoppelziffer(ClockAnimation.getArrayNum(i - offset + 2), true));
                    }else{
                        // The day number is used directly as an index, so IMAGES_ZAHLEN needs at
                        // least maxmonat + 1 entries. A shorter table is logged by the catch, and
                        // the cell keeps its previous image.
                        ivKalender[i].setImageResource(Images.IMAGES_ZAHLEN[i - offset + 2]);
                    }
                } catch (Exception e) {
                    Log.v("DrawableDraw", "kalender error:" + e.getMessage());
                }
            } else {
                try {
                    // Cells outside the month get the blank resource and alpha 30. setAlpha sits
                    // outside the try, so it still runs when setting the image fails.
                    ivKalender[i].setImageResource(Images.ZIFFER_LEER);
                } catch (Exception e) {
                    Log.v("DrawableDraw", "kalender1 error:" + e.getMessage());
                }
                ivKalender[i].setAlpha(30);
            }

        }
    }

    // target date green, weekend columns red, other days unfiltered
    private void setFarbfilterByDatum(int offset, int i) {
        int date;
        if (Global.DOUBLE_DECIMAL_NUMBERS) {
            // Uses the same day formula as zeichneKalender. The target test comes first, so it
            // wins over the weekend test. With offset 3 and ziel_date2 1 in the plain branch, cell
            // 2 (day 1) turns green.
            date = ClockAnimation.getArrayNum(i - offset + 2) ;
        }else {
            date = i - offset + 2;
        }

        if (date == dateVal.ziel_date2) {
            if (ivKalender[i] != null) {
                // SRC_ATOP lays the translucent colour only over the image's opaque pixels,
                // leaving transparent areas untouched.
                ivKalender[i].setColorFilter(Color.argb(90, 0, 190, 0), PorterDuff.Mode.SRC_ATOP);
            }
        } else if (i % 7 == 0 || i % 7 == 6) {
            if (ivKalender[i] != null) {
                ivKalender[i].setColorFilter(Color.argb(80, 150, 0, 0), PorterDuff.Mode.SRC_ATOP);
            }
        } else {
            if (ivKalender[i] != null) {
                // The filter must be cleared because the same views are redrawn on every call.
                // Without this, a cell tinted earlier would keep its colour after the target day
                // or offset moves.
                ivKalender[i].setColorFilter(null);
            }
        }
    }

    @Override
    public void zeichneSeparator(boolean isAm) {
        try {
            // The 12-hour choice comes from AppAnimationFactory.MODE_12, not from a parameter. In
            // 24-hour mode isAm is ignored and the DP separator bitmap is shown.
            if (AppAnimationFactory.getInstance().MODE_12) {
                if (isAm) {
                    ivSeparator.setImageBitmap(ImagesApp.getInstance().getSeparatorAM());
                } else {
                    ivSeparator.setImageBitmap(ImagesApp.getInstance().getSeparatorPM());
                }
            } else {
                ivSeparator.setImageBitmap(ImagesApp.getInstance().getSeparatorDP());
            }
        } catch (Exception e) {
            Log.v("DrawableDraw", "separator error:" + e.getMessage());
        }
    }


}
