/*
 * Opens the edit fragment's label picker when the change-labels caption, where initChangeLabels
 * registers it, is clicked.
 */
package com.ixrivan.keepfinance.ui.paytemplates;

import android.view.View;

class ChangeLabelsClickListener implements View.OnClickListener {

    final PaymentTemplateEditFragment fragment;

    ChangeLabelsClickListener(PaymentTemplateEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openLabelsDialog();
    }
}
