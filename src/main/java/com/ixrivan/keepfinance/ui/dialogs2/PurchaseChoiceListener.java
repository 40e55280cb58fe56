/*
 * Handles the choice made in a purchase options dialog. It closes the dialog first, then compares
 * the chosen text with the localized purchased and not-purchased strings. On a match it asks the
 * report to mark the given entry and purchase accordingly.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.StrategyPlanPurchase;
import com.ixrivan.keepfinance.data.summary.NamedCurrencyEntry;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class PurchaseChoiceListener implements ViewBinder<String> {
    final StrategyPeriodReport owner;
    final OptionsDialogViewHolder dialog;
    final NamedCurrencyEntry entry;
    final StrategyPlanPurchase purchase;

    PurchaseChoiceListener(StrategyPeriodReport owner, OptionsDialogViewHolder dialog, NamedCurrencyEntry entry, StrategyPlanPurchase purchase) {
        this.owner = owner;

        this.dialog = dialog;
        this.entry = entry;
        this.purchase = purchase;
    }

    @Override
    public void onItemAction(View v, String item, ItemAction action) {
        // Dismissing comes first, so any other item just closes the dialog and changes nothing.
        dialog.dismiss();
        // Matching is by exact localized text, so the offered options must come from these same
        // string resources.
        if (item.equals(owner.context.getString(R.string.purchased_lower_case))) {
            owner.markPurchased(entry, purchase);
        } else if (item.equals(owner.context.getString(R.string.not_purchased_lower_case))) {
            owner.markNotPurchased(entry, purchase);
        }
    }
}
