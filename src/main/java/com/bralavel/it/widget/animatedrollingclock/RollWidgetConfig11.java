/*
 * Config screen for the 11 widget. After ClockConstants.init() it gives the base class the
 * WIDGET11 URI scheme and preference name. It reads and writes the configured flag kept as a
 * static field on RollWidgetProvider11, so the provider sees the same value for the whole process.
 */
package com.bralavel.it.widget.animatedrollingclock;

import com.bralavel.it.lib.clock.widget.WidgetConfigActivity;

public class RollWidgetConfig11 extends WidgetConfigActivity {

	public RollWidgetConfig11(){

		ClockConstants.init();
	}

	@Override
	public final String getURI_SCHEME_NAME() {
		return ClockConstants.WIDGET11_URI;
	}

	@Override
	public final String getPREFS_NAME() {
		return ClockConstants.WIDGET11_PREF;
	}

	@Override
	public void setConfigured(boolean configured) {
		RollWidgetProvider11.configured = configured;

	}

	@Override
	public boolean getConfigured() {

		return RollWidgetProvider11.configured;
	}
	
	@Override
	public void doStartApp() {
		StartAppSdk.startApp(RollWidgetConfig11.this);
	}
}
