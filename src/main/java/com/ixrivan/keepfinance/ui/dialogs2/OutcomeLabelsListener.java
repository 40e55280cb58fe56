/*
 * Replaces the outcome's label list with the list the labels control reports; the list reference
 * itself is stored, not copied.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.ui.callbacks.LabelsListener;

import java.util.ArrayList;

class OutcomeLabelsListener implements LabelsListener {
    final AddOutcomeView owner;

    OutcomeLabelsListener(AddOutcomeView owner) {
        this.owner = owner;
    }

    @Override
    public void onLabelsChanged(ArrayList<Label> labels) {
        owner.outcome.labels = labels;
    }
}
