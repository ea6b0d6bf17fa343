/*
 * A clock view that switches the shared animation factory singleton to landscape mode when it is
 * built, so the last clock view constructed decides the mode.
 */
package com.bralavel.it.animated.roll;

import android.content.Context;
import android.util.AttributeSet;

import com.bralavel.it.lib.clock.ClockView;
import com.bralavel.it.lib.clock.animation.AppAnimationFactory;

public class RollClockView extends ClockView {

	public RollClockView(Context context,AttributeSet attrs){
		super(context, attrs);
		// SET LANDSCAPE FOR THIS CLOCK
		AppAnimationFactory.getInstance().IS_LANDSCAPE = true;
	}

}
