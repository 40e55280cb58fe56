/*
 * Adapts a ValueListener of LabelItem lists to a LabelSelector. The plain labels are pulled out
 * with LabelItem.extractLabels and reported in one onLabelsSelected call.
 */
package com.ixrivan.keepfinance.ui.summary3;

import com.ixrivan.keepfinance.data.summary.LabelItem;
import com.ixrivan.keepfinance.ui.callbacks.LabelSelector;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

import java.util.ArrayList;

/**
 * Передаёт метки из выбранных элементов в LabelSelector.
 */
final class ReportCallback implements ValueListener<ArrayList<LabelItem>>{
    final LabelSelector listener;

    ReportCallback(LabelSelector listener) {
        this.listener = listener;
    }

    @Override
    public void onValue(ArrayList<LabelItem> labels) {
        listener.onLabelsSelected(LabelItem.extractLabels(labels));
    }
}
