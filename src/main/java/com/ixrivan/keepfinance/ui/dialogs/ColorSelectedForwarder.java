/*
 * Adapts the color dialog's result to a ValueListener: the chosen color int goes to onValue only
 * when positiveResult is true, and cancels are dropped.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.thebluealliance.spectrum.SpectrumDialog;

final class ColorSelectedForwarder implements SpectrumDialog.OnColorSelectedListener {

    final ValueListener callback;

    ColorSelectedForwarder(ValueListener callback) {
        this.callback = callback;
    }


    @Override
    public void onColorSelected(boolean positiveResult, int color) {
        if (positiveResult) {
            callback.onValue(color);
        }
    }

}
