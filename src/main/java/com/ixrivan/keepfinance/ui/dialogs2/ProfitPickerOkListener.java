/*
 * Reports the profit held by the picker's selector when OK is pressed; when no profit is selected,
 * the picker's listener is not called at all.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

class ProfitPickerOkListener implements DoneListener {
    final ProfitPickerDialog owner;

    ProfitPickerOkListener(ProfitPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDone() {
        Profit selected = owner.selector.getSelectedEntry();
        if (selected!= null)
            owner.listener.onValue(selected);
    }
}
