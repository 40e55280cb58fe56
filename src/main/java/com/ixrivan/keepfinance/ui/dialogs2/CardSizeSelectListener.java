/*
 * Handles a pick in the card size list: stores the chosen kind on the working settings copy and
 * refreshes the card size label.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.data.domain.enums.QuickCardKindEnum;

class CardSizeSelectListener implements MaterialDialog.ListCallbackSingleChoice {

    final DashboardDisplaySettings owner;

    CardSizeSelectListener(DashboardDisplaySettings owner) {
        this.owner = owner;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // The list position indexes QuickCardKindEnum.values() directly, so the picker's item
        // array must follow the enum's declaration order.
        owner.settings.quickCardKind = QuickCardKindEnum.values()[position];
        owner.setCardSizeLabel(owner.cardSizeLabel);
        return true;
    }
}
