/*
 * Holds one theme's display data (a name resource id, three image resource ids, a package name,
 * install and activation flags, and four screen-resolution flags) and has a static helper that
 * opens the theme list screen.
 */
package com.bralavel.it.lib.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.bralavel.it.lib.activity.lists.ListThemeActivity;

public class Theme {

	public int name =0;
	public int image1=0;
	public int image2=0;
	public int image3=0;
	public String packageName="";
	public boolean isInstalled = false;
	public boolean isActivated = false;
	public boolean isLowRes = false;
	/**
	 * Defaults to true, but the constructor overwrites all four resolution flags, so the default
	 * holds only for code that sets fields directly.
	 */
	public boolean isMidRes = true;
	public boolean isHighRes = false;
	public boolean isXHighRes = false;
	
	/**
	 * Starts ListThemeActivity for a result with request code 0. The three flags start it in a new
	 * task, keep it out of recents and drop it from history once the user leaves.
	 */
	public static void setupThemeChooserPreferenceAction( Activity activity, Preference themePref , Context cxt){
		// opens the theme list
		Intent myIntent = new Intent(cxt, ListThemeActivity.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		activity.startActivityForResult(myIntent,0);
	}
	/**
	 * Copies each argument into its field; isInstalled and isActivated keep their false defaults.
	 */
	public Theme(int _nameId, int _imageId1, int _imageId2, int _imageId3, String _packageName,	boolean _low,boolean _mid,boolean _high,boolean _xhigh){
		name = _nameId;
		packageName = _packageName;
		image1=_imageId1;
		image2=_imageId2;
		image3=_imageId3;
		isLowRes = _low;
		isMidRes = _mid;
		isHighRes = _high;
		isXHighRes = _xhigh;
	}
}
