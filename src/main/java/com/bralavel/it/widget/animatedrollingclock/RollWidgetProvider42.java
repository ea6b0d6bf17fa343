/*
 * Widget provider for a clock layout without seconds that reports isSmallVersion as false. It
 * gives the base provider its layout, root view, URI scheme, preference name and digit view ids.
 * Its static configured flag is also written by RollWidgetConfig42.
 */
package com.bralavel.it.widget.animatedrollingclock;

import com.bralavel.it.lib.clock.widget.AbstractWidgetProvider;

public class RollWidgetProvider42 extends AbstractWidgetProvider {

	/**
	 * Slot 0 is the separator, slots 1 and 2 are the hour and minute tens digits, and slots 7 and
	 * 8 are their units digits. The other slots hold 0 instead of a view id.
	 */
	public static int[] resourceIds = {
		R.id.image42_separator,
		R.id.image42_h10,
		R.id.image42_m10,
		0,
		0,
		0,
		0,
		R.id.image42_h01,
		R.id.image42_m01,
		0
	};

	/**
	 * Static, so RollWidgetConfig42 and every instance share one value.
	 */
	public static boolean configured = false;

	public RollWidgetProvider42()
	{
		ClockConstants.init();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.widget42;
	}

	@Override
	public final int getMainLayoutId() {
		return R.id.layout_main42;
	}

	@Override
	public final String getPreferences() {
		return ClockConstants.WIDGET42_PREF;
	}

	@Override
	public final String getURI_SCHEME_NAME() {
		return ClockConstants.WIDGET42_URI;
	}

	@Override
	public final boolean isSmallVersion() {
		return false;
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
