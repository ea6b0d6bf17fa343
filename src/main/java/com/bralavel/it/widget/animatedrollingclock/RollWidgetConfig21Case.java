/*
 * Config screen for the 21Case widget. It runs ClockConstants.init() when constructed and hands
 * the base class the WIDGET21CASE URI scheme and preference name. Its configured flag lives in the
 * static field RollWidgetProvider21Case.configured, so the flag is shared with that provider
 * process-wide.
 */
package com.bralavel.it.widget.animatedrollingclock;

import com.bralavel.it.lib.clock.widget.WidgetConfigActivity;

public class RollWidgetConfig21Case extends WidgetConfigActivity {

	public RollWidgetConfig21Case(){

		ClockConstants.init();
	}

	@Override
	public final String getURI_SCHEME_NAME() {
		return ClockConstants.WIDGET21CASE_URI;
	}

	@Override
	public final String getPREFS_NAME() {
		return ClockConstants.WIDGET21CASE_PREF;
	}

	@Override
	public void setConfigured(boolean configured) {
		RollWidgetProvider21Case.configured = configured;

	}

	@Override
	public boolean getConfigured() {

		return RollWidgetProvider21Case.configured;
	}
	



	@Override
	public void doStartApp() {
		StartAppSdk.startApp(RollWidgetConfig21Case.this);
	}

}
