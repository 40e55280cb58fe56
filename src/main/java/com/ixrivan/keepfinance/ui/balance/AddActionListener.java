/*
 * Handles a choice in the add-balance options dialog: it closes the dialog, then has the fragment
 * start creating one of three custom balance kinds.
 */
package com.ixrivan.keepfinance.ui.balance;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs2.OptionsDialogViewHolder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class AddActionListener implements ViewBinder<String> {
    private final BalanceListFragment fragment;
    private final OptionsDialogViewHolder options;

    public AddActionListener(BalanceListFragment fragment, OptionsDialogViewHolder options) {
        this.fragment = fragment;
        this.options = options;
    }

    @Override
    public void onItemAction(View v, String item, ItemAction type) {
        options.dismiss();
        // Choices are matched against string resources rather than by position, so a text equal to
        // none of the three only closes the dialog.
        if (item.equals(fragment.getString(R.string.all_wallets_all_accounts))) {
            fragment.addAllWalletsBalance();
        } else if (item.equals(fragment.getString(R.string.one_wallet_all_accounts))) {
            fragment.addWalletBalance();
        } else if (item.equals(fragment.getString(R.string.custom_balance))) {
            fragment.addCustomBalance();
        }
    }
}
