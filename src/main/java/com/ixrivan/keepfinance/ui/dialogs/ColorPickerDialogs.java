/*
 * Opens a color-choice dialog over the palette in R.array.color_palette and reports the picked
 * color to a ValueListener<Integer> through ColorSelectedForwarder.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.thebluealliance.spectrum.SpectrumDialog;

public class ColorPickerDialogs {

    public static void showColorPicker(Context context, android.support.v4.app.FragmentManager fragmentManager, ValueListener<Integer> callback) {

        // The dialog closes as soon as a color is tapped, and the forwarder passes on only a
        // positive result, so cancelling never reaches callback.
        new SpectrumDialog.Builder(context)
                .setColors(R.array.color_palette)
                .setSelectedColor(0)
                .setDismissOnColorSelected(true)
                .setTitle(R.string.select_color)
                .setNegativeButtonText(R.string.cancel)
                .setOnColorSelectedListener(new ColorSelectedForwarder(callback))
                .build().show(fragmentManager, "dialog_color_choose");

    }

}
