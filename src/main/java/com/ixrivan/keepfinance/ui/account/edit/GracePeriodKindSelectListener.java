/*
 * Handles a pick in the grace-period kind dialog. It closes the fragment's current dialog, turns
 * the item's id into a GracePeriodKindEnum value and stores it in editValue.creditCard. It then
 * redraws the hint and the report-day panel, because that panel's visibility depends on whether
 * the kind is DayInMonth.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.enums.GracePeriodKindEnum;
import com.ixrivan.keepfinance.data.summary.NamedIconItem;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class GracePeriodKindSelectListener implements ViewBinder<NamedIconItem> {

    final CreditCardAccountEditFragment fragment;

    GracePeriodKindSelectListener(CreditCardAccountEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View view, NamedIconItem entry, ItemAction action) {
        if (fragment.dialog != null)
            fragment.dialog.dismiss();

        final int id = entry.getId();

        // item ids start at 1, enum ordinals at 0
        GracePeriodKindEnum selectedItem = GracePeriodKindEnum.values()[id - 1];

        fragment.editValue.creditCard.gracePeriodKind = selectedItem;
        fragment.updateGraceKindHint();
        fragment.updateReportDayPanel();
    }
}
