/*
 * Lets the user pick a colour with four sliders, each running from 0 to 255, built in code and
 * placed inside the inflated dialog layout. Every slider change rebuilds the whole colour from all
 * four sliders and paints it on the new-colour panel, while the old-colour panel keeps the initial
 * colour. getColor() returns the latest rebuilt value, which callers read after the dialog closes.
 */
package com.bralavel.it.lib.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.bralavel.it.lib.clock.R;

/**
 * Picks a colour with one slider per channel (alpha, red, green, blue); the old colour stays
 * shown beside the new one.
 */
public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

	/**
	 * The order here is alpha, red, green, blue; onProgressChanged and setAlphaSliderVisible
	 * depend on these indices.
	 */
	private final SeekBar[] channels = new SeekBar[4];
	private final View newColorPanel;
	private int color;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		color = initialColor;
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_color_picker, null);
		LinearLayout sliders = (LinearLayout) layout.findViewById(R.id.color_picker_view);
		// Splits the initial colour into the same channel order as the sliders.
		int[] values = { Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color) };
		for (int i = 0; i < channels.length; i++) {
			channels[i] = new SeekBar(context);
			channels[i].setMax(255);
			channels[i].setProgress(values[i]);
			sliders.addView(channels[i]);
		}
		layout.findViewById(R.id.old_color_panel).setBackgroundColor(initialColor);
		newColorPanel = layout.findViewById(R.id.new_color_panel);
		newColorPanel.setBackgroundColor(initialColor);
		// Listeners are attached only after the initial setProgress calls, so construction never
		// reaches onProgressChanged.
		for (SeekBar channel : channels) {
			channel.setOnSeekBarChangeListener(this);
		}
		setView(layout);
	}

	public void setAlphaSliderVisible(boolean visible) {
		channels[0].setVisibility(visible ? View.VISIBLE : View.GONE);
		if (!visible) {
			// A hidden alpha slider is forced to 255, so the picked colour is opaque; this
			// setProgress also fires onProgressChanged and updates color.
			channels[0].setProgress(255);
		}
	}

	public int getColor() {
		return color;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// This always rebuilds from all four sliders, whichever one moved. For example, sliders
		// 255, 10, 200, 30 give Color.argb(255, 10, 200, 30).
		color = Color.argb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress(), channels[3].getProgress());
		newColorPanel.setBackgroundColor(color);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
