/*
 * Base activity for the clocks. onCreate takes 12-hour mode from the system setting and registers
 * the static screen on/off receiver. It then calls the subclass hooks initDisplaySize and
 * initClock, in that order, before adding ads and the changelog. A touch-down or any handled clock
 * menu item toggles between a fullscreen, keep-awake window and a normal one with the action bar.
 * The receiver is unregistered in finish, or in onDestroy when the activity is destroyed without
 * finishing.
 */
package com.bralavel.it.lib.clock;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.ads.AdView;
import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.activity.Changelog;
import com.bralavel.it.lib.activity.InfoMain;
import com.bralavel.it.lib.clock.animation.AppAnimationFactory;
import com.bralavel.it.lib.resources.ImagesApp;
import com.bralavel.it.lib.system.ScreenReceiver;

import java.util.Random;

public abstract class ClockMenuActivity extends Activity {
	private AdView adView = null;
	private Changelog changelog = null;

	/**
	 * The field is static, so one receiver object is shared by every instance of every subclass.
	 * Calls that register or unregister it catch exceptions, because unregistering it twice throws
	 * IllegalArgumentException.
	 */
	protected static ScreenReceiver mReceiver = new ScreenReceiver();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		doStartApp();
		AppAnimationFactory.getInstance().MODE_12 = !DateFormat.is24HourFormat(this);

		ImagesApp.getInstance().standardResources = getResources();

		// The action bar exists only from API 11 on, and getActionBar can still return null when
		// the theme has none.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (null != getActionBar()) {
				getActionBar().setDisplayShowTitleEnabled(true);
				getActionBar().setDisplayShowHomeEnabled(false);
				getActionBar().setDisplayUseLogoEnabled(false);
				getActionBar().setDisplayShowCustomEnabled(false);
				getActionBar().setDisplayHomeAsUpEnabled(false);
			}
		}

		try {
			registerReceiver();
		} catch (Exception e) {
			if (Global.DEBUG) {
				Log.e("clockmenuactivity", "register receiver resulted in error:" + e.getMessage());
			}
		}
		// Display size must be stored before initClock runs. initClock calls switchFullscreen,
		// which calls setTopPadding, and that scales by the stored density.
		initDisplaySize();
		initClock();
		adView = Global.activateAdvertisingIfNotProVersion(adView, this, Global.AD_ID_CLOCK);
		changelog = new Changelog(this);
	}

	public abstract void doStartApp();

	protected abstract void initDisplaySize();

	protected abstract void initClock();

	@Override
	public void onDestroy() {
		if (null != adView) {
			adView.destroy();
		}
		// Destroyed without finish(), as on a rotation: finish() did not unregister the receiver.
		if (!isFinishing() && null != mReceiver) {
			try {
				unregisterReceiver(mReceiver);
			} catch (Exception e) {
			}
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		if (null != mReceiver) {
			if (Global.DEBUG) {
				Log.i("menuActivity", "finish->unregister receiver");
			}
			try {
				unregisterReceiver(mReceiver);
			} catch (Exception e) {
				if (Global.DEBUG) {
					Log.e("clockmenu", "already unregistered: " + e.getMessage());
				}
			}
		}
		super.finish();
	}

	protected void registerReceiver() {
		// -- register receiver for screen on/off
		IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
		try {
			registerReceiver(mReceiver, screenStateFilter);
		} catch (Exception e) {
			if (Global.DEBUG) {
				Log.e("clockmenu", "cannot register: " + e.getMessage());
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// Returns false, so the event is not consumed. Only ACTION_DOWN toggles, so the move and
		// release events of the same gesture do not toggle again.
		super.onTouchEvent(me);
		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			// user clicked over the screen
			switchFullscreen();
		}
		return false;
	}

	/**
	 * Starts false, so the first switchFullscreen, made from initClock, enables fullscreen.
	 */
	private boolean fullscreen_active;

	void switchFullscreen() {
		if (!fullscreen_active) {
			enableFullscreen();
			fullscreen_active = true;
		} else {
			disableFullscreen();
			fullscreen_active = false;
		}
	}

	protected void disableFullscreen() {
		// All three flags are cleared before the new one is set, so keep-screen-on is dropped when
		// leaving fullscreen.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getWindow().getDecorView().setSystemUiVisibility(0);
			getActionBar().show();
		}
		setTopPadding(false);
	}

	protected void openInfoWindow() {
		Intent intent = new Intent(getApplicationContext(), InfoMain.class);
		// Finishing first also unregisters the screen receiver; the info screen then opens outside
		// the recents list.
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.finish();
		startActivity(intent);
	}

	protected void enableFullscreen() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// force stay awake
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Low-profile mode dims the system bars rather than hiding them. The 25 dp top padding
			// is then added.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			getActionBar().hide();
		}
		setTopPadding(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_clock, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each of the four clock items also calls switchFullscreen after its action. Any other
		// item goes to the superclass.
		boolean itemHandled = false;
		if (item.getItemId() == R.id.menu_12h) {
			switch12Mode();
			switchFullscreen();
			itemHandled = true;
		} else if (item.getItemId() == R.id.menu_info) {
			openInfoWindow();
			switchFullscreen();
			itemHandled = true;
		} else if (item.getItemId() == R.id.menu_calendar) {
			openCalendarWindow();
			switchFullscreen();
			itemHandled = true;
		} else if (item.getItemId() == R.id.menu_reset) {
			resetClock();
			switchFullscreen();
			itemHandled = true;
		} else {
			itemHandled = super.onOptionsItemSelected(item);
		}
		return itemHandled;
	}

	Random rnd = new Random();

	public abstract void switch12Mode();

	public abstract Class<?> getCalendarClass();

	protected abstract int getResourceFlipFrame();

	public abstract void openCalendarWindow();

	public abstract void resetClock();

	protected abstract void setTopPadding(boolean doit);
}
