/*
 * Lists the archived accounts of the current wallet and lets them be restored one at a time or all
 * marked deleted. A tap goes through ArchiveItemClickListener and a confirmation to
 * restoreAccount. That method reactivates the account and notifies dataManager under
 * AccountsFragment.EDIT_ACCOUNT_TAG, so the active list picks the account up. The delete menu item
 * asks for confirmation and then runs deleteAllAccounts through ArchiveConfirmCallback. There is
 * no add button and no swipe action.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment2;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.adapter.AccountAdapter;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

import java.util.ArrayList;

public class ArchivedAccountsFragment extends BaseListFragment2 {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.delete_action_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the delete menu item is handled, and it asks before deleting anything.
        switch (item.getItemId()) {
            case R.id.action_context_menu_delete:
                confirmDeleteAll();
                return true;
            default:
                return false;
        }
    }

    private void confirmDeleteAll() {
        // Uses the same delete message as for a single account, filled with the word for all.
        String message = String.format(getString(R.string.delete_forever_sure), getString(R.string.all));
        ValueListener<DialogAction> confirmCallback = new ArchiveConfirmCallback(this);
        DialogFactory.showTwoButtonDialog(getContext(), message,
                getString(R.string.yes_delete_it), getString(R.string.no),
                confirmCallback);
    }

    final void deleteAllAccounts() {
        if (adapter != null) {
            // Iterates over a copy, because removeItem changes the adapter's items inside the
            // loop.
            ArrayList<Account> currentData = new ArrayList<>(adapter.getItems());
            for (Account account : currentData) {
                if (!account.isFake) {
                    // Each real account is marked Deleted with a zero balance and saved, as in
                    // AccountsFragment.deleteAccount, but without that method's profit,
                    // expenditure or reminder cleanup.
                    account.status = ActiveStatusEnum.Deleted;
                    account.balance.balance = 0.0;
                    dataManager.getDataManager().accountManager.saveAccount(account);
                    adapter.removeItem(account);
                }
            }

            updateEmptyState();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ArrayList<Account> items = dataManager.getArchivedAccounts(dataManager.getWallet());
        // Built with enableSwipe, which returns null, so archived rows have no swipe actions.
        adapter = new AccountAdapter(items, true, false, enableSwipe());
        attachClickListener();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected String getNoDataMessage() {
        return getString(R.string.nothing_in_archive);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);
        // Hides the add button from the base layout, which is why onClick does nothing.
        result.findViewById(R.id.base_list_fragment_fab_add).setVisibility(View.GONE);
        return result;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public int getLayoutId() {
        return R.string.accounts_archive;
    }


    private void attachClickListener() {
        itemClickListener = new ArchiveItemClickListener(this);
        adapter.setListener(itemClickListener);
    }

    void confirmRestore(Account account) {
        String message = String.format(getString(R.string.would_like_to_restore), account.name);
        ValueListener<DialogAction> confirmCallback = new RestoreConfirmCallback(this, account);
        DialogFactory.showTwoButtonDialog(getContext(), message,
                getString(R.string.yes), getString(R.string.no),
                confirmCallback);
    }

    /**
     * The steps run in a fixed order. First the account is saved as Active, and for a deposit,
     * restoreDepositProfit is given the wallet's archived and active profits. Only then is the
     * account removed here and announced to observers, so AccountsFragment.onChanged adds it.
     */
    void restoreAccount(Account account) {
        account.status = ActiveStatusEnum.Active;
        dataManager.getDataManager().accountManager.saveAccount(account);
        if (account.kind == AccountKindEnum.Deposit) {
            dataManager.getDataManager().profitManager.restoreDepositProfit(account,
                    dataManager.getArchivedProfits(account.wallet), dataManager.getActiveProfits(account.wallet));
        }
        adapter.removeItem(account);
        updateEmptyState();
        dataManager.notifyChanged(AccountsFragment.EDIT_ACCOUNT_TAG, account);
    }

    public BaseEntryAction<AbstractEntry>[] enableSwipe() {
        return null;
    }


}
