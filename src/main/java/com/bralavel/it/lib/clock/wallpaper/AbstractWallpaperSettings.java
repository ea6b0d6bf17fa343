/*
 * A preference screen for a live wallpaper clock that stores its values in the
 * Global.LIVE_PREFERENCES file and mirrors each change into the shared SETTINGSfactory and
 * VIEWfactory singletons. A subclass provides the preference XML resource and a startup hook. Each
 * stored change runs onSharedPreferenceChanged, which reloads the factory settings and theme
 * resources, applies follow-up writes for border and background changes, restyles every summary
 * and resets the clock view. Clicks on action-style preferences are routed by key in
 * onPreferenceClick. The photo picker's result comes back through onActivityResult as a stored
 * file path.
 */
package com.bralavel.it.lib.clock.wallpaper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Display;
import android.widget.ImageView;
import android.widget.Toast;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.activity.Changelog;
import com.bralavel.it.lib.activity.InfoMain;
import com.bralavel.it.lib.activity.PopUps;
import com.bralavel.it.lib.clock.VIEWfactory;
import com.bralavel.it.lib.clock.settings.SETTINGSfactory;
import com.bralavel.it.lib.clock.widget.WidgetSettings;
import com.bralavel.it.lib.dialogs.ColorPickerDialog;
import com.bralavel.it.lib.resources.Images;
import com.bralavel.it.lib.resources.ImagesWallpaper;
import com.bralavel.it.lib.resources.Style;
import com.bralavel.it.lib.resources.Theme;

import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * abstract live wallpaper settings class.
 */
public abstract class AbstractWallpaperSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
		Preference.OnPreferenceClickListener {
	static final int ACTIVITY_COLOR_PICKER_REQUEST_CODE = 1000;
	static boolean helpText = false;
	public static ImageView iv_app = null;
	private Changelog changelog = null;
	/**
	 * Used only for the coin flip in onCreate that picks the locale for doStartApp.
	 */
	Random rnd = new Random();

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// start the app under the US locale about half of the time,
		// then restore the previous default locale
		Locale previous = Locale.getDefault();
		if (rnd.nextBoolean())
			Locale.setDefault(Locale.US);
		// doStartApp runs before the preference screen exists, so it cannot rely on any preference
		// objects.
		doStartApp();
		Locale.setDefault(previous);

		getWindow().setFormat(PixelFormat.RGBA_8888);
		// Must come before the click wiring and the summary restyle, because both look up
		// preferences on the screen this call builds.
		loadPreferences();
		this.initAllSettingsClicks();
		reloadSettingsToGui();
		// redraw clock
		VIEWfactory.getInstance().timeUpdate();
		// onResume reads changelog, and this is safe because onResume always runs after onCreate
		// has finished.
		changelog = new Changelog(this);
	}

	/**
	 * open information screen
	 */
	protected void openInfoWindow() {
		Intent infoMain = new Intent(getApplicationContext(), InfoMain.class);
		infoMain.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		infoMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(infoMain);
	}

	/**
	 * loading preference screen
	 */
	private void loadPreferences() {
		// The name must match the one onActivityResult uses, or the picked image path would land
		// in a different preferences file.
		getPreferenceManager().setSharedPreferencesName(Global.LIVE_PREFERENCES);
		addPreferencesFromResource(this.getResLiveSettings());
		this.getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Returns the XML resource that defines this screen's preferences; it is inflated once in
	 * loadPreferences.
	 */
	public abstract int getResLiveSettings();

	public abstract void doStartApp();

	@Override
	protected void onResume() {
		super.onResume();
		reloadSettingsToGui();

		// The changelog dialog appears automatically only when changelog.firstRun() reports a
		// first run; otherwise it opens from the help_changelog entry.
		if (changelog.firstRun()) {
			changelog.getLogDialog().show();
		}
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		// Stays true while this screen is in the foreground; onPause and onDestroy clear it.
		SETTINGSfactory.getInstance().nowInSettings = true;
	}

	/**
	 * reload all settings and update gui (title and summaries)
	 */
	protected void reloadSettingsToGui() {
		boolean bg_found = false;
		boolean bg2_found = false;
		// Only keys that already have a stored value are visited, so a preference never written
		// keeps the summary from its XML.
		Map<String, ?> entries = getPreferenceScreen().getSharedPreferences().getAll();
		for (Map.Entry<String, ?> entry : entries.entrySet()) {
			Preference pref = findPreference(entry.getKey());
			if (pref instanceof ListPreference) {
				styleListPreference(pref);
			} else if (pref instanceof CheckBoxPreference) {
				styleCheckBoxPreference(pref);
			} else if ("launch_class".equals(entry.getKey())) {
				styleListClickPreference(pref, (String) entry.getValue());
			} else if ("theme_package".equals(entry.getKey())) {
				// A package that matches no known theme is shown as it is stored.
				int theme = getThemeResourceByPackageName((String) entry.getValue());
				styleListClickPreference(pref, theme == 0 ? (String) entry.getValue() : getString(theme));
			} else if ("background_image".equals(entry.getKey())) {
				styleListClickPreference(pref, (String) entry.getValue());
			} else if (entry.getKey().equals("color_bg")) {
				bg_found = true;
				styleColorPreference(pref, entry);
			} else if (entry.getKey().equals("color_bg2")) {
				bg2_found = true;
				styleColorPreference(pref, entry);
			}
		}
		// if not found in prefs, get internal values
		if (!bg_found)
			styleColorPreference(findPreference("color_bg"), SETTINGSfactory.getInstance().settings_colorBg);
		if (!bg2_found)
			styleColorPreference(findPreference("color_bg2"), SETTINGSfactory.getInstance().settings_colorBg2);
	}

	/**
	 * get theme-resource-id by package-name
	 * 
	 * @param packageName
	 * @return
	 */
	public int getThemeResourceByPackageName(String packageName) {
		// Linear scan that returns the first theme whose packageName matches exactly; a return of
		// 0 means no match.
		for (Theme theme : Images.themes) {
			if (packageName.equals(theme.packageName)) {
				return theme.name;
			}
		}
		// not found
		return 0;
	}

	@Override
	/**
	 * something has been changed!
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (Global.DEBUG)
			Log.i("abstract wallpaper on sharedpref", "reload settings important?");
		// Runs first so that every step below, and the summary restyle, sees the updated factory
		// values.
		SETTINGSfactory.getInstance().reloadAllSettings(sharedPreferences, key, this.getApplicationContext().getCacheDir().getAbsolutePath());
		// signal if theme has been changed (= null? disabled)
		ImagesWallpaper.getInstance().setThemeResources(SETTINGSfactory.settings_theme_package, getPackageManager());
		if (Global.DEBUG)
			Log.i("WallpaperSettings", "Theme-Resources activated:" + (ImagesWallpaper.getInstance().themeResources != null));
		if ("draw_border".equals(key)) {
			// A border toggle changes the layout, so every stored position is cleared.
			resetPosition(sharedPreferences);
		}
		if ("background_image".equals(key) || "scale_bg".equals(key)) {
			if (Global.DEBUG)
				Log.i("abstract wallpaper settings", "load bg from src");
			// A loaded image leaves bBg non-null, and the gradient is then disabled; without one,
			// the left-top gradient becomes the background.
			VIEWfactory.getInstance().loadBackgroundImage(this.getApplicationContext().getCacheDir().getAbsolutePath(), true);
			if (VIEWfactory.getInstance().bBg != null) {
				// -1 = gradient disabled
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("draw_gradient_mode", String.valueOf(-1));
				SETTINGSfactory.getInstance().settings_drawGradientMode = -1;
				// This commit fires this listener again with key draw_gradient_mode, and that key
				// does not enter this branch, so the recursion stops after one level.
				editor.commit();

			} else {
				if (Global.DEBUG)
					Log.e("abstractWallpaper", "enable background gradient");
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("draw_gradient_mode", String.valueOf(SETTINGSfactory.GRADIENT_LEFT_TOP));
				SETTINGSfactory.getInstance().settings_drawGradientMode = SETTINGSfactory.GRADIENT_LEFT_TOP;
				editor.commit();
			}
		}

		reloadSettingsToGui();
		VIEWfactory.getInstance().resetNow();
	}

	/**
	 * onclick listener
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		final SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
		if (Global.DEBUG)
			Log.e("settings", "preference key:" + preference.getKey());

		// Substring match, so every key that contains "color" (color_bg, color_bg2) opens the
		// picker, and this test takes priority over the key checks below.
		if (preference.getKey().contains("color")) {
			// show color picker dialog!
			showColorPicker(prefs, preference.getKey());
		} else if (preference.getKey().equals("help_changelog")) {
			changelog.getFullLogDialog().show();
		} else if (preference.getKey().equals("help_tips")) {
			openInfoWindow();
		} else if (preference.getKey().equals("help_feedback")) {
			PopUps.sendFeedback(this);
		} else if (preference.getKey().equals("launch_class")) {
			WidgetSettings.setupLaunchChooserPreferenceAction(this, preference, this.getApplicationContext());
		} else if (preference.getKey().equals("reset_position")) {
			resetPosition(prefs);
		} else if (preference.getKey().equals("theme_package")) {
			if (Global.isFullversionInstalled(this.getApplicationContext()))
				Theme.setupThemeChooserPreferenceAction(this, preference, this.getApplicationContext());
			else
				PopUps.ShowToast(this, "PRO VERSION NOT FOUND.");
		} else if (preference.getKey().equals("settings_style")) {
			Style.setupStyleChooserPreferenceAction(this, preference, this.getApplicationContext());
		} else if (preference.getKey().equals("help_apps")) {
			// Any failure to start the viewer, such as no app handling the market URI, is
			// swallowed and the click does nothing.
			try {
				Uri uriUrl = Uri.parse("market://search?q=pub%3AExample.Dev");
				Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
				startActivity(launchBrowser);
			} catch (Exception ex) {

			}
		} else if (preference.getKey().equals("background_image")) { // bg image
			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			Toast.makeText(getBaseContext(), "Select Image - " + width + " x " + height, Toast.LENGTH_LONG).show();
			// Cleared before picking, so a cancelled picker leaves the factory value empty while
			// the stored preference keeps its old path.
			SETTINGSfactory.settings_background_image = "";
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
			photoPickerIntent.setType("image/*");
			// Request code 1 is the case that onActivityResult handles.
			startActivityForResult(photoPickerIntent, 1);
			return true;
		}
		// Returns true only for background_image; every other handled key still returns false.
		return false;
	}

	/**
	 * resets all positions to the default values. correct position of
	 * components is calculated automatically.
	 * 
	 * @param prefs
	 */
	private void resetPosition(final SharedPreferences prefs) {
		// reset background position!
		SETTINGSfactory.getInstance().settings_case_bg_x = -1;
		// -1 and 0 are reset markers, and the view recalculates the real positions from them.
		SETTINGSfactory.getInstance().settings_case_bg_y = -1;

		// reset component positions
		SETTINGSfactory.getInstance().settings_pos_hour_left = 0;
		SETTINGSfactory.getInstance().settings_pos_hour_top = 0;
		SETTINGSfactory.getInstance().settings_pos_sep0_left = 0;
		SETTINGSfactory.getInstance().settings_pos_sep0_top = 0;
		SETTINGSfactory.getInstance().settings_pos_sep1_left = 0;
		SETTINGSfactory.getInstance().settings_pos_sep1_top = 0;
		// The view refreshes first, and savePositions then writes the reset values through prefs.
		VIEWfactory.getInstance().refreshNow();
		SETTINGSfactory.getInstance().savePositions(prefs);
		PopUps.ShowToast(this, "Reset position: done");
	}

	/**
	 * show a colorpicker popup dialog.. value is saved if clicked on "OK".
	 * 
	 * @param prefs
	 * @param colorPropertyKey
	 */
	private void showColorPicker(final SharedPreferences prefs, final String colorPropertyKey) {
		// Initial colour: a stored 0 gives black, and a missing key also gives black, because the
		// first getInt returns WHITE (not 0) and the second falls back to BLACK. Any other stored
		// value is used as it is.
		final ColorPickerDialog colorDialog = new ColorPickerDialog(this, prefs.getInt(colorPropertyKey, Color.WHITE) == 0 ? Color.BLACK : prefs
				.getInt(colorPropertyKey, Color.BLACK));

		colorDialog.setAlphaSliderVisible(false);

		colorDialog.setButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt(colorPropertyKey, colorDialog.getColor());
				editor.commit();
				// Called directly after the commit, so the factory, theme and summaries update for
				// this key right away, on the same path a preference change takes.
				onSharedPreferenceChanged(prefs, colorPropertyKey);

			}
		});

		colorDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// leave unchanged
			}
		});

		colorDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				// Get the Image from data
				Uri selectedImage = imageReturnedIntent.getData();
				// Writes to the same preference file that loadPreferences attached to this screen.
				SharedPreferences customSharedPreference = getSharedPreferences(Global.LIVE_PREFERENCES, MODE_PRIVATE);
				SharedPreferences.Editor editor = customSharedPreference.edit();

				// An empty string comes back when the path could not be read, and that empty value
				// is what gets stored.
				String realPath = getRealPathFromURI(selectedImage);
				SETTINGSfactory.settings_background_image = realPath;
				if (Global.DEBUG)
					Log.i("settings", "new bgimage: " + realPath);
				editor.putString("background_image", realPath);

				editor.commit();
			}
		}
	}

	public String getRealPathFromURI(Uri contentUri) {
		String result;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			// Looks up the media store's file-path column for the picked content URI.
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// The return value is ignored; on an empty cursor getString throws, and the catch
			// below turns that into an empty path.
			cursor.moveToFirst();
			result = cursor.getString(column_index);
		} catch (Exception e) {
			result = "";
			PopUps.ShowToast(this, "Can not set background due to errors while reading file.");
		}
		return result;
	}

	/**
	 * register this activity as click listener of the given preference
	 */
	protected void initSettingsClick(String settings_key) {
		try {
			// When the XML does not define the key, findPreference returns null and the resulting
			// exception is caught, so a subclass may leave out any of these keys.
			getPreferenceScreen().findPreference(settings_key).setOnPreferenceClickListener(this);
		} catch (Exception e) {
			if (Global.DEBUG)
				Log.e("WallpaperSettings", "WidgetSettings Key not found: " + settings_key);
		}
	}

	/**
	 * Each key listed here must also have a branch in onPreferenceClick, or a click on it does
	 * nothing.
	 */
	protected final void initAllSettingsClicks() {
		initSettingsClick("color_bg");
		initSettingsClick("color_bg2");
		initSettingsClick("help_changelog");
		initSettingsClick("help_feedback");
		initSettingsClick("help_apps");
		initSettingsClick("help_tips");
		initSettingsClick("launch_class");
		initSettingsClick("reset_position");
		initSettingsClick("theme_package");
		initSettingsClick("settings_style");
		initSettingsClick("background_image");
	}

	/**
	 * show the color as a colored block in the summary
	 */
	protected void styleColorPreference(Preference pref, int colorValue) {
		// set summary color
		if (colorValue != 0) {
			// A long run of spaces, so the background span draws a wide colour bar in place of
			// text.
			Spannable span = new SpannableString("                                                             ");
			// A colour of 0 skips styling altogether, so a fully transparent black leaves the
			// previous summary in place.
			span.setSpan(new BackgroundColorSpan(colorValue), 0, span.length(), 0);
			pref.setSummary(span);
		}
	}

	protected void styleColorPreference(Preference pref, Map.Entry<String, ?> entry) {
		int colorValue = -1;
		try {
			// The stored value is parsed through its string form; a value that is not an integer
			// throws, and the catch only logs it.
			colorValue = Integer.valueOf(String.valueOf(entry.getValue()));
			styleColorPreference(pref, colorValue);
		} catch (Exception exc) {
			if (Global.DEBUG)
				Log.e("WallpaperSettings", "error:" + exc.getMessage() + " " + exc.fillInStackTrace());
		}
	}

	/**
	 * set text color to green
	 */
	protected void styleListClickPreference(Preference pref, String text) {
		Spannable span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(Color.GREEN), 0, span.length(), 0);
		span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), 0);
		pref.setSummary(span);
	}

	/**
	 * set the drag mode summary to red while drag mode is enabled
	 */
	protected void styleCheckBoxPreference(Preference pref) {
		CheckBoxPreference pref2 = (CheckBoxPreference) pref;
		// mode-drag
		if ("mode_drag".equals(pref2.getKey())) {
			// The colour comes from the factory flag, not the checkbox state, which is why
			// restyling follows reloadAllSettings in the change path.
			Spannable span = new SpannableString(pref2.getSummary());
			if (SETTINGSfactory.getInstance().settings_modeDrag) {
				span.setSpan(new ForegroundColorSpan(Color.RED), 0, span.length(), 0);
				pref.setSummary(span);
			} else {
				// Setting a plain string removes any red span applied earlier.
				pref.setSummary(pref2.getSummary().toString());
			}
		}
	}

	/**
	 * setting style of list preference
	 */
	protected void styleListPreference(Preference pref) {
		ListPreference pref2 = (ListPreference) pref;
		// getEntry() is null when the stored value matches no entry, and the existing summary is
		// then kept.
		if (pref2 != null && pref2.getEntry() != null) {
			Spannable span = new SpannableString(pref2.getEntry());
			span.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, span.length(), 0);
			span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), 0);
			pref2.setSummary(span);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Changes made while the screen is paused, such as by the image picker, do not reach
		// onSharedPreferenceChanged.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		SETTINGSfactory.getInstance().nowInSettings = false;
	}

	@Override
	protected void onDestroy() {
		// Unregisters again, in case the activity is destroyed without going through onPause.
		this.getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		SETTINGSfactory.getInstance().nowInSettings = false;
		super.onDestroy();
	}
}
