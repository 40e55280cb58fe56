/*
 * Handles a pick in the credit-period kind dialog. It closes the fragment's current dialog, turns
 * the picked item's id into a CreditPeriodKindEnum value, stores it in editValue.creditCard and
 * redraws the selector hint. Nothing is saved here, so the value waits in editValue until the
 * fragment saves it.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.enums.CreditPeriodKindEnum;
import com.ixrivan.keepfinance.data.summary.NamedIconItem;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class CreditPeriodKindSelectListener implements ViewBinder<NamedIconItem> {

    final CreditCardAccountEditFragment fragment;

    CreditPeriodKindSelectListener(CreditCardAccountEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View view, NamedIconItem entry, ItemAction action) {
        if (fragment.dialog != null)
            fragment.dialog.dismiss();

        final int id = entry.getId();

        // item ids start at 1, enum ordinals at 0
        CreditPeriodKindEnum selectedItem = CreditPeriodKindEnum.values()[id - 1];

        fragment.editValue.creditCard.creditPeriodKind = selectedItem;
        fragment.updateCreditPeriodKindHint();
    }
}
