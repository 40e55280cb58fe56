/*
 * Keeps the form's income labels in step with the label picker by storing the list it receives as
 * the income's labels, replacing the previous reference.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.ui.callbacks.LabelsListener;

import java.util.ArrayList;

class FormLabelsListener implements LabelsListener {
    final EditModeKind form;

    FormLabelsListener(EditModeKind form) {
        this.form = form;
    }

    @Override
    public void onLabelsChanged(ArrayList<Label> labels) {
        form.income.labels = labels;
    }
}
