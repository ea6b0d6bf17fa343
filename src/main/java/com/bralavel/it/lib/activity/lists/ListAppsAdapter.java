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

import com.bralavel.it.lib.clock.R;
import com.bralavel.it.lib.resources.App;
import com.bralavel.it.lib.resources.Images;

/**
 * Adapter for the apps' List 
 *
 */
public class ListAppsAdapter  extends BaseAdapter {

	/** encapsulated member variables */
	private final Context			context;
    private final int				rowResID;
    private final LayoutInflater	layoutInflater;
    
    private PackageManager 	pm = null;  
    
    // --------------------------------------------------------
    //		Constructor
    // --------------------------------------------------------
    public ListAppsAdapter(Context _context, int _rowResID, PackageManager _pm) {
    	this.context	= _context;
    	this.rowResID	= _rowResID;
    	this.pm			= _pm;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
      
    
    /**
     * How many items are in the data set represented by this Adapter.
     */        
	public int getCount() { return Images.apps.size(); }
      
      
    /**
     * Get the data item associated with the specified position in the data set.
     */        
	public Object getItem(int position) { return Images.apps.get(position); }
      
      
    /**
     * Get the row id associated with the specified position in the list.
     */        
	public long getItemId(int position) { return position; }
      
      
    /**
     * Get a View that displays the data at the specified position in the data set.
     */        
	public View getView(int position, View convertView, ViewGroup parent) {
		
    	// Reads the shared Images.apps live and keeps no copy. After that list changes, the
    	// adapter must be notified.
    	App app = Images.apps.get(position);

    	View view = layoutInflater.inflate(rowResID, null);
		
		// Texte in View-Objekte eintragen ...
		if (app.isFree) { 
			((ImageView) view.findViewById(R.id.info_pro_free)).setImageResource(R.drawable.xfree_vertical); 
		} else {
			((ImageView) view.findViewById(R.id.info_pro_free)).setImageResource(R.drawable.xpro_vertical);
		}
		
		((TextView) view.findViewById(R.id.info_app_name)).setText(app.name);
		((ImageView) view.findViewById(R.id.info_app_image)).setImageResource(app.image1);

        // Installed means the package manager knows the package. NameNotFoundException is the
        // not-installed path.
        try {
        	ApplicationInfo appInfo = pm.getApplicationInfo(app.packageName,0);
			// A null result takes the same not-installed path as the exception.
			if (appInfo == null) throw new PackageManager.NameNotFoundException(); 
			// Writes isInstalled back into the shared App, and AppsComparator sorts on that flag.
			// The flag is refreshed only for rows that get drawn.
			setAppIsInstalled(app,view);
		} catch (PackageManager.NameNotFoundException e) {
			setAppIsNotInstalled(app,view);
		}

		return view;
	} // getView

	
	
	//	******************************************************************************************************************************
	//	**	We have to set two values here ...
	//	**	- set the value in our array ...
	//	**	- set the values in the view ...
	//	******************************************************************************************************************************
	private void setAppIsNotInstalled(App app, View view) {
		// The model flag and the two labels change together, so exactly one of installed or not
		// installed is visible.
		app.isInstalled = false;
		((TextView) view.findViewById(R.id.info_app_installed)).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.info_app_notinstalled)).setVisibility(View.VISIBLE);
	} // setAppIsNotInstalled


	//	******************************************************************************************************************************
	//	**	We have to set two values here ...
	//	******************************************************************************************************************************
	private void setAppIsInstalled(App app, View view) {
		// Mirror of setAppIsNotInstalled: the flag and both label visibilities always change as a
		// pair.
		app.isInstalled = true;
		((TextView) view.findViewById(R.id.info_app_installed)).setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.info_app_notinstalled)).setVisibility(View.GONE);
	} // setAppIsInstalled
	
} // class ListAppsAdapter
