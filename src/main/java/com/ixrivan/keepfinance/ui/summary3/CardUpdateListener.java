/*
 * Receives the edited credit card from the balance dialog. It saves the card's parent account,
 * broadcasts an account-balance change through the wallet cache, and then redraws the panel's card
 * list.
 */
package com.ixrivan.keepfinance.ui.summary3;

import com.ixrivan.keepfinance.data.domain.CreditCard;
import com.ixrivan.keepfinance.ui.callbacks.SelectListener;

class CardUpdateListener implements SelectListener<CreditCard> {
    final CreditCardsPanel panel;

    CardUpdateListener(CreditCardsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSelect(CreditCard result) {
        panel.wallet.getDataManager().accountManager.saveAccount(result.parentAccount);
        panel.wallet.notifyChanged("ACCOUNT_BALANCE_CHANGED_TAG", null);
        panel.adapter.notifyDataSetChanged();
    }

}
