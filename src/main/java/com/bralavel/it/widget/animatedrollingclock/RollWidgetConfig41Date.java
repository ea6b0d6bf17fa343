/*
 * Configuration screen for one widget type: it points the shared base activity at this type's URI
 * scheme and preference names, and at the configured flag kept on RollWidgetProvider41Date.
 */
package com.bralavel.it.widget.animatedrollingclock;

import com.bralavel.it.lib.clock.widget.WidgetConfigActivity;

public class RollWidgetConfig41Date extends WidgetConfigActivity {

	public RollWidgetConfig41Date() {
		ClockConstants.init();
	}

	@Override
	public final String getURI_SCHEME_NAME() {
		return ClockConstants.WIDGET41DATE_URI;
	}

	@Override
	public final String getPREFS_NAME() {
		return ClockConstants.WIDGET41DATE_PREF;
	}

	/**
	 * Writes the provider's static field, so the provider reads back this same value.
	 */
	@Override
	public void setConfigured(boolean done) {
		RollWidgetProvider41Date.configured = done;
	}

	@Override
	public boolean getConfigured() {
		return RollWidgetProvider41Date.configured;
	}

	@Override
	public void doStartApp() {
		StartAppSdk.startApp(this);
	}

}
