/*
 * Handles the purchase-type dialog. After it closes, the user either picks an existing money box
 * or adds a new purchase, chosen by comparing the option with localized strings.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs2.OptionsDialogViewHolder;

class PurchaseTypeOptionsListener implements ViewBinder<String> {
    private final StrategyEditFragment fragment;
    private final OptionsDialogViewHolder dialog;

    PurchaseTypeOptionsListener(StrategyEditFragment fragment, OptionsDialogViewHolder dialog) {

        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemAction(View v, String option, ItemAction action) {
        dialog.dismiss();
        // Matching uses displayed text. An option matching neither string only closes the dialog.
        if (option.equals(fragment.getString(R.string.choose_from_money_box))) {
            fragment.showMoneyBoxPicker();
        } else {
            if (option.equals(fragment.getString(R.string.add_new_purchase))) {
                fragment.showAddPurchaseDialog();
            }
        }
    }
}
