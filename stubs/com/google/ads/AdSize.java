/*
 * Stand-in for the ad service's banner size, which is not rebuilt here. Only the member the app
 * uses.
 */
package com.google.ads;

public class AdSize {

	/**
	 * Carries no width or height, unlike the library's BANNER, which is 320 by 50.
	 */
	public static final AdSize BANNER = new AdSize();
}
