/*
 * Static helpers that build and immediately show Android dialogs and toasts, plus one that starts
 * an email feedback intent. Every dialog is built from the caller's Context and shown at once;
 * nothing is returned, so callers cannot dismiss a dialog later. Button behaviour comes either
 * from fixed code here (opening the market link) or from listeners the caller passes in. The only
 * shared state is the static builder reused by both showHilfeText overloads.
 */
package com.bralavel.it.lib.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.bralavel.it.lib.Global;
import com.bralavel.it.lib.clock.R;

import java.util.Locale;

/**
 * Collection of all popup messageBoxes and Toasts ...
 *
 */
public class PopUps {

	/**
	 * Shared by both showHilfeText overloads; each call replaces it with a new builder, so it only
	 * ever holds the builder of the most recent help dialog.
	 */
	static AlertDialog.Builder hilfeFenster = null;

	/**
	 * Shows a Text/Help-Window with two buttons
	 * - a "check out market" button
	 * - and a "close" button
	 * 
	 */
	public static void showHilfeText(final Activity mainActivity,Context context,
			String titel,String helpText,
			int buttonProText,int buttonOkText) {

		// A fresh builder per call keeps buttons from an earlier help dialog from carrying over
		// into this one.
		hilfeFenster = new AlertDialog.Builder(context);
		// Cancelable means the back key closes the dialog without either button being pressed.
		hilfeFenster.setCancelable(true);
		hilfeFenster.setIcon(android.R.drawable.ic_dialog_info); 
		hilfeFenster.setTitle(titel);
		hilfeFenster.setMessage(helpText);
		// The neutral button opens Global.MARKET_URI through ACTION_VIEW using mainActivity;
		// context is used only to build the dialog.
		hilfeFenster.setNeutralButton(buttonProText,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Any exception from startActivity is swallowed, including
				// ActivityNotFoundException when no app handles the URI, so the dialog just closes
				// without feedback.
				try {
					Uri uriUrl = Uri.parse(Global.MARKET_URI);
					Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
					mainActivity.startActivity(launchBrowser);
				} catch (Exception e) {
					// here we should pratically never get in
				} // try
			} // onClick
		}); // setNeutralButton
		// The listener is empty because AlertDialog dismisses itself after any button click.
		hilfeFenster.setPositiveButton(buttonOkText,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// no action apart for closing this window ...
			} // onClick
		}); // setPositiveButton
		// The created dialog is not kept, so there is no handle for closing it from code.
		AlertDialog alert = hilfeFenster.create();
		alert.show();
	} // showHilfeText	
	
	
	//	******************************************************************************************************************************
	//	**	Toasts
	//	******************************************************************************************************************************
	public static void ShowToast(Context context, String msg) {
		// LENGTH_LONG is used for every toast, with no shorter option offered.
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	

	
	//	******************************************************************************************************************************
	//	**	AlertBox
	//	******************************************************************************************************************************
	public static void ShowAlertBox(Context context, String msg) {
	    // The title is a fixed literal, and the null listener means OK only dismisses the box.
	    AlertDialog.Builder failureDialog = new AlertDialog.Builder(context)
	    	.setTitle("Dialog Title")
	        .setMessage(msg)
	        .setPositiveButton("OK", null);
 
	    failureDialog.show();
	}
	
	
	//	******************************************************************************************************************************
	//	**	AlertBox
	//	******************************************************************************************************************************
	public static void ShowAlertBox(Context context, int msg) {
	    // Here msg is a string resource id, resolved by setMessage(int) rather than shown as a
	    // number.
	    AlertDialog.Builder failureDialog = new AlertDialog.Builder(context)
	    	.setTitle("Dialog Title")
	        .setMessage(msg)
	        .setPositiveButton("OK", null);
	    
	    failureDialog.show();
	}
	
	
	//	******************************************************************************************************************************
	//	**	AlertBox
	//	******************************************************************************************************************************
	public static void ShowAlertBox(Context context, String msg, String neutralActionName,
			DialogInterface.OnClickListener neutralClickListener) {
	    // Only the neutral button runs caller code and takes the caller's name. The positive and
	    // negative buttons just dismiss.
	    AlertDialog.Builder failureDialog = new AlertDialog.Builder(context)
	    	.setTitle("Dialog Title")
	        .setMessage(msg)
	        .setPositiveButton("Positive Action - OK", null)
	        .setNeutralButton(neutralActionName, neutralClickListener)
	        .setNegativeButton("Negative Button - Cancel", null);
	    
	    // Builder.show() creates and shows the dialog in one step.
	    failureDialog.show();
	}
	
	
	//	******************************************************************************************************************************
	//	**	AlertBox
	//	******************************************************************************************************************************
	public static void ShowAlertBox(Context context, int msg, String neutralActionName,
			DialogInterface.OnClickListener neutralClickListener) {
	    // Same three-button layout as the String overload, but with the message taken from a
	    // resource id.
	    AlertDialog.Builder failureDialog = new AlertDialog.Builder(context)
	    	.setTitle("Dialog Title")
	        .setMessage(msg)
	        .setPositiveButton("Positive Action - OK", null)
	        .setNeutralButton(neutralActionName, neutralClickListener)
	        .setNegativeButton("Negative Button - Cancel", null);
	    
	    failureDialog.show();
	}
	
	
	//	******************************************************************************************************************************
	//	**	AlertBox
	//	******************************************************************************************************************************
	public static void ShowQuestionThemeInstall(Context context, String themeName,
			DialogInterface.OnClickListener okClickListener) {
	    // The title is the theme's display name, and only "Install" runs the caller's listener;
	    // "Not yet" just dismisses.
	    AlertDialog.Builder failureDialog = new AlertDialog.Builder(context)
	    	.setTitle(themeName)
	        .setMessage(R.string.question_theme_install)
	        .setPositiveButton("Install", okClickListener)
	        .setNegativeButton("Not yet", null);
	    
	    failureDialog.show();
	}
	
	
	//	******************************************************************************************************************************
	//	**	AlertBox
	//	******************************************************************************************************************************
	public static void ShowQuestionThemeActivate(Context context, String themeName,
			DialogInterface.OnClickListener okClickListener) {
	    // Same shape as the install question, but the positive button is "Activate" with a
	    // different resource message.
	    AlertDialog.Builder failureDialog = new AlertDialog.Builder(context)
	    	.setTitle(themeName)
	        .setMessage(R.string.question_theme_activate)
	        .setPositiveButton("Activate", okClickListener)
	        .setNegativeButton("Not yet", null);
	    
	    failureDialog.show();
	}
	
	//	=======================================================================================================
	//	== HilfeFenster
	//	=======================================================================================================
	public static void showHilfeText(Context context, String titel, String helpText) {
		// This help dialog has no buttons, so it can only be closed by cancelling, which
		// setCancelable(true) allows.
		hilfeFenster = new AlertDialog.Builder(context);
		hilfeFenster.setCancelable(true);
		hilfeFenster.setIcon(android.R.drawable.ic_dialog_info); 
		hilfeFenster.setTitle(titel);
		hilfeFenster.setMessage(helpText);
		AlertDialog alert = hilfeFenster.create();
		alert.show();
	} // showHilfeText


	//	********************************************************************************************	
	//	**	sendFeedback
	//	********************************************************************************************	

	public static void sendFeedback(Activity mainActivity) {
		// EXTRA_EMAIL expects an array of recipient addresses, even for a single one.
		String[] aEmailList = { "feedback@mail.example"  };
		// ACTION_SEND lets the user choose a mail app; the subject comes from
		// Global.SUPPORT_EMAIL_SUBJECT.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, Global.SUPPORT_EMAIL_SUBJECT);
		emailIntent.setType("plain/text");

		// Building the device summary and starting the intent share one try block, so any failure
		// logs and sends nothing.
		try {
			// and around we go ...
			String currentDevice = "My device is a: ";

			// Appends the device and model, for example "My device is a: X(Y) ".
			currentDevice += Build.DEVICE + "(" + Build.MODEL + ") ";
			// Reads the default display's pixel size and rotation for the summary.
			Display display = ((WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);

			// Example: a 480 by 800 display at rotation 0 adds "(480 x 800 0)".
			currentDevice += "(" + display.getWidth() + " x " + display.getHeight() + " " + display.getOrientation() + ")";
			// Adds the default locale's country and language codes, such as "DE" and "de".
			currentDevice += " sending from " + Locale.getDefault().getCountry() + " speaking " + Locale.getDefault().getLanguage();
			// The body ends with an open prompt that the user completes in the mail app.
			currentDevice += " \n\n My wishes for future development are: ";



			// The body text is the summary built above, placed in EXTRA_TEXT.
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, currentDevice);
			mainActivity.startActivity(emailIntent);

		} catch (Exception e) {
			// The exception message is logged under the "feedback" tag, and the user gets no
			// notice.
			Log.e("feedback", e.getMessage());
		} // try

	} // sendFeedback

	
	
	
} // class PopUps
