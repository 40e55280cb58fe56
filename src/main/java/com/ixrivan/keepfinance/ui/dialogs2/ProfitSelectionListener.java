/*
 * Applies a profit picked for an EditModeKind owner to its income, then refreshes the profit
 * display and capitalization visibility; a null profit changes nothing.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class ProfitSelectionListener implements ValueListener<Profit> {

    final EditModeKind owner;

    ProfitSelectionListener(EditModeKind owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(Profit profit) {
        if (profit != null) {
            owner.income.profit = profit;
            // The replenish account is looked up among active wallet accounts, using the profit's
            // wallet and the profit.
            owner.income.defaultReplenishAccount = owner.database.getDataManager().accountManager.findDepositAccount(owner.database.getActiveWalletAccounts(), profit.wallet, profit);
            owner.refreshProfit();
            owner.refreshCapitalizationVisibility();
        }
    }
}
