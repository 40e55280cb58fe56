/*
 * Hosts the two-page credit editor, pairing the general page with the additional page, and runs
 * the save. The save menu item calls isValid, which moves to the first page and reports the first
 * rule that fails, and then calls saveAndClose. A new credit either lowers the credit account's
 * own balance, or is saved and paid out by a transfer to the accrual account, minus any percentage
 * sum. An existing credit whose back sum changed first asks for confirmation through
 * CreditBackSumDialogListener, which ends with finishSave. entry is a copy of editedEntry taken in
 * onNoData and supplies the old values for comparisons.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.enums.OperationKind;
import com.ixrivan.keepfinance.data.summary.TransferDraft;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment;
import com.ixrivan.keepfinance.ui.callbacks.Resettable;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.util.StringHelper;

public class AccountCreditEditFragment extends
        BaseListFragment<Account> implements Resettable {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment for the options menu so the save item is inflated.
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_account_edit_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemHandled = false;
        switch (item.getItemId()) {
            // The item counts as handled even when validation fails.
            case R.id.menu_action_save:
                itemHandled = true;
                if (isValid()) {
                    saveAndClose();
                }
                break;
        }

        return itemHandled;
    }

    @Override
    public void saveAndClose() {
        boolean needConfirmBackSumChange = false;
        // Money moves only when the credit is created; for an existing credit, only the back sum
        // can be adjusted.
        if (editedEntry.isNew()) {
            if (editedEntry.accountCredit.isNoTransferMoney)
                applyCreditToBalance();
            else
                addCreditTransferOperation();
        } else
            needConfirmBackSumChange = confirmBackSumChange();
        // When a confirmation dialog is shown, its listener finishes the save, so finishSave is
        // not called here.
        if (!needConfirmBackSumChange)
            finishSave();
    }

    private void applyCreditToBalance() {
        // Example: a balance of 0 and a creditSum of 1000 give a balance of -1000, with no
        // transfer operation.
        editedEntry.balance.balance -= editedEntry.accountCredit.creditSum;
        dataManager.getDataManager().accountManager.saveAccount(editedEntry);
    }

    private void addCreditTransferOperation() {
        //add credit account
        dataManager.getDataManager().accountManager.saveAccount(editedEntry);

        //add credit money operation
        TransferDraft draft = new TransferDraft(editedEntry.wallet);

        // The credit account is the source and the accrual account the target. Both amounts equal
        // the credit sum with no conversion, since isValid has required equal currency codes.
        draft.fromAccount = editedEntry;
        draft.toAccount = editedEntry.accountCredit.accrualAccount;

        draft.sourceAmount = editedEntry.accountCredit.creditSum;
        draft.convertedAmount = editedEntry.accountCredit.creditSum;

        dataManager.getDataManager().operationService.makeTransition(draft, dataManager.getUserAccount());

        //add actual credit state funds movement if needed
        double percentageSum = editedEntry.accountCredit.getCreditPercentageSum();

        // A percentage sum is withdrawn from the credit account after creation only when it is
        // positive.
        if (percentageSum > 0) {
            //remove percentageSum
            dataManager.getDataManager().operationService.withdrawFromAccount(
                    editedEntry,
                    percentageSum,
                    dataManager.getUserAccount(),
                    OperationKind.MinusCreditPercentageAfterCreation);
        }
    }

    @Override
    public boolean isValid() {
        // Checks run in order and stop at the first failure. The first three switch to the general
        // page so the message appears next to the field.
        if ((editedEntry.name == null) || editedEntry.name.isEmpty()) {
            viewPager.setCurrentItem(0);
            SnackbarHelper.showMessageRes(getView(), R.string.enter_account_name);
            return false;
        }
        if (editedEntry.accountCredit.creditSum == 0) {
            viewPager.setCurrentItem(0);
            SnackbarHelper.showMessageRes(getView(), R.string.enter_credit_sum);
            return false;
        }
        // An accrual account is required only when the money is transferred.
        if (!editedEntry.accountCredit.isNoTransferMoney
                && (editedEntry.accountCredit.accrualAccount == null)) {
            viewPager.setCurrentItem(0);
            SnackbarHelper.showMessageRes(getView(), R.string.select_account_to_accrual_credit_sum);
            return false;
        }

        // The currency check shows its own dialog, so no page switch or snackbar is needed here.
        if (!AccountCreditGeneralFragment.checkAccrualCurrency(getView(), editedEntry))
            return false;

        return true;
    }

    @Override
    public void setupTabs() {
        pageTitles = new CharSequence[]{getString(R.string.general), getString(R.string.additionally)};
    }

    @Override
    public void setupViews() {
        pageCount = 2;
        // The order matches pageTitles in setupTabs: general first, additional second.
        pageClasses = new Class[]{

                AccountCreditGeneralFragment.class,
                AccountCreditAdditionalFragment.class,
        };
    }

    @Override
    public int getLayoutId() {
        if (editedEntry.isNew())
            return R.string.add_new_credit;
        else
            return R.string.edit_credit;
    }


    @Override
    protected void onPageSelected(android.support.v4.app.Fragment fragment) {
        // Reloads the additional page when it is shown, so changes made on the general page, such
        // as the currency, reach its fields.
        if (fragment instanceof AccountCreditAdditionalFragment) {
            ((AccountCreditAdditionalFragment) fragment).loadFormValues();
        }
    }


    @Override
    public void onNoData() {
        entry = new Account(editedEntry);
    }

    private boolean confirmBackSumChange() {
        // Old values are read from entry, the copy made in onNoData.
        double oldBackSum = entry.accountCredit.backSum;
        double oldPaySum = entry.accountCredit.paySum;
        boolean sumChanged = !editedEntry.isNew() && (oldBackSum != editedEntry.accountCredit.backSum);
        if (sumChanged) {

            // Example: an old back sum of 1200, a new one of 1100 and a balance of -1200 give a
            // deltaBackSum of 100, and the message shows a balance of -1100.
            double deltaBackSum = oldBackSum - editedEntry.accountCredit.backSum;

            double deltaPaySum = editedEntry.accountCredit.paySum - oldPaySum;
            String formatted = StringHelper.collapseDots(String.format(
                    getString(R.string.back_sum_changed_it_change_balance),
                    String.format("%.2f", deltaBackSum),
                    editedEntry.currency.symbol,
                    String.format("%.2f", deltaPaySum),
                    editedEntry.currency.symbol,
                    String.format("%.2f", editedEntry.balance.balance + deltaBackSum),
                    editedEntry.currency.symbol,
                    String.format("%.2f", editedEntry.accountCredit.paySum),
                    editedEntry.currency.symbol));

            // The listener keeps the old back sum so that a positive answer can deposit the
            // difference.
            CreditBackSumDialogListener creditBackSumDialogListener = new CreditBackSumDialogListener(this, oldBackSum);
            DialogFactory.showThreeButtonDialog(
                    getContext(),
                    formatted,
                    getString(R.string.yes_change_it),
                    String.format(
                            getString(R.string.no_keep_value),
                            String.format("%.2f", oldBackSum),
                            editedEntry.currency.symbol),
                    getString(R.string.let_me_think),
                    creditBackSumDialogListener);

        }
        // True means the dialog now owns the rest of the save.
        return sumChanged;
    }

    final void finishSave() {
        // Runs after any deposit made by the dialog listener. The account is saved, the credit
        // reminders are rebuilt, and the reminder cache is cleared so reminders are read again.
        dataManager.getDataManager().accountManager.saveAccount(editedEntry);
        dataManager.getDataManager().reminderRepository.updateCreditReminders(editedEntry.wallet, editedEntry);
        dataManager.clearReminderCache();
        //save name change to log
        syncCreditExpenditureName();

        dataManager.notifyChanged("EDIT_ACCOUNT_TAG", editedEntry);
        listener.onEditDone();

    }

    private void syncCreditExpenditureName() {
        // Passes the edited account together with the name held by entry.
        dataManager.getDataManager().expenditureManager.getOrCreateCreditExpenditure(editedEntry, entry.name);
    }
}
