/*
 * Describes a display preset, an image id plus seconds, date, separator, border and case flags,
 * which saveToSettings writes into the shared settings singleton; a static helper opens the style
 * list screen.
 */
package com.bralavel.it.lib.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.bralavel.it.lib.activity.lists.ListStyleActivity;
import com.bralavel.it.lib.clock.settings.SETTINGSfactory;

public class Style {

    /**
     * Starts the list screen from confi with request code 0, so the result comes back to that
     * activity; the intent itself is built with applicationContext.
     */
    public static void setupStyleChooserPreferenceAction(Activity confi, Preference touchAction, final Context applicationContext) {
        Intent myIntent = new Intent(applicationContext, ListStyleActivity.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        confi.startActivityForResult(myIntent, 0);
    }

    public int image = 0;

    public boolean settings_seconds = true;
    public boolean settings_date = true;
    public boolean settings_separator = true;
    public boolean settings_border = false;
    public boolean settings_case = false;

    public Style(int _imageId, boolean seconds, boolean separator, boolean border, boolean date, boolean _case) {
        this.image = _imageId;

        this.settings_border = border;
        this.settings_date = date;
        this.settings_seconds = seconds;
        this.settings_separator = separator;
        this.settings_case = _case;

    }

    /**
     * Overwrites the five show flags in the shared settings; the image id is not saved.
     */
    public void saveToSettings() {
        SETTINGSfactory.getInstance().settings_show_seconds = this.settings_seconds;
        SETTINGSfactory.getInstance().settings_show_border = this.settings_border;
        SETTINGSfactory.getInstance().settings_show_separator = this.settings_separator;
        SETTINGSfactory.getInstance().settings_show_date = this.settings_date;
        SETTINGSfactory.getInstance().settings_show_case = this.settings_case;
    }
}
