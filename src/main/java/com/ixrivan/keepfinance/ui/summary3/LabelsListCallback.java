/*
 * Receives the labels chosen in the multi-label picker and passes them straight to the parent
 * template's setLabels, which rebuilds its adapter and notifies the listener.
 */
package com.ixrivan.keepfinance.ui.summary3;

import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

import java.util.ArrayList;

class LabelsListCallback implements ValueListener<ArrayList<Label>> {

    final LabelsSelectorTemplate parent;

    LabelsListCallback(LabelsSelectorTemplate parent) {
        this.parent = parent;
    }

    @Override
    public void onValue(ArrayList<Label> value) {
        parent.setLabels(value);
    }
}
