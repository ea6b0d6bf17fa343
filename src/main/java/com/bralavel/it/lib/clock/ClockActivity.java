/*
 * Sets up and controls a clock drawn by a single ClockView. initClock inflates the layout, binds
 * the view and primes AppAnimationFactory. The pause and resume callbacks stop and restart the
 * view's own update loop from outside. Menu actions from ClockMenuActivity arrive in resetClock,
 * switch12Mode and openCalendarWindow.
 */
package com.bralavel.it.lib.clock;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.clock.animation.AppAnimationFactory;

/**
 * Keeps display size, mode and positions in AppAnimationFactory.getInstance(), and leaves the time loop to
 * the ClockView.
 */
public abstract class ClockActivity extends ClockMenuActivity {

	@Override
	protected void initDisplaySize() {
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		AppAnimationFactory.getInstance().DEVICE_HEIGHT = display.getHeight();
		AppAnimationFactory.getInstance().DEVICE_WIDTH = display.getWidth();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		AppAnimationFactory.getInstance().DEVICE_DENSITY = metrics.density;
	}

	public abstract int getResourceLayout();

	public abstract ClockView getClockView();

	public abstract void setClockView(ClockView v);

	public abstract int getClockViewId();

	@Override
	public abstract int getResourceFlipFrame();

	@Override
	public void initClock() {
		// Inflating the layout constructs the ClockView, and its constructor already posts the
		// update loop. calculatePositions runs after onCreate has called initDisplaySize, so the
		// screen size is already stored.
		setContentView(getResourceLayout());
		setClockView((ClockView) findViewById(getClockViewId()));
		AppAnimationFactory.getInstance().timeUpdateNow();
		AppAnimationFactory.getInstance().refreshNow();
		AppAnimationFactory.getInstance().calculatePositions();
		registerReceiver();
		switchFullscreen();
	}

	@Override
	protected void setTopPadding(boolean doit) {
		FrameLayout frame = (FrameLayout) findViewById(getResourceFlipFrame());
		frame.setPadding(0, doit ? (int) (25 * AppAnimationFactory.getInstance().DEVICE_DENSITY) : 0, 0, 0);
	}

	@Override
	public void resetClock() {
		AppAnimationFactory.getInstance().resetNow();
		AppAnimationFactory.getInstance().timeUpdateNow();
		AppAnimationFactory.getInstance().refreshNow();
		AppAnimationFactory.getInstance().shouldResetNow = true;
		AppAnimationFactory.getInstance().calculatePositions();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The loop lives in the view's public handler. getClockView must return the view set in
		// initClock, or this throws NullPointerException.
		getClockView().mHandler.removeCallbacks(getClockView().mUpdateTimeTask);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getClockView().mHandler.removeCallbacks(getClockView().mUpdateTimeTask);
		// Removing first keeps a resume from stacking a second loop onto one still pending.
		getClockView().mHandler.postDelayed(getClockView().mUpdateTimeTask, Global.APP_TASK_INTERVAL);
	}

	@Override
	public void openCalendarWindow() {
		Intent intent = new Intent(getApplicationContext(), getCalendarClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Unlike CalendarActivity, this starts the new activity before finishing itself.
		startActivity(intent);
		finish();
	}

	@Override
	public void switch12Mode() {
		AppAnimationFactory.getInstance().MODE_12 = !AppAnimationFactory.getInstance().MODE_12;
		AppAnimationFactory.getInstance().resetHour();
		AppAnimationFactory.getInstance().refreshNow();
		AppAnimationFactory.getInstance().shouldResetNow = true;
	}

}
