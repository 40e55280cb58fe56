/*
 * Runs the dialog for adding or editing an outcome: it builds a main page and a receipts page,
 * shows them as two tabs, and wires the button callbacks back to its package-private members. The
 * OK path goes through checkAndSave, which may hand off to a money-box transfer dialog, and then
 * saveOutcomeToDb, which cancels the stored version, adds the new one, syncs cached wallet
 * accounts and posts change notifications. saveOutcome is the save-and-continue path that keeps
 * the dialog open with a fresh outcome. Saves reached through the buttons show their result
 * message against the parent view stored by showDialog.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.data.domain.enums.UpdateOperationsListDataKindEnum;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.data.summary.OperationsListUpdate;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.OperationNotifier;
import com.ixrivan.keepfinance.ui.callbacks.CancelListener;
import com.ixrivan.keepfinance.ui.callbacks.ClickListener;
import com.ixrivan.keepfinance.ui.callbacks.DialogListener;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;
import com.ixrivan.keepfinance.ui.callbacks.EntryListener;
import com.ixrivan.keepfinance.ui.callbacks.OutcomeListener;
import com.ixrivan.keepfinance.ui.callbacks.SaveListener;
import com.ixrivan.keepfinance.ui.callbacks.Validator;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;
import com.ixrivan.keepfinance.ui.outcome.fragments.TabbedPagerView;

import java.util.ArrayList;

public class OutcomeEditPresenter implements OutcomeListener, EntryListener {

    private FilesSelectPage helper;

    /**
     * Package-visible so the button callbacks can refresh and validate the pages directly.
     */
    ReceiptOperationViewController receiptsPage;
    AddOutcomeView mainPage;

    private PageFragment[] pages;
    TabbedPagerView pager;

    private WalletDataCache dataManager;
    private Context context;
    private boolean isNewOutcome;
    /**
     * When set, it is told which button closed the dialog, and buildDialog then makes the dialog
     * non-cancelable by back press or outside touch.
     */
    DialogListener itemListener;
    private ClickListener completionListener;
    /**
     * Parent view from the last showDialog call; saveOutcomeToDb shows its result message against
     * it.
     */
    private View view;

    /**
     * The receipts page is built first because it is passed into the main page; it also gets this
     * presenter as its outcome listener. Page index 0 is the main page and 1 the receipts page.
     */
    public OutcomeEditPresenter(boolean newOutcome, Context context, WalletDataCache dataManager) {
        isNewOutcome = newOutcome;
        this.context = context;
        this.dataManager = dataManager;
        helper = new FilesSelectPage(context, dataManager);
        receiptsPage = new ReceiptOperationViewController(context, dataManager, isNewOutcome, this);
        mainPage = new AddOutcomeView(context, dataManager, receiptsPage);
        pages = new PageFragment[]{mainPage, receiptsPage};
        pager = new TabbedPagerView(context, pages);
    }

    @Override
    public void onEntry(AbstractEntry rawObject) {
        // Unchecked cast: callers must pass an Outcome.
        Outcome o = (Outcome) rawObject;
        loadOutcome(o);
    }

    @Override
    public void onNoData() {

    }

    public void setCompletionListener(ClickListener completionListener) {
        this.completionListener = completionListener;
    }

    /**
     * Opens the dialog directly on the receipts tab and starts a scan; the pager only has a view
     * after showDialog has created it, so the tab switch must come after it.
     */
    public void show(View parentView) {
        showDialog(parentView);
        pager.setCurrentPage(1);
        receiptsPage.onScanRequested();
    }

    public void showDialog(View parentView) {
        view = parentView;
        DoneListener saver = new SaveAction(this);

        CancelListener dialogCallback = new SaveCallback(this);


        SaveListener refreshPages = new RefreshAction(this);


        Validator validator = new ValidationCallback(this);


        Outcome o = mainPage.getOutcome();
        // An outcome carrying previousOperationInfo is an edit and gets the switch dialog with a
        // single OK button; a null outcome or one without that info counts as new and gets the
        // three-button dialog.
        boolean isNewOperation = o == null || o.previousOperationInfo == null;
        if (!isNewOperation) {
            DialogFactory.showViewDialogWithSwitch(context, pager.createView(), R.string.ok, saver, refreshPages, validator);
        } else {
            buildDialog(context, pager.createView(), saver, validator, dialogCallback, refreshPages);
        }
    }


    /**
     * autoDismiss is off, so each button handler decides whether the dialog closes: positive only
     * after validation, negative every time, neutral never. Back press and outside touch are
     * allowed only without an item listener, so with a listener the dialog closes only through the
     * buttons that report to it.
     */
    private void buildDialog(Context context, View view, DoneListener saveClicked, Validator validator, CancelListener dialogCallback, SaveListener refreshPages) {
        new MaterialDialog.Builder(context)
                .negativeText(R.string.cancel)
                .positiveText(R.string.ok)
                .neutralText(R.string.more)
                .customView(view, false)
                .autoDismiss(false)
                .onNeutral(new NeutralClickListener(this, validator, dialogCallback))
                .onPositive(new PositiveClickListener(this, validator, saveClicked))
                .onNegative(new ItemDialogCallback(this, refreshPages))
                .cancelable(itemListener == null)
                .canceledOnTouchOutside(itemListener == null)

                .show();

    }

    /**
     * Unlike checkAndSave, this path skips the money-box check, the revert of a previous version
     * and the completion listener. The fresh outcome copies account, expenditure and date from the
     * saved one, so only a new sum is needed for a similar expense; the receipts page is reset and
     * the pager returns to the main tab.
     */
    final void saveOutcome() {
        //save and reset outcome, stay dialog showing
        Outcome oc = mainPage.getOutcome();
        oc.receiptOperations = receiptsPage.getAllOperations();
        applyOutcome(oc);
        //create new outcome
        Outcome prev = oc;
        Account defaultAccount = oc.account;
        oc = new Outcome(dataManager.getWallet());
        oc.account = defaultAccount;
        oc.expenditure = prev.expenditure;
        oc.operationDate = prev.operationDate;
        mainPage.onEntry(oc);
        mainPage.refreshAll();
        receiptsPage.onOutcomeChanged(oc);
        receiptsPage.reset();
        pager.setCurrentPage(0);
    }


    /**
     * Adds the outcome, copies account changes into the cached wallet accounts for edits, stores
     * the currency rate between the outcome and account currencies, and posts an add update
     * followed by the finished signal. The message uses the main page view because the dialog
     * stays open on this path.
     */
    private void applyOutcome(Outcome o) {
        dataManager.getDataManager().operationService.addOutcome(o, dataManager.getUserAccount());
        if (o.previousOperationInfo != null)
            updateAccounts(o);

        dataManager.getDataManager().currencyManager.saveUserRate(o.getCurrency(), o.account.getCurrency(), o.currencyRate);

        OperationsListUpdate updates = new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToAdd, o.previousOperationInfo.collectOperations(), null);
        dataManager.notifyChanged("WALLET_BALANCE_CHANGED_TAG", updates);
        OperationNotifier.showOutcomeMessage(context, dataManager, o, mainPage.createView(), true);
        dataManager.notifyChanged("WALLET_BALANCE_OPERATION_FINISHED_TAG", null);
    }


    /**
     * Receipt operations are copied onto the outcome before the transfer check so the outcome
     * passed on to del already carries them. The transfer gets the negated account result, e.g. a
     * resultMoneyFromAccount of -50 becomes 50. When transferToMoneyBox returns true the save here
     * is skipped and del, built with this presenter and the outcome, is handed the follow-up;
     * otherwise the outcome is saved at once.
     */
    final void checkAndSave() {
        Outcome o = mainPage.getOutcome();
        o.receiptOperations = receiptsPage.getAllOperations();
        OutcomeDeleteListener del = new OutcomeDeleteListener(this, o);
        boolean shown = MoneyBoxTransferDialog.transferToMoneyBox(context, dataManager, o.account, o.account.currency, -o.resultMoneyFromAccount, del);
        if (!shown) {
            saveOutcomeToDb(o);
        }
    }

    final void saveOutcomeToDb(Outcome o) {
        // Read before revertPrevious runs; it picks the edit or add wording of the result message.
        boolean edit = o.previousOperationInfo != null;
        // The stored version is cancelled and removed from the lists before the new outcome is
        // added, so the old operation is undone before the new one is applied.
        revertPrevious(o);
        dataManager.getDataManager().operationService.addOutcome(o, dataManager.getUserAccount());
        if (o.previousOperationInfo != null)
            updateAccounts(o);
        dataManager.getDataManager().currencyManager.saveUserRate(o.getCurrency(), o.account.getCurrency(), o.currencyRate);

        OperationsListUpdate updates = new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToAdd, o.previousOperationInfo.collectOperations(), null);
        dataManager.notifyChanged("WALLET_BALANCE_CHANGED_TAG", updates);
        OperationNotifier.showOutcomeMessage(context, dataManager, o, view, edit);
        // The completion listener runs before the finished notification is posted.
        if (completionListener != null)
            completionListener.onClick();
        dataManager.notifyChanged("WALLET_BALANCE_OPERATION_FINISHED_TAG", null);
    }


    /**
     * Fills both pages from a stored outcome: the receipts page receives the receipt operations
     * first and is then told about the outcome.
     */
    public void loadOutcome(Outcome o) {
        mainPage.onEntry(o);
        receiptsPage.addOperations(o.receiptOperations);
        receiptsPage.onOutcomeChanged(o);
    }

    /**
     * No effect for a new outcome. For an edit it cancels the stored operation, then after syncing
     * accounts posts a ToRemove update carrying the old operation tree so lists drop it.
     */
    private void revertPrevious(Outcome o) {
        if (o.previousOperationInfo != null) {
            dataManager.getDataManager().operationService.cancelOutcome(o.previousOperationInfo, dataManager.getUserAccount());
            // reuse the previous operation's instances when they are the same entries
            Account oldAccount = (Account) o.previousOperationInfo.operation.child;
            Expenditure oldExpenditure = (Expenditure) o.previousOperationInfo.children.get(0).operation.child;
            if (o.account.isSameEntry(oldAccount)) {
                o.account = oldAccount;
            }
            if (o.expenditure.isSameEntry(oldExpenditure)) {
                o.expenditure = oldExpenditure;
            }
            updateAccounts(o);
            ArrayList<OperationTreeItem> removedOperationInfos = new ArrayList<>();
            removedOperationInfos.add(o.previousOperationInfo);
            OperationsListUpdate updates = new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToRemove, null, removedOperationInfos);
            dataManager.notifyChanged("WALLET_BALANCE_CHANGED_TAG", updates);
        }

    }

    /**
     * Copies the outcome's account data into each active wallet account that isSameEntry matches;
     * with no match the cache is left unchanged.
     */
    private void updateAccounts(Outcome o) {
        for (Account a : dataManager.getActiveWalletAccounts()) {
            if (a.isSameEntry(o.account)) {
                a.setDataFrom(o.account);
            }
        }
    }

    /**
     * Must be set before showDialog, because buildDialog reads it to decide cancelability.
     */
    public void setItemListener(DialogListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Called by the receipts page, which got this presenter as its listener; only the main page is
     * redrawn.
     */
    @Override
    public void onOutcomeChanged(Outcome outcome) {
        mainPage.refreshAll();
    }
}
