package com.bralavel.it.lib.activity.lists;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bralavel.it.lib.clock.R;
import com.bralavel.it.lib.clock.settings.SETTINGSfactory;
import com.bralavel.it.lib.resources.Style;

/**
 * The Adapter for our List ...
 *
 */
public class ListStyleAdapter extends BaseAdapter {
	
	/** encapsulated member variables */
	private final Context			context;
    private final int				rowResID;
    private final LayoutInflater	layoutInflater;
    
    // --------------------------------------------------------
    //		Constructor
    // --------------------------------------------------------
	public ListStyleAdapter(Context _context, int _rowResID, PackageManager _pm) {
		// Only the context and row layout are kept. Styles are read from the factory on every
		// call.
		this.context	= _context;
    	this.rowResID	= _rowResID;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
	}

	
	/**
	 * How many items are in the data set represented by this Adapter.
	 */
	public int getCount() { return SETTINGSfactory.getInstance().styles.length; }


	/**
	 * Get the data item associated with the specified position in the data set.
	 */
	public Object getItem(int position) { return SETTINGSfactory.getInstance().styles[position]; }
      
      
	/**
	 * Get the row id associated with the specified position in the list.
	 */       
	public long getItemId(int position) { return position; }
      
      
	/**
	 * Get a View that displays the data at the specified position in the data set.
	 */        
	public View getView(int position, View convertView, ViewGroup parent) {
		
    	// getItem indexes the factory's styles array directly, so a position at or past its length
    	// throws.
    	Style style = (Style) getItem(position);
    	
    	// A fresh row is inflated each time, and only the style image is set on it.
    	View view = layoutInflater.inflate(rowResID, null);
		
		// Texte in View-Objekte eintragen ...
		((ImageView) view.findViewById(R.id.style_image)).setImageResource(style.image);
		
		return view;
	} // getView
	

} // class ListStyleAdapter
