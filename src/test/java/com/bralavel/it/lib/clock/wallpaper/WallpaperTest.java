/*
 * Runs the live-wallpaper engine under Robolectric and checks the pixels it draws. startEngine()
 * builds the service's engine and gives it the internals a wallpaper host would supply: an engine
 * wrapper made by reflection, and a Surface whose canvas draws into the static bitmap screen.
 * frames() and settle() advance both Robolectric's looper and the real clock, so the wheels roll
 * to the time last given. The tests then change preferences, offsets and touches and compare
 * pixels with colours decoded from the digit drawables. doubleTap() is shared with the settings
 * and launch tests to open the wallpaper's popup.
 */
package com.bralavel.it.lib.clock.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.activity.LaunchActivity;
import com.bralavel.it.lib.clock.VIEWfactory;
import com.bralavel.it.lib.clock.draw.WallpaperDrawFactory;
import com.bralavel.it.lib.clock.settings.SETTINGSfactory;
import com.bralavel.it.lib.resources.Images;
import com.bralavel.it.widget.animatedrollingclock.R;
import com.bralavel.it.widget.animatedrollingclock.RollCalendarActivityTest;
import com.bralavel.it.widget.animatedrollingclock.RollClockActivityTest;
import com.bralavel.it.widget.animatedrollingclock.RollWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

	/** The wallpaper's surface: what the engine drew last. */
	public static Bitmap screen;

	/**
	 * Writes a field declared on the given type, private or not, through reflection.
	 */
	static void set(Class<?> type, Object object, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}

	/**
	 * The wallpaper host's part: creates the engine as the picker does, gives it the engine
	 * wrapper that Robolectric lacks (isPreview() is then false) and a surface that draws on
	 * {@link #screen}, and makes it visible.
	 */
	public static WallpaperService.Engine startEngine() throws Exception {
		RollWallpaperService service = Robolectric.setupService(RollWallpaperService.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		// Unsafe.allocateInstance creates the wrapper without running any of its constructors.
		Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Object unsafe = unsafeField.get(null);
		Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe,
				Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
		set(WallpaperService.Engine.class, engine, "mIWallpaperEngine", wrapper);
		// The bitmap has the size of the device the settings factory reports, so every coordinate
		// in the settings maps 1:1 to a pixel.
		screen = Bitmap.createBitmap(SETTINGSfactory.getInstance().DEVICE_WIDTH, SETTINGSfactory.getInstance().DEVICE_HEIGHT, Bitmap.Config.ARGB_8888);
		Class<?> holder = Class.forName("com.android.internal.view.BaseSurfaceHolder");
		// Each lockCanvas returns a new Canvas on screen, so every drawn frame lands in the bitmap
		// and unlockCanvasAndPost has nothing to do.
		holder.getField("mSurface").set(engine.getSurfaceHolder(), new Surface() {
			@Override
			public Canvas lockCanvas(Rect dirty) {
				return new Canvas(screen);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
			}

			@Override
			public boolean isValid() {
				return true;
			}
		});
		// The frame must cover the whole bitmap, so the engine sees a surface of the device's
		// size.
		Field frame = holder.getDeclaredField("mSurfaceFrame");
		frame.setAccessible(true);
		((Rect) frame.get(engine.getSurfaceHolder())).set(0, 0, screen.getWidth(), screen.getHeight());
		set(WallpaperService.Engine.class, engine, "mDrawingAllowed", true);
		engine.onCreate(engine.getSurfaceHolder());
		// Becoming visible is what lets the engine start drawing frames.
		engine.onVisibilityChanged(true);
		return engine;
	}

	/** Lets the engine's frame loop run, on Robolectric's clock and the wall clock it reads. */
	public static void frames(int count) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			// The real 10 ms sleep moves the wall clock the engine reads, and idleFor moves
			// Robolectric's clock by 40 ms. Five frames thus take at least 50 ms of real time and
			// 200 ms of looper time.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		}
	}

	/** Runs frames until the wheels stand on the time they were last given. */
	public static void settle() throws InterruptedException {
		VIEWfactory view = VIEWfactory.getInstance();
		// At most 5 + 400 frames run; the loop ends early once the wheels stop rolling.
		frames(5);
		for (int i = 0; i < 400 && RollClockActivityTest.rolling(view.clockValues, SETTINGSfactory.getInstance().settings_show_seconds); i++) {
			frames(1);
		}
	}

	static int color(int drawable) {
		// The drawable's top-left pixel serves as its colour.
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(0, 0);
	}

	static void tap(WallpaperService.Engine engine, int action, float x, float y) {
		// Down time and event time are both now, and the meta state is 0.
		engine.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** Taps the clock twice, as its user opens the popup: the first tap opens nothing. */
	public static LaunchActivity doubleTap(WallpaperService.Engine engine) {
		SETTINGSfactory settings = SETTINGSfactory.getInstance();
		// Both taps land 5 pixels inside the hour wheel's top-left corner.
		tap(engine, MotionEvent.ACTION_UP, settings.settings_pos_hour_left + 5, settings.settings_pos_hour_top + 5);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		tap(engine, MotionEvent.ACTION_UP, settings.settings_pos_hour_left + 5, settings.settings_pos_hour_top + 5);
		Intent popup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LaunchActivity.class.getName(), popup.getComponent().getClassName());
		return Robolectric.buildActivity(LaunchActivity.class, popup).setup().get();
	}

	static int pixel(int x, int y) {
		return screen.getPixel(x, y);
	}

	@Test
	public void drawsTheTimeAndAnswersHomeScreensAndTouches() throws Exception {
		// the settings of one process live on in the next test: start from seconds shown, a plain
		// background and the clock in its default place
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Global.LIVE_PREFERENCES, 0);
		// Prefs are seeded before the engine starts, so it reads these values from the start.
		prefs.edit().putBoolean("show_seconds", true).putBoolean("mode_12h", false).putInt("pos_sep0_left", 0).putString("draw_gradient_mode", "0")
				.putInt("color_bg", Color.GRAY).commit();
		WallpaperService.Engine engine = startEngine();
		SETTINGSfactory settings = SETTINGSfactory.getInstance();
		VIEWfactory view = VIEWfactory.getInstance();
		settle();
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(view.lastupdatedTime);
		// Hour, minute and second; digit i uses values[i / 2]. Even i is the tens digit, read from
		// FULL_IMAGES6, and odd i is the ones digit, read from FULL_IMAGES. At minute 36, i = 2
		// checks FULL_IMAGES6[6 * 3] = FULL_IMAGES6[18], and i = 3 checks FULL_IMAGES[6 * 6] =
		// FULL_IMAGES[36].
		int[] values = { now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND) };
		int[] lefts = { settings.settings_pos_hour_left, settings.settings_pos_hour01_left, settings.settings_pos_min_left, settings.settings_pos_min01_left,
				settings.settings_pos_sec_left, settings.settings_pos_sec01_left };
		int[] tops = { settings.settings_pos_hour_top, settings.settings_pos_hour_top, settings.settings_pos_min_top, settings.settings_pos_min_top,
				settings.settings_pos_sec_top, settings.settings_pos_sec_top };
		for (int i = 0; i < 6; i++) {
			int value = values[i / 2];
			int expected = i % 2 == 0 ? Images.FULL_IMAGES6[6 * (value / 10)] : Images.FULL_IMAGES[6 * (value % 10)];
			// Sampling 2 pixels inside each wheel's corner keeps clear of its edge.
			assertEquals("digit " + i, color(expected), pixel(lefts[i] + 2, tops[i] + 2));
		}
		int right = settings.settings_pos_sec01_left + view.bSec01.getWidth();
		// With seconds shown, the hour-to-seconds row is centred to within one pixel.
		assertTrue(Math.abs(settings.settings_pos_hour_left - (settings.DEVICE_WIDTH - right)) <= 1);

		prefs.edit().putBoolean("show_seconds", false).commit();
		settle();
		// Once seconds are hidden, the former seconds spot shows the plain gray background.
		assertEquals(Color.GRAY, pixel(lefts[5] + 2, tops[5] + 2));
		now.setTimeInMillis(view.lastupdatedTime);
		assertEquals(color(Images.FULL_IMAGES[6 * (now.get(Calendar.MINUTE) % 10)]), pixel(settings.settings_pos_min01_left + 2, settings.settings_pos_min_top + 2));

		prefs.edit().putInt("color_bg", Color.RED).putInt("color_bg2", Color.BLUE).putString("draw_gradient_mode", "1").commit();
		frames(2);
		// Gradient mode "1" runs from red at the top-left pixel to blue at the bottom-right one,
		// with 15 levels of tolerance per channel.
		assertTrue(Color.red(pixel(0, 0)) > 240 && Color.blue(pixel(0, 0)) < 15);
		int end = pixel(settings.DEVICE_WIDTH - 1, settings.DEVICE_HEIGHT - 1);
		assertTrue(Color.blue(end) > 240 && Color.red(end) < 15);
		prefs.edit().putString("draw_gradient_mode", "0").commit();
		assertEquals(0, settings.settings_drawGradientMode);
		java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		Bitmap picked = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picked.eraseColor(Color.GREEN);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
			picked.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		prefs.edit().putString("background_image", picture.getPath()).commit();
		// Storing a background image switches the gradient mode to -1, both in the factory and
		// back in the preferences.
		assertEquals(-1, settings.settings_drawGradientMode);
		assertEquals("-1", prefs.getString("draw_gradient_mode", ""));
		frames(2);
		assertEquals(Color.GREEN, pixel(0, 0));

		prefs.edit().putBoolean("mode_transparency", true).commit();
		settle();
		now.setTimeInMillis(view.lastupdatedTime);
		int hourTens = color(Images.FULL_IMAGES6[6 * (now.get(Calendar.HOUR_OF_DAY) / 10)]);
		engine.onOffsetsChanged(0.75f, 0, 0.25f, 0, -240, 0);
		// the clock fades to about 48 of 255 over the green picture
		int faded = pixel(settings.settings_pos_hour_left + 2, settings.settings_pos_hour_top + 2);
		for (int shift = 0; shift < 24; shift += 8) {
			// The check runs per colour channel: the expected value is hour × 48 + green × 207,
			// divided by 255, within 3. For the green channel, with hour value 0 and green 255, it
			// gives 207 × 255 / 255 = 207.
			assertEquals(((hourTens >> shift & 255) * 48 + (Color.GREEN >> shift & 255) * 207) / 255, faded >> shift & 255, 3);
		}
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -160, 0);
		// At offset 0.5 the transparency no longer fades the clock, which draws in full colour.
		assertEquals(hourTens, pixel(settings.settings_pos_hour_left + 2, settings.settings_pos_hour_top + 2));
		prefs.edit().putBoolean("mode_transparency", false).putBoolean("move_homescreen", true).putString("homescreen_count", "5").commit();
		settle();
		engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, -150, 0);
		// With five home screens, offset 0.25 shifts the drawing 40 pixels to the right.
		assertEquals(40, WallpaperDrawFactory.getInstance().offset);
		assertEquals(hourTens, pixel(settings.settings_pos_hour_left + 40 + 2, settings.settings_pos_hour_top + 2));
		prefs.edit().putBoolean("move_homescreen", false).commit();
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -160, 0);
		// With moving off, the offset returns to 0.
		assertEquals(0, WallpaperDrawFactory.getInstance().offset);

		prefs.edit().putBoolean("mode_drag", true).commit();
		settle();
		int left = settings.settings_pos_hour_left, top = settings.settings_pos_hour_top;
		tap(engine, MotionEvent.ACTION_DOWN, left + 5, top + 5);
		tap(engine, MotionEvent.ACTION_MOVE, left + 25, top + 35);
		tap(engine, MotionEvent.ACTION_UP, left + 25, top + 35);
		// The drag of 20 by 30 pixels between DOWN and UP is stored as the new hour position.
		assertEquals(left + 20, prefs.getInt("pos_hour_left", 0));
		assertEquals(top + 30, prefs.getInt("pos_hour_top", 0));
		frames(2);
		assertEquals(-8739, pixel(0, 0));
		// The hour's tens digit is drawn at the dragged place, again 2 pixels inside.
		assertEquals(hourTens, pixel(left + 22, top + 32));

		prefs.edit().putBoolean("mode_drag", false).commit();
		LaunchActivity.thisIsForWidgets = true;
		// With thisIsForWidgets set, the wallpaper popup shows its settings button.
		assertEquals(View.VISIBLE, doubleTap(engine).findViewById(R.id.btn_launcher_settings).getVisibility());
	}

	@Test
	@Config(instrumentedPackages = "com.bralavel.it.lib.clock")
	public void twelveHourModeDrawsTheHourAsTheClockDoes() throws Exception {
		// At 15:36 in 12-hour mode the hour reads 03: tens 0 uses FULL_IMAGES6[0], ones 3 uses
		// FULL_IMAGES[18], and the separator takes the pm image.
		RollCalendarActivityTest.setTime(2027, 9, 30, 15, 36, 0);
		RuntimeEnvironment.getApplication().getSharedPreferences(Global.LIVE_PREFERENCES, 0).edit().putBoolean("mode_12h", true).commit();
		startEngine();
		settle();
		SETTINGSfactory settings = SETTINGSfactory.getInstance();
		assertEquals(color(Images.FULL_IMAGES6[0]), pixel(settings.settings_pos_hour_left + 2, settings.settings_pos_hour_top + 2));
		assertEquals(color(Images.FULL_IMAGES[6 * 3]), pixel(settings.settings_pos_hour01_left + 2, settings.settings_pos_hour_top + 2));
		assertEquals(color(R.drawable.separator_pm), pixel(settings.settings_pos_sep0_left + 2, settings.settings_pos_sep0_top + 2));
	}
}
