/*
 * Lets the user pick one account from an AccountListView shown inside a confirm dialog. The
 * constructor stores the filter and wallet and then builds the list view. showSelection marks an
 * account and builds the dialog around that view with an OK callback. onEntrySaved sends a newly
 * saved entry to showSelection, onCancel clears the mark, and onClose reports null to the
 * inherited listener. setAccounts and setWallet push data into the list view that already exists,
 * so they depend on initAccountList having run first, which the constructor ensures.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.outcome.fragments.EntrySelector;

import java.util.ArrayList;

public class AccountSelectDialog extends EntrySelector {

    ValueListener<ArrayList<Account>> accountsCallback;
    private AccountListView.AccountFilter accountFilter;
    private Wallet wallet;

    @Override
    public void onEntrySaved(AbstractEntry entry) {
        // The saved entry must be an Account, since it is cast before it is marked as selected.
        showSelection((Account)entry);
    }
    public AccountSelectDialog(Context context
            , WalletDataCache dataCache
            , Account account
            , ValueListener<Account> callback
            , AccountListView.AccountFilter accountFilter
            , Wallet wallet) {
        super(context, dataCache, account, callback);
        this.accountFilter = accountFilter;
        this.wallet = wallet;
        // Runs after accountFilter and wallet are set, because AccountListView is built from
        // both.
        initAccountList();
    }

    public void showSelection(Account account) {
        listFragment.setSelectedEntry(account);
        AccountPickerOkCallback okCallback = new AccountPickerOkCallback(this);
        // Each call creates a new view of the list and a new dialog, replacing the one stored in
        // this.dialog.
        this.dialog = DialogFactory.createConfirmViewDialog(context, listFragment.createView(), R.string.ok, okCallback);
    }

    public void setAccounts(ValueListener<ArrayList<Account>> callback
            , ArrayList<Account> accounts) {
        // The callback is only stored here; the accounts themselves go to the list view.
        accountsCallback = callback;
        ((AccountListView) listFragment).setAccounts(accounts);
    }

    public void initAccountList() {
        // The cast means the entry passed to the superclass has to be an Account or null.
        listFragment = new AccountListView(context, database, (Account) entry, accountFilter, wallet);
        // This dialog registers itself to receive selection events from the list.
        listFragment.setSelectionListener(AccountSelectDialog.this);
    }

    public void setWallet(Wallet wallet) {
        this.wallet = wallet;
        ((AccountListView) listFragment).setWallet(wallet);
    }

    @Override
    public void onInit() {
        super.onInit();
        // The guard skips the data-ready notice when the list view has not been built.
        if (listFragment != null) listFragment.onDataReady();
    }

    @Override
    public void onCancel() {
        // The cast gives the null an Account type so the call resolves to the Account form,
        // clearing the current mark.
        listFragment.setSelectedEntry((Account) null);
    }

    @Override
    public void onClose() {
        // Closing reports null to the listener rather than any marked account.
        if (listener != null) listener.onValue(null);
    }
}
