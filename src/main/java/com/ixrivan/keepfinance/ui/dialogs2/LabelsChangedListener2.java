/*
 * Keeps MoveMoneyView's draft in step with the labels selector by replacing the draft's label list
 * with each new list the selector reports.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.ui.callbacks.LabelsListener;

import java.util.ArrayList;

class LabelsChangedListener2 implements LabelsListener {
    final MoveMoneyView owner;

    LabelsChangedListener2(MoveMoneyView owner) {
        this.owner = owner;
    }

    @Override
    public void onLabelsChanged(ArrayList<Label> newLabels) {
        owner.operation.labels = newLabels;
    }
}
