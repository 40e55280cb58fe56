/*
 * Opens the edit fragment's label picker when the labels caption is tapped; the chosen labels come
 * back through LabelsSelectedCallback.
 */
package com.ixrivan.keepfinance.ui.g.expenditure;

import android.view.View;

class ChangeLabelsClickListener implements View.OnClickListener {

    final ExpenditureEditFragment fragment;

    ChangeLabelsClickListener(ExpenditureEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.openLabelPicker();
    }
}
