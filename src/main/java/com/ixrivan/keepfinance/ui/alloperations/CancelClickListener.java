/*
 * Click handler that clears the all-operations fragment's current selection through
 * cancelSelection.
 */
package com.ixrivan.keepfinance.ui.alloperations;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final AllOperationsFragment fragment;

    CancelClickListener(AllOperationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.cancelSelection();
    }
}
