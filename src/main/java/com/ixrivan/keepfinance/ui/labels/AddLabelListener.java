/*
 * Receives the add dialog's result and saves it as a new label by passing null as the label to
 * edit; the item's subtitle goes into saveLabel's icon parameter.
 */
package com.ixrivan.keepfinance.ui.labels;

import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.summary2.LabelItem;

class AddLabelListener implements ValueListener<LabelItem> {

    final LabelsFragment fragment;

    AddLabelListener(LabelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(LabelItem item) {
        fragment.saveLabel(null, item.title, item.subtitle, item.colorRes);
    }
}
