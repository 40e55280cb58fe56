/*
 * Handles a pick in the credit-rate kind dialog. It closes the fragment's current dialog, turns
 * the picked item's id into a CreditRateKindEnum value, stores it in editValue.creditCard and
 * redraws the selector hint. Nothing is saved here, so the value waits in editValue until the
 * fragment saves it.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.enums.CreditRateKindEnum;
import com.ixrivan.keepfinance.data.summary.NamedIconItem;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class CreditRateKindSelectListener implements ViewBinder<NamedIconItem> {

    final CreditCardAccountEditFragment fragment;

    CreditRateKindSelectListener(CreditCardAccountEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View view, NamedIconItem entry, ItemAction action) {
        if (fragment.dialog != null)
            fragment.dialog.dismiss();

        final int id = entry.getId();

        // item ids start at 1, enum ordinals at 0
        CreditRateKindEnum selectedItem = CreditRateKindEnum.values()[id - 1];

        fragment.editValue.creditCard.creditRateKind = selectedItem;
        fragment.updateCreditRateKindHint();
    }
}
