/*
 * Widget provider for a small clock layout with seconds. It gives the base provider its layout,
 * root view, URI scheme, preference name and digit view ids. It also keeps a static configured
 * flag that every instance shares.
 */
package com.bralavel.it.widget.animatedrollingclock;

import com.bralavel.it.lib.clock.widget.AbstractWidgetProvider;

public class RollWidgetProvider31Case extends AbstractWidgetProvider {
	/**
	 * Slot 0 is the separator, slots 1 to 3 are the hour, minute and second tens digits, and slots
	 * 7 to 9 are the matching units digits. Slots 4 to 6 hold 0 instead of a view id.
	 */
	public static int[] resourceIds = {
		R.id.image31case_separator,
		R.id.image31case_h10,
		R.id.image31case_m10,
		R.id.image31case_s10,
		0,
		0,
		0,
		R.id.image31case_h01,
		R.id.image31case_m01,
		R.id.image31case_s01
	};

	/**
	 * Static, so there is one flag per class, shared by all instances.
	 */
	public static boolean configured = false;

	public RollWidgetProvider31Case()
	{
		ClockConstants.init();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.widget31_case;
	}

	@Override
	public final int getMainLayoutId() {
		return R.id.layout_main31case;
	}

	@Override
	public final String getURI_SCHEME_NAME() {
		return ClockConstants.WIDGET31CASE_URI;
	}

	@Override
	public final String getPreferences() {
		return ClockConstants.WIDGET31CASE_PREF;
	}

	@Override
	public final boolean isSmallVersion() {
		return true;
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
