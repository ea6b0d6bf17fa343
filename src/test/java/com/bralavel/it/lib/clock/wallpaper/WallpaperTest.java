package com.bralavel.it.lib.clock.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.activity.LaunchActivity;
import com.bralavel.it.lib.clock.VIEWfactory;
import com.bralavel.it.lib.clock.draw.WallpaperDrawFactory;
import com.bralavel.it.lib.clock.settings.SETTINGSfactory;
import com.bralavel.it.lib.resources.Images;
import com.bralavel.it.widget.animatedrollingclock.R;
import com.bralavel.it.widget.animatedrollingclock.RollClockActivityTest;
import com.bralavel.it.widget.animatedrollingclock.RollWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

	/**
	 * The wallpaper host's part: creates the engine as the picker does, gives it the engine
	 * wrapper that Robolectric lacks (isPreview() is then false) and makes it visible.
	 */
	public static WallpaperService.Engine startEngine() throws Exception {
		RollWallpaperService service = Robolectric.setupService(RollWallpaperService.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Object unsafe = unsafeField.get(null);
		Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe,
				Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
		Field wrapperField = WallpaperService.Engine.class.getDeclaredField("mIWallpaperEngine");
		wrapperField.setAccessible(true);
		wrapperField.set(engine, wrapper);
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);
		return engine;
	}

	/** Lets the engine's frame loop run, on Robolectric's clock and the wall clock it reads. */
	public static void frames(int count) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		}
	}

	/** Runs frames until the wheels stand on the time they were last given. */
	public static void settle() throws InterruptedException {
		VIEWfactory view = VIEWfactory.i();
		frames(5);
		for (int i = 0; i < 400 && RollClockActivityTest.rolling(view.clockValues, SETTINGSfactory.i().settings_show_seconds); i++) {
			frames(1);
		}
	}

	static int color(int drawable) {
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(0, 0);
	}

	/** What the engine's drawClock draws, on a bitmap of the screen's size. */
	static Bitmap drawClock() {
		Bitmap screen = Bitmap.createBitmap(SETTINGSfactory.i().DEVICE_WIDTH, SETTINGSfactory.i().DEVICE_HEIGHT, Bitmap.Config.ARGB_8888);
		WallpaperDrawFactory.i().drawTimeDigits(new Canvas(screen));
		return screen;
	}

	static void tap(WallpaperService.Engine engine, int action, float x, float y) {
		engine.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void drawsTheTimeAndAnswersHomeScreensAndTouches() throws Exception {
		// the settings of one process live on in the next test: start from seconds shown and
		// the clock in its default place
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Global.LIVE_PREFERENCES, 0);
		prefs.edit().putBoolean("show_seconds", true).putInt("pos_sep0_left", 0).putString("draw_gradient_mode", "1").commit();
		WallpaperService.Engine engine = startEngine();
		SETTINGSfactory settings = SETTINGSfactory.i();
		VIEWfactory view = VIEWfactory.i();
		settle();
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(view.lastupdatedTime);
		int[] values = { now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND) };
		int[] lefts = { settings.settings_pos_hour_left, settings.settings_pos_hour01_left, settings.settings_pos_min_left, settings.settings_pos_min01_left,
				settings.settings_pos_sec_left, settings.settings_pos_sec01_left };
		int[] tops = { settings.settings_pos_hour_top, settings.settings_pos_hour_top, settings.settings_pos_min_top, settings.settings_pos_min_top,
				settings.settings_pos_sec_top, settings.settings_pos_sec_top };
		Bitmap screen = drawClock();
		for (int i = 0; i < 6; i++) {
			int value = values[i / 2];
			int expected = i % 2 == 0 ? Images.FULL_IMAGES6[6 * (value / 10)] : Images.FULL_IMAGES[6 * (value % 10)];
			assertEquals("digit " + i, color(expected), screen.getPixel(lefts[i] + 2, tops[i] + 2));
		}
		int right = settings.settings_pos_sec01_left + view.bSec01.getWidth();
		assertTrue(Math.abs(settings.settings_pos_hour_left - (settings.DEVICE_WIDTH - right)) <= 1);

		prefs.edit().putBoolean("show_seconds", false).commit();
		settle();
		screen = drawClock();
		assertEquals(0, screen.getPixel(lefts[5] + 2, tops[5] + 2));
		now.setTimeInMillis(view.lastupdatedTime);
		assertEquals(color(Images.FULL_IMAGES[6 * (now.get(Calendar.MINUTE) % 10)]), screen.getPixel(settings.settings_pos_min01_left + 2, settings.settings_pos_min_top + 2));

		prefs.edit().putInt("color_bg", Color.RED).putInt("color_bg2", Color.BLUE).putString("draw_gradient_mode", "1").commit();
		Bitmap background = Bitmap.createBitmap(settings.DEVICE_WIDTH, settings.DEVICE_HEIGHT, Bitmap.Config.ARGB_8888);
		new Canvas(background).drawPaint(WallpaperDrawFactory.i().lastGradientPaint);
		assertTrue(Color.red(background.getPixel(0, 0)) > 240 && Color.blue(background.getPixel(0, 0)) < 15);
		int end = background.getPixel(settings.DEVICE_WIDTH - 1, settings.DEVICE_HEIGHT - 1);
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
		assertEquals(-1, settings.settings_drawGradientMode);
		assertEquals("-1", prefs.getString("draw_gradient_mode", ""));
		assertEquals(Color.GREEN, view.bBg.getPixel(0, 0));

		prefs.edit().putBoolean("mode_transparency", true).commit();
		settle();
		engine.onOffsetsChanged(0.75f, 0, 0.25f, 0, -240, 0);
		int alpha = Color.alpha(drawClock().getPixel(settings.settings_pos_hour_left + 2, settings.settings_pos_hour_top + 2));
		assertTrue(alpha > 40 && alpha < 56);
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -160, 0);
		assertEquals(255, Color.alpha(drawClock().getPixel(settings.settings_pos_hour_left + 2, settings.settings_pos_hour_top + 2)));
		prefs.edit().putBoolean("mode_transparency", false).putBoolean("move_homescreen", true).putString("homescreen_count", "5").commit();
		settle();
		engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, -150, 0);
		assertEquals(40, WallpaperDrawFactory.i().offset);
		now.setTimeInMillis(view.lastupdatedTime);
		int hourTens = color(Images.FULL_IMAGES6[6 * (now.get(Calendar.HOUR_OF_DAY) / 10)]);
		assertEquals(hourTens, drawClock().getPixel(settings.settings_pos_hour_left + 40 + 2, settings.settings_pos_hour_top + 2));
		prefs.edit().putBoolean("move_homescreen", false).commit();
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -160, 0);
		assertEquals(0, WallpaperDrawFactory.i().offset);

		prefs.edit().putBoolean("mode_drag", true).commit();
		settle();
		int left = settings.settings_pos_hour_left, top = settings.settings_pos_hour_top;
		tap(engine, MotionEvent.ACTION_DOWN, left + 5, top + 5);
		tap(engine, MotionEvent.ACTION_MOVE, left + 25, top + 35);
		tap(engine, MotionEvent.ACTION_UP, left + 25, top + 35);
		assertEquals(left + 20, prefs.getInt("pos_hour_left", 0));
		assertEquals(top + 30, prefs.getInt("pos_hour_top", 0));
		assertEquals(hourTens, drawClock().getPixel(left + 22, top + 32));

		prefs.edit().putBoolean("mode_drag", false).commit();
		LaunchActivity.thisIsForWidgets = true;
		tap(engine, MotionEvent.ACTION_UP, left + 25, top + 35);
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		tap(engine, MotionEvent.ACTION_UP, left + 25, top + 35);
		Intent popup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LaunchActivity.class.getName(), popup.getComponent().getClassName());
		LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class, popup).setup().get();
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.btn_launcher_settings).getVisibility());
	}
}
