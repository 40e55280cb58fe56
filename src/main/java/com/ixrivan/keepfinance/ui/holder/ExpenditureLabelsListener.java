/*
 * Receives the labels picked in the selector and stores them as the row's temporary labels and on
 * its pending outcome. It then redraws the label views and re-saves the outcome, so tempSmsOutcome
 * must be non-null here.
 */
package com.ixrivan.keepfinance.ui.holder;

import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.ui.callbacks.LabelSelector;

import java.util.ArrayList;

class ExpenditureLabelsListener implements LabelSelector{
    final ExpenditureLabelClickListener parent;
    ExpenditureLabelsListener(ExpenditureLabelClickListener holder) {
        this.parent=holder;
    }

    @Override
    public void onLabelsSelected(ArrayList<Label> labels) {
        parent.holder.entry.tempLabels=labels;
        parent.holder.entry.tempSmsOutcome.labels = labels;
        parent.holder.bindLabels();
        parent.holder.resaveOutcome();
    }
}
