package com.bralavel.it.lib.clock.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.google.ads.AdView;
import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.activity.Changelog;
import com.bralavel.it.lib.activity.LaunchActivity;
import com.bralavel.it.lib.clock.R;
import com.bralavel.it.lib.clock.animation.AppAnimationFactory;
import com.bralavel.it.lib.clock.animation.DateValueFactory;

import java.util.Random;

/**
 * the widgetconfiguration form. here we have to deal: first, appWidgetId is 0 (0). when a new is
 * installed, we get the ID and create Form and persist config for the widget. remove it, and we
 * remove the config.
 */
public abstract class WidgetConfigActivity extends Activity {

	/** get the current configured value */
	public abstract boolean getConfigured();

	/** set the configured */
	public abstract void setConfigured(boolean settedValue);

	/** do the start action */
	public abstract void doStartApp();

	/** we need an unique widget URI Scheme parameter */
	public abstract String getURI_SCHEME_NAME();

	/** we need the name where we store the configuration */
	public abstract String getPREFS_NAME();

	/**
	 * Created in onCreate and read in onResume.
	 */
	private Changelog changelog = null;
	/**
	 * get instance of random object
	 */
	Random rnd = new Random();
	/**
	 * the google ads
	 */
	AdView adView = null;
	/**
	 * the current widget ID
	 */
	private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	/**
	 * on create
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		doStartApp();

		// we need a progressbar
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// requestWindowFeature above must come before setContentView, otherwise Android throws.
		setContentView(R.layout.widget_configuration);

		// set up forms
		if (getPREFS_NAME().contains("Date")) {
			((RadioButton) findViewById(R.id.r_dmy)).setEnabled(true);
			((RadioButton) findViewById(R.id.r_mdy)).setEnabled(true);
		} else {
			// Disabled buttons still report isChecked, so whatever r_mdy holds is saved as MDY.
			findViewById(R.id.radiobuttons_dateformat).setVisibility(View.GONE);
			((RadioButton) findViewById(R.id.r_dmy)).setEnabled(false);
			((RadioButton) findViewById(R.id.r_mdy)).setEnabled(false);
		}

		changelog = new Changelog(this);

		// Re-arms killValue so onUpdate's killValue.intValue() no longer throws after an earlier
		// kill in this process.
		AbstractWidgetProvider.killValue = new Integer(1);

		Intent launchIntent = getIntent();
		Bundle extras = launchIntent.getExtras();
		if (extras != null) {
			// Without extras the id stays INVALID_APPWIDGET_ID (0), and save and the chooser then
			// do nothing but finish.
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

			// Set the result to CANCELED. This will cause the widget host to cancel
			// out of the widget placement if they press the back button.
			Intent cancelResultValue = new Intent();
			cancelResultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			// Stays the result unless save replaces it with RESULT_OK.
			setResult(RESULT_CANCELED, cancelResultValue);
		}

		// app icon preview and launch chooser
		WidgetFactory.getInstance().iv_app = ((ImageView) findViewById(R.id.app_image));
		// Must follow reading appWidgetId, because the listener captures its current value.
		WidgetSettings.setupLaunchChooserAction(this, ((Button) findViewById(R.id.touch_button)), this.appWidgetId,
				getApplicationContext());

		adView = Global.activateAdvertisingIfNotProVersion(adView, this, Global.AD_ID_CLOCK);

		Button saveButtonT = (Button) findViewById(R.id.save_button);
		if (saveButtonT != null) {
			saveButtonT.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 0 means no widget id
					if (appWidgetId > 0 && appWidgetId != 0) {
						// save configurated, flag is in each app specific
						setConfigured(true);
						if (Global.DEBUG) {
							Log.e(getURI_SCHEME_NAME(), "added to configured: " + appWidgetId);
						}
						// Persisting the id lets onUpdate find it after a restart instead of
						// aborting.
						AbstractWidgetProvider.addConfiguratedWidget(getApplicationContext(), appWidgetId);

						// Make sure we pass back the original appWidgetId
						Intent resultValue = new Intent();
						resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
						setResult(RESULT_OK, resultValue);
						WidgetFactory.getInstance().appContext = getApplicationContext();

						// single values...
						SharedPreferences config = getSharedPreferences(getPREFS_NAME(), MODE_PRIVATE);
						SharedPreferences.Editor configEditor = config.edit();

						int check_12 = ((CheckBox) findViewById(R.id.check_12)).isChecked() ? 1 : 0;
						int check_mdy = ((RadioButton) findViewById(R.id.r_mdy)).isChecked() ? 1 : 0;

						if (Global.DEBUG) {
							Log.e("widget config:" + getPREFS_NAME(), " 12h:" + check_12);
						}
						// Globals are set so the next render uses the choice without reading the
						// preferences again.
						if (1 == check_12) {
							AppAnimationFactory.getInstance().MODE_12 = true;
						} else {
							AppAnimationFactory.getInstance().MODE_12 = false;
						}
						if (1 == check_mdy) {
							AppAnimationFactory.getInstance().MODE_MDY = true;
						} else {
							AppAnimationFactory.getInstance().MODE_MDY = false;
						}

						// smoother animation
						int smoother_animation = ((CheckBox) findViewById(R.id.smoother_animation)).isChecked() ? 1 : 0;
						if (Global.DEBUG) {
							Log.e("widget config:" + getPREFS_NAME(), " smoother_animation:" + smoother_animation);
						}

						if (1 == smoother_animation) {
							WidgetFactory.getInstance().SMOOTHER_ANIMATION = true;
						} else {
							WidgetFactory.getInstance().SMOOTHER_ANIMATION = false;
						}

						// Saves the current LaunchActivity static fields, which the app chooser
						// sets.
						WidgetSettings.saveLaunchActivity(configEditor, appWidgetId);

						configEditor.putInt(String.format(Global.PREFS_MDY_PATTERN, appWidgetId), check_mdy);
						configEditor.putInt(String.format(Global.PREFS_12_PATTERN, appWidgetId), check_12);
						configEditor.putInt(String.format(Global.PREFS_SMOOTHER_ANIMATION_PATTERN, appWidgetId), smoother_animation);
						configEditor.putInt(String.format(Global.PREFS_RECONFIG_PATTERN, appWidgetId), 1);

						// Committed before the alarm is set, so the first update sees the new
						// keys.
						configEditor.commit();

						// reset to current date
						DateValueFactory.getWidgetInstance().resetNow();
						// resetNow runs before timeUpdate so the first frame starts from the
						// current date.
						DateValueFactory.getWidgetInstance().timeUpdate();

						// this way the widget starts...
						AbstractWidgetProvider.refreshAfterEnable = false;
						// The fast rate is only for the start; the next onUpdate picks the rate
						// from aufgeholt.
						WidgetFactory.getInstance().setNewAlarmTimer(getURI_SCHEME_NAME(), appWidgetId,
								Global.UPDATE_RATE1);

						LaunchActivity.thisIsForWidgets = true;
					}

					// With no valid id the result remains the cancel set in onCreate, or none if
					// there were no extras.
					finish();
				}
			});
		}

		Button kill_all = (Button) findViewById(R.id.kill_all);
		kill_all.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				killNow();
			}
		});
	}

	// dont kill anything
	public void onBackPressed() {}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	};

	private void killNow() {
		// 0 means no widget id
		if (appWidgetId > 0 && appWidgetId != 0) {
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			setResult(RESULT_CANCELED, resultValue);
			WidgetFactory.getInstance().appContext = null;
			// While null, every onUpdate throws at killValue.intValue() until a config activity's
			// onCreate sets it again.
			AbstractWidgetProvider.killValue = null;
			setConfigured(false);
			// deliberately throws on the nulled killValue
			AbstractWidgetProvider.killValue.toString();
		}
		// Reached only without a valid id; otherwise the toString above throws first.
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The changelog dialog is shown on first run only.
		if (changelog.firstRun()) {
			changelog.getLogDialog().show();
		}
	}

}
