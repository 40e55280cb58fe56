/*
 * Runs the move-money dialog. A MoveMoneyView page edits a TransferDraft, and a confirm dialog
 * validates it. The transfer is then applied to the data layer, and wallet balance listeners are
 * told of the removal and the addition. Applying may first go through a money box check on either
 * side; in that case TransferDialogListener finishes the job on a positive answer.
 * showConfirmDialog must run before applying, because it stores the root view used for the result
 * message.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.enums.UpdateOperationsListDataKindEnum;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.data.summary.OperationsListUpdate;
import com.ixrivan.keepfinance.data.summary.TransferDraft;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.OperationNotifier;
import com.ixrivan.keepfinance.ui.callbacks.ClickListener;
import com.ixrivan.keepfinance.ui.callbacks.DialogListener;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;
import com.ixrivan.keepfinance.ui.callbacks.Validator;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;
import com.ixrivan.keepfinance.ui.outcome.fragments.TabbedPagerView;

import java.util.ArrayList;

public class TransferController {
    private View rootView;

    private MoveMoneyView.Mode mode;
    /**
     * Read by the dialog button listeners. When it is set, the confirm dialog cannot be cancelled
     * by the back key or a touch outside.
     */
    DialogListener resultListener;
    private ClickListener completionListener;
    Context context;
    private TabbedPagerView adapter;
    private PageFragment[] views;
    private WalletDataCache appContext;
    MoveMoneyView presenter;
    private FilesSelectPage helper;

    public TransferController(Context context, WalletDataCache cache, MoveMoneyView.Mode mode) {
        this.context = context;
        this.appContext = cache;
        helper = new FilesSelectPage(context, cache);
        presenter = new MoveMoneyView(context, cache, mode);
        this.mode = mode;
        // The pager holds the presenter as its only page.
        views = new PageFragment[]{presenter};
        adapter = new TabbedPagerView(context, views);
    }

    public void setTransfer(TransferDraft transfer) {
        presenter.onEntry(transfer);
    }

    public void setCompletionListener(ClickListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setResultListener(DialogListener resultListener) {
        this.resultListener = resultListener;
    }

    public void showConfirmDialog(View rootView) {
        this.rootView = rootView;
        DoneListener confirmListener = new TransferConfirmListener(this);
        Validator validator = new TransferValidator(this);
        // autoDismiss is off so the button listeners decide when to close: the positive one
        // dismisses only after validation passes, while the negative one always dismisses.
        new MaterialDialog.Builder(context)
                .negativeText(R.string.cancel)
                .positiveText(R.string.ok)
                .customView(adapter.createView(), false)
                .autoDismiss(false)
                .onPositive(new ConfirmDialogListener(this, validator, confirmListener))
                .onNegative(new ResultDialogListener(this))
                .cancelable(resultListener == null)
                .canceledOnTouchOutside(resultListener == null)
                .show();
    }

    /**
     * True only in ToAnotherWallet mode when neither side's wallet is the current one. For
     * example, with current wallet A, a transfer from B to C returns true, while one from B to A
     * returns false.
     */
    final boolean isNotCurrentWallet(TransferDraft operation) {
        if (mode != MoveMoneyView.Mode.ToAnotherWallet) {
            return false;
        }
        boolean fromCurrentWallet = operation.fromAccount.wallet.isSameEntry(appContext.getWallet());
        boolean toCurrentWallet = operation.toAccount.wallet.isSameEntry(appContext.getWallet());
        if (!fromCurrentWallet && !toCurrentWallet) {
            return true;
        } else {
            return false;
        }
    }

    final void applyTransfer() {
        TransferDraft operation = presenter.getOperation();
        DialogListener listener = new TransferDialogListener(this, operation);
        // The source side is checked first, with the amount negated, so a sourceAmount of 100 is
        // passed as -100. If a check returns true, the transfer is not applied here and is left to
        // TransferDialogListener. The destination check is skipped when the source check returns
        // true.
        if (!MoneyBoxTransferDialog.transferToMoneyBox(context, appContext,
                operation.fromAccount, operation.fromAccount.currency, -operation.sourceAmount,
                listener)) {
            if (!MoneyBoxTransferDialog.transferToMoneyBox(context, appContext,
                    operation.toAccount, operation.toAccount.currency, operation.convertedAmount,
                    listener)) {
                applyAndNotify(operation);
            }
        }
    }

    final void applyAndNotify(TransferDraft operation) {
        // Editing is recognised by the draft already carrying an operation item.
        boolean isEdit = (operation.operationItem != null);
        // The old transfer is cancelled and its removal announced before the new one is made, so
        // listeners see ToRemove before ToAdd.
        removeOldOperation(operation);
        appContext.getDataManager().operationService.makeTransition(operation, appContext.getUserAccount());
        appContext.getDataManager().currencyManager.saveUserRate(operation.fromAccount.getCurrency(),
                operation.toAccount.getCurrency(), operation.amount);
        appContext.notifyChanged("WALLET_BALANCE_CHANGED_TAG", new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToAdd, operation.operationItem.collectOperations(), null));
        // Credit payment modes show a payment message; every other mode shows a move message.
        switch (mode) {
            case CreditPay:
            case CreditPayFixed:
                OperationNotifier.showPaymentMessage(context, operation, appContext, rootView, isEdit);
                break;
            default:
                OperationNotifier.showMoveMessage(context, operation, appContext, rootView, isEdit);
        }
        if (completionListener != null) {
            completionListener.onClick();
        }
    }

    private void removeOldOperation(TransferDraft operation) {
        if (operation.operationItem != null) {
            appContext.getDataManager().operationService.cancelTransfer(operation.operationItem, appContext.getUserAccount());
            // The old operation's own child is the source account, and its first child's child is
            // the destination. When the draft still points at the same entries, it takes over
            // these instances.
            Account operationFrom = (Account) operation.operationItem.operation.child;
            Account operationTo = (Account) operation.operationItem.children.get(0).operation.child;
            if (operation.fromAccount.isSameEntry(operationFrom)) {
                operation.fromAccount = operationFrom;
            }
            if (operation.toAccount.isSameEntry(operationTo)) {
                operation.toAccount = operationTo;
            }
            ArrayList<OperationTreeItem> branchToRemove = new ArrayList<>();
            branchToRemove.add(operation.operationItem);
            appContext.notifyChanged("WALLET_BALANCE_CHANGED_TAG",
                    new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToRemove, null, branchToRemove));
        }
    }
}
