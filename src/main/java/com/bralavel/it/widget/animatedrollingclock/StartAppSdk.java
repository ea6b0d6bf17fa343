/*
 * Every configuration activity calls this from doStartApp, and the call returns at once.
 */
package com.bralavel.it.widget.animatedrollingclock;

import android.content.Context;

public class StartAppSdk {

public static void startApp(Context context){
	// Intentionally does nothing
}
}
