/*
 * Maps the option index chosen in the accrual dialog to the profit's replenish kind, then opens
 * the date picker.
 */
package com.ixrivan.keepfinance.ui.profits;

import com.ixrivan.keepfinance.data.domain.enums.ExtraFeeKindEnum;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ReplenishKindListener implements ValueListener<Integer> {
    final ProfitEditFragment fragment;

    ReplenishKindListener(ProfitEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(Integer kind) {
        // 0 becomes Month, 1 becomes Year and 2 becomes OneTime. For example, 1 sets Year, and the
        // date label later uses the yearly format. Any other index leaves the kind unchanged, but
        // the date picker still opens.
        switch (kind) {
            case 0:
                fragment.editValue.replenishKind = ExtraFeeKindEnum.Month;
                break;
            case 1:
                fragment.editValue.replenishKind = ExtraFeeKindEnum.Year;
                break;
            case 2:
                fragment.editValue.replenishKind = ExtraFeeKindEnum.OneTime;
                break;
        }
        fragment.pickReplenishDate();
    }
}
