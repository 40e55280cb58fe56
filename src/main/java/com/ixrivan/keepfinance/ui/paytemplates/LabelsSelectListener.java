/*
 * Takes the label items confirmed in the label picker and keeps only their labels, through
 * LabelItem.extractLabels, as the template's bound labels. It then rebuilds the labels list and
 * its caption.
 */
package com.ixrivan.keepfinance.ui.paytemplates;

import com.ixrivan.keepfinance.data.summary.LabelItem;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

import java.util.ArrayList;

class LabelsSelectListener implements ValueListener<ArrayList<LabelItem>> {

    final PaymentTemplateEditFragment fragment;

    LabelsSelectListener(PaymentTemplateEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(ArrayList<LabelItem> data) {
        fragment.entry.bindLabels = LabelItem.extractLabels(data);
        fragment.refreshCategories();
    }
}
