/*
 * Runs a flip clock with calendar built from image views whose ids a subclass supplies through the
 * abstract getters. setContentViews hands those views to the shared DrawableDrawFactory instance.
 * initClock then fills values from DateValueFactory, draws once and starts mUpdateTimeTask, which
 * re-posts itself on the main-thread Handler every Global.APP_TASK_INTERVAL milliseconds to
 * advance and redraw. onPause removes that loop and onResume restarts it. Screen size and density
 * go into static fields of AbstractDrawFactory, which setTopPadding later reads.
 */
package com.bralavel.it.lib.clock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.clock.animation.AppAnimationFactory;
import com.bralavel.it.lib.clock.animation.DateValueFactory;
import com.bralavel.it.lib.clock.draw.AbstractDrawFactory;
import com.bralavel.it.lib.clock.draw.DrawableDrawFactory;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

public abstract class CalendarActivity extends ClockMenuActivity {
	/**
	 * CLASS to update TIME
	 */
	public Handler mHandler = new Handler();
	public Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			// The next run time is fixed before the update work, so the period counts from the
			// start of this run and slow work does not stretch it.
			long time = SystemClock.uptimeMillis() + Global.APP_TASK_INTERVAL;
			DateValueFactory.getClockInstance().timeUpdate(isShowCalendar());
			DrawableDrawFactory.getClockInstance().einen_aufholen(isSeparatesKlappen(), isShowCalendar());
			mHandler.postAtTime(this, time);
		}
	};

	public abstract int getImageViewMinute();

	public abstract int getImageViewStunde();

	public abstract int getImageViewSekunde();

	public abstract int getImageViewTag();

	public abstract int getImageViewWtag();

	public abstract int getImageViewMonat();

	public abstract int getImageViewSeparator();

	public abstract int getImageViewJahr1();

	public abstract int getImageViewJahr2();

	public abstract boolean isSeparatesKlappen();

	public abstract int getLayout();

	public abstract boolean isShowCalendar();

	public abstract int[] getKalenderTage();

	@Override
	public abstract int getResourceFlipFrame();

	public abstract int getImageViewMinute01();

	public abstract int getImageViewStunde01();

	public abstract int getImageViewSekunde01();

	/**
	 * While mRun is true, the loop sends the handler a message with Global.MESSAGE_FLIP set to
	 * "true", then sleeps Global.APP_THREAD_SLEEP milliseconds. mRun starts false, so a thread
	 * started before setRunning(true) leaves run() at once.
	 */
	class FlipThread extends Thread {

		private boolean mRun = false;
		private Handler mHandler = null;
		private Timer mTimer = null;
		private TimerTask mTimerTask = null;

		public FlipThread(Context context, Handler handler) {
			mHandler = handler;
			setInitialThread();
		}

		private void setInitialThread() {
			mTimer = new Timer();
		}

		public void run() {
			while (mRun) {
				if (Global.DEBUG) {
					Log.v("calAct", "run");
				}
				doCountDown();

				try {
					Thread.sleep(Global.APP_THREAD_SLEEP);
				} catch (InterruptedException e) {
				}
			}
		}

		/**
		 * Passing false cancels any pending timer task, and the loop stops after its current
		 * sleep. Passing true runs the existing task directly on the calling thread, which sends
		 * one message, and only then sets mRun. With no task created yet, true changes nothing.
		 */
		public void setRunning(boolean b) {
			if (!b) {
				if (mTimerTask != null)
					mTimerTask.cancel();
				mRun = false;
			} else {
				if (mTimerTask != null) {
					mTimerTask.run();
					mRun = true;
				}
			}
		}

		private void doCountDown() {
			Message msg = mHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putString(Global.MESSAGE_FLIP, Boolean.toString(true));
			// Only the first call creates and schedules the task. Timer.schedule with a delay runs
			// it once, and later calls find it non-null and skip this block.
			if (mTimerTask == null) {
				mTimerTask = new TimerTask() {
					@Override
					public void run() {
						doCountDown();
					}
				};
				mTimer.schedule(mTimerTask, Global.APP_TASK_INTERVAL);
			}
			if (Global.DEBUG) {
				Log.v("calAct", "doCountdown");
			}

			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * This must run before any drawing, because every findViewById looks in the layout set just
	 * above. The ...01 views and the separator are bound only when Global.DOUBLE_DECIMAL_NUMBERS
	 * is false.
	 */
	public void setContentViews() {
		setContentView(getLayout());
		DrawableDrawFactory.getClockInstance().setIvMinute(findViewById(getImageViewMinute()));
		DrawableDrawFactory.getClockInstance().setIvStunde(findViewById(getImageViewStunde()));
		DrawableDrawFactory.getClockInstance().setIvSekunde(findViewById(getImageViewSekunde()));

		if (!Global.DOUBLE_DECIMAL_NUMBERS) {
			DrawableDrawFactory.getClockInstance().setIvMinute01(findViewById(getImageViewMinute01()));
			DrawableDrawFactory.getClockInstance().setIvStunde01(findViewById(getImageViewStunde01()));
			DrawableDrawFactory.getClockInstance().setIvSekunde01(findViewById(getImageViewSekunde01()));
			DrawableDrawFactory.getClockInstance().setIvSeparator(findViewById(getImageViewSeparator()));
		}
		DrawableDrawFactory.getClockInstance().setIvTag(findViewById(getImageViewTag()));
		DrawableDrawFactory.getClockInstance().setIvWTag(findViewById(getImageViewWtag()));
		DrawableDrawFactory.getClockInstance().setIvMonat(findViewById(getImageViewMonat()));
		DrawableDrawFactory.getClockInstance().setIvJahr(findViewById(getImageViewJahr1()), findViewById(getImageViewJahr2()));

		// The day grid holds at most 42 views. More ids than that throws
		// ArrayIndexOutOfBoundsException, and fewer leave the remaining slots null.
		ImageView[] ivs = new ImageView[42];
		int i = 0;
		for (int x : getKalenderTage()) {
			ivs[i] = (ImageView) findViewById(x);
			i++;
		}
		DrawableDrawFactory.getClockInstance().setIvKalender(ivs);

	}

	public CalendarActivity() {
		DrawableDrawFactory.getClockInstance();
		DateValueFactory.getClockInstance();
	}

	@Override
	protected void initDisplaySize() {
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		AbstractDrawFactory.DEVICE_HEIGHT = display.getHeight();
		AbstractDrawFactory.DEVICE_WIDTH = display.getWidth();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		AbstractDrawFactory.DEVICE_DENSITY = metrics.density;
	}

	@Override
	public void initClock() {
		// Views are bound first so the immediate update and refreshNow have targets. Removing the
		// callback before posting keeps a second loop from starting if initClock runs again.
		setContentViews();
		DateValueFactory.getClockInstance().timeUpdateNow(true);
		DrawableDrawFactory.getClockInstance().refreshNow(isShowCalendar());
		registerReceiver();
		switchFullscreen();
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.postDelayed(mUpdateTimeTask, 100);

	}

	public void openCalendarForDay(int kalender_view_nummer) {
		Calendar tempCal = GregorianCalendar.getInstance();
		int jahr = 2012;
		int monat = 2;
		int tag = 9;
		// Calendar.set leaves the hour, minute and second from getInstance untouched, so beginTime
		// carries the current time of day.
		tempCal.set(jahr, monat, tag);
		Intent i = new Intent();
		i.putExtra("beginTime", tempCal.getTimeInMillis());
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.setClassName("com.android.calendar", "com.android.calendar.AgendaActivity");
		// If no activity matches that class name, startActivity throws ActivityNotFoundException.
		// The exception is logged here instead of ending the app.
		try {
			startActivity(i);
		} catch (Exception ex) {
			Log.i("calendarActivity", "could not start calendar app with date:" + jahr + "/" + monat + "/" + tag + " --- " + ex.getMessage());
		}
	}

	@Override
	public void switch12Mode() {
		// MODE_12 lives on the shared AppAnimationFactory instance, so the toggle reaches every
		// clock that reads it.
		AppAnimationFactory.getInstance().MODE_12 = !AppAnimationFactory.getInstance().MODE_12;
		DateValueFactory.getClockInstance().resetHour();
		DrawableDrawFactory.getClockInstance().refreshNow(isShowCalendar());
		DrawableDrawFactory.getClockInstance().shouldResetNow = true;
	}

	@Override
	protected void setTopPadding(boolean doit) {
		FrameLayout frame = (FrameLayout) findViewById(getResourceFlipFrame());
		// The padding is 25 dp truncated to whole pixels: density 1.5 gives 37 px and density 2.0
		// gives 50 px. With doit false the padding is 0.
		frame.setPadding(0, doit ? (int) (25 * AbstractDrawFactory.DEVICE_DENSITY) : 0, 0, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	@Override
	public void onResume() {
		super.onResume();
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.postDelayed(mUpdateTimeTask, Global.APP_TASK_INTERVAL);
	}

	@Override
	public void resetClock() {
		DateValueFactory.getClockInstance().resetNow();

	}

	@Override
	public void openCalendarWindow() {
		Intent intent = new Intent(getApplicationContext(), getCalendarClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Finishing first also unregisters the shared screen receiver through
		// ClockMenuActivity.finish, before the calendar class starts.
		this.finish();
		startActivity(intent);

	}

}
