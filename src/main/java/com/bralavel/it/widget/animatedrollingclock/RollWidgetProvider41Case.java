/*
 * Widget provider for a clock layout with seconds that reports isSmallVersion as false. It gives
 * the base provider its layout, root view, URI scheme, preference name and digit view ids. Its
 * static configured flag is also written by RollWidgetConfig41Case.
 */
package com.bralavel.it.widget.animatedrollingclock;

import com.bralavel.it.lib.clock.widget.AbstractWidgetProvider;

public class RollWidgetProvider41Case extends AbstractWidgetProvider {
	/**
	 * Slot 0 is the separator, slots 1 to 3 are the hour, minute and second tens digits, and slots
	 * 7 to 9 are the matching units digits. Slots 4 to 6 hold 0 instead of a view id.
	 */
	public static int[] resourceIds = {
		R.id.image41case_separator,
		R.id.image41case_h10,
		R.id.image41case_m10,
		R.id.image41case_s10,
		0,
		0,
		0,
		R.id.image41case_h01,
		R.id.image41case_m01,
		R.id.image41case_s01
	};

	/**
	 * Static, so RollWidgetConfig41Case and every instance of this provider share one value.
	 */
	public static boolean configured = false;

	public RollWidgetProvider41Case()
	{
		ClockConstants.init();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.widget41_case;
	}

	@Override
	public final int getMainLayoutId() {
		return R.id.layout_main41case;
	}

	@Override
	public final String getURI_SCHEME_NAME() {
		return ClockConstants.WIDGET41CASE_URI;
	}

	@Override
	public final boolean isSmallVersion() {
		return false;
	}

	@Override
	public final String getPreferences() {
		return ClockConstants.WIDGET41CASE_PREF;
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
