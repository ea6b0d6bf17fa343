/*
 * Widget provider for a date layout that reports isSmallVersion as false. It gives the base
 * provider its layout, root view, URI scheme, preference name and digit view ids. Its static
 * configured flag is also written by RollWidgetConfig41Date.
 */
package com.bralavel.it.widget.animatedrollingclock;

import com.bralavel.it.lib.clock.widget.AbstractWidgetProvider;

public class RollWidgetProvider41Date extends AbstractWidgetProvider {
	/**
	 * Unlike the clock tables, slot 0 holds -1 rather than a separator id. Slots 1 to 4 are the
	 * tens and units of the first two date fields, slots 5 to 8 are four digits of the third field
	 * with the highest place first, and slot 9 holds 0.
	 */
	public static int[] resourceIds = {
		-1,
		R.id.image41_date1_10,
		R.id.image41_date1_01,
		R.id.image41_date2_10,
		R.id.image41_date2_01,
		R.id.image41_date3_1000,
		R.id.image41_date3_0100,
		R.id.image41_date3_0010,
		R.id.image41_date3_0001,
		0
	};

	/**
	 * Static, so RollWidgetConfig41Date and every instance of this provider share one value.
	 */
	public static boolean configured = false;

	public RollWidgetProvider41Date()
	{
		ClockConstants.init();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.widget41_date;
	}

	@Override
	public final int getMainLayoutId() {
		return R.id.layout_main41date;
	}

	@Override
	public final String getURI_SCHEME_NAME() {
		return ClockConstants.WIDGET41DATE_URI;
	}

	@Override
	public final boolean isSmallVersion() {
		return false;
	}

	@Override
	public final String getPreferences() {
		return ClockConstants.WIDGET41DATE_PREF;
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
