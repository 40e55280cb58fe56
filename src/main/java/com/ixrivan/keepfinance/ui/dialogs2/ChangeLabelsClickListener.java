/*
 * Forwards taps on the labels button to pickLabels, which opens the label selector preloaded from
 * the template or its profit.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

class ChangeLabelsClickListener implements View.OnClickListener {

    private final SmsTemplateEditController controller;

    ChangeLabelsClickListener(SmsTemplateEditController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.pickLabels();
    }
}
