/*
 * A list page of every active money box held by the wallet's deposit accounts. Its click listener
 * marks the tapped box and reports it to the page's selection listener.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.adapter.AccountMoneyBoxAdapter;
import com.ixrivan.keepfinance.ui.outcome.fragments.ListPageFragment;
import com.ixrivan.keepfinance.ui.holder.AccountMoneyBoxHolder;

import java.util.ArrayList;

public class MoneyBoxListFragment extends ListPageFragment<AccountMoneyBox, AccountMoneyBoxHolder> {
    public MoneyBoxListFragment(Context context, WalletDataCache database, AccountMoneyBox selectedEntry) {
        // MoneyBoxPickerDialog passes null as the selected entry.
        super(context, database, selectedEntry);
    }

    @Override
    protected void setupAdapter() {
        ArrayList<AccountMoneyBox> moneyBoxes = new ArrayList<>();
        ArrayList<Account> sources = database.getDepositAccounts();
        // Boxes are added account by account, so the order follows getDepositAccounts. For
        // example, account A with a1, a2 and account B with b1 give a1, a2, b1.
        for (Account source : sources) {
            moneyBoxes.addAll(source.accountDeposit.getActiveMoneyBoxList());
        }
        adapter = new AccountMoneyBoxAdapter(moneyBoxes, false, null);
        // The click listener is kept in itemClickListener and also installed on the adapter.
        itemClickListener = new MoneyBoxItemClickListener(this);
        adapter.setListener(itemClickListener);
    }

    @Override
    public CharSequence getTitle() {
        return context.getString(R.string.money_box);
    }

    @Override
    protected void initAdapter() {
        // Text shown when no deposit account has an active money box.
        emptyMessage = context.getString(R.string.nothing_in_money_box);
    }
}
