/*
 * Stand-in for the ad service's banner view, which is not rebuilt here: a plain empty View
 * that shows no ad. Only the members the app calls.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize size, String adUnitId) {
		// The size and ad unit ID are ignored here, though the library keeps both.
		super(activity);
	}

	/** Stand-in: no ad is requested. */
	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}
