/*
 * Animates the digits of clock and date widgets through RemoteViews by stepping each shown value
 * (the now_* fields of DateValueFactory's widget instance) toward its target (the matching ziel_*
 * field) and pushing the bitmap from ImagesWidget for the frame reached. einen_aufholen is the
 * per-update entry point: it calls one step method per slot, passes a "still catching up" flag
 * through them, and redraws all slots with forceRefresh at most once every 3 seconds. Each widget
 * layout arrives as an int[] indexed by the ARRAY_ID_* constants, where 0 marks a missing slot and
 * -1 in the separator slot marks a date widget. readConfig loads per-widget preferences into
 * shared mode flags, setNewAlarmTimer schedules the next update broadcast, and pause/resume switch
 * the update rate and stop or restart drawing.
 */
package com.bralavel.it.lib.clock.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.clock.animation.AppAnimationFactory;
import com.bralavel.it.lib.clock.animation.DateValueFactory;
import com.bralavel.it.lib.resources.ImagesWidget;

// Drives the digit animation of the clock widgets through RemoteViews.
public class WidgetFactory {
    /**
     * Static and shared by all widgets: pause sets it to UPDATE_RATE2 and resume sets it back to
     * UPDATE_RATE1; setNewAlarmTimer uses the elapsed-time alarm only when it is handed
     * UPDATE_RATE1.
     */
    public static int UPDATE_RATE = Global.UPDATE_RATE1;

    /**
     * Created lazily by the first getInstance call and reused after that.
     */
    static WidgetFactory INSTANCE = null;
    /**
     * Set by pause and cleared by resume; while it is true, einen_aufholen returns false without
     * drawing anything.
     */
    boolean isPaused = false;

    // true while at least one digit is still catching up with its target value
    public boolean holtGeradeAuf = false;

    public boolean CONFIGURED = false;

    public boolean MODE_BLINKING = true;

    // jump over several steps per update when enabled
    public boolean MODE_ACCELERATION = false;

    /**
     * Filled from the per-widget preferences in readConfig: only a stored 1 makes it true. It is a
     * single field on the singleton, so the widget whose config was read last decides its value.
     */
    public boolean SMOOTHER_ANIMATION = false;

    /**
     * Read only by showBlink, which uses its whole-second parity to pick the separator image and
     * compares it against lastBlink.
     */
    public long lastupdatedTime = 0;
    /**
     * Time of the last separator toggle; showBlink skips toggling until lastupdatedTime is at
     * least 900 ms past it.
     */
    public long lastBlink = 0;

    public ImageView iv_app = null;

    /**
     * Must be set before setNewAlarmTimer is called; while it is null that method returns without
     * scheduling an alarm.
     */
    public Context appContext = null;

    // advances every digit that differs from its target by one step;
    // returns true while any digit is still catching up
    public final boolean einen_aufholen(RemoteViews view, int[] resourceIds, boolean smallVersion) {
        // Starts false on each call, so the return value is true only when some digit moved during
        // this call and not during an earlier one.
        boolean _holtGeradeAuf = false;

        // While paused, nothing is drawn, the 3-second forced refresh is skipped too, and the
        // holtGeradeAuf field keeps whatever value it had before.
        if (isPaused)
            return false;

        // Runs once per update, before any digit step, and only when acceleration mode is switched
        // on.
        if (MODE_ACCELERATION)
            DateValueFactory.getWidgetInstance().calculateJumpoverByAcceleration();

        // In double-decimal mode each two-digit value occupies one image slot, and the week day,
        // day and month slots are animated as well. The separate-digit branch animates only the
        // time, split into tens and ones digits.
        if (Global.DOUBLE_DECIMAL_NUMBERS) {
            // each call keeps _holtGeradeAuf true once any digit had to move
            _holtGeradeAuf = dreheMinute(view, resourceIds, smallVersion, _holtGeradeAuf);
            _holtGeradeAuf = dreheStunde(view, resourceIds, smallVersion, _holtGeradeAuf);
            _holtGeradeAuf = dreheSekunde(view, resourceIds, smallVersion, _holtGeradeAuf);
            _holtGeradeAuf = dreheWtag(view, resourceIds, _holtGeradeAuf);
            _holtGeradeAuf = dreheTag(view, resourceIds, _holtGeradeAuf);
            _holtGeradeAuf = dreheMonat(view, resourceIds, _holtGeradeAuf);
        } else {
            // A date widget in separate-digit mode has no animation: setzeDatum writes the target
            // digits directly, so _holtGeradeAuf stays false for it.
            if (isDateWidget(resourceIds)) {
                setzeDatum(view, resourceIds);

                holtGeradeAuf = false;
            } else {
                // tens and ones digits are animated separately
                _holtGeradeAuf = dreheMinute(view, resourceIds, smallVersion, _holtGeradeAuf);
                _holtGeradeAuf = dreheStunde(view, resourceIds, smallVersion, _holtGeradeAuf);
                _holtGeradeAuf = dreheSekunde(view, resourceIds, smallVersion, _holtGeradeAuf);

                _holtGeradeAuf = dreheMinute01(view, resourceIds, smallVersion, _holtGeradeAuf);
                _holtGeradeAuf = dreheStunde01(view, resourceIds, smallVersion, _holtGeradeAuf);
                _holtGeradeAuf = dreheSekunde01(view, resourceIds, smallVersion, _holtGeradeAuf);
            }
        }

        // force a full refresh every 3 seconds
        if (System.currentTimeMillis() - lastForceRefresh > 3000) {
            // lastForceRefresh is static and shared, so a refresh for one widget also resets the
            // timer for every other widget. Example: with lastForceRefresh at 10,000 and the clock
            // at 13,001, the gap is 3,001, which is over 3,000, so all slots are redrawn and the
            // timer is set to 13,001.
            getInstance().forceRefresh(view, resourceIds, smallVersion);
            lastForceRefresh = System.currentTimeMillis();
        }

        // Publishes the result so other code can read it; in the date-widget branch it is false.
        holtGeradeAuf = _holtGeradeAuf;

        return _holtGeradeAuf;
    }

    /**
     * Two layouts share these indices. A time layout uses 0 for the separator, 1 to 3 for hour,
     * minute and second (the tens digits in separate-digit mode), 4 to 6 for week day, day and
     * month, and 7 to 9 for the ones digits. A date layout reuses slots 1 to 8 for day, month and
     * year digits.
     */
    public static final int ARRAY_ID_SEPARATOR = 0;
    public static final int ARRAY_ID_HOUR = 1;
    public static final int ARRAY_ID_MINUTE = 2;
    public static final int ARRAY_ID_SECOND = 3;
    public static final int ARRAY_ID_WTAG = 4;
    public static final int ARRAY_ID_TAG = 5;
    /**
     * These date indices have the same values as time slots: month tens is the second slot, month
     * ones is the week-day slot, day tens is the hour slot and day ones is the minute slot.
     * setzeDatum writes to the date digits through the time names for that reason.
     */
    public static final int ARRAY_ID_MONTH10 = 3;
    public static final int ARRAY_ID_MONTH01 = 4;
    public static final int ARRAY_ID_DAY10 = 1;
    public static final int ARRAY_ID_DAY01 = 2;
    public static final int ARRAY_ID_MON = 6;
    public static final int ARRAY_ID_YEAR1000 = 5;
    public static final int ARRAY_ID_YEAR0100 = 6;
    public static final int ARRAY_ID_YEAR0010 = 7;
    public static final int ARRAY_ID_YEAR0001 = 8;
    /**
     * The separate-digit time path reads index 9, so its array needs at least ten entries. The
     * double-decimal path reads up to index 6.
     */
    public static final int ARRAY_ID_HOUR01 = 7;
    public static final int ARRAY_ID_MINUTE01 = 8;
    public static final int ARRAY_ID_SECOND01 = 9;

    public static WidgetFactory getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WidgetFactory();
        }
        return INSTANCE;
    }

    /**
     * Private so that getInstance is the only way to obtain the factory. Calling getWidgetInstance
     * here makes the DateValueFactory used by the step methods exist before the first update.
     */
    private WidgetFactory() {

        // make sure we have a widget datevalue factory
        DateValueFactory.getWidgetInstance();
    }

    // date widgets mark their separator slot with -1
    public static final boolean isDateWidget(int[] ids) {
        // Reads index 0, so the array must not be empty.
        return (ids[ARRAY_ID_SEPARATOR] == -1);
    }

    /**
     * Does nothing when the month slot is absent or already shows its target. Otherwise it takes
     * the next frame from getWhich, wrapping at IMAGE_MONTH_COUNT, and draws it. It then stores
     * that frame in now_date3 even when drawing threw, so a failed bitmap cannot stall the
     * animation, and it marks the widget as still catching up.
     */
    private boolean dreheMonat(RemoteViews view, int[] resourceIds, boolean _holtGeradeAuf) {

        if (resourceIds[ARRAY_ID_MON] != 0 && DateValueFactory.getWidgetInstance().ziel_date3 != DateValueFactory.getWidgetInstance().now_date3) {
            int which = getWhich(DateValueFactory.getWidgetInstance().ziel_date3, DateValueFactory.getWidgetInstance().now_date3, ImagesWidget.IMAGE_MONTH_COUNT, 1);

            try {
                view.setImageViewBitmap(resourceIds[ARRAY_ID_MON], ImagesWidget.getInstance().getBitmapMonth(which));
            } catch (Exception e) {
                Log.e("widgetfactory", "drehemonat:" + e.getMessage());
            }

            _holtGeradeAuf = true;
            DateValueFactory.getWidgetInstance().now_date3 = which;
        }
        return _holtGeradeAuf;
    }

    /**
     * Picks the next frame between now and the target ziel, counting modulo max. If the target is
     * more than 2*STEPS_EACH_NUMBER frames ahead, it jumps to that many frames before the target.
     * It does the same if the target lies behind now but is at least 2*STEPS_EACH_NUMBER.
     * Otherwise it advances by multi, which every shown caller passes as 1.
     */
    private int getWhich(int ziel, int now, int max, int multi) {
        int which;

        // Example, if 2*STEPS_EACH_NUMBER were 10: with ziel 40 and now 12 the gap is 28, so which
        // becomes 30. After that, each call steps by one, 31 up to 40, because a gap of 10 or less
        // falls through to the last branch.
        if (ziel - now > Global.STEPS_EACH_NUMBER * 2) {
            which = ziel - Global.STEPS_EACH_NUMBER * 2;
        } else if (ziel < now && ziel >= Global.STEPS_EACH_NUMBER * 2) {
            which = ziel - Global.STEPS_EACH_NUMBER * 2;
        } else {
            // The wrap sets the value to exactly 0 without keeping any remainder, which is enough
            // because multi is 1 in every shown call.
            which = (now + multi);
            if (which >= max)
                which = 0; // wrap around
        }

        return which;
    }

    /**
     * Same stepping as dreheMonat for the day slot, wrapping at IMAGE_COUNT and updating
     * now_date2.
     */
    private boolean dreheTag(RemoteViews view, int[] resourceIds, boolean _holtGeradeAuf) {
        if (resourceIds[ARRAY_ID_TAG] != 0 && DateValueFactory.getWidgetInstance().ziel_date2 != DateValueFactory.getWidgetInstance().now_date2) {
            int which = getWhich(DateValueFactory.getWidgetInstance().ziel_date2, DateValueFactory.getWidgetInstance().now_date2, ImagesWidget.IMAGE_COUNT, 1);

            try {
                view.setImageViewBitmap(resourceIds[ARRAY_ID_TAG], ImagesWidget.getInstance().getBitmapDay(which));
            } catch (Exception e) {
                Log.e("widgetfactory", "drehetag: " + e.getMessage());
            }
            _holtGeradeAuf = true;

            DateValueFactory.getWidgetInstance().now_date2 = which;
        }
        return _holtGeradeAuf;
    }

    /**
     * Same stepping for the week-day slot, wrapping at IMAGE_DAY_COUNT and updating now_date1.
     */
    private boolean dreheWtag(RemoteViews view, int[] resourceIds, boolean _holtGeradeAuf) {
        if (resourceIds[ARRAY_ID_WTAG] != 0 && DateValueFactory.getWidgetInstance().ziel_date1 != DateValueFactory.getWidgetInstance().now_date1) {
            int which = getWhich(DateValueFactory.getWidgetInstance().ziel_date1, DateValueFactory.getWidgetInstance().now_date1, ImagesWidget.IMAGE_DAY_COUNT, 1);

            try {
                view.setImageViewBitmap(resourceIds[ARRAY_ID_WTAG], ImagesWidget.getInstance().getBitmapWeekDay(which));
            } catch (Exception e) {
                Log.e("widgetfactory", "drehewtag: " + e.getMessage());
            }
            _holtGeradeAuf = true;

            DateValueFactory.getWidgetInstance().now_date1 = which;
        }
        return _holtGeradeAuf;
    }

    /**
     * Steps the second slot. In double-decimal mode the frame stands for the whole two-digit
     * second, wraps at IMAGE_COUNT and is drawn at the size chosen by smallVersion. In
     * separate-digit mode it is only the tens digit: it wraps at IMAGE6_COUNT and comes from the
     * cached tens bitmaps, and smallVersion is not used.
     */
    private boolean dreheSekunde(RemoteViews view, int[] resourceIds, boolean smallVersion, boolean _holtGeradeAuf) {
        if (resourceIds[ARRAY_ID_SECOND] != 0 && DateValueFactory.getWidgetInstance().ziel_sec != DateValueFactory.getWidgetInstance().now_sec) {
            int which;

            if (Global.DOUBLE_DECIMAL_NUMBERS) {
                which = getWhich(DateValueFactory.getWidgetInstance().ziel_sec, DateValueFactory.getWidgetInstance().now_sec, ImagesWidget.IMAGE_COUNT, 1);

                try {
                    view.setImageViewBitmap(resourceIds[ARRAY_ID_SECOND], ImagesWidget.getInstance().getBitmap(which, smallVersion));
                } catch (Exception e) {
                    Log.e("widgetfactory", "drehesekunde1: " + e.getMessage());
                }
            } else {
                which = getWhich(DateValueFactory.getWidgetInstance().ziel_sec, DateValueFactory.getWidgetInstance().now_sec, ImagesWidget.IMAGE6_COUNT, 1);
                try {
                    view.setImageViewBitmap(resourceIds[ARRAY_ID_SECOND], ImagesWidget.getInstance().getCachedBitmapSekunde10(which));
                } catch (Exception e) {
                    Log.e("widgetfactory", "drehesekunde2: " + e.getMessage());
                }
            }
            _holtGeradeAuf = true;
            DateValueFactory.getWidgetInstance().now_sec = which;
        }
        return _holtGeradeAuf;
    }

    /**
     * Steps the seconds ones digit, used only in separate-digit mode. It wraps at IMAGE_COUNT and
     * uses the cached ones bitmaps, independent of smallVersion.
     */
    private boolean dreheSekunde01(RemoteViews view, int[] resourceIds, boolean smallVersion, boolean _holtGeradeAuf) {
        if (resourceIds[ARRAY_ID_SECOND01] != 0 && DateValueFactory.getWidgetInstance().ziel_sec01 != DateValueFactory.getWidgetInstance().now_sec01) {
            int which = getWhich(DateValueFactory.getWidgetInstance().ziel_sec01, DateValueFactory.getWidgetInstance().now_sec01, ImagesWidget.IMAGE_COUNT, 1);

            try {
                view.setImageViewBitmap(resourceIds[ARRAY_ID_SECOND01], ImagesWidget.getInstance().getCachedBitmapSekunde01(which));
            } catch (Exception e) {
                Log.e("widgetfactory", "drehesekunde01: " + e.getMessage());
            }

            _holtGeradeAuf = true;

            DateValueFactory.getWidgetInstance().now_sec01 = which;
        }
        return _holtGeradeAuf;
    }

    private boolean dreheStunde(RemoteViews view, int[] resourceIds, boolean smallVersion, boolean _holtGeradeAuf) {
        if (resourceIds[ARRAY_ID_HOUR] != 0 && DateValueFactory.getWidgetInstance().ziel_hour != DateValueFactory.getWidgetInstance().now_hour) {
            int which;

            // In double-decimal mode the hour wraps at the frame count of the chosen 12-hour or
            // 24-hour display. In separate-digit mode the tens digit wraps at IMAGE6_COUNT.
            if (Global.DOUBLE_DECIMAL_NUMBERS)
                which = getWhich(DateValueFactory.getWidgetInstance().ziel_hour, DateValueFactory.getWidgetInstance().now_hour, AppAnimationFactory.getInstance().MODE_12 ? ImagesWidget.IMAGE12_COUNT : ImagesWidget.IMAGE24_COUNT, 1);
            else
                which = getWhich(DateValueFactory.getWidgetInstance().ziel_hour, DateValueFactory.getWidgetInstance().now_hour, ImagesWidget.IMAGE6_COUNT, 1);

            // The bitmap source must match the wrap count chosen above (12-hour, 24-hour or the
            // cached tens bitmaps); otherwise which could point past the frames of the set that is
            // drawn.
            try {
                if (Global.DOUBLE_DECIMAL_NUMBERS) {
                    if (AppAnimationFactory.getInstance().MODE_12) {
                        view.setImageViewBitmap(resourceIds[ARRAY_ID_HOUR], ImagesWidget.getInstance().getBitmap12(which, smallVersion));
                    } else {
                        view.setImageViewBitmap(resourceIds[ARRAY_ID_HOUR], ImagesWidget.getInstance().getBitmap24(which, smallVersion));
                    }
                } else
                    view.setImageViewBitmap(resourceIds[ARRAY_ID_HOUR], ImagesWidget.getInstance().getCachedBitmapStunde10(which));
            } catch (Exception e) {
                Log.e("widgetfactory", "drehestunde: " + e.getMessage());
            }

            _holtGeradeAuf = true;

            // Stored even after a drawing failure, as in the other step methods.
            DateValueFactory.getWidgetInstance().now_hour = which;
        }
        return _holtGeradeAuf;
    }

    /**
     * Steps the hour ones digit in separate-digit mode, wrapping at IMAGE_COUNT and updating
     * now_hour01.
     */
    private boolean dreheStunde01(RemoteViews view, int[] resourceIds, boolean smallVersion, boolean _holtGeradeAuf) {
        if (resourceIds[ARRAY_ID_HOUR01] != 0 && DateValueFactory.getWidgetInstance().ziel_hour01 != DateValueFactory.getWidgetInstance().now_hour01) {
            int which = getWhich(DateValueFactory.getWidgetInstance().ziel_hour01, DateValueFactory.getWidgetInstance().now_hour01, ImagesWidget.IMAGE_COUNT, 1);

            try {
                view.setImageViewBitmap(resourceIds[ARRAY_ID_HOUR01], ImagesWidget.getInstance().getCachedBitmapStunde01(which));
            } catch (Exception e) {
                Log.e("widgetfactory", "drehestunde01: " + e.getMessage());
            }

            _holtGeradeAuf = true;

            DateValueFactory.getWidgetInstance().now_hour01 = which;
        }
        return _holtGeradeAuf;
    }

    /**
     * Steps the minute slot. In double-decimal mode it is the full value, wrapping at IMAGE_COUNT
     * and drawn at the size chosen by smallVersion. Otherwise it is the tens digit, wrapping at
     * IMAGE6_COUNT and drawn from the cached tens bitmaps.
     */
    private boolean dreheMinute(RemoteViews view, int[] resourceIds, boolean smallVersion, boolean _holtGeradeAuf) {
        if (resourceIds[ARRAY_ID_MINUTE] != 0 && DateValueFactory.getWidgetInstance().ziel_min != DateValueFactory.getWidgetInstance().now_min) {
            int which;

            if (Global.DOUBLE_DECIMAL_NUMBERS) {
                which = getWhich(DateValueFactory.getWidgetInstance().ziel_min, DateValueFactory.getWidgetInstance().now_min, ImagesWidget.IMAGE_COUNT, 1);

                try {
                    view.setImageViewBitmap(resourceIds[ARRAY_ID_MINUTE], ImagesWidget.getInstance().getBitmap(which, smallVersion));
                } catch (Exception e) {
                    Log.e("widgetfactory", "dreheminute1: " + e.getMessage());
                }
            } else {
                which = getWhich(DateValueFactory.getWidgetInstance().ziel_min, DateValueFactory.getWidgetInstance().now_min, ImagesWidget.IMAGE6_COUNT, 1);

                try {
                    view.setImageViewBitmap(resourceIds[ARRAY_ID_MINUTE], ImagesWidget.getInstance().getCachedBitmapMinute10(which));
                } catch (Exception e) {
                    Log.e("widgetfactory", "dreheminute2: " + e.getMessage());
                }
            }
            _holtGeradeAuf = true;

            DateValueFactory.getWidgetInstance().now_min = which;
        }
        return _holtGeradeAuf;
    }

    /**
     * Steps the minute ones digit in separate-digit mode, wrapping at IMAGE_COUNT and updating
     * now_min01.
     */
    private boolean dreheMinute01(RemoteViews view, int[] resourceIds, boolean smallVersion, boolean _holtGeradeAuf) {
        if (resourceIds[ARRAY_ID_MINUTE01] != 0 && DateValueFactory.getWidgetInstance().ziel_min01 != DateValueFactory.getWidgetInstance().now_min01) {
            int which = getWhich(DateValueFactory.getWidgetInstance().ziel_min01, DateValueFactory.getWidgetInstance().now_min01, ImagesWidget.IMAGE_COUNT, 1);

            try {
                view.setImageViewBitmap(resourceIds[ARRAY_ID_MINUTE01], ImagesWidget.getInstance().getCachedBitmapMinute01(which));
            } catch (Exception e) {
                Log.e("widgetfactory", "dreheminute01: " + e.getMessage());
            }

            _holtGeradeAuf = true;

            DateValueFactory.getWidgetInstance().now_min01 = which;
        }
        return _holtGeradeAuf;
    }

    /**
     * Draws the target date digits directly at the large size, with no animation and no catch of
     * its own, so an exception reaches the caller. einen_aufholen calls it unguarded, and
     * forceRefresh wraps it in a try.
     */
    private void setzeDatum(RemoteViews view, int[] resourceIds) {
        // In MODE_MDY the first two slots get the ziel_date2 digits and the next two get
        // ziel_date1; otherwise the two pairs are swapped.
        if (AppAnimationFactory.getInstance().MODE_MDY) {
            view.setImageViewBitmap(resourceIds[ARRAY_ID_HOUR], ImagesWidget.getInstance().getBitmap(DateValueFactory.getWidgetInstance().ziel_date2_10, false));
            view.setImageViewBitmap(resourceIds[ARRAY_ID_MINUTE], ImagesWidget.getInstance().getBitmap(DateValueFactory.getWidgetInstance().ziel_date2_01, false));
            view.setImageViewBitmap(resourceIds[ARRAY_ID_SECOND], ImagesWidget.getInstance().getBitmap(DateValueFactory.getWidgetInstance().ziel_date1_10, false));
            view.setImageViewBitmap(resourceIds[ARRAY_ID_WTAG], ImagesWidget.getInstance().getBitmap(DateValueFactory.getWidgetInstance().ziel_date1_01, false));
        } else {
            view.setImageViewBitmap(resourceIds[ARRAY_ID_HOUR], ImagesWidget.getInstance().getBitmap(DateValueFactory.getWidgetInstance().ziel_date1_10, false));
            view.setImageViewBitmap(resourceIds[ARRAY_ID_MINUTE], ImagesWidget.getInstance().getBitmap(DateValueFactory.getWidgetInstance().ziel_date1_01, false));
            view.setImageViewBitmap(resourceIds[ARRAY_ID_SECOND], ImagesWidget.getInstance().getBitmap(DateValueFactory.getWidgetInstance().ziel_date2_10, false));
            view.setImageViewBitmap(resourceIds[ARRAY_ID_WTAG], ImagesWidget.getInstance().getBitmap(DateValueFactory.getWidgetInstance().ziel_date2_01, false));
        }

        // The four year digits always go to slots 5 to 8, whatever the order setting.
        view.setImageViewBitmap(resourceIds[ARRAY_ID_YEAR1000], ImagesWidget.getInstance().getBitmap(DateValueFactory.getWidgetInstance().ziel_jahr1000, false));
        view.setImageViewBitmap(resourceIds[ARRAY_ID_YEAR0100], ImagesWidget.getInstance().getBitmap(DateValueFactory.getWidgetInstance().ziel_jahr0100, false));

        view.setImageViewBitmap(resourceIds[ARRAY_ID_YEAR0010], ImagesWidget.getInstance().getBitmap(DateValueFactory.getWidgetInstance().ziel_jahr0010, false));
        view.setImageViewBitmap(resourceIds[ARRAY_ID_YEAR0001], ImagesWidget.getInstance().getBitmap(DateValueFactory.getWidgetInstance().ziel_jahr0001, false));
    }

    /**
     * Redraws only slots whose animation has finished (now equals target), so a digit still moving
     * is not set back to an older frame. In separate-digit mode the tens digits here come from
     * getBitmap6 with smallVersion, not from the cached tens bitmaps that the step methods use.
     */
    private void refreshAll(RemoteViews remoteView, int[] resourceIds, boolean smallVersion) {
        if (resourceIds[ARRAY_ID_MINUTE] != 0 && DateValueFactory.getWidgetInstance().now_min == DateValueFactory.getWidgetInstance().ziel_min) {
            if (Global.DOUBLE_DECIMAL_NUMBERS)
                remoteView.setImageViewBitmap(resourceIds[ARRAY_ID_MINUTE], ImagesWidget.getInstance().getBitmap(DateValueFactory.getWidgetInstance().now_min, smallVersion));
            else
                remoteView.setImageViewBitmap(resourceIds[ARRAY_ID_MINUTE], ImagesWidget.getInstance().getBitmap6(DateValueFactory.getWidgetInstance().now_min, smallVersion));
        }

        if (resourceIds[ARRAY_ID_MINUTE01] != 0 && DateValueFactory.getWidgetInstance().now_min01 == DateValueFactory.getWidgetInstance().ziel_min01) {
            remoteView.setImageViewBitmap(resourceIds[ARRAY_ID_MINUTE01], ImagesWidget.getInstance().getBitmap(DateValueFactory.getWidgetInstance().now_min01, smallVersion));
        }

        if (resourceIds[ARRAY_ID_HOUR] != 0 && DateValueFactory.getWidgetInstance().now_hour == DateValueFactory.getWidgetInstance().ziel_hour) {
            if (Global.DOUBLE_DECIMAL_NUMBERS) {
                if (AppAnimationFactory.getInstance().MODE_12)
                    remoteView.setImageViewBitmap(resourceIds[ARRAY_ID_HOUR], ImagesWidget.getInstance().getBitmap12(DateValueFactory.getWidgetInstance().now_hour, smallVersion));
                else
                    remoteView.setImageViewBitmap(resourceIds[ARRAY_ID_HOUR], ImagesWidget.getInstance().getBitmap24(DateValueFactory.getWidgetInstance().now_hour, smallVersion));
            } else
                remoteView.setImageViewBitmap(resourceIds[ARRAY_ID_HOUR], ImagesWidget.getInstance().getBitmap6(DateValueFactory.getWidgetInstance().now_hour, smallVersion));
        }

        if (resourceIds[ARRAY_ID_HOUR01] != 0 && DateValueFactory.getWidgetInstance().now_hour01 == DateValueFactory.getWidgetInstance().ziel_hour01) {
            remoteView.setImageViewBitmap(resourceIds[ARRAY_ID_HOUR01], ImagesWidget.getInstance().getBitmap(DateValueFactory.getWidgetInstance().now_hour01, smallVersion));
        }

        if (resourceIds[ARRAY_ID_SECOND] != 0 && DateValueFactory.getWidgetInstance().now_sec == DateValueFactory.getWidgetInstance().ziel_sec) {
            if (Global.DOUBLE_DECIMAL_NUMBERS)
                remoteView.setImageViewBitmap(resourceIds[ARRAY_ID_SECOND], ImagesWidget.getInstance().getBitmap(DateValueFactory.getWidgetInstance().now_sec, smallVersion));
            else
                remoteView.setImageViewBitmap(resourceIds[ARRAY_ID_SECOND], ImagesWidget.getInstance().getBitmap6(DateValueFactory.getWidgetInstance().now_sec, smallVersion));
        }

        if (resourceIds[ARRAY_ID_SECOND01] != 0 && DateValueFactory.getWidgetInstance().now_sec01 == DateValueFactory.getWidgetInstance().ziel_sec01) {
            remoteView.setImageViewBitmap(resourceIds[ARRAY_ID_SECOND01], ImagesWidget.getInstance().getBitmap(DateValueFactory.getWidgetInstance().now_sec01, smallVersion));
        }

        // Week day, day and month slots exist only in the double-decimal layout.
        if (Global.DOUBLE_DECIMAL_NUMBERS) {
            if (resourceIds[ARRAY_ID_WTAG] != 0 && DateValueFactory.getWidgetInstance().now_date1 == DateValueFactory.getWidgetInstance().ziel_date1) {
                remoteView.setImageViewBitmap(resourceIds[ARRAY_ID_WTAG], ImagesWidget.getInstance().getBitmapWeekDay(DateValueFactory.getWidgetInstance().now_date1));
            }
            if (resourceIds[ARRAY_ID_TAG] != 0 && DateValueFactory.getWidgetInstance().now_date2 == DateValueFactory.getWidgetInstance().ziel_date2) {
                remoteView.setImageViewBitmap(resourceIds[ARRAY_ID_TAG], ImagesWidget.getInstance().getBitmapDay(DateValueFactory.getWidgetInstance().now_date2));
            }
            if (resourceIds[ARRAY_ID_MON] != 0 && DateValueFactory.getWidgetInstance().now_date3 == DateValueFactory.getWidgetInstance().ziel_date3) {
                remoteView.setImageViewBitmap(resourceIds[ARRAY_ID_MON], ImagesWidget.getInstance().getBitmapMonth(DateValueFactory.getWidgetInstance().now_date3));
            }
        }
    }

    /**
     * Static, so a single 3-second refresh timer is shared by every widget and every call to
     * einen_aufholen.
     */
    static long lastForceRefresh = 0;

    // redraws every digit from its current value
    public void forceRefresh(RemoteViews view, int[] resourceIds, boolean smallVersion) {

        // Redraws from the current now_* values rather than the targets, so a digit in
        // mid-animation keeps its current frame. Each slot has its own try, so one failing bitmap
        // does not stop the later slots from being drawn.
        try {
            if (resourceIds[ARRAY_ID_HOUR] != 0) {
                if (Global.DOUBLE_DECIMAL_NUMBERS) {
                    if (AppAnimationFactory.getInstance().MODE_12)
                        view.setImageViewBitmap(resourceIds[ARRAY_ID_HOUR], ImagesWidget.getInstance().getBitmap12(DateValueFactory.getWidgetInstance().now_hour, smallVersion));
                    else
                        view.setImageViewBitmap(resourceIds[ARRAY_ID_HOUR], ImagesWidget.getInstance().getBitmap24(DateValueFactory.getWidgetInstance().now_hour, smallVersion));
                } else
                    view.setImageViewBitmap(resourceIds[ARRAY_ID_HOUR], ImagesWidget.getInstance().getCachedBitmapStunde10(DateValueFactory.getWidgetInstance().now_hour));
            }
        } catch (Exception e) {
            Log.e("widgetfactory", "forcerefresh hour: " + e.getMessage());
        }

        try {
            if (resourceIds[ARRAY_ID_HOUR01] != 0)
                view.setImageViewBitmap(resourceIds[ARRAY_ID_HOUR01], ImagesWidget.getInstance().getCachedBitmapStunde01(DateValueFactory.getWidgetInstance().now_hour01));
        } catch (Exception e) {
            Log.e("widgetfactory", "forcerefresh hour01: " + e.getMessage());
        }

        try {
            if (resourceIds[ARRAY_ID_MINUTE] != 0) {
                if (Global.DOUBLE_DECIMAL_NUMBERS)
                    view.setImageViewBitmap(resourceIds[ARRAY_ID_MINUTE], ImagesWidget.getInstance().getBitmap(DateValueFactory.getWidgetInstance().now_min, smallVersion));
                else
                    view.setImageViewBitmap(resourceIds[ARRAY_ID_MINUTE], ImagesWidget.getInstance().getCachedBitmapMinute10(DateValueFactory.getWidgetInstance().now_min));
            }
        } catch (Exception e) {
            Log.e("widgetfactory", "forcerefresh minute: " + e.getMessage());
        }

        try {
            if (resourceIds[ARRAY_ID_MINUTE01] != 0)
                view.setImageViewBitmap(resourceIds[ARRAY_ID_MINUTE01], ImagesWidget.getInstance().getCachedBitmapMinute01(DateValueFactory.getWidgetInstance().now_min01));
        } catch (Exception e) {
            Log.e("widgetfactory", "forcerefresh minute01: " + e.getMessage());
        }

        try {
            if (resourceIds[ARRAY_ID_SECOND] != 0) {
                if (Global.DOUBLE_DECIMAL_NUMBERS)
                    view.setImageViewBitmap(resourceIds[ARRAY_ID_SECOND], ImagesWidget.getInstance().getBitmap(DateValueFactory.getWidgetInstance().now_sec, smallVersion));
                else
                    view.setImageViewBitmap(resourceIds[ARRAY_ID_SECOND], ImagesWidget.getInstance().getCachedBitmapSekunde10(DateValueFactory.getWidgetInstance().now_sec));
            }
        } catch (Exception e) {
            Log.e("widgetfactory", "forcerefresh second: " + e.getMessage());
        }

        try {
            if (resourceIds[ARRAY_ID_SECOND01] != 0)
                view.setImageViewBitmap(resourceIds[ARRAY_ID_SECOND01], ImagesWidget.getInstance().getCachedBitmapSekunde01(DateValueFactory.getWidgetInstance().now_sec01));
        } catch (Exception e) {
            Log.e("widgetfactory", "forcerefresh second01: " + e.getMessage());
        }

        try {
            if (Global.DOUBLE_DECIMAL_NUMBERS) {
                if (resourceIds[ARRAY_ID_WTAG] != 0) {
                    view.setImageViewBitmap(resourceIds[ARRAY_ID_WTAG], ImagesWidget.getInstance().getBitmapWeekDay(DateValueFactory.getWidgetInstance().now_date1));
                }
                if (resourceIds[ARRAY_ID_TAG] != 0) {
                    view.setImageViewBitmap(resourceIds[ARRAY_ID_TAG], ImagesWidget.getInstance().getBitmapDay(DateValueFactory.getWidgetInstance().now_date2));
                }
                if (resourceIds[ARRAY_ID_MON] != 0) {
                    view.setImageViewBitmap(resourceIds[ARRAY_ID_MON], ImagesWidget.getInstance().getBitmapMonth(DateValueFactory.getWidgetInstance().now_date3));
                }
            }
        } catch (Exception e) {
            Log.e("widgetfactory", "forcerefresh date: " + e.getMessage());
        }

        // The separator image and the date digits are redrawn only in separate-digit mode.
        if (!Global.DOUBLE_DECIMAL_NUMBERS) {
            try {
                // In 12-hour mode the separator shows AM or PM according to isAM; in 24-hour mode
                // it shows the plain separator.
                if (AppAnimationFactory.getInstance().MODE_12) {
                    if (DateValueFactory.getWidgetInstance().isAM)
                        view.setImageViewBitmap(resourceIds[ARRAY_ID_SEPARATOR], ImagesWidget.getInstance().getSeparatorAM());
                    else
                        view.setImageViewBitmap(resourceIds[ARRAY_ID_SEPARATOR], ImagesWidget.getInstance().getSeparatorPM());
                } else
                    view.setImageViewBitmap(resourceIds[ARRAY_ID_SEPARATOR], ImagesWidget.getInstance().getSeparatorDP());
            } catch (Exception e) {
                Log.e("widgetfactory", "forcerefresh separator: " + e.getMessage());
            }

            // Runs after the clock slots above, so on a date widget the date digits overwrite
            // whatever clock bitmaps were just written into the shared slots 1 to 8.
            if (isDateWidget(resourceIds)) {
                try {
                    setzeDatum(view, resourceIds);
                } catch (Exception e) {
                    Log.e("widgetfactory", "forcerefresh datum: " + e.getMessage());
                }
            }
        }
    }

    // toggles the separator image every second
    private void showBlink(RemoteViews view, int[] resourceIds) {
        // Toggles at most once per 900 ms and picks the image from whole-second parity. Example:
        // at lastupdatedTime 12,340 the second is 12, which is even, so the separator is on. A
        // call at 13,300 is 960 ms later, the second is 13, which is odd, so it is off. Unlike the
        // other methods, it sets a resource id rather than a bitmap.
        if (resourceIds[ARRAY_ID_SEPARATOR] != 0 && (lastupdatedTime - lastBlink) >= 900) {
            if ((lastupdatedTime / 1000) % 2 == 0) {
                if (Global.VERBOSE) {
                    Log.i("widgetfactory", "blink1");
                }
                view.setImageViewResource(resourceIds[ARRAY_ID_SEPARATOR], ImagesWidget.getInstance().getSeparatorOn());
            } else {
                if (Global.VERBOSE) {
                    Log.i("widgetfactory", "blink2");
                }
                view.setImageViewResource(resourceIds[ARRAY_ID_SEPARATOR], ImagesWidget.getInstance().getSeparatorOff());
            }

            lastBlink = lastupdatedTime;
        }
    }

    // reads the stored settings of a widget
    public void readConfig(Context context, String sharedPref, int appWidgetId) {
        // Reads the settings only when the widget's reconfig flag is stored as 1. It then records
        // the widget id as configured, hands the preferences to WidgetSettings, and sets the
        // 12-hour, month-first and smoother-animation flags. Any exception, such as a missing
        // preferences file or an unexpected value type, is swallowed without logging, and the
        // flags stay as they were.
        int temp;
        SharedPreferences sp;
        try {
            sp = context.getSharedPreferences(sharedPref, Context.MODE_PRIVATE);
            // Each key is formatted with the widget id, so every widget has its own stored values
            // within the same preferences file.
            temp = sp.getInt(String.format(Global.PREFS_RECONFIG_PATTERN, appWidgetId), 0);
            // A missing key reads as 0, so widgets never configured leave every mode flag
            // untouched.
            if (1 == temp) {
                AbstractWidgetProvider.configuratedWidgets.add(appWidgetId);
                WidgetSettings.readConfigAppLaunch(appWidgetId, sp);

                // Only a stored 1 turns a mode on; 0, a missing key or any other number turns it
                // off.
                temp = sp.getInt(String.format(Global.PREFS_12_PATTERN, appWidgetId), 0);
                if (1 == temp) {
                    AppAnimationFactory.getInstance().MODE_12 = true;
                } else
                    AppAnimationFactory.getInstance().MODE_12 = false;

                temp = sp.getInt(String.format(Global.PREFS_MDY_PATTERN, appWidgetId), 0);
                if (1 == temp) {
                    AppAnimationFactory.getInstance().MODE_MDY = true;
                } else
                    AppAnimationFactory.getInstance().MODE_MDY = false;

                // This and the two flags above are written to shared objects rather than per
                // widget, so the widget read last decides the mode used to draw all of them.
                temp = sp.getInt(String.format(Global.PREFS_SMOOTHER_ANIMATION_PATTERN, appWidgetId), 0);
                if (1 == temp) {
                    getInstance().SMOOTHER_ANIMATION = true;
                } else
                    getInstance().SMOOTHER_ANIMATION = false;

                if (Global.DEBUG) {
                    Log.i("widgetfactory", "12h:" + AppAnimationFactory.getInstance().MODE_12);
                    Log.i("widgetfactory", "instant_refresh:" + getInstance().SMOOTHER_ANIMATION);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Schedules the next APPWIDGET_UPDATE broadcast for one widget. The parameter UPDATE_RATE
     * shadows the static field of the same name, so only the value passed in is used here.
     */
    public void setNewAlarmTimer(String URI_SCHEME, int appWidgetId, int UPDATE_RATE) {

        Intent intent = new Intent();
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Sends the single widget id in the standard widget-ids extra, which is the form
        // AppWidgetProvider reads on an update.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { appWidgetId });

        // The data URI ends with the widget id. Intents are compared including their data, so each
        // widget gets its own PendingIntent even though all of them use request code 0.
        intent.setData(Uri.withAppendedPath(Uri.parse(URI_SCHEME + "://widget/id/"), String.valueOf(appWidgetId)));

        if (getInstance().appContext == null || intent == null)
            return;
        // With FLAG_UPDATE_CURRENT, calling again for the same widget reuses its PendingIntent
        // with fresh extras. AlarmManager.set then replaces the alarm already scheduled for it, so
        // there is never more than one pending alarm per widget.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getInstance().appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getInstance().appContext.getSystemService(Context.ALARM_SERVICE);
        // Only UPDATE_RATE1 uses a relative timer. Any other value falls through to the aligned
        // wall-clock alarm, which uses UPDATE_RATE2 and ignores the value that was passed in.
        if (UPDATE_RATE == Global.UPDATE_RATE1) {
            if (Global.VERBOSE) {
                Log.v("factory", "elapsed timer");
            }
            // ELAPSED_REALTIME counts from boot and ignores wall-clock changes; like RTC below, it
            // does not wake a sleeping device.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + UPDATE_RATE, pendingIntent);
        } else {
            // Rounds up to the next multiple of UPDATE_RATE2 and adds 100 ms. Example, if
            // UPDATE_RATE2 were 60,000: at 125,000 ms, 125,000 / 60,000 = 2, plus 1 gives 3, so
            // the alarm is set for 180,100 ms, just after the boundary.
            if (Global.VERBOSE) {
                Log.v("factory", "realtime timer");
            }
            // align to the next full UPDATE_RATE2 interval
            alarmManager.set(AlarmManager.RTC, (System.currentTimeMillis() / Global.UPDATE_RATE2 + 1) * Global.UPDATE_RATE2 + 100, pendingIntent);
        }

    }

    /**
     * Stops drawing in einen_aufholen and switches the shared rate to UPDATE_RATE2, which sends
     * later setNewAlarmTimer calls that pass this rate to the aligned wall-clock alarm.
     */
    public void pause() {
        this.isPaused = true;
        UPDATE_RATE = Global.UPDATE_RATE2;

    }

    /**
     * Re-enables drawing and restores the short relative timer rate; the digits then catch up from
     * wherever their now_* values were left.
     */
    public void resume() {
        this.isPaused = false;
        UPDATE_RATE = Global.UPDATE_RATE1;
    }

}
