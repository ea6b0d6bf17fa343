/*
 * The portrait twin of the landscape roll clock view: building it clears the shared landscape
 * flag, so whichever of the two was constructed last wins.
 */
package com.bralavel.it.animated.roll;

import android.content.Context;
import android.util.AttributeSet;

import com.bralavel.it.lib.clock.ClockView;
import com.bralavel.it.lib.clock.animation.AppAnimationFactory;

public class RollClockViewPortrait extends ClockView {

	public RollClockViewPortrait(Context context, AttributeSet attrs) {
		super(context, attrs);
		// SET PORTRAIT FOR THIS CLOCK
		AppAnimationFactory.getInstance().IS_LANDSCAPE = false;
	}

}
