/*
 * Stores the pay kind chosen by index on the credit being edited in
 * AccountCreditAdditionalFragment, then moves on to the pay date picker.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.ixrivan.keepfinance.data.domain.enums.ExtraFeeKindEnum;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class CreditPayKindListener implements ValueListener<Integer> {

    final AccountCreditAdditionalFragment owner;

    CreditPayKindListener(AccountCreditAdditionalFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(Integer value) {
        // Index 0 means Month, 1 Year and 2 OneTime. Any other value keeps the current payKind,
        // and the date picker opens in every case.
        switch (value) {
            case 0:
                owner.entry.accountCredit.payKind = ExtraFeeKindEnum.Month;
                break;
            case 1:
                owner.entry.accountCredit.payKind = ExtraFeeKindEnum.Year;
                break;
            case 2:
                owner.entry.accountCredit.payKind = ExtraFeeKindEnum.OneTime;
                break;
        }

        owner.showPayDatePicker();

    }
}
