/*
 * Applies the label picker's result to the fragment's selection and notifies the data manager with
 * a clear tag or a filter tag. It then stores a copy of the selection in the static saved labels.
 */
package com.ixrivan.keepfinance.ui.listfragment;

import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.summary.LabelItem;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

import java.util.ArrayList;

class LabelsFilterCallback implements ValueListener<ArrayList<LabelItem>> {
    LabelsFilterCallback(AbstractSummaryReportFragment abstractSummaryReportFragment) {
        this.fragment = abstractSummaryReportFragment;
    }

    final AbstractSummaryReportFragment fragment;

    @Override
    public void onValue(ArrayList<LabelItem> data) {
        // A null or empty result clears the filter and notifies with null data.
        if (data == null || data.isEmpty()) {
            fragment.selectedLabels.clear();
            fragment.dataManager.notifyChanged("SUMMARY_REPORT_FILTERED_BY_LABELS_CLEAR_TAG", null);
        } else {
            // Edited in place, so any holder of the same list object sees the new selection.
            fragment.selectedLabels.clear();
            ArrayList<Label> labels = LabelItem.extractLabels(data);
            fragment.selectedLabels.addAll(labels);
            fragment.dataManager.notifyChanged("SUMMARY_REPORT_FILTERED_BY_LABELS_TAG", fragment.selectedLabels);
        }
        // A copy, so later edits to selectedLabels do not change the saved list; an empty
        // selection is saved as an empty list, not as null.
        AbstractSummaryReportFragment.savedLabels = new ArrayList<>(fragment.selectedLabels);
    }

}
