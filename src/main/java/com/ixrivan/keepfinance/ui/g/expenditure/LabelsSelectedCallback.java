/*
 * Receives the picker's selection, stores the extracted labels as the edited expenditure's
 * bindLabels, and redraws the label list and its caption.
 */
package com.ixrivan.keepfinance.ui.g.expenditure;

import com.ixrivan.keepfinance.data.summary.LabelItem;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

import java.util.ArrayList;

class LabelsSelectedCallback implements ValueListener<ArrayList<LabelItem>> {
    final ExpenditureEditFragment fragment;

    LabelsSelectedCallback(ExpenditureEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onValue(ArrayList<LabelItem> labelItems)
    {
        fragment.editValue.bindLabels = LabelItem.extractLabels(labelItems);
        fragment.showLabels();
    }
}
