/*
 * Config screen for the 21 widget, which differs from the other config screens only in the names
 * it uses. It runs ClockConstants.init(), returns the WIDGET21 URI scheme and preference name, and
 * keeps its configured state in the static RollWidgetProvider21.configured. That field is shared
 * with the provider across the whole process.
 */
package com.bralavel.it.widget.animatedrollingclock;

import com.bralavel.it.lib.clock.widget.WidgetConfigActivity;

public class RollWidgetConfig21 extends WidgetConfigActivity {

	public RollWidgetConfig21(){

		ClockConstants.init();
	}
	
    @Override
    public final String getURI_SCHEME_NAME(){
    	return ClockConstants.WIDGET21_URI;
    }
    @Override
    public final String getPREFS_NAME(){
    	return ClockConstants.WIDGET21_PREF;
    }

    
	
	@Override
	public void setConfigured(boolean configured) {
		RollWidgetProvider21.configured = configured;
		
	}
	
	@Override
	public boolean getConfigured() {
		
		return RollWidgetProvider21.configured;
	}
	
	@Override
	public void doStartApp() {
		StartAppSdk.startApp(RollWidgetConfig21.this);
	}

	
}
