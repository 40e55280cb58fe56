/*
 * Opens the money box editor for a tapped row whatever the action; fake rows are filtered out by
 * showMoneyBoxEditor.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

class MoneyBoxItemClickListener implements ViewBinder<AccountMoneyBox> {

    private final DepositMoneyBoxListFragment fragment;

    MoneyBoxItemClickListener(DepositMoneyBoxListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View v, AccountMoneyBox moneyBox, ItemAction action) {
        fragment.showMoneyBoxEditor(moneyBox);
    }
}
