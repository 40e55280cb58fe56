/*
 * Hosts the deposit editor's three tabs and its menu. Save checks the name and then writes
 * editedEntry through the account manager, rebuilds deposit reminders, saves profit data and
 * notifies observers before reporting completion. Distribute opens a money box transfer dialog
 * whose MoneyBoxDistributeCallback pushes new balances to the money box tab as EDIT_MONEY_BOX_TAG
 * notifications. A swipe Archive that reaches this fragment is passed on to that tab.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.summary.AccountAllocation;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;
import com.ixrivan.keepfinance.ui.callbacks.EntryActionListener;
import com.ixrivan.keepfinance.ui.callbacks.Resettable;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.dialogs2.MoneyBoxDistributionView;
import com.ixrivan.keepfinance.ui.dialogs2.MoneyBoxTransferDialog;
import com.ixrivan.keepfinance.ui.d.SwipeAction;

/**
 * Three-tab editor for a deposit account. Edits go into editedEntry and are written out only by
 * saveAndClose().
 */
public class DepositAccountEditor extends BaseListFragment<Account> implements Resettable, EntryActionListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_deposit_account_edit_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save calls saveAndClose() only when isValid() passes. Both items report the event as handled
        // even when validation fails.
        switch (item.getItemId()) {
            case R.id.menu_action_distribute:
                showDistributeDialog();
                return true;
            case R.id.menu_action_save:
                if (isValid())
                    saveAndClose();
                return true;
            default:
                return false;
        }
    }

    /**
     * The dialog is seeded with one allocation covering the whole edited deposit, in its currency
     * and at its current balance; the callback reads the dialog's allocations only once it reports
     * done.
     */
    private void showDistributeDialog(){

        MoneyBoxTransferDialog dialog = new MoneyBoxTransferDialog(getContext(), dataManager, null, MoneyBoxDistributionView.DistributionMode.Distribution);
        dialog.view.setTitle(getString(R.string.money_box));
        DoneListener doneListener = new MoneyBoxDistributeCallback(this, dialog);
        dialog.view.onEntry(new AccountAllocation(editedEntry, editedEntry.currency, editedEntry.balance.balance, true));
        dialog.show(doneListener, null);

    }

    @Override
    public void saveAndClose() {
        // Runs before the save, so whatever it removes is neither stored nor used when the
        // reminders are rebuilt.
        editedEntry.accountDeposit.removeNewNotActiveItems();
        dataManager.getDataManager().accountManager.saveAccount(editedEntry);
        // Reminders are rebuilt from the account only after it is saved, and the reminder cache is
        // cleared right after.
        dataManager.getDataManager().reminderRepository.updateDepositReminders(editedEntry.wallet, editedEntry);
        dataManager.clearReminderCache();
        updateAccountName();
        // Observers get EDIT_ACCOUNT_TAG with the saved account before the host is told that
        // editing is done.
        dataManager.notifyChanged("EDIT_ACCOUNT_TAG", editedEntry);
        listener.onEditDone();
    }

    private void updateAccountName() {
        // Passes entry.name rather than editedEntry.name, together with the edited account and the
        // profit list held by dataManager.
        dataManager.getDataManager().profitManager.saveDepositProfit(editedEntry, entry.name, dataManager.getProfits());
    }


    @Override
    public boolean isValid() {
        // A null or empty name switches to the first tab, AccountGeneralEditFragment, and shows a
        // prompt; any other name passes.
        if (editedEntry.name == null || editedEntry.name.isEmpty()) {
            viewPager.setCurrentItem(0);
            SnackbarHelper.showMessageRes(getView(), R.string.enter_account_name);
            return false;
        }
        return true;
    }

    @Override
    public void setupTabs() {
        // Titles follow the order of pageClasses in setupViews, so the two arrays and pageCount
        // must change together when a tab is added.
        pageTitles = new CharSequence[]{getString(R.string.general), getString(R.string.deposit), getString(R.string.money_box)};
    }

    @Override
    public void setupViews() {
        pageCount = 3;
        pageClasses = new Class[]{AccountGeneralEditFragment.class, DepositEditContentFragment.class, DepositMoneyBoxListFragment.class};
    }

    @Override
    public int getLayoutId() {
        // Returns a string resource id chosen by whether editedEntry is new.
        if (editedEntry.isNew())
            return R.string.new_deposit;
        else
            return R.string.edit_account;
    }

    @Override
    public void onNoData() {
        entry = new Account(editedEntry);
    }

    @Override
    public void onEntryAction(SwipeAction action, AbstractEntry entry) {
        // Only Archive is handled, by passing the entry to the money box tab found among this
        // editor's pages; other actions are ignored.
        if (action == SwipeAction.Archive) {
            DepositMoneyBoxListFragment fragment = (DepositMoneyBoxListFragment) findFragment(DepositMoneyBoxListFragment.class);
            fragment.onEntryAction(action, entry);
        }

    }
}
