/*
 * Tracks whether the screen is on from screen-off and screen-on broadcasts, logging each change
 * when Global.VERBOSE is set.
 */
package com.bralavel.it.lib.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bralavel.it.lib.Global;

public class ScreenReceiver extends BroadcastReceiver {
	/**
	 * Starts true and flips only on a real change, so a repeated broadcast of the same action is
	 * ignored.
	 */
	public boolean wasScreenOn = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (wasScreenOn && intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			wasScreenOn = false;
			if (Global.VERBOSE) Log.e("screenReceiver", "screen off");
		} else if (!wasScreenOn && intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			wasScreenOn = true;
			if (Global.VERBOSE) Log.e("screenReceiver", "screen on");
		}
	}
}
