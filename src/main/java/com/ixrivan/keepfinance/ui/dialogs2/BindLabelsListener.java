/*
 * Receives the labels chosen in the selector and stores that list as the template's bound labels.
 * It then rebuilds the labels list and button text through fillLabelsAdapter.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.ui.callbacks.LabelSelector;

import java.util.ArrayList;

class BindLabelsListener implements LabelSelector {
    private final SmsTemplateEditController controller;

    BindLabelsListener(SmsTemplateEditController controller) {
        this.controller = controller;
    }

    @Override
    public void onLabelsSelected(ArrayList<Label> labels) {
        controller.template.bindLabels = labels;
        controller.fillLabelsAdapter();
    }
}
