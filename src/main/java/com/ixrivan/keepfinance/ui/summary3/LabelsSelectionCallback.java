/*
 * Adapts a picker's label-list result to the LabelSelector interface by forwarding each delivered
 * list unchanged to onLabelsSelected; openSelector uses it when a non-empty label source is
 * available.
 */
package com.ixrivan.keepfinance.ui.summary3;

import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.ui.callbacks.LabelSelector;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

import java.util.ArrayList;

final class LabelsSelectionCallback implements ValueListener<ArrayList<Label>> {

    final LabelSelector callback;

    LabelsSelectionCallback(LabelSelector callback) {
        this.callback = callback;
    }

    @Override
    public void onValue(ArrayList<Label> labels) {
        callback.onLabelsSelected(labels);
    }
}
