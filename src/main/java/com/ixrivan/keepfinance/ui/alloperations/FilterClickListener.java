/*
 * Click handler that opens the all-operations fragment's new-operation dialog; the clicked view is
 * ignored.
 */
package com.ixrivan.keepfinance.ui.alloperations;

import android.view.View;

class FilterClickListener implements View.OnClickListener {
    final AllOperationsFragment fragment;

    FilterClickListener(AllOperationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.showNewOperationDialog();
    }
}
