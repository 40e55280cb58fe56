/*
 * Takes the expenditure picked for recent operations, shows it in the fragment's info lines and
 * starts building that expenditure's operations with the stored number; a null value does nothing.
 */
package com.ixrivan.keepfinance.ui.alloperations;

import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ExpenditurePickListener implements ValueListener<Expenditure> {
    final AllOperationsFragment f;
    final int index;

    ExpenditurePickListener(AllOperationsFragment f, int lastNumber) {
        this.f = f;
        this.index = lastNumber;
    }

    @Override
    public void onValue(Expenditure value) {
        if (value != null ) {
            f.showEntryInfo(value);

            f.dataManager.buildChildOperationsAsync(value.wallet, value, ChildKindEnum.Expenditure, index);
        }
    }
}
