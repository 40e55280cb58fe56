/*
 * Drives the dialog that saves either a profit income or a deposit income, wrapping one editor
 * page in a tabbed view. showSaveDialog chooses the dialog form by whether the edited income
 * already has previousOperationInfo. Saving stores a user rate for each account distribution and,
 * when editing, removes the earlier version. It then adds the income through the operation
 * service, copies the changed account data into the cached wallet accounts and broadcasts a
 * WALLET_BALANCE_CHANGED_TAG update. The editor is cast to both Provider and EntryListener, so it
 * must implement both.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Income;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.UpdateOperationsListDataKindEnum;
import com.ixrivan.keepfinance.data.summary.CurrencyAccountRate;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.data.summary.OperationsListUpdate;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;
import com.ixrivan.keepfinance.ui.outcome.fragments.TabbedPagerView;
import com.ixrivan.keepfinance.ui.billing.OperationNotifier;
import com.ixrivan.keepfinance.ui.callbacks.CancelListener;
import com.ixrivan.keepfinance.ui.callbacks.ClickListener;
import com.ixrivan.keepfinance.ui.callbacks.DialogListener;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;
import com.ixrivan.keepfinance.ui.callbacks.EntryListener;
import com.ixrivan.keepfinance.ui.callbacks.Provider;
import com.ixrivan.keepfinance.ui.callbacks.Validator;

import java.util.ArrayList;

public class IncomeOperationController implements EntryListener<Income>{
    public enum OperationKind2 {
        Profit, Deposit;
    }

    private OperationKind2 kind;
    private Context context;
    private WalletDataCache dataProvider;
    private EditModeKind.EditMode editMode;
    PageFragment editorFragment;
    /**
     * Holds only editorFragment; the tabbed view is built over this one-page array.
     */
    private PageFragment[] editors;
    private TabbedPagerView editorsAdapter;
    private FilesSelectPage filesPage;
    private ClickListener clickListener;
    private View view;
    DialogListener dialogListener;

    public IncomeOperationController(Context context, WalletDataCache dataProvider, OperationKind2 kind, EditModeKind.EditMode editMode) {
        this.context = context;
        this.dataProvider = dataProvider;
        this.filesPage = new FilesSelectPage(context, dataProvider);
        this.editMode = editMode;
        this.kind = kind;
        // Profit gets the plain income editor; Deposit gets EditModeKind, which also receives the
        // edit mode.
        switch (kind) {
            case Profit:
                editorFragment = new IncomeEditor(context, dataProvider);
                break;
            case Deposit:
                editorFragment = new EditModeKind(context, dataProvider, editMode);
                break;
        }
        editors = new PageFragment[]{editorFragment};
        editorsAdapter = new TabbedPagerView(context, editors);
    }

    public void setDialogListener(DialogListener l) {
        dialogListener = l;
    }

    public void showSaveDialog(View view) {
        this.view = view;
        DoneListener doneListener = new RefreshDialogCallback(this);
        CancelListener cancelListener = new DismissCallback(this);
        Validator validator = new IncomeValidator(this);
        Income income = (Income) ((Provider) editorFragment).provide();
        // A null income, or one without previousOperationInfo, counts as new and gets the
        // three-button dialog. An edit gets a single validated OK dialog instead.
        boolean isNewIncome = income == null || income.previousOperationInfo == null;
        if (isNewIncome)
            buildSaveDialog(this.context, this.editorsAdapter.createView(), doneListener, validator, cancelListener);
        else {
            DialogFactory.showValidatedViewDialog(this.context, this.editorsAdapter.createView(), R.string.ok, doneListener, validator);
        }
    }

    private void buildSaveDialog(Context context, View view, DoneListener doneListener, Validator validator, CancelListener cancelListener) {
        // autoDismiss is off, so the dialog stays open after a button press until a callback
        // closes it. The back button and outside touches cancel it only when no dialogListener is
        // set.
        new MaterialDialog.Builder(context)
                .negativeText(R.string.cancel)
                .positiveText(R.string.ok)
                .neutralText(R.string.more)
                .customView(view, false)
                .autoDismiss(false)
                .onNeutral(new ValidatedOptionalCallback(this, validator, cancelListener))
                .onPositive(new ValidatedPositiveCallback(this, validator, doneListener))
                .onNegative(new DismissAndNotifyCallback(this))
                .cancelable(this.dialogListener == null)
                .canceledOnTouchOutside(this.dialogListener == null)
                .show();
    }

    /**
     * After recording, the editor is reset to a fresh income that keeps the profit, replenish
     * account and date, so consecutive entries reuse those choices.
     */
    void saveOperation() {
        Income income = (Income) ((Provider) this.editorFragment).provide();
        recordOperation(income);
        Income copy = new Income(this.dataProvider.getWallet());
        copy.profit = income.profit;
        copy.defaultReplenishAccount = income.defaultReplenishAccount;
        copy.operationDate = income.operationDate;

        // Each editor type has its own entry and refresh methods, so the reset is dispatched by
        // runtime type.
        if (editorFragment instanceof IncomeEditor) {
            ((IncomeEditor) editorFragment).onEntry(copy);
            ((IncomeEditor) editorFragment).refreshUi();

        } else if (editorFragment instanceof EditModeKind) {
            ((EditModeKind) editorFragment).onEntry(copy);
            ((EditModeKind) editorFragment).refreshAll();
        }
    }

    /**
     * Follows the same steps as applyOperation, but it removes no previous version, never calls
     * clickListener, and shows the message against the editor's own view with the edit flag always
     * true.
     */
    private void recordOperation(Income i) {
        for (CurrencyAccountRate car : i.accountDistributions) {
            this.dataProvider.getDataManager().currencyManager.saveUserRate(i.getCurrency(), car.account.getCurrency(), car.rate);
        }
        this.dataProvider.getDataManager().operationService.addIncome(i, this.dataProvider.getUserAccount());
        if (i.previousOperationInfo != null) {
            this.syncAccounts(i);
        }
        this.dataProvider.notifyChanged("WALLET_BALANCE_CHANGED_TAG",
                new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToAdd, i.previousOperationInfo.collectOperations(), null));
        OperationNotifier.showIncomeMessage(this.context, i, this.dataProvider, this.editorFragment.createView(), true);

    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Counts distributions to deposit accounts whose value is above zero. Exactly one such deposit
     * goes through MoneyBoxTransferDialog first, while zero or several are recorded at once.
     * Example: two deposits receiving 50 each give a count of 2, so applyOperation runs directly.
     */
    final void checkDeposits() {
        Income income = (Income) ((Provider) editorFragment).provide();
        PositiveConfirmCallback callback = new PositiveConfirmCallback(this, income);

        int depositsCount = 0;
        boolean shouldRecord = false;
        CurrencyAccountRate depositAccountRate = null;

        for (CurrencyAccountRate car : income.accountDistributions) {
            if (car.account.kind == AccountKindEnum.Deposit && car.getValue() > 0.0D) {
                ++depositsCount;
                depositAccountRate = car;
            }
        }

        // A single deposit receiving money is offered the money box transfer first
        if (depositAccountRate != null && depositsCount == 1) {
            // When this returns true, nothing is recorded here; the PositiveConfirmCallback
            // holding this income has been handed to the transfer dialog.
            shouldRecord = !MoneyBoxTransferDialog.transferToMoneyBox(this.context, this.dataProvider, depositAccountRate.account, depositAccountRate.account.currency, depositAccountRate.getValue(), callback);
        } else {
            shouldRecord = true;
        }

        if (shouldRecord) {
            this.applyOperation(income);
        }

    }

    @Override
    public void onEntry(Income val) {
        ((EntryListener) editorFragment).onEntry(val);
    }

    @Override
    public void onNoData() {

    }

    /**
     * Rates are saved before the old version is removed and the new one added. isEdit is read
     * before removePrevious runs, so the message reflects the income as it arrived.
     */
    final void applyOperation(Income i) {
        for (CurrencyAccountRate car : i.accountDistributions) {
            this.dataProvider.getDataManager().currencyManager.saveUserRate(i.getCurrency(), car.account.getCurrency(), car.rate);
        }
        boolean isEdit = i.previousOperationInfo != null;
        // Undoes the earlier version before the new income is added; it does nothing for a new
        // income.
        this.removePrevious(i);
        this.dataProvider.getDataManager().operationService.addIncome(i, this.dataProvider.getUserAccount());
        if (i.previousOperationInfo != null) {
            this.syncAccounts(i);
        }
        this.dataProvider.notifyChanged("WALLET_BALANCE_CHANGED_TAG",
                new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToAdd, i.previousOperationInfo.collectOperations(), null));
        OperationNotifier.showIncomeMessage(this.context, i, this.dataProvider, this.view, isEdit);
        // The click listener is optional and is notified only after the save and the message.
        if (this.clickListener != null)
            this.clickListener.onClick();

    }

    /**
     * For an edit, this cancels the earlier distribution and copies the resulting account data
     * into the cached accounts. It then broadcasts a ToRemove update holding the old tree item.
     */
    private void removePrevious(Income income) {
        if (income.previousOperationInfo != null) {
            this.dataProvider.getDataManager().operationService.cancelIncomeDistribution(income.previousOperationInfo, this.dataProvider.getUserAccount(), income.accountDistributions);
            this.syncAccounts(income);
            ArrayList<OperationTreeItem> items = new ArrayList<>();
            items.add(income.previousOperationInfo);
            this.dataProvider.notifyChanged("WALLET_BALANCE_CHANGED_TAG", new
                    OperationsListUpdate(UpdateOperationsListDataKindEnum.ToRemove, null, items));
        }
    }

    /**
     * For each active wallet account that isSameEntry with a distribution account, copies that
     * account's data in, so the cached objects take on the distribution accounts' state. Every
     * pair is compared, so the cost grows with the number of accounts times the number of
     * distributions.
     */
    private void syncAccounts(Income i) {
        for (Account acc : this.dataProvider.getActiveWalletAccounts()) {
            for (CurrencyAccountRate accountRate : i.accountDistributions) {
                if (acc.isSameEntry(accountRate.account)) {
                    acc.setDataFrom(accountRate.account);
                }
            }
        }
    }


}
