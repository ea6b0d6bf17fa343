/*
 * Config screen for the 31Case widget. It runs ClockConstants.init() when constructed and supplies
 * the WIDGET31CASE URI scheme and preference name to the base class. Its configured state is read
 * from and written to the static RollWidgetProvider31Case.configured, so the flag is shared with
 * that provider process-wide.
 */
package com.bralavel.it.widget.animatedrollingclock;

import com.bralavel.it.lib.clock.widget.WidgetConfigActivity;

public class RollWidgetConfig31Case extends WidgetConfigActivity {

	public RollWidgetConfig31Case(){

		ClockConstants.init();
	}

	@Override
	public final String getURI_SCHEME_NAME() {
		return ClockConstants.WIDGET31CASE_URI;
	}

	@Override
	public final String getPREFS_NAME() {
		return ClockConstants.WIDGET31CASE_PREF;
	}

	@Override
	public void setConfigured(boolean configured) {
		RollWidgetProvider31Case.configured = configured;

	}

	@Override
	public boolean getConfigured() {

		return RollWidgetProvider31Case.configured;
	}
	



	@Override
	public void doStartApp() {
		StartAppSdk.startApp(RollWidgetConfig31Case.this);
	}

}
