package com.bralavel.it.lib.activity.lists;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.clock.R;
import com.bralavel.it.lib.clock.settings.SETTINGSfactory;
import com.bralavel.it.lib.resources.Images;
import com.bralavel.it.lib.resources.Theme;

/**
 * Adater to show theme-list
 * 
 */
public class ListThemesAdapter  extends BaseAdapter {

	/** encapsulated member variables */
	private final Context			context;
    private final int				rowResID;
    private final LayoutInflater	layoutInflater;
    /**
     * Used only for the installed check in getView.
     */
    private PackageManager 	pm = null;  
	    
    // --------------------------------------------------------
    //		Constructor
    // --------------------------------------------------------
    public ListThemesAdapter(Context _context, int _rowResID, PackageManager _pm) {
    	this.context	= _context;
    	this.rowResID	= _rowResID;
    	this.pm			= _pm;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
      
    /**
     * How many items are in the data set represented by this Adapter.
     */        
	public int getCount() { return Images.themes.size(); }
      
    /**
     * Get the data item associated with the specified position in the data set.
     */        
	public Object getItem(int position) { return Images.themes.get(position); }
      
    /**
     * Get the row id associated with the specified position in the list.
     */        
	public long getItemId(int position) { return position; }
      
	/**
	 * Get a View that displays the data at the specified position in the data set.
	 */        
	public View getView(int position, View convertView, ViewGroup parent) {
		
    	// Reads the shared Images.themes live, like ListAppsAdapter does with apps.
    	Theme theme = Images.themes.get(position);
    	View view = layoutInflater.inflate(rowResID, null);
		
		// Texte in View-Objekte eintragen ...
		((TextView) view.findViewById(ListThemeActivity.res_theme_title)).setText(theme.name);
		((ImageView) view.findViewById(ListThemeActivity.res_theme_preview1)).setImageResource(theme.image1);
		((ImageView) view.findViewById(ListThemeActivity.res_theme_preview2)).setImageResource(theme.image2);
		((ImageView) view.findViewById(ListThemeActivity.res_theme_preview3)).setImageResource(theme.image3);

		// Stays null on the not-installed path, where it is never read.
		String activatedTheme = (null);
		
        try {
        	// A theme counts as installed when its package is known to the package manager.
        	ApplicationInfo appInfo = pm.getApplicationInfo(theme.packageName,0);
			if (appInfo == null) throw new PackageManager.NameNotFoundException(); 
			setThemeIsInstalled(theme,view);
			
            // A null or empty setting means the standard theme, so a theme whose packageName
            // equals Global.THEME_STANDARD is shown as active.
            if ((SETTINGSfactory.settings_theme_package == null) || (SETTINGSfactory.settings_theme_package.length() == 0) )
            	// empty theme setting means the standard theme
            	activatedTheme = Global.THEME_STANDARD;
            else
            	activatedTheme = SETTINGSfactory.settings_theme_package;
			
			// Called only on the installed path, so isActivated can be true only for installed
			// themes.
			setThemeIsActivated(theme,view,activatedTheme);
			
		} catch (PackageManager.NameNotFoundException e) {
			// Theme does not seem to be installed on phone
			setThemeIsNotInstalled(theme,view);
			// A theme that is not installed is always marked not activated, even if the setting
			// names its package.
			setThemeIsNotActivated(theme,view);
		}

		return view;
	} // getView
	

	
	/**
	* We have to set two values here ...
	* - set the value in our array ...
	* - set the values in the view ...
	*/
	private void setThemeIsNotActivated(Theme theme, View view) {
		// These flags are written into the shared Theme, and ListThemeActivity decides what a
		// click does from them. 0xFFDD0000 is ARGB, fully opaque red.
		theme.isActivated = false;
		((TextView) view.findViewById(ListThemeActivity.res_theme_txt_active)).setText(R.string.theme_inactive);
		((TextView) view.findViewById(ListThemeActivity.res_theme_txt_active)).setTextColor(0xFFDD0000);
		((ImageView) view.findViewById(ListThemeActivity.res_theme_icon_activated)).setImageResource(android.R.drawable.checkbox_off_background);
	} // setThemeIsNotActivated
	

	/**
	* We have to set two values here ...
	*/
	private void setThemeIsNotInstalled(Theme theme, View view) {
		// Flag and view change together. The colour and unchecked box match the not-activated
		// state.
		theme.isInstalled = false;
		((TextView) view.findViewById(ListThemeActivity.res_theme_txt_installed)).setText(R.string.theme_notinstalled);
		((TextView) view.findViewById(ListThemeActivity.res_theme_txt_installed)).setTextColor(0xFFDD0000);
		((ImageView) view.findViewById(ListThemeActivity.res_theme_icon_installed)).setImageResource(android.R.drawable.checkbox_off_background);
	} // setThemeIsNotInstalled

	
	/**
	* We have to set two values here ...
	*/
	private void setThemeIsInstalled(Theme theme, View view) {
		// 0xFF33DD00 is ARGB, fully opaque green, used for every positive state.
		theme.isInstalled = true;

		((TextView) view.findViewById(ListThemeActivity.res_theme_txt_installed)).setText(R.string.theme_installed);
		((TextView) view.findViewById(ListThemeActivity.res_theme_txt_installed)).setTextColor(0xFF33DD00);
		((ImageView) view.findViewById(ListThemeActivity.res_theme_icon_installed)).setImageResource(android.R.drawable.checkbox_on_background);
	} // setThemeIsInstalled


	/**
	* We have to set two image and text depending if activated or not
	*/
	private void setThemeIsActivated(Theme theme, View view, String activatedTheme) {
		
		
		// packageName must not be null. activatedTheme is never null on this path, because getView
		// always fills it first.
		if (theme.packageName.equals(activatedTheme)) {
			theme.isActivated = true;
			((TextView) view.findViewById(ListThemeActivity.res_theme_txt_active)).setText(R.string.theme_active);
			((TextView) view.findViewById(ListThemeActivity.res_theme_txt_active)).setTextColor(0xFF33DD00);
			((ImageView) view.findViewById(ListThemeActivity.res_theme_icon_activated)).setImageResource(android.R.drawable.checkbox_on_background);
		} else {
			// Reuses the not-activated path so the flag is cleared and the view reset in one
			// place.
			setThemeIsNotActivated(theme, view);
		}
	} // setThemeIsActivated
	
} // class ListThemesAdapter
