/*
 * Stores the labels picked in the selector as the row's temporary labels and on its pending
 * income, then redraws the label views and re-saves the income; tempSmsIncome must be non-null.
 */
package com.ixrivan.keepfinance.ui.holder;

import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.ui.callbacks.LabelSelector;

import java.util.ArrayList;

class ProfitLabelsListener implements LabelSelector{
    final ProfitLabelClickListener parent;
    ProfitLabelsListener(ProfitLabelClickListener holder) {
        this.parent=holder;
    }

    @Override
    public void onLabelsSelected(ArrayList<Label> labels) {
        parent.holder.entry.tempLabels=labels;
        parent.holder.entry.tempSmsIncome.labels = labels;
        parent.holder.bindLabels();
        parent.holder.resaveIncome();
    }
}
