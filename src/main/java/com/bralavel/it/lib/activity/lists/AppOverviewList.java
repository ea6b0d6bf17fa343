package com.bralavel.it.lib.activity.lists;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.activity.LaunchActivity;
import com.bralavel.it.lib.clock.R;
import com.bralavel.it.lib.clock.widget.WidgetSettings;

import java.util.List;

/**
 * Show overview of all installed launcher Applications to select an App
 *
 */
public class AppOverviewList extends ListActivity {

	/** Flag whether the App is selected for the calendar */
	static public boolean isForCalendar = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_applist);
        
    	// ACTION_MAIN with CATEGORY_LAUNCHER matches only activities that appear in the launcher.
    	Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
    	mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        
        // On any failure the activity finishes with nothing chosen, and the LaunchActivity fields
        // stay unchanged.
        try {
	    	List<ResolveInfo> spotConfigurations = getPackageManager().queryIntentActivities(mainIntent, 0);

	    	AppOverviewAdapter adapter = new AppOverviewAdapter(this, R.layout.layout_appoverview,
	        		spotConfigurations,getPackageManager());
	        setListAdapter(adapter);
			
        } catch (Exception e) {
        	// no activities - ah this not so good ...
        	finish();
        } // no spots

    } // onCreate

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    	// The adapter's items are ResolveInfo, so this cast holds.
    	ResolveInfo resInfo = (ResolveInfo)l.getItemAtPosition(position);
    	
    	if (Global.DEBUG) Log.d("selected APP:",resInfo.activityInfo.name + " PN:" + resInfo.activityInfo.packageName);

    	// remember the selected component for the launch activity
		LaunchActivity.componentClass 	= resInfo.activityInfo.name;
		// The component is stored before the widget refresh, so it is kept even when the icon
		// lookup below fails.
		LaunchActivity.componentPackage = resInfo.activityInfo.packageName;
		
		try {
	        // Refresh Widget ...
			WidgetSettings.updateCurrentConfiguration(getPackageManager().getApplicationIcon(resInfo.activityInfo.packageName));
		} catch (PackageManager.NameNotFoundException e) {
			/// App seems not to be available any more
		}    	
		
    	// close ourself
    	finish();
    } // onListItemClick
	
} // class AppOverviewList
