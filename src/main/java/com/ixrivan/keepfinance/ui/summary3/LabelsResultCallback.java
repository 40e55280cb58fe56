/*
 * Receives wrapped LabelItem results from LabelPickerDialog, unwraps them into plain labels with
 * LabelItem.extractLabels, and hands that list to the parent template's setLabels to redraw and
 * notify.
 */
package com.ixrivan.keepfinance.ui.summary3;

import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.summary.LabelItem;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

import java.util.ArrayList;

class LabelsResultCallback implements ValueListener<ArrayList<LabelItem>> {

    final LabelsSelectorTemplate parent;

    LabelsResultCallback(LabelsSelectorTemplate parent) {
        this.parent = parent;
    }

    @Override
    public void onValue(ArrayList<LabelItem> labels) {
        ArrayList<Label> actualLabels = LabelItem.extractLabels(labels);
        parent.setLabels(actualLabels);
    }
}
