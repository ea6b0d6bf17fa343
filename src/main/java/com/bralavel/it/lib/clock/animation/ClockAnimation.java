package com.bralavel.it.lib.clock.animation;

import com.bralavel.it.lib.Global;

/**
 * Animation on Canvas
 */
public class ClockAnimation {

	/**
     * Calculates the moves to drive forward one picture
     */
    public static int getCountableNowSteps(int _now, int _ziel, int _max) {
        return getCountableNowSteps(_now, _ziel, _max, false);
    }

    /**
     * Calculates the moves to drive forward the picture
     *
     * @param _now      -> wie heisst das aktuelle Bild
     * @param _ziel     -> wie heisst das ZIEL-Bild
     * @param _max      -> wie heisst das letzte Ziel-Bild in einem Array
     * @param forceFlip -> wenn die Drehzahl voll gehen soll. WICHTIG!, wenn Zeit nicht voran dreht, sondern einfach fix gesetzt wird
     * @return der neue aktuelle Bildindex
     */
    public static int getCountableNowSteps(int _now, int _ziel, int _max, boolean forceFlip) {
        return getCountableNowSteps(_now, _ziel, _max, forceFlip, false);
    }

    /**
     * Calculates the moves to drive forward the picture
     *
     * @param _now      -> wie heisst das aktuelle Bild
     * @param _ziel     -> wie heisst das ZIEL-Bild
     * @param _max      -> wie heisst das letzte Ziel-Bild in einem Array
     * @param forceFlip -> wenn die Drehzahl voll gehen soll. WICHTIG!, wenn Zeit nicht voran dreht, sondern einfach fix gesetzt wird
     * @param shortMove -> kurze Anzahl an Schritten verwenden
     * @return der neue aktuelle Bildindex
     */

    public static int getCountableNowSteps(int _now, int _ziel, int _max, boolean forceFlip, boolean shortMove) {
        int flipsteps;
        // With forceFlip the flip count comes from Global.getRandomAppflips; otherwise it is the
        // fixed short or normal count.
        if (forceFlip) {
            flipsteps = Global.getRandomAppflips(shortMove);
        } else {
            if (shortMove) flipsteps = Global.APP_FLIPSTEPS_SHORT;
            else flipsteps = Global.APP_FLIPSTEPS;
        }

        // Nothing to do if not forced and already at the target
        boolean nothingToDo = (!forceFlip && _now == _ziel);

        // The result is the frame flipsteps before the target, so the dial rolls into place over
        // the following calls. With _max 60 and 5 flips, target 20 from 0 gives 15.
        if (!nothingToDo) {
            if (_ziel > _now) { // Ziel Nummer ist groesser als Now Nummer
                if ((_ziel - _now) >= flipsteps) {
                    _now = _ziel - flipsteps;
                } else {
                    // Spezialfall: nicht genug niedrige Zahlen, also vom Ende des Arrays her starten
                    if (forceFlip) {
                        // Target too close above now: start near the end of the array instead,
                        // e.g. target 3 from 0 gives 57, and the dial wraps forward through 0.
                        _now = _max - 1 - (flipsteps - (_ziel - _now));
                    }
                }
            } else { // Ziel Nummer ist kleiner als Nownummer
                // A target at or below now is approached from below again; this branch also moves
                // now without forceFlip.
                if (_ziel >= flipsteps) {
                    _now = _ziel - flipsteps;
                } else {
                    // als Spezialfall ruhig noch beachten
                    if (forceFlip) {
                        // Example: target 2, 5 flips and _max 60 give 56. Without forceFlip now
                        // stays unchanged here.
                        _now = _max - 1;
                        _now = _now - (flipsteps - _ziel);
                    }
                }
            }
        }
        return _now;
    }

    /**
     * Calculate arraycount from given number
     */
    public static final int getArrayNum(int value) {
        // Each shown number owns STEPS_EACH_NUMBER frames, so value 12 maps to frame 12 *
        // STEPS_EACH_NUMBER.
        return Global.STEPS_EACH_NUMBER * value;
    }

    /**
     * Get what the frame looks like now.
     *
     * @param value
     * @param position=0  -> kleine Minuten-Zahl (also die letzte Ziffer)
     * @param position=1  -> grosse Minuten-Zahl (also die ersten Ziffern)
     * @param position=-1 -> also ohne genaue Unterscheidung Monate, Tage, stunden (normal die ersten Ziffern)
     */
	public static int getArrayNum(final int value, final int position) {
        int shownvalue = 0;
		// Below 10 the tens digit is 0, so 7 at position 1 gives frame 0.
		if (value >= 10 && position == 1) {
            shownvalue = value / 10; // teilen, 12/10 = 1
		}

		// If we are using the smallest digit of the current frame
        else if (position == 0) {
            shownvalue = value % 10; // rest, 12%10 = 2
		}

		// Else we need to show the "regular" value
		else if (position == -1) {
            // Any position other than 0, 1 or -1 yields frame 0.
            shownvalue = value; // Der reine (wichtige uebergebene) Int-wert ist gesucht (nicht geteilt, nicht rest ermittelt)
		}

		// With the number selected, give out the current value
        return Global.STEPS_EACH_NUMBER * shownvalue;
    }
}
