/*
 * Config screen for the 41 widget. After ClockConstants.init() it returns the WIDGET41 URI scheme
 * and the preference name "rollWidget_PRO". Its configured flag is stored in the static
 * RollWidgetProvider41.configured, which is shared with that provider for the whole process.
 */
package com.bralavel.it.widget.animatedrollingclock;

import com.bralavel.it.lib.clock.widget.WidgetConfigActivity;

public class RollWidgetConfig41 extends WidgetConfigActivity {

	public RollWidgetConfig41(){

		ClockConstants.init();
	}
	
	@Override
	public final String getURI_SCHEME_NAME() {
		return ClockConstants.WIDGET41_URI;
	}

	@Override
	public final String getPREFS_NAME() {
		return ClockConstants.WIDGET41_PREF;
	}
	
	@Override
	public void setConfigured(boolean configured) {
		RollWidgetProvider41.configured = configured;
		
	}
	@Override
	public boolean getConfigured() {
		
		return RollWidgetProvider41.configured;
	}
	

	@Override
	public void doStartApp() {
		StartAppSdk.startApp(RollWidgetConfig41.this);
	}

}
