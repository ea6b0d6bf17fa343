/*
 * Theme picker. ListThemesAdapter draws one row per entry of Images.themes and sets each Theme's
 * installed and activated flags while it draws. A tap reads those flags. An installed but inactive
 * theme is offered for activation; activating it loads its resources, saves the setting and closes
 * the list. A theme that is not installed is offered for opening in the market.
 */
package com.bralavel.it.lib.activity.lists;

import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.activity.PopUps;
import com.bralavel.it.lib.clock.R;
import com.bralavel.it.lib.clock.settings.SETTINGSfactory;
import com.bralavel.it.lib.resources.ImagesWallpaper;
import com.bralavel.it.lib.resources.Theme;

/**
 * List-Activity showing the themes 
 * ... a not installed theme is opened in the market, an installed one can be activated
 *
 */
public class ListThemeActivity extends ListActivity {

    /**
     * These layout and view ids are also read by ListThemesAdapter, which finds each row's widgets
     * through these constants.
     */
    static final int	res_layout				= R.layout.layout_themelist;
    static final int	res_theme				= R.layout.layout_themes;
    static final int	res_theme_title			= R.id.theme_title;
    static final int	res_theme_preview1		= R.id.theme_preview1;
    static final int	res_theme_preview2		= R.id.theme_preview2;
    static final int	res_theme_preview3		= R.id.theme_preview3;
    static final int    res_theme_txt_active	= R.id.theme_txt_active;
    static final int    res_theme_icon_activated= R.id.theme_icon_activated;
    static final int    res_theme_txt_installed	= R.id.theme_txt_installed;
    static final int    res_theme_icon_installed= R.id.theme_icon_installed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(res_layout);

     	Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
     	mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    	
    	ListThemesAdapter adapter = new ListThemesAdapter(this, res_theme, getPackageManager());
    	setListAdapter(adapter);
    } // onCreate
    
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The flags come from the adapter's last draw of this row. An installed and active theme
        // falls through both branches, so tapping it does nothing. When a theme is not installed,
        // the adapter always marks it inactive, so the second branch covers every theme that is
        // not installed.
        final Theme chosenTheme = (Theme) l.getItemAtPosition(position);
    	
    	/** is installed but not activated yet?! */
		if ((chosenTheme.isInstalled) && (!chosenTheme.isActivated)) {

			// Trying to do an activation
			PopUps.ShowQuestionThemeActivate(this, ListThemeActivity.this.getString(chosenTheme.name), new DialogInterface.OnClickListener() {

				// Resources are set before saveTheme runs. saveTheme gets no theme argument, so it
				// stores whatever the singletons hold at that moment.
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// activate
					ImagesWallpaper.getInstance().setThemeResources(chosenTheme.packageName, getPackageManager());
					
					// Save the (now activated/selected) theme
					SETTINGSfactory.getInstance().saveTheme(getSharedPreferences(Global.LIVE_PREFERENCES, Context.MODE_PRIVATE));
					
					// Hide that window ...
					finish();
				}

			});

		} else if ((!chosenTheme.isInstalled) && (!chosenTheme.isActivated)) {
			// Trying to do an install?!

			PopUps.ShowQuestionThemeInstall(this, ListThemeActivity.this.getString(chosenTheme.name), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					// The market URI is Global.MARKET_APPURI followed by the package name. A
					// failed launch is swallowed and the list stays open.
					try {
						// Theme is not installed - open it in the market
						Uri uriUrl = Uri.parse(Global.MARKET_APPURI + chosenTheme.packageName);
						Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
						startActivity(launchBrowser);
					} catch (Exception e) {
						// market not available
					}
				}

			});

		} // (!chosenTheme.isInstalled...
    	
    } // onListItemClick

} // class ListThemeActivity
