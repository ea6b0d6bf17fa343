/*
 * Configuration screen for one widget type: it points the shared base activity at this type's URI
 * scheme and preference names, and at the configured flag kept on RollWidgetProvider42.
 */
package com.bralavel.it.widget.animatedrollingclock;

import com.bralavel.it.lib.clock.widget.WidgetConfigActivity;

public class RollWidgetConfig42 extends WidgetConfigActivity {

	public RollWidgetConfig42() {
		ClockConstants.init();
	}

	@Override
	public final String getURI_SCHEME_NAME() {
		return ClockConstants.WIDGET42_URI;
	}

	@Override
	public final String getPREFS_NAME() {
		return ClockConstants.WIDGET42_PREF;
	}

	/**
	 * Writes the provider's static field, so the provider reads back this same value.
	 */
	@Override
	public void setConfigured(boolean done) {
		RollWidgetProvider42.configured = done;
	}

	@Override
	public boolean getConfigured() {
		return RollWidgetProvider42.configured;
	}

	@Override
	public void doStartApp() {
		StartAppSdk.startApp(this);
	}

}
