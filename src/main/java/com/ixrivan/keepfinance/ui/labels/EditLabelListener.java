/*
 * Carries the label being edited into saveLabel, so the dialog's title, subtitle and colour update
 * that label instead of creating a new one, and a name match on itself is allowed.
 */
package com.ixrivan.keepfinance.ui.labels;

import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.summary2.LabelItem;

class EditLabelListener implements ValueListener<LabelItem> {

    final LabelsFragment fragment;
    final Label label;

    EditLabelListener(LabelsFragment fragment, Label label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public void onValue(LabelItem item) {
        fragment.saveLabel(label, item.title, item.subtitle, item.colorRes);
    }
}
