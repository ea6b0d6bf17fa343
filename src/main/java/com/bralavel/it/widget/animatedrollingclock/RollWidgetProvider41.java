/*
 * Widget provider for a clock layout with seconds that reports isSmallVersion as false. It gives
 * the base provider its layout, root view, URI scheme, preference name and digit view ids, plus a
 * static configured flag.
 */
package com.bralavel.it.widget.animatedrollingclock;

import com.bralavel.it.lib.clock.widget.AbstractWidgetProvider;

public class RollWidgetProvider41 extends AbstractWidgetProvider {
	/**
	 * Slot 0 is the separator, slots 1 to 3 are the hour, minute and second tens digits, and slots
	 * 7 to 9 are the matching units digits. Slots 4 to 6 hold 0 instead of a view id.
	 */
	public static int[] resourceIds = {
		R.id.image41_separator,
		R.id.image41_h10,
		R.id.image41_m10,
		R.id.image41_s10,
		0,
		0,
		0,
		R.id.image41_h01,
		R.id.image41_m01,
		R.id.image41_s01
	};

	/**
	 * Static, so there is one flag per class, shared by all instances.
	 */
	public static boolean configured = false;

	public RollWidgetProvider41()
	{
		ClockConstants.init();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.widget41;
	}

	@Override
	public final int getMainLayoutId() {
		return R.id.layout_main41;
	}

	@Override
	public final String getURI_SCHEME_NAME() {
		return ClockConstants.WIDGET41_URI;
	}

	@Override
	public final boolean isSmallVersion() {
		return false;
	}

	@Override
	public final String getPreferences() {
		return ClockConstants.WIDGET41_PREF;
	}

	@Override
	public int[] getResourceIds() {
		return resourceIds;
	}

	@Override
	public void setConfigured(boolean done) {
		configured = done;
	}

	@Override
	public boolean getConfigured() {
		return configured;
	}
}
