/*
 * Replaces the edited income's label list with the list the selector reports, storing that same
 * list reference.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.ui.callbacks.LabelsListener;

import java.util.ArrayList;

class LabelsChangedListener implements LabelsListener {
    final IncomeEditor editor;

    LabelsChangedListener(IncomeEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onLabelsChanged(ArrayList<Label> labels) {
        editor.income.labels = labels;
    }
}
