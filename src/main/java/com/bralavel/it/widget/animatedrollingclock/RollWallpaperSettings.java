/*
 * Live wallpaper settings screen. It runs ClockConstants.init() on construction, names
 * R.xml.live_settings as its settings resource and passes itself to StartAppSdk.startApp from
 * doStartApp.
 */
package com.bralavel.it.widget.animatedrollingclock;

import com.bralavel.it.lib.clock.wallpaper.AbstractWallpaperSettings;

public class RollWallpaperSettings extends AbstractWallpaperSettings {


	public RollWallpaperSettings(){

		ClockConstants.init();
	}

	
	
	@Override
	public final int getResLiveSettings() {
		return R.xml.live_settings;
	}



	
	@Override
	public void doStartApp() {
		StartAppSdk.startApp(RollWallpaperSettings.this);
	}

	
	
}
