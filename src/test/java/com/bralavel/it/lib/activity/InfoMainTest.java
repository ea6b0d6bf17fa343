/*
 * Checks the info screen opened from the clock's menu. With one extra package installed, every
 * list row must show its app's name, image, free or pro badge and installed state. The rows must
 * be sorted: not-free apps before free ones, then not-installed before installed, then by name
 * ignoring case. The test then clicks a row, the rate, feedback and OK buttons, and checks the
 * intents or the finishing state they cause.
 */
package com.bralavel.it.lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.resources.App;
import com.bralavel.it.widget.animatedrollingclock.R;
import com.bralavel.it.widget.animatedrollingclock.RollClockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class InfoMainTest {

	@Test
	public void listsTheAppsAndAnswersItsButtons() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo memory = new PackageInfo();
		memory.packageName = "com.bralavel.it.games.memory";
		// Registers a second installed package, so the installed markers can be checked against
		// both it and the app itself.
		shadowOf(app.getPackageManager()).installPackage(memory);

		RollClockActivity clock = Robolectric.buildActivity(RollClockActivity.class).setup().get();
		// The info menu item must start InfoMain; its intent is reused to build the screen below.
		clock.onOptionsItemSelected(new RoboMenuItem(R.id.menu_info));
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(InfoMain.class.getName(), opened.getComponent().getClassName());
		// opened twice: the second sort knows which apps the first one found installed
		Robolectric.buildActivity(InfoMain.class, opened).setup();
		InfoMain info = Robolectric.buildActivity(InfoMain.class, opened).setup().get();

		ListView list = (ListView) info.findViewById(R.id.info_appliste);
		App previous = null;
		// Each row is rendered through the adapter and compared with the App object at the same
		// position.
		for (int i = 0; i < list.getCount(); i++) {
			App app1 = (App) list.getItemAtPosition(i);
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(app1.name, ((TextView) row.findViewById(R.id.info_app_name)).getText().toString());
			assertEquals(app1.image1, shadowOf(((android.widget.ImageView) row.findViewById(R.id.info_app_image)).getDrawable()).getCreatedFromResId());
			assertEquals(app1.isFree ? R.drawable.xfree_vertical : R.drawable.xpro_vertical,
					shadowOf(((android.widget.ImageView) row.findViewById(R.id.info_pro_free)).getDrawable()).getCreatedFromResId());
			// Only the extra package and the app's own package count as installed here.
			boolean installed = app1.packageName.equals(memory.packageName) || app1.packageName.equals(app.getPackageName());
			assertEquals(installed ? View.VISIBLE : View.GONE, row.findViewById(R.id.info_app_installed).getVisibility());
			assertEquals(installed ? View.GONE : View.VISIBLE, row.findViewById(R.id.info_app_notinstalled).getVisibility());
			// The nested checks encode the sort order. Once a free app appears, no non-free app
			// follows; within equal freedom, installed apps come after not-installed ones; within
			// both, names never decrease when case is ignored.
			if (previous != null) {
				assertTrue(!previous.isFree || app1.isFree);
				if (previous.isFree == app1.isFree) {
					assertTrue(!previous.isInstalled || app1.isInstalled);
					if (previous.isInstalled == app1.isInstalled) {
						assertTrue(previous.name.compareToIgnoreCase(app1.name) <= 0);
					}
				}
			}
			previous = app1;
		}
		// This also fails on an empty list, because previous would still be null.
		assertTrue(previous.isFree && previous.isInstalled);

		// A row click opens the store page of that row's package.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("market://details?id=" + ((App) list.getItemAtPosition(0)).packageName, shadowOf(app).getNextStartedActivity().getDataString());
		info.findViewById(R.id.info_btn_rate).performClick();
		assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
		info.findViewById(R.id.info_btn_feedback).performClick();
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(Global.SUPPORT_EMAIL_SUBJECT, mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The feedback mail's body must begin with the device description prefix.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("My device is a: "));
		info.findViewById(R.id.info_btn_ok).performClick();
		assertTrue(info.isFinishing());
	}
}
