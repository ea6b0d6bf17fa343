/*
 * Live wallpaper service built on AbstractWallpaperService. Its constructor runs
 * ClockConstants.init(), and getRealResources returns the service's own Resources.
 */
package com.bralavel.it.widget.animatedrollingclock;

import android.content.res.Resources;

import com.bralavel.it.lib.clock.wallpaper.AbstractWallpaperService;

public class RollWallpaperService extends AbstractWallpaperService {

	public RollWallpaperService(){

		ClockConstants.init();
	}
	
		
	@Override
	public final Resources getRealResources() {
		return getResources();
	}



}
