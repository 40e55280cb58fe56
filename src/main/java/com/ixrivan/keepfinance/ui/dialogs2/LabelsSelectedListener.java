/*
 * Receives the labels chosen in the selector opened by editLabels and replaces the template's
 * bound labels with that list. It then rebuilds the editor's label list and caption.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.ui.callbacks.LabelSelector;

import java.util.ArrayList;

class LabelsSelectedListener implements LabelSelector {

    final SmsTemplateEditor2 host;

    LabelsSelectedListener(SmsTemplateEditor2 host) {
        this.host = host;
    }

    @Override
    public void onLabelsSelected(ArrayList<Label> labels) {
        host.template.bindLabels = labels;
        host.refreshCategories();
    }
}
