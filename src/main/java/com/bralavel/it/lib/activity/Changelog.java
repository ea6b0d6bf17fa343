/*
 * Shows release notes read from a raw resource and remembers, in the default shared preferences,
 * which app version last ran. The constructor reads both the stored version and the current one.
 * It must run before firstRun(), because firstRun() overwrites the stored value while
 * getLogDialog() still compares against the value read here. readLog() walks the file top down
 * and, for the short log, stops at the header of the version last run. Both dialog getters feed
 * its text into one plain AlertDialog with an OK button.
 */
package com.bralavel.it.lib.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.clock.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shows the release notes of the raw resource Global.RES_RAW_CHANGELOG. In that file a line
 * "$ version" starts the notes of a version, newest first; every other line is one change.
 */
public class Changelog {

	/**
	 * Preference key under which firstRun() keeps the version name of the last run.
	 */
	private static final String VERSION_KEY = "changelog_last_version";

	private final Context context;
	private final String lastVersion;
	private final String thisVersion;

	public Changelog(Context context) {
		this.context = context;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Read once and kept, so a getLogDialog() after firstRun() still cuts the log at the
		// previous version rather than at the one just stored.
		lastVersion = prefs.getString(VERSION_KEY, "");
		String version;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// A package lookup failure leaves "?" as the version, so firstRun() then compares and
			// stores "?".
			version = "?";
		}
		thisVersion = version;
	}

	/**
	 * True when this version differs from the stored one; stores this version.
	 */
	public boolean firstRun() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// This re-reads the preference instead of using lastVersion, so a second call in the same
		// run returns false.
		boolean first = !prefs.getString(VERSION_KEY, "").equals(thisVersion);
		// This stores the version on every call, even when nothing changed; commit() writes
		// synchronously before the result is returned.
		prefs.edit().putString(VERSION_KEY, thisVersion).commit();
		return first;
	}

	/** The changes since the version of the last run. */
	public AlertDialog getLogDialog() {
		return getDialog(R.string.changelog_title, readLog(false));
	}

	/** The whole log. */
	public AlertDialog getFullLogDialog() {
		return getDialog(R.string.changelog_full_title, readLog(true));
	}

	private AlertDialog getDialog(int title, String log) {
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(log)
				.setPositiveButton(R.string.changelog_ok_button, null)
				.create();
	}

	private String readLog(boolean full) {
		StringBuilder log = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(Global.RES_RAW_CHANGELOG), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("$")) {
					String version = line.substring(1).trim();
					// Only the short log stops here. For a file "$ 1.2 / fix A / $ 1.1 / fix B"
					// with lastVersion "1.1", the result is "1.2\n  • fix A\n" and the 1.1 notes
					// are left out.
					if (!full && version.equals(lastVersion)) {
						break;
					}
					// A blank line separates versions, but none goes before the first one, because
					// the builder is still empty then.
					log.append(log.length() == 0 ? "" : "\n").append(version).append('\n');
				} else if (line.length() > 0) {
					// Blank lines are dropped; every other line becomes an indented bullet under
					// the last header read.
					log.append("  \u2022 ").append(line).append('\n');
				}
			}
		} catch (IOException e) {
			// an unreadable log shows empty
		}
		return log.toString();
	}
}
