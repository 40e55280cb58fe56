/*
 * Shows a single-tab account picker in a confirm dialog and reports the chosen account through a
 * ValueListener. The constructor builds an AccountListView, registers itself as its selection
 * listener and wraps the list in a TabbedPagerView; show must be called to create the dialog. A
 * choice arrives in one of two ways: a row tap goes through onEntryChanged to onAccountConfirmed
 * and dismisses the dialog, or the OK button goes through AccountPickerConfirmCallback. Closing
 * reports null instead.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.dialogs2.AccountListView.AccountFilter;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;
import com.ixrivan.keepfinance.ui.outcome.fragments.TabbedPagerView;
import com.ixrivan.keepfinance.ui.callbacks.ClosableEntryListener;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

public class AccountPickerDialog implements ClosableEntryListener {

    private Context context;
    private WalletDataCache repository;
    private MaterialDialog dialog;

    ValueListener<Account> callback;

    AccountListView accountList;
    private FilesSelectPage helper;

    private PageFragment[] fragments;
    private TabbedPagerView adapter;

    @Override
    public void onEntryChanged(AbstractEntry entry) {
        // Entries come from the account list registered in the constructor, whose
        // AccountItemClickListener passes Account values.
        onAccountConfirmed((Account) entry);
    }

    public AccountPickerDialog(
            Context context,
            WalletDataCache repository,
            Account initialAccount,
            ValueListener<Account> callback,
            AccountFilter filter,
            Wallet wallet) {
        this.context = context;
        this.repository = repository;
        this.callback = callback;

        accountList = new AccountListView(context, repository, initialAccount, filter, wallet);
        helper = new FilesSelectPage(context, repository);

        accountList.setSelectionListener(this);

        fragments = new PageFragment[]{
                accountList
        };
        this.adapter = new TabbedPagerView(context, fragments);
    }

    public void show(Account initialAccount) {
        // Each show call re-selects the given account and builds a new dialog, replacing the
        // reference that onAccountConfirmed dismisses.
        accountList.setSelectedEntry(initialAccount);
        DoneListener onDone = new AccountPickerConfirmCallback(this);
        dialog = DialogFactory.createConfirmViewDialog(
                context,
                this.adapter.createView(),
                R.string.ok,
                onDone);
    }


    public void onAccountConfirmed(Account account) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The list's current selection is reported rather than the argument, and a null selection
        // sends nothing.
        Account selectedAccount = accountList.getSelectedEntry();
        if (selectedAccount != null) {
            callback.onValue(selectedAccount);
        }
    }

    @Override
    public void onClose() {
        if (callback != null) {
            callback.onValue(null);
        }
    }
}
