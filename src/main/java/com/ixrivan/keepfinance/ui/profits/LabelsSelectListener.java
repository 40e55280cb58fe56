/*
 * Takes the label items chosen in the picker that selectLabels opened and turns them back into
 * labels for bindLabels. It then rebuilds the read-only label list and its caption.
 */
package com.ixrivan.keepfinance.ui.profits;

import com.ixrivan.keepfinance.data.summary.LabelItem;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

import java.util.ArrayList;

class LabelsSelectListener implements ValueListener<ArrayList<LabelItem>> {
    final ProfitEditFragment fragment;

    LabelsSelectListener(ProfitEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(ArrayList<LabelItem> labels) {
        fragment.editValue.bindLabels = LabelItem.extractLabels(labels);
        fragment.updateLabels();
    }
}
