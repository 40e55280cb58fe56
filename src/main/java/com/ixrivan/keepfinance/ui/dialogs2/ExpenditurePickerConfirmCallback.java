package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;

import java.util.ArrayList;

/**
 * OK handler. Fixed mode sends the whole list through callback; fixed mode is entered only through
 * setFixedList, which also sets callback.
 */
class ExpenditurePickerConfirmCallback implements DoneListener {

    final ExpenditurePicker owner;

    ExpenditurePickerConfirmCallback(ExpenditurePicker owner) {

        this.owner = owner;
    }

    @Override
    public void onDone() {
        if (owner.listView.isFixed()) {
            ArrayList<Expenditure> items = owner.listView.getItems();
            if (items != null) {
                owner.callback.onValue(items);
            }
        } else {
            Expenditure selectedEntry = owner.listView.getSelectedEntry();
            // A null selection is not reported, so the caller gets no callback at all.
            if (selectedEntry != null) {
                owner.selectionCallback.onValue(selectedEntry);
            }
        }
    }
}
