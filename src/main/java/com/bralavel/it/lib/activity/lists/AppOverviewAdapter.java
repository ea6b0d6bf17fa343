package com.bralavel.it.lib.activity.lists;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralavel.it.lib.clock.R;

import java.util.Collection;
import java.util.Vector;

/**
 * Adapter for the app overview ListActivity 
 *
 */
public class AppOverviewAdapter extends BaseAdapter {

	/** encapsulated member variables */
	private final Context			context;
    /**
     * Holds its own copy of the list passed in, so later changes to the caller's collection do not
     * reach the list.
     */
    private final Vector<ResolveInfo>		spotList = new Vector<ResolveInfo>();
    private final int				rowResID;
    private final LayoutInflater	layoutInflater;
    private final PackageManager	pm;
    
    // --------------------------------------------------------
    //		Constructor
    // --------------------------------------------------------
    public AppOverviewAdapter(Context _context, int _rowResID, Collection<ResolveInfo> _spotList, PackageManager _pm) {
    	this.context	= _context;
    	this.rowResID	= _rowResID;
    	this.pm			= _pm;
    	this.spotList.addAll(_spotList);
		// The inflater is fetched once from the context and reused for every row.
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
      
    /**
     * How many items are in the data set represented by this Adapter.
     */    
	public int getCount() { return spotList.size(); }
      
    /**
     * Get the data item associated with the specified position in the data set.
     */       
	public Object getItem(int position) { return spotList.get(position); }
      
    /**
     * Get the row id associated with the specified position in the list.
     */       
	public long getItemId(int position) { return position; }
      
    /**
     * Get a View that displays the data at the specified position in the data set.
     */       
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ResolveInfo appInfo = spotList.get(position);

    	// convertView is ignored, so every call inflates a fresh row and no icon or label carries
    	// over from a recycled row.
    	View view = layoutInflater.inflate(rowResID, null);
		
		// Texte in View-Objekte eintragen ...
		((TextView) view.findViewById(R.id.custom_appoverview_titel)).setText(pm.getApplicationLabel(appInfo.activityInfo.applicationInfo));
        // The icon is looked up by package name. If the package is gone, the row keeps the
        // layout's default image.
        try {
        	((ImageView) view.findViewById(R.id.custom_appoverview_icon)).setImageDrawable(
        			pm.getApplicationIcon( appInfo.activityInfo.packageName ) );
		} catch (PackageManager.NameNotFoundException e) {
			// no icon available, keep the row without it
		}
        
		return view;
	} // getView

} // class AppOverviewAdapter
