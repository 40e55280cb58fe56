/*
 * Copies the new-debt toggle into the editor's isNewDebt, then refreshes the account label right
 * after.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.ixrivan.keepfinance.ui.callbacks.ToggleListener;

class LoanBooleanCallback implements ToggleListener {


    final SimpleDebtEditFragment editor;

    LoanBooleanCallback(SimpleDebtEditFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onToggle(boolean newValue) {
        editor.isNewDebt = newValue;
        editor.updateAccountLabel();
    }
}
