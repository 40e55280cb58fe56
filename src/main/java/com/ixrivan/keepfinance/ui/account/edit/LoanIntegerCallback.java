/*
 * Stores the picked debt type on the editor and refreshes its labels only when the type changed.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class LoanIntegerCallback implements ValueListener<Integer> {


    final SimpleDebtEditFragment editor;
    final int originalValue;

    LoanIntegerCallback(SimpleDebtEditFragment editor, int originalValue) {
        this.editor = editor;
        this.originalValue = originalValue;
    }

    @Override
    public void onValue(Integer item) {
        editor.debtType = item;
        // Compared with the value captured at construction, not with the last pick: with an
        // original of 0, picking 0 refreshes nothing and picking 1 refreshes both labels.
        if (originalValue != item) {
            editor.updateDebtKindLabel();
            editor.updateLoadSwitchTexts();
        }
    }


}
