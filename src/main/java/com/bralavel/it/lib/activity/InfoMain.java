/*
 * Shows an info screen with OK, feedback and rate buttons, an ad banner for non-pro installs, and
 * a list of apps that each open their store page when tapped. onCreate inflates the layout before
 * wiring buttons, setting up ads and filling the list. It keeps the returned banner in adView so
 * onDestroy can release it.
 */
package com.bralavel.it.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.ads.AdView;
import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.activity.lists.AppsComparator;
import com.bralavel.it.lib.activity.lists.ListAppsAdapter;
import com.bralavel.it.lib.clock.R;
import com.bralavel.it.lib.resources.App;
import com.bralavel.it.lib.resources.Images;

import java.util.Collections;

public class InfoMain extends Activity {

	//--------------------------------------------------
	// ADVERTISING
	//-------------------------------------------------- 
	AdView adView = null;
	
	// set listview height
	public static void setListViewHeightBasedOnChildren(ListView listView) {   
		// Sums the measured height of every row plus the dividers between rows, then fixes the
		// list to that height so a list inside a scroll view shows all its rows at once. For
		// example, three rows of 50 px with 2 px dividers give 150 + 2 * 2 = 154. Returns without
		// change when no adapter is set.
		ListAdapter listAdapter = listView.getAdapter();    
		if (listAdapter == null) return;
		int totalHeight = 0;    
		for (int i = 0; i<listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			if (listItem instanceof ViewGroup) {            
				// Group rows get wrap-content layout params before measuring, so their size comes
				// from their content.
				listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}        
			// Zero specs are unspecified measure specs, which let each row report its natural
			// height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();    
		}    
		ViewGroup.LayoutParams params = listView.getLayoutParams();    
		params.height = totalHeight+ listView.getDividerHeight() * (listAdapter.getCount() - 1);   
		listView.setLayoutParams(params);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.info_main);
		createButtonOnClicks();
		
		// --------------------------------------------------
		// ADVERTISING BOARD
		// --------------------------------------------------
		adView = Global.activateAdvertisingIfNotProVersion(adView, this, R.id.ad_view);
		
		initAppList();
	}
	

	// app adapter inflates apps
	private void initAppList() {
		// Sorts the shared Images.apps list in place with AppsComparator before the adapter is
		// built.
		Collections.sort(Images.apps, new AppsComparator());
		ListAppsAdapter adapter = new ListAppsAdapter(this, R.layout.layout_info_app, this.getPackageManager());
		
		// get listview
		ListView appListe = (ListView)findViewById(R.id.info_appliste);
		appListe.setAdapter(adapter);
		// The height must be set after the adapter is attached, because it is computed from the
		// adapter's rows.
		setListViewHeightBasedOnChildren(appListe);
		
		// scroll view
		((ScrollView)findViewById(R.id.info_scrollview)).scrollTo(0, 0);
		
		// add item clicks
		appListe.setOnItemClickListener(new AdapterView.OnItemClickListener(){
       
		    @Override
		    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    	// Any failure to open the store page, such as no app handling the URI, is
		    	// swallowed, so the tap does nothing.
		    	try{
		        App app = (App) parent.getItemAtPosition(position);
		        
			    	// will go to market
			        Uri uriUrl = Uri.parse(Global.MARKET_APPURI + app.packageName);
			        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
			        // NO_HISTORY keeps the opened page out of the back stack once the user leaves
			        // it.
			        launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			        startActivity(launchBrowser);
		    	} catch (Exception ignored){}
		    }
		});
	}

	// click listeners
	private void createButtonOnClicks(){
		findViewById(R.id.info_btn_ok).setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				finish();
	    }
		});
		
		findViewById(R.id.info_btn_feedback).setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				PopUps.sendFeedback(getThisActivity());
	    }
		});
		
		findViewById(R.id.info_btn_rate).setOnClickListener(new View.OnClickListener(){
			public void onClick(View view){
				// go to market
				goToMarketRating();
			}
		});
	}
	
  /**
   * Returns the activity itself, because inside the anonymous click listeners this refers to the
   * listener.
   */
  public InfoMain getThisActivity(){
  	return this;
  }
	
	public void goToMarket()
	{
		try{
	    // Opens the developer search URI from Global and ignores any failure.
	    Uri uriUrl = Uri.parse(Global.MARKET_URI);
	    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
	    launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	    startActivity(launchBrowser);
		} catch (Exception ignored){}
	}
	
	public void goToMarketRating()
	{
		try{
	        // Opens the store page of this app's own package, logging instead of throwing if the
	        // page cannot be opened.
	        Uri uriUrl = Uri.parse(Global.MARKET_APPURI + Global.MARKET_THISPACKAGE);
	        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
	        launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	        startActivity(launchBrowser);
		} catch (Exception ex){
			Log.e("infomain","gotomarketing:"+ex.getMessage());
		}
	}
	
	 @Override
	  public void onDestroy() {

	    // Destroy any AdViews
	    if (adView != null) {
	      // Releases the banner created in onCreate before the activity is torn down.
	      adView.destroy();
	    }
	    super.onDestroy();
	  }
}
