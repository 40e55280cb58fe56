/*
 * Opens the debt kind dialog on the simple debt editor when its view is clicked.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.view.View;

class LoanClickListener implements View.OnClickListener {


    final SimpleDebtEditFragment editor;

    LoanClickListener(SimpleDebtEditFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.showDebtKindDialog();
    }
}
