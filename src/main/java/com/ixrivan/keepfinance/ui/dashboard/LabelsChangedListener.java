/*
 * Copies each changed label list onto the quick-pay fragment's outcome. It calls checkLabelsStep
 * only while the fragment is not applying a template, so a template stores its labels without that
 * check.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.ui.callbacks.LabelsListener;

import java.util.ArrayList;

class LabelsChangedListener implements LabelsListener {
    final DashboardQuickPayFragment f;

    LabelsChangedListener(DashboardQuickPayFragment f) {
        this.f = f;
    }

    @Override
    public void onLabelsChanged(ArrayList<Label> labels) {
        f.outcome.labels = labels;
        if (!f.applyingTemplate) {
            f.checkLabelsStep();
        }
    }
}
