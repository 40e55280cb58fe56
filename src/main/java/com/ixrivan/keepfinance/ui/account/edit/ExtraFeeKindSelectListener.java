/*
 * Maps the index picked in the accrual actions dialog to an extra fee kind on the deposit, then
 * opens the fee date picker.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import com.ixrivan.keepfinance.data.domain.enums.ExtraFeeKindEnum;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ExtraFeeKindSelectListener implements ValueListener<Integer> {

    private final DepositEditContentFragment fragment;

    ExtraFeeKindSelectListener(DepositEditContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(Integer value) {
        // 0, 1 and 2 give Month, Year and OneTime; any other index keeps the current kind yet
        // still opens the date picker, and a null value throws on unboxing.
        switch (value) {
            case 0:
                fragment.editValue.accountDeposit.extraFeeKind = ExtraFeeKindEnum.Month;
                break;
            case 1:
                fragment.editValue.accountDeposit.extraFeeKind = ExtraFeeKindEnum.Year;
                break;
            case 2:
                fragment.editValue.accountDeposit.extraFeeKind = ExtraFeeKindEnum.OneTime;
                break;
        }
        fragment.showFeeDatePicker();
    }
}
