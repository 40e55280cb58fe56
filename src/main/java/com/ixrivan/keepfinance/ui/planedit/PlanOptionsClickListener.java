/*
 * Handles the choice made in the plan-options dialog. The dialog closes first. The option text is
 * then compared with localized strings to choose between using all simple and deposit accounts and
 * choosing specific accounts.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs2.OptionsDialogViewHolder;

class PlanOptionsClickListener implements ViewBinder<String> {
    private final StrategyEditFragment fragment;
    private final OptionsDialogViewHolder dialog;

    PlanOptionsClickListener(StrategyEditFragment fragment, OptionsDialogViewHolder dialog) {

        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onItemAction(View v, String option, ItemAction action) {
        dialog.dismiss();
        // Matching is by displayed text, so it depends on the current locale's strings. Any other
        // option only closes the dialog.
        if (option.equals(fragment.getString(R.string.all_simple_and_deposits))) {
            fragment.useSimpleAndDepositsAccounts();
        } else {
            if (option.equals(fragment.getString(R.string.to_specify_accounts))) {
                fragment.chooseSelectedAccounts();
            }
        }
    }
}
