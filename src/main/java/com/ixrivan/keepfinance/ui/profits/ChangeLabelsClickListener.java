/*
 * Forwards a tap on the labels caption to the edit fragment, which opens the label picker.
 */
package com.ixrivan.keepfinance.ui.profits;

import android.view.View;

class ChangeLabelsClickListener implements View.OnClickListener {
    final ProfitEditFragment fragment;

    ChangeLabelsClickListener(ProfitEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectLabels();
    }
}
