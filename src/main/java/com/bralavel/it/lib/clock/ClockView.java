/*
 * SurfaceView that redraws the clock from AppAnimationFactory on a self-reposting Handler loop.
 * The loop starts 100 ms after the inflation constructor and stops on detach. Each tick updates
 * the time and draws only when einen_aufholen returns true.
 */
package com.bralavel.it.lib.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.clock.animation.AppAnimationFactory;

public class ClockView extends SurfaceView {

	private Canvas canvas;
	private SurfaceHolder holder;

	public Handler mHandler = new Handler();
	public Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			// The next run time is fixed before the work, so the period counts from the start of
			// each tick.
			long time = SystemClock.uptimeMillis() + Global.APP_TASK_INTERVAL;
			AppAnimationFactory.getInstance().timeUpdate();
			if (AppAnimationFactory.getInstance().einen_aufholen()) {
				drawAgain();
				if (Global.VERBOSE) {
					Log.v("clockview", "runnable run");
				}
			}
			mHandler.postAtTime(this, time);
		}
	};

	public ClockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.postDelayed(mUpdateTimeTask, 100);
		AppAnimationFactory.getInstance().timeUpdateNow();
		setFocusable(true);
	}

	/**
	 * This constructor starts no update loop; only the AttributeSet constructor, used by layout
	 * inflation, does.
	 */
	public ClockView(Context context) {
		super(context);
	}

	public void drawAgain() {
		holder = getHolder();
		// lockCanvas returns null while the surface is not created or is already destroyed. In
		// that case the draw is skipped and nothing is posted.
		canvas = holder.lockCanvas();
		try {
			if (canvas != null) {
				AppAnimationFactory.getInstance().drawClock(canvas);
			}
		} finally {
			if (canvas != null) {
				// Done Drawing the new state. Post it to the surface
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The loop re-posts itself, so it ends only when removed here.
		mHandler.removeCallbacks(mUpdateTimeTask);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the size from each spec whatever its mode, so the view fills whatever space the
		// parent offers.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}
