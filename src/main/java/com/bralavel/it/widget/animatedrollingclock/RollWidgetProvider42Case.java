/*
 * Widget provider for a clock layout with seconds that reports isSmallVersion as false. It gives
 * the base provider its layout, root view, URI scheme, preference name and digit view ids. Its
 * static configured flag is also written by RollWidgetConfig42Case.
 */
package com.bralavel.it.widget.animatedrollingclock;

import com.bralavel.it.lib.clock.widget.AbstractWidgetProvider;

public class RollWidgetProvider42Case extends AbstractWidgetProvider {

	/**
	 * Slot 0 holds an ampm view where other layouts put a separator. Slots 1 to 3 are the hour,
	 * minute and second tens digits, slots 7 to 9 are their units digits, and slots 4 to 6 hold 0.
	 */
	public static int[] resourceIds = {
		R.id.image42case_ampm,
		R.id.image42case_h10,
		R.id.image42case_m10,
		R.id.image42case_s10,
		0,
		0,
		0,
		R.id.image42case_h01,
		R.id.image42case_m01,
		R.id.image42case_s01
	};

	/**
	 * Static, so RollWidgetConfig42Case and every instance share one value.
	 */
	public static boolean configured = false;

	public RollWidgetProvider42Case()
	{
		ClockConstants.init();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.widget42_case;
	}

	@Override
	public final int getMainLayoutId() {
		return R.id.layout_main42case;
	}

	@Override
	public final String getPreferences() {
		return ClockConstants.WIDGET42CASE_PREF;
	}

	@Override
	public final String getURI_SCHEME_NAME() {
		return ClockConstants.WIDGET42CASE_URI;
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
