/*
 * Starts the launcher activity from the package's own launch intent and runs its update loop for
 * about four seconds. It then lets every wheel settle and prints, depth first from the content
 * root, the entry name of each identified picture view and of the drawable it shows.
 */
package com.bralavel.it.widget.animatedrollingclock;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Start command, not a test: does the host's part only. It starts the launcher activity, lets its
 * update loop run a few seconds and prints each picture the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockRunner {

	@Test
	public void start() throws InterruptedException {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		android.app.Activity activity = Robolectric.buildActivity(RollClockActivity.class, launch).setup().get();
		RollClockActivityTest.run(4);
		// settle gives up after 200 short runs, so the printout never waits without end on wheels
		// that keep moving.
		RollClockActivityTest.settle(com.bralavel.it.lib.clock.animation.DateValueFactory.getClockInstance());
		System.out.println("Started " + launch.getComponent().getClassName() + " at " + new java.util.Date());
		print(activity.findViewById(android.R.id.content));
	}

	static void print(View view) {
		// A view with NO_ID has no entry name to print, so only image views that have an id and a
		// drawable are printed, and every other group is walked.
		if (view instanceof ImageView && view.getId() != View.NO_ID && ((ImageView) view).getDrawable() != null) {
			System.out.println(view.getResources().getResourceEntryName(view.getId()) + " shows "
					+ view.getResources().getResourceEntryName(RollClockActivityTest.shown((ImageView) view)));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
