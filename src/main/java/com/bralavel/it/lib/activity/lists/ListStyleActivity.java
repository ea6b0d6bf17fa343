/*
 * List screen for choosing a clock style. Its rows come from the styles array of the
 * SETTINGSfactory singleton through ListStyleAdapter. A tap stores that style in the singleton,
 * saves it to the LIVE_PREFERENCES file and closes the screen.
 */
package com.bralavel.it.lib.activity.lists;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.clock.R;
import com.bralavel.it.lib.clock.settings.SETTINGSfactory;
import com.bralavel.it.lib.resources.Style;

/**
 * List-Activity to set the clockstyles 
 *
 */
public class ListStyleActivity extends ListActivity {

    static final int	res_layout	= R.layout.layout_stylelist;
    static final int	res_style	= R.layout.layout_style;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(res_layout);

     	Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
     	mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    	
    	ListStyleAdapter adapter = new ListStyleAdapter(this, res_style, getPackageManager());
    	setListAdapter(adapter);
    } // onCreate


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    	// The item is the Style the adapter returns for this row, taken from the same styles
    	// array.
    	Style chosenStyle = (Style)l.getItemAtPosition(position);
    	
		// setting a new Style ...
		SETTINGSfactory.getInstance().setStyle(chosenStyle);
		// Save the Settings ...
		SETTINGSfactory.getInstance().saveStyle(getSharedPreferences(Global.LIVE_PREFERENCES, Context.MODE_PRIVATE));
    	
    	// The screen closes only after the style is saved, so the screen it returns to finds the
    	// new style already in the preferences.
    	finish();
    } // onListItemClick

} // class ListStyleActivity
