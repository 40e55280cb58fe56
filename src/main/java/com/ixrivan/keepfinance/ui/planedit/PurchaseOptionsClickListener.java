/*
 * Handles the choice made in the options dialog of one purchase. The dialog closes first, then the
 * option text is compared with localized strings. "Delete" archives the purchase and "edit" opens
 * its edit dialog.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.StrategyPlanPurchase;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs2.OptionsDialogViewHolder;

class PurchaseOptionsClickListener implements ViewBinder<String> {

    private final StrategyEditFragment fragment;
    private final OptionsDialogViewHolder dialog;
    /**
     * The purchase the options dialog was opened for. Both actions apply to it.
     */
    private final StrategyPlanPurchase purchase;

    PurchaseOptionsClickListener(StrategyEditFragment fragment, OptionsDialogViewHolder dialog, StrategyPlanPurchase purchase) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.purchase = purchase;
    }

    @Override
    public void onItemAction(View v, String option, ItemAction action) {
        dialog.dismiss();
        // Any option matching neither string only closes the dialog.
        if (option.equals(fragment.getString(R.string.delete))) {
            fragment.archivePurchase(purchase);
        } else {
            if (option.equals(fragment.getString(R.string.edit))) {
                fragment.showPurchaseEditDialog(purchase);
            }
        }
    }
}
