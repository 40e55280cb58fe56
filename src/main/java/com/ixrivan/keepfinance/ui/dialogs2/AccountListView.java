/*
 * Shows a wallet's active accounts as a selectable list page, narrowed by an AccountFilter. The
 * constructor stores filter and wallet before calling setupAdapter and initAdapter, because both
 * read them. setupAdapter loads accounts from the WalletDataCache, passes them through
 * removeCurrent, filters them by kind and installs a fresh AccountAdapter wired to
 * AccountItemClickListener. setWallet repeats that build and swaps the new adapter into the
 * recycler. setAccounts instead pins a given list in fixed mode, and the overridden setItems keeps
 * the accounts field equal to whatever list was last set.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.ui.adapter.AccountAdapter;
import com.ixrivan.keepfinance.ui.outcome.fragments.ListPageFragment;
import com.ixrivan.keepfinance.ui.holder.AccountHolder;

import java.util.ArrayList;

public class AccountListView extends ListPageFragment<Account, AccountHolder> {

    private Wallet wallet;
    private ArrayList<Account> accounts;
    private AccountFilter filter;

    public AccountListView(Context context, WalletDataCache database, Account initialAccount, AccountFilter filter, Wallet wallet) {
        super(context, database, initialAccount);
        this.filter = filter;
        this.wallet = wallet;
        setupAdapter();
        initAdapter();
    }

    public void setAccounts(ArrayList<Account> accounts) {
        this.accounts = accounts;
        setFixed(true);
        setItems(accounts);
    }

    @Override
    public void setItems(ArrayList<Account> items) {
        super.setItems(items);
        // setupAdapter calls setItems with this field after every rebuild, so the list last set
        // here is passed again to each new adapter.
        accounts = items;
    }

    public void setWallet(Wallet wallet) {
        this.wallet = wallet;
        setupAdapter();
        // adapter stays null when filter is null, because setupAdapter returns before building
        // one. The recycler is only updated when both exist.
        if (recyclerView != null && adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void initAdapter() {
        emptyMessage = context.getString(R.string.no_data_to_display);
        // With no filter, the generic empty message set above stays.
        if (filter == null) {
            return;
        }
        switch (filter) {
            case OnlyDeposits:
                emptyMessage = context.getString(R.string.you_dont_have_deposits_yet);
                break;
            case OnlyCredits:
                emptyMessage = context.getString(R.string.you_dont_have_credits_yet);
                break;
            default:
                emptyMessage = context.getString(R.string.no_data_to_display);
                break;
        }
    }

    @Override
    protected void setupAdapter() {
        if (filter == null) {
            return;
        }
        ArrayList<Account> items;
        // With no wallet, the accounts come from the cache's active wallet; otherwise they come
        // from the given wallet.
        if (wallet == null) {
            items = database.getActiveWalletAccounts();
        } else {
            items = database.getActiveAccounts(wallet);
        }
        removeCurrent(items);

        // Example: rows of kinds Deposit, Credit and a third kind give [Deposit] for OnlyDeposits,
        // [Credit] for OnlyCredits, [Deposit, third] for ExceptCredits and all three for All.
        switch (filter) {
            case All:
                break;
            case OnlyCredits:
                items = filterOnlyCredits(items);
                break;
            case OnlyDeposits:
                items = filterOnlyDeposits(items);
                break;
            case ExceptCredits:
                items = filterExceptCredits(items);
                break;
        }
        adapter = new AccountAdapter(items, false, false, null);
        itemClickListener = new AccountItemClickListener(this);
        adapter.setListener(itemClickListener);
        setItems(accounts);
    }


    @Override
    public void onDataReady() {
        super.onDataReady();
        if (this.adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public CharSequence getTitle() {
        return context.getString(R.string.accounts);
    }


    private ArrayList<Account> filterOnlyDeposits(ArrayList<Account> result) {
        // The guard makes the helper a no-op under any other filter. setupAdapter only calls it in
        // the matching case, so the guard does not trigger there.
        if (filter != AccountFilter.OnlyDeposits) return result;
        ArrayList<Account> filtered = new ArrayList<>();
        for (Account a : result) {
            if (a.kind == AccountKindEnum.Deposit) {
                filtered.add(a);
            }
        }
        return filtered;
    }

    private ArrayList<Account> filterOnlyCredits(ArrayList<Account> result) {
        if (filter != AccountFilter.OnlyCredits) return result;
        ArrayList<Account> filtered = new ArrayList<>();
        for (Account a : result) {
            if (a.kind == AccountKindEnum.Credit) {
                filtered.add(a);
            }
        }
        return filtered;
    }

    private ArrayList<Account> filterExceptCredits(ArrayList<Account> result) {
        if (filter != AccountFilter.ExceptCredits) return result;
        ArrayList<Account> filtered = new ArrayList<>();
        for (Account a : result) {
            if (a.kind != AccountKindEnum.Credit) {
                filtered.add(a);
            }
        }
        return filtered;
    }


    public enum AccountFilter {
        All, ExceptCredits, OnlyCredits, OnlyDeposits
    }


}
