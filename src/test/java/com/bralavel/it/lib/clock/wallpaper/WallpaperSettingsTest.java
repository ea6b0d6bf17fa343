/*
 * Exercises the wallpaper settings screen and the theme and style lists it opens, checking what
 * each reaches. It checks the live preferences, the settings factory's fields, the dialogs and
 * toasts, and the started intents. PickedImages acts as the gallery's content provider, so an
 * image picked by content URI resolves to a file path. click() calls a preference's click listener
 * directly, and press() presses a dialog button and then drains the main looper, so queued work
 * has run before the assertions. The tests share one preferences file and the factories' static
 * state.
 */
package com.bralavel.it.lib.clock.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.activity.InfoMain;
import com.bralavel.it.lib.activity.LaunchActivity;
import com.bralavel.it.lib.activity.lists.AppOverviewList;
import com.bralavel.it.lib.activity.lists.ListStyleActivity;
import com.bralavel.it.lib.activity.lists.ListThemeActivity;
import com.bralavel.it.lib.clock.settings.SETTINGSfactory;
import com.bralavel.it.lib.dialogs.ColorPickerDialog;
import com.bralavel.it.lib.resources.Images;
import com.bralavel.it.lib.resources.Style;
import com.bralavel.it.lib.resources.Theme;
import com.bralavel.it.widget.animatedrollingclock.R;
import com.bralavel.it.widget.animatedrollingclock.RollWallpaperSettings;
import com.bralavel.it.widget.animatedrollingclock.Widgets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperSettingsTest {

	Application app = RuntimeEnvironment.getApplication();
	/**
	 * The wallpaper's own preferences file, which the settings screen writes and the engine reads.
	 */
	SharedPreferences prefs = app.getSharedPreferences(Global.LIVE_PREFERENCES, 0);

	/** The gallery's part: answers the picked image's query with its file path. */
	public static class PickedImages extends ContentProvider {
		/**
		 * Static so the test can set the path before the provider is created and queried.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The result always has one row with one column, DATA, whatever the URI or selection.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	void click(Activity settings, String key) {
		Preference preference = ((RollWallpaperSettings) settings).findPreference(key);
		// This skips the preference UI and throws NullPointerException if the preference has no
		// click listener.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Button handlers may post work to the main looper; idling it runs that work before the
		// caller asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void settingsReachTheWallpaperAndOpenTheirScreens() throws Exception {
		// The engine runs first, so settings changes reach live wallpaper factories.
		WallpaperTest.startEngine();
		ActivityController<RollWallpaperSettings> first = Robolectric.buildActivity(RollWallpaperSettings.class).setup();
		// The first start of the settings shows the changes-since-last-run dialog.
		AlertDialog changes = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(changes.isShowing());
		assertEquals(app.getString(R.string.changelog_title), shadowOf(changes).getTitle().toString());
		// the changes show once: not on coming back to the screen, nor on its next start
		first.pause().resume().pause().stop().destroy();
		RollWallpaperSettings settings = Robolectric.buildActivity(RollWallpaperSettings.class).setup().get();
		// The same dialog object is still the latest, so neither the resume nor the second start
		// opened another.
		assertSame(changes, ShadowAlertDialog.getLatestAlertDialog());

		// Non-default values are seeded so the reset can be seen to overwrite them.
		prefs.edit().putInt("pos_hour_left", 3).putInt("case_bg_x", 77).commit();
		click(settings, "reset_position");
		// After the reset, case_bg_x holds -1 and pos_hour_left holds the factory's recomputed
		// left edge, with a confirmation toast.
		assertEquals(-1, prefs.getInt("case_bg_x", 0));
		assertEquals(SETTINGSfactory.getInstance().settings_pos_hour_left, prefs.getInt("pos_hour_left", 0));
		assertEquals("Reset position: done", ShadowToast.getTextOfLatestToast());
		assertEquals(80, SETTINGSfactory.getInstance().settings_zooming);
		// With a zoom of 80, a 40-pixel-wide hour wheel becomes Math.round(0.8f * 40) = 32 pixels.
		assertEquals(Math.round(0.8f * 40), com.bralavel.it.lib.clock.VIEWfactory.getInstance().bHour.getWidth());
		// with the seconds shown the row stands in the middle
		WallpaperTest.settle();
		int right = SETTINGSfactory.getInstance().settings_pos_sec01_left + com.bralavel.it.lib.clock.VIEWfactory.getInstance().bSec01.getWidth();
		// The hour's left gap must match the seconds' right gap to within one pixel.
		assertEquals(SETTINGSfactory.getInstance().DEVICE_WIDTH - right, SETTINGSfactory.getInstance().settings_pos_hour_left, 1);

		((CheckBoxPreference) settings.findPreference("show_seconds")).setChecked(false);
		assertFalse(SETTINGSfactory.getInstance().settings_show_seconds);
		((ListPreference) settings.findPreference("draw_gradient_mode")).setValue("4");
		assertEquals(4, SETTINGSfactory.getInstance().settings_drawGradientMode);

		click(settings, "color_bg");
		ColorPickerDialog picker = (ColorPickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Child 0 of the sliders is alpha, so red, green and blue sit at i + 1.
		LinearLayout sliders = (LinearLayout) picker.findViewById(R.id.color_picker_view);
		int[] rgb = { 10, 200, 30 };
		for (int i = 0; i < 3; i++) {
			((SeekBar) sliders.getChildAt(i + 1)).setProgress(rgb[i]);
		}
		press(picker, DialogInterface.BUTTON_POSITIVE);
		// The positive button writes the picked colour both to the preferences and to the factory.
		assertEquals(Color.rgb(10, 200, 30), prefs.getInt("color_bg", 0));
		assertEquals(Color.rgb(10, 200, 30), SETTINGSfactory.getInstance().settings_colorBg);

		click(settings, "background_image");
		Intent pick = shadowOf(settings).getNextStartedActivity();
		// The background-image preference starts an image pick intent.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		PickedImages.path = "/sdcard/Pictures/beach.png";
		Robolectric.buildContentProvider(PickedImages.class).create("media");
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// The settings store the file path read from the provider's DATA column, not the URI.
		assertEquals(PickedImages.path, prefs.getString("background_image", ""));

		click(settings, "theme_package");
		// The theme and style preferences each open their own list activity.
		assertEquals(ListThemeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		click(settings, "settings_style");
		assertEquals(ListStyleActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		Widgets.installNotes(new android.graphics.drawable.ColorDrawable(Color.BLUE));
		click(settings, "launch_class");
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(AppOverviewList.class.getName(), chooser.getComponent().getClassName());
		// pickNotes answers the chooser; the picked activity's class and package are both stored.
		Widgets.pickNotes(chooser);
		assertEquals("com.example.notes.Main", prefs.getString("launch_class", ""));
		assertEquals("com.example.notes", prefs.getString("launch_package", ""));
		// after a restart the wallpaper's popup takes the app from the stored settings
		LaunchActivity.componentClass = "";
		LaunchActivity.componentPackage = "";
		WallpaperTest.doubleTap(WallpaperTest.startEngine()).findViewById(R.id.btn_launcher_custom).performClick();
		// The wallpaper popup's custom button starts the stored notes activity.
		assertEquals(new ComponentName(Widgets.NOTES, "com.example.notes.Main"), started().getComponent());

		click(settings, "help_changelog");
		// The help entry shows the full log, recognised by its title.
		assertEquals(app.getString(R.string.changelog_full_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		click(settings, "help_tips");
		assertEquals(InfoMain.class.getName(), started().getComponent().getClassName());
		click(settings, "help_feedback");
		Intent mail = started();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(Global.SUPPORT_EMAIL_SUBJECT, mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void themeListShowsTheThemesAndActivatesAnInstalledOne() {
		// With the stored theme cleared, the standard theme at row 0 is the active one.
		SETTINGSfactory.settings_theme_package = "";
		Robolectric.buildActivity(RollWallpaperSettings.class).setup();
		String white = "com.bralavel.it.animated.rolling.theme.white";
		PackageInfo whiteTheme = new PackageInfo();
		whiteTheme.packageName = white;
		// Installs one theme package, so exactly rows 0 and the white theme read as installed.
		shadowOf(app.getPackageManager()).installPackage(whiteTheme);

		ListThemeActivity themes = Robolectric.buildActivity(ListThemeActivity.class).setup().get();
		ListView list = themes.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			Theme theme = (Theme) list.getItemAtPosition(i);
			View row = list.getAdapter().getView(i, null, list);
			// Row 0 counts as installed and active whatever is installed; all other rows must read
			// inactive.
			boolean standard = i == 0, installed = standard || theme.packageName.equals(white);
			assertEquals(app.getString(installed ? R.string.theme_installed : R.string.theme_notinstalled),
					((TextView) row.findViewById(R.id.theme_txt_installed)).getText().toString());
			assertEquals(app.getString(standard ? R.string.theme_active : R.string.theme_inactive),
					((TextView) row.findViewById(R.id.theme_txt_active)).getText().toString());
		}

		int pink = 2;
		// Row 2 is not installed; confirming its dialog opens that theme's store page.
		shadowOf(list).performItemClick(pink);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=" + Images.themes.get(pink).packageName, started().getDataString());

		// Row 1 is the installed white theme; confirming activates it, stores its package and
		// closes the list.
		shadowOf(list).performItemClick(1);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(white, prefs.getString("theme_package", ""));
		assertTrue(themes.isFinishing());

		// a stored theme that matches none of the list is shown as stored
		prefs.edit().putString("theme_package", "com.example.gone.theme").commit();
		RollWallpaperSettings settings = Robolectric.buildActivity(RollWallpaperSettings.class).setup().get();
		// The summary shows the raw stored package name.
		assertEquals("com.example.gone.theme", settings.findPreference("theme_package").getSummary().toString());
	}

	@Test
	public void styleListStoresThePickedStyle() {
		Robolectric.buildActivity(RollWallpaperSettings.class).setup();
		String[] keys = { "show_seconds", "show_separator", "draw_border", "show_date", "show_case" };
		// Row 1 is picked first, then row 0; each pass builds a fresh list activity.
		for (int pick = 1; pick >= 0; pick--) {
			ListStyleActivity styles = Robolectric.buildActivity(ListStyleActivity.class).setup().get();
			ListView list = styles.getListView();
			assertEquals(SETTINGSfactory.getInstance().styles.length, list.getCount());
			View row = list.getAdapter().getView(pick, null, list);
			Style style = SETTINGSfactory.getInstance().styles[pick];
			assertEquals(style.image, shadowOf(((android.widget.ImageView) row.findViewById(R.id.style_image)).getDrawable()).getCreatedFromResId());
			boolean[] flags = { style.settings_seconds, style.settings_separator, style.settings_border, style.settings_date, style.settings_case };
			for (int i = 0; i < keys.length; i++) {
				// Each flag is first stored as the opposite of the style's value, so the click
				// must write every one of them.
				prefs.edit().putBoolean(keys[i], !flags[i]).commit();
			}
			shadowOf(list).performItemClick(pick);
			for (int i = 0; i < keys.length; i++) {
				// The key is the assertion message, so a failure names the flag that was not
				// written.
				assertEquals(keys[i], flags[i], prefs.getBoolean(keys[i], !flags[i]));
			}
			assertTrue(styles.isFinishing());
		}
	}
}
