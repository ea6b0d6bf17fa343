/*
 * Runs a live wallpaper that draws a clock onto the wallpaper surface. The service sizes the
 * shared settings and image singletons from the display metrics, then each engine loads its
 * preferences, listens for changes to them and keeps a redraw loop going. The loop posts a
 * Runnable through the shared Handler at the current uptime plus the animation speed while the
 * engine is visible. Homescreen scrolling sets the shared alpha and horizontal offset. Touches
 * either drag the clock to a new saved position or open LaunchActivity. Settings, bitmaps and draw
 * state all live in singletons (SETTINGSfactory, VIEWfactory, WallpaperDrawFactory,
 * ImagesWallpaper) that every engine shares.
 */
package com.bralavel.it.lib.clock.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.activity.LaunchActivity;
import com.bralavel.it.lib.clock.VIEWfactory;
import com.bralavel.it.lib.clock.draw.WallpaperDrawFactory;
import com.bralavel.it.lib.clock.settings.SETTINGSfactory;
import com.bralavel.it.lib.resources.ImagesWallpaper;

/**
 * Abstract wallpaper. Depending on used plattform will be inherited to handle
 * wallpaper
 * 
 * Over All Prefs are saved in SharedPreferences - Global.LIVE_PREFERENCES
 * 
 * 
 */
public abstract class AbstractWallpaperService extends WallpaperService {


	/**
	 * One Handler for all engines; each engine has its own mDrawClock, so removeCallbacks in one
	 * engine only cancels that engine's pending frame.
	 */
	private final Handler mHandler = new Handler();
	long touchedDown = 0;
	/* Timestamp of last scene update */
	public long lastSceneUpdate = 0;


	public AbstractWallpaperService() {
		super();
	}


	@Override
	public void onCreate() {
		super.onCreate();
		
		/* init metric multiplicator for images and scaling */
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		
		// The density must be stored before the next line, because the third argument reads it
		// back: 30 times density, so a density of 2.0 passes 60.
		ImagesWallpaper.setMetricsMultiplicator(dm.density);
		
		SETTINGSfactory.getInstance(display.getWidth(), display.getHeight(), (int) (30.0F * ImagesWallpaper.getMetricsMultiplicator()));
		// 12-hour mode is simply the inverse of the system 24-hour setting.
		SETTINGSfactory.getInstance().settings_mode12h = !DateFormat.is24HourFormat(this);
		
		ImagesWallpaper.getInstance().standardResources = getResources();
		// Clears the shared static flag while the wallpaper service exists; onDestroy sets it back
		// to true.
		LaunchActivity.thisIsForWidgets = false;

	}


	@Override
	public void onDestroy() {
		super.onDestroy();

		LaunchActivity.thisIsForWidgets = true;
	}


	/**
	 * @see android.service.wallpaper.WallpaperService#onCreateEngine()
	 */
	@Override
	public WallpaperService.Engine onCreateEngine() {
		// Cleared again for every new engine, so each engine starts with the flag false.
		LaunchActivity.thisIsForWidgets = false;
		return new WallpaperEngine();
	}


	/**
	 * Supplied by the subclass and passed to vLive.init in the engine constructor; later
	 * preference reloads use getResources() instead.
	 */
	public abstract Resources getRealResources();


	/**
	 * One instance per wallpaper surface, including the preview; it also listens for preference
	 * changes so settings reload while running.
	 */
	class WallpaperEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

		SurfaceHolder holder;
		Canvas canvas;
		boolean mVisible;

		VIEWfactory vLive;
		WallpaperDrawFactory draw;

		long	currentTime;
		
		/* touch_to_home_activity variables */
		// first time - time, when first touch was started
		long firstTapDown = 0;
		
		/* drag mode variable */
		int touchedDownX = -1, touchedDownY = -1, orgLeft = -1, orgTop = -1;
		
		// Runnable to launch draw Methode
		final Runnable mDrawClock = new Runnable() {

			public void run() {
				// Runs with a time update, and drawScene re-posts this Runnable while the engine
				// is visible, which forms the redraw loop.
				drawScene(false);
			}
		};

		float mOffset;
		/**
		 * Last computed x position of the unscaled background; kept only so the verbose log fires
		 * when it changes.
		 */
		int lastOffset = 0;


		WallpaperEngine() {
			super();

			// The order matters: settings must be assigned before the call below, because
			// onSharedPreferenceChanged reads it.
			mPrefs = getSharedPreferences(Global.LIVE_PREFERENCES, MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);

			vLive = VIEWfactory.getInstance();
			draw = WallpaperDrawFactory.getInstance();
			vLive.init(getRealResources());
			settings = SETTINGSfactory.getInstance();
			// A null key loads all settings and never matches "background_image", so no background
			// image is reloaded at startup.
			onSharedPreferenceChanged(mPrefs, null);
		}

		protected SharedPreferences mPrefs;

		SETTINGSfactory settings;


		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);

			// Without this, onTouchEvent would not be called and neither dragging nor tap
			// launching would work.
			setTouchEventsEnabled(true);

			/* forcing redraw of all */
			vLive.resetNow();

			if (Global.DEBUG) Log.e("wallpaper", "on create. isPreview:" + isPreview());
			// The offset lives on the shared singleton, so the preview reset also affects any
			// other running engine.
			if (isPreview()) {
				WallpaperDrawFactory.getInstance().offset = 0;
			}
		}


		// Settings möglicherweise geändert?
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			if (Global.DEBUG) Log.i("abstract wallpaper", "Settings reload neccessary?");

			// The cache directory path is passed when it is available; otherwise the settings
			// reload receives null.
			if (getApplicationContext() != null && getApplicationContext().getCacheDir() != null)
				settings.reloadAllSettings(prefs, key, getApplicationContext().getCacheDir().getAbsolutePath());
			else
				settings.reloadAllSettings(prefs, key, null);

			ImagesWallpaper.getInstance().setThemeResources(SETTINGSfactory.settings_theme_package, getPackageManager());
			// Resets the view and initialises it again so bitmaps match the theme and settings
			// just loaded.
			vLive.resetNow();
			vLive.init(getResources());

			// Gradient mode -1 selects the loaded image and GRADIENT_LEFT_TOP falls back to the
			// gradient. The commit fires this listener again with a different key, so this branch
			// does not repeat.
			if ("background_image".equals(key)) {
				if (Global.DEBUG) Log.i("abstract wallpaper", "load bg from src");
				VIEWfactory.getInstance().loadBackgroundImage(getApplicationContext().getCacheDir().getAbsolutePath(), true);
				if (VIEWfactory.getInstance().bBg != null) {
					SharedPreferences.Editor edit = prefs.edit();
					edit.putString("draw_gradient_mode", "-1");
					// The in-memory mode is set too, so the next drawAll uses the image without
					// waiting for the commit to trigger a reload.
					SETTINGSfactory.getInstance().settings_drawGradientMode = -1;
					edit.commit();
				} else {
					if (Global.DEBUG) Log.e("abstractWallpaper", "enable background gradient");
					SharedPreferences.Editor edit = prefs.edit();
					edit.putString("draw_gradient_mode", String.valueOf(SETTINGSfactory.GRADIENT_LEFT_TOP));
					SETTINGSfactory.getInstance().settings_drawGradientMode = SETTINGSfactory.GRADIENT_LEFT_TOP;
					edit.commit();
				}
			}
		}


		@Override
		public void onDestroy() {
			// Pending frames are removed before unregistering, so no draw runs after the engine is
			// gone.
			mHandler.removeCallbacks(mDrawClock);
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			super.onDestroy();
		}


		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);

			mVisible = visible;

			// Draw settings are reloaded on every visibility change, whether shown or hidden.
			draw.reloadAllSettings();

			if (visible) {
				
				LaunchActivity.thisIsForWidgets = false;
				
				// Undoes the freeze that dragging sets on ACTION_MOVE.
				vLive.stopUpdating = false;

				if (SETTINGSfactory.getInstance().settings_mode_force_flip) {
					vLive.timeUpdateForceFlip(true);
				}

				// Skips the time update but restarts the loop, since mVisible is now true and
				// drawScene re-posts itself.
				drawScene(true);
			} else {
				// With the pending frame removed and mVisible false, drawScene no longer re-posts
				// itself, so the loop stops.
				mHandler.removeCallbacks(mDrawClock);
			}
		}


		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);

			// A square surface counts as portrait; bounds are recalculated only when the
			// orientation actually flips.
			boolean isLandscape = (width > height);
			if (WallpaperDrawFactory.getInstance().landscape != isLandscape) {
				WallpaperDrawFactory.getInstance().landscape = isLandscape;
				WallpaperDrawFactory.getInstance().calculateAllBounds(false);
			}

			drawScene(false);
		}


		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			drawScene(false);
		}


		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Clearing the flag stops any drawScene that is already running from scheduling
			// another frame.
			mVisible = false;
			mHandler.removeCallbacks(mDrawClock);
		}


		/**
		 * Visuelle Darstellung, wenn über homescreen gesliden wird
		 */
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
			
			boolean doDraw = false;
			
			// Example: xOffset 0.75 gives 0.5^0.3 ≈ 0.812, and 255 − 207.1 rounds to 48; xOffset
			// 1.0 gives 0 (invisible). The middle band and an xOffset of exactly 0 stay fully
			// opaque.
			if (SETTINGSfactory.getInstance().settings_mode_transparency) {
				/*
				 * calculate transparency 0 == invisible; 255 == visible
				 */
				/*
				 * wenn xOffset zwischen 0.49 und 0.51 || xoffset = 0 ->
				 * alpha voll =255
				 */
				if (xOffset < 0.51f && xOffset > 0.49f || xOffset == 0) {
					WallpaperDrawFactory.getInstance().alpha = 255;
				} else {
					WallpaperDrawFactory.getInstance().alpha = (int) Math.round(255 - Math.pow((Math.abs( (xOffset - 0.5f) / 0.5f)), 0.3) * 255);
				}
				doDraw = true;
			} else if (WallpaperDrawFactory.getInstance().alpha != 255) {
				// Forces alpha back to opaque just once after transparency mode is turned off.
				WallpaperDrawFactory.getInstance().alpha = 255;
				doDraw = true;
			}
			
			// With count > 1, count/2 is at least 1, so the division is safe. Example: count 5,
			// width 480, xPixels −960 gives 4 * (240 − 960) = −2880. A count of 1 always gives 0.
			if (!isPreview() && (SETTINGSfactory.getInstance().settings_move_homescreen || !SETTINGSfactory.getInstance().settings_scale_bg)) {
				if (SETTINGSfactory.getInstance().settings_homescreen_count > 1) {
					WallpaperDrawFactory.getInstance().offset = (SETTINGSfactory.getInstance().settings_homescreen_count - 1) * (SETTINGSfactory.getInstance().DEVICE_WIDTH/(SETTINGSfactory.getInstance().settings_homescreen_count/2) + xPixels);
				} else
					WallpaperDrawFactory.getInstance().offset = (SETTINGSfactory.getInstance().settings_homescreen_count - 1) * (SETTINGSfactory.getInstance().DEVICE_WIDTH + xPixels);
				if (Global.VERBOSE) {
					Log.i("moffset", "moffset:" + WallpaperDrawFactory.getInstance().offset + " xpix:" + xPixels);
				}
				
				
				doDraw = true;
			} else if (WallpaperDrawFactory.getInstance().offset != 0) {
				// Resets the offset only when it is not already 0, so the redraw happens once.
				WallpaperDrawFactory.getInstance().offset = 0;
				doDraw = true;
			}
			
			
			// Forced so the frame is drawn even if the clock time has not changed.
			if (doDraw)
				drawAll(true);
		}


		/**
		 * fuer klick auf Touch Display
		 */
		@Override
		public void onTouchEvent(MotionEvent event) {
			// Drag mode only grabs when no drag is active (touchedDownX == -1) and the touch is
			// inside the clock. It then remembers the case position if the case is shown, or else
			// the hour digit position.
			if (settings.settings_modeDrag) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (touchedDownX == -1) {
						if (isBetween(event)) {
							settings.activeDragElement = 1;
							
							if (settings.settings_show_case) {
								orgLeft = settings.settings_case_bg_x;
								orgTop = settings.settings_case_bg_y;
							} else {
								orgLeft = settings.settings_pos_hour_left;
								orgTop = settings.settings_pos_hour_top;
							}
						} else {
							settings.activeDragElement = -1;
							orgLeft = -1;
							orgTop = -1;
						}
					} else {
						settings.activeDragElement = -1;
						orgLeft = -1;
						orgTop = -1;
					}
					// The touch origin is recorded only when an element was grabbed; otherwise
					// ACTION_MOVE ignores the gesture.
					if (settings.activeDragElement > -1) {
						touchedDownX = (int) event.getX();
						touchedDownY = (int) event.getY();
					}
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (settings.activeDragElement > -1) {
						// New position = original + finger delta, e.g. orgLeft 100, down at x 200,
						// moved to x 250 gives left 150.
						int movRight = ((int) event.getX()) - touchedDownX;
						int movBottom = ((int) event.getY()) - touchedDownY;
						
						// Freezes view updates during the drag; they resume on visibility change
						// or on a tap outside drag mode.
						vLive.stopUpdating = true;
						if (settings.settings_show_case) {
							
							settings.settings_case_bg_x = orgLeft + movRight;
							settings.settings_case_bg_y = orgTop + movBottom;
							
						} else {
							settings.settings_pos_hour_left = orgLeft + movRight;
							settings.settings_pos_hour_top = orgTop + movBottom;

						}
						draw.calculateAllBounds(true);
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Positions are saved only if something was grabbed; activeDragElement itself
					// is reset by the next ACTION_DOWN.
					if (settings.activeDragElement > -1)
						settings.savePositions(mPrefs);
					touchedDownX = -1;
					touchedDownY = -1;
				}
			}else{ // not in drag mode
				
				
				/**
				 * klick auf tab -> touch_to_home_activity
				 */
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The tap is only recorded when touch-home is on and the clock is faded, or
					// when double-tap is on and the last recorded tap was at least the delay ago.
					// Otherwise LaunchActivity starts. Example: delay 400, taps at t and t+300:
					// the first is recorded because firstTapDown starts at 0, and the second
					// launches.
					if (isBetween(event)) {
						if ((SETTINGSfactory.getInstance().settings_mode_touch_home && WallpaperDrawFactory.getInstance().alpha != 255)
								|| (settings.settings_double_tap && (!settings.settings_double_tap || System.currentTimeMillis() - firstTapDown >= SETTINGSfactory.getInstance().settings_doubletap_delay))) {
							firstTapDown = System.currentTimeMillis();
						} else {
							LaunchActivity.thisIsForWidgets = false;
							Intent launchIntent = new Intent(getApplicationContext(), LaunchActivity.class);
							// NEW_TASK is required to start an activity from a service context;
							// NO_HISTORY keeps it off the back stack.
							launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
							launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(launchIntent);
						}
					} else {
						// A tap outside the clock clears the recorded tap, so a double tap must
						// land inside the clock twice.
						firstTapDown = 0;
					}
					vLive.stopUpdating = false;
				}
			}
			// The base engine always receives the event, whichever branch ran.
			super.onTouchEvent(event);
		}


		// pruefen ob koordinaten im uhrwerk drinn sind
		private boolean isBetween(MotionEvent event) {
			
			boolean isBetween = false;
			
			// When scrolled away from the centre screen outside the preview, touches never hit the
			// clock.
			if(!isPreview() && WallpaperDrawFactory.getInstance().offset != 0){
				if (Global.DEBUG) Log.i("isBetween","NO BETWEEN OFFSET ==0 ");
				return false;
			}
				
			// Each box runs from the hour digit (or case) origin to the right edge of the last
			// visible bitmap, using strict inequalities. With the case shown but no seconds, the
			// final hour-to-minute box applies. With case and date, the bottom is
			// settings_pos_rand_tag_top plus the bRandTag height.
			if (Global.DOUBLE_DECIMAL_NUMBERS) {// erstmal nur für zweistellige Zahl
				if (SETTINGSfactory.getInstance().settings_show_seconds && !SETTINGSfactory.getInstance().settings_show_case) {
					if (event.getX() > settings.settings_pos_hour_left && event.getX() < settings.settings_pos_sec_left + vLive.bSec.getWidth() && event.getY() > settings.settings_pos_hour_top
							&& event.getY() < settings.settings_pos_hour_top + vLive.bHour.getHeight())
						isBetween = true;
				} else if (SETTINGSfactory.getInstance().settings_show_seconds && SETTINGSfactory.getInstance().settings_show_case && !SETTINGSfactory.getInstance().settings_show_date) {
					if ((event.getX() > settings.settings_case_bg_x) && (event.getX() < settings.settings_case_bg_x + vLive.bCase.getWidth()) && (event.getY() > settings.settings_case_bg_y)
							&& (event.getY() < settings.settings_case_bg_y + vLive.bCase.getHeight()))
						isBetween = true;
				} else if (SETTINGSfactory.getInstance().settings_show_seconds && SETTINGSfactory.getInstance().settings_show_case && SETTINGSfactory.getInstance().settings_show_date) {
					if ((event.getX() > settings.settings_case_bg_x) && (event.getX() < settings.settings_case_bg_x + vLive.bCase.getWidth())
							&& (event.getY() > settings.settings_case_bg_y) && (event.getY() < settings.settings_pos_rand_tag_top + vLive.bRandTag.getHeight()))
						isBetween = true;
				} else {
					if (event.getX() > settings.settings_pos_hour_left && event.getX() < settings.settings_pos_min_left + vLive.bMin.getWidth() && event.getY() > settings.settings_pos_hour_top
							&& event.getY() < settings.settings_pos_hour_top + vLive.bHour.getHeight())
						isBetween = true;
				}
			}else{ 
				
				// nur einen value. -> sec01 oder hour01..
				if (SETTINGSfactory.getInstance().settings_show_seconds) {
					// Single-digit layout: the box ends at the sec01 or min01 bitmap, depending on
					// whether seconds are shown.
					if (event.getX() > settings.settings_pos_hour_left && event.getX() < settings.settings_pos_sec01_left + vLive.bSec01.getWidth() && event.getY() > settings.settings_pos_hour_top
							&& event.getY() < settings.settings_pos_hour_top + vLive.bHour.getHeight())
						isBetween = true;
				} else {
					if (event.getX() > settings.settings_pos_hour_left && event.getX() < settings.settings_pos_min01_left + vLive.bMin01.getWidth() && event.getY() > settings.settings_pos_hour_top
							&& event.getY() < settings.settings_pos_hour_top + vLive.bHour.getHeight())
						isBetween = true;
				}
			}

			
			return isBetween;
		}


		protected void drawScene(boolean withoutTimeUpdate) {
			// Uptime is used because Handler.postAtTime schedules against
			// SystemClock.uptimeMillis.
			currentTime = SystemClock.uptimeMillis();
			if (!withoutTimeUpdate)
				vLive.timeUpdate();

			// Called on every frame before drawing, with or without a time update.
			vLive.einen_aufholen();
			drawAll(false);

			if (mVisible) {
				// Next frame at this frame's start plus settings_anim_speed; for example, 50 ms
				// gives about 20 frames per second.
				mHandler.postAtTime(mDrawClock, currentTime + settings.settings_anim_speed);
			}
		}


		/**
		 * besser lesbare Umsetzung für drawScene
		 */
		private void drawAll(boolean force) {

			holder = getSurfaceHolder();
			canvas = null;
			try {
				/* if something is not up to date */
				if (force
						|| vLive.holtGeradeAuf
				/* if same time. but update neccessary */
						|| (vLive.lastupdatedTime - lastSceneUpdate) > Global.BLINKING_RATE) {
					lastSceneUpdate = vLive.lastupdatedTime;

					// lockCanvas can return null when the surface is not ready; that case is only
					// logged.
					canvas = holder.lockCanvas();

					if (canvas != null) {

						if (settings.settings_modeDrag) {
							// Drag mode fills the screen with a fixed solid colour instead of the
							// normal background.
							canvas.drawColor(-8739);
						} else if (settings.settings_drawGradientMode > 0) {
							drawBgGradient(canvas);
						} else if (settings.settings_drawGradientMode == -1 && vLive.bBg != null) {
							// predefined image as background

							if (!SETTINGSfactory.getInstance().settings_scale_bg) {

								/*
								 * wenn offset genau = breite*(homescreencount/2 + 1) -> resette zurück
								 */
								if (WallpaperDrawFactory.getInstance().offset == (SETTINGSfactory.getInstance().DEVICE_WIDTH * (SETTINGSfactory.getInstance().settings_homescreen_count / 2 + 1)))
									WallpaperDrawFactory.getInstance().offset = 0;

								canvas.drawColor(Color.BLACK);

								// Half of the image's extra width, e.g. bitmap 1080 on width 480
								// gives 300; an offset of 0 uses −300, which centres the image.
								int ueberhang = (vLive.bBg.getWidth() - SETTINGSfactory.getInstance().DEVICE_WIDTH) / 2;

								int neuer_offset;
								try {
									// Example: count 5, width 480, offset 480 gives 2 * 480 / 480
									// = 2, so −300 + 150 = −150.
									if (WallpaperDrawFactory.getInstance().offset == 0)
										neuer_offset = -ueberhang;
									else
										neuer_offset = (int)(-ueberhang + ueberhang/(((float)(SETTINGSfactory.getInstance().settings_homescreen_count / 2) * SETTINGSfactory.getInstance().DEVICE_WIDTH / WallpaperDrawFactory.getInstance().offset)));
								} catch (Exception e) {
									// If evaluation throws, the image is shifted twice the
									// overhang in the direction of the offset's sign.
									if (WallpaperDrawFactory.getInstance().offset > 0)
										neuer_offset = ueberhang * 2;
									else
										neuer_offset = -ueberhang * 2;

								}

								if (lastOffset != neuer_offset) {
									if (Global.VERBOSE) Log.i("neueroffset", "neueroffset " + neuer_offset);
									lastOffset = neuer_offset;
								}
								
								canvas.drawBitmap(vLive.bBg, neuer_offset, 0, null);

							} else
								canvas.drawBitmap(vLive.bBg, 0, 0, null);
						} else {
							// Solid colour for gradient mode 0, for other non-positive modes, or
							// for mode −1 with no loaded bitmap.
							canvas.drawColor(settings.settings_colorBg);
						}

						// zeichnen wenn am rand
						if (SETTINGSfactory.getInstance().settings_move_homescreen) {
							// zeichen wenn zu sehen
							if (WallpaperDrawFactory.getInstance().offset == (SETTINGSfactory.getInstance().DEVICE_WIDTH * (SETTINGSfactory.getInstance().settings_homescreen_count / 2 + 1)))
								WallpaperDrawFactory.getInstance().offset = 0;

							// The clock is drawn only while less than one screen width away from
							// centre, or always in the preview.
							if ((Math.abs(WallpaperDrawFactory.getInstance().offset) < SETTINGSfactory.getInstance().DEVICE_WIDTH || isPreview()))
								drawClock(canvas);

						} else {
							drawClock(canvas);
						}
						
					} else {
						if (Global.DEBUG) Log.e("abstract wallpaper", "Holder didnt lock Canvas!");
					}
				}
			} finally {
				// The canvas is posted only if it was locked; posting errors are logged and not
				// rethrown, so the draw loop keeps running.
				try {
					if (canvas != null)
						holder.unlockCanvasAndPost(canvas);
				} catch (Exception ex) {
					Log.v("Wallpaper Service", "Error:" + ex.getMessage());
				}
			}
		}


		private void drawBgGradient(Canvas canvas) {
			// Fills the whole canvas with the gradient paint that the draw factory last built.
			canvas.drawPaint(draw.lastGradientPaint);
		}


		void drawClock(Canvas canvas) {
			draw.drawTimeDigits(canvas);
		}

	}

}
