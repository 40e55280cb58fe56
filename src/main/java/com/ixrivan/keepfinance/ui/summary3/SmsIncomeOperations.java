/*
 * Each entry point builds a draft operation (Income, Outcome or TransferDraft) from an SMS
 * income's sum, inbox time and its template's default account. It writes the draft and an
 * operation kind back onto the SMS income, then hands the draft to an editor controller whose
 * dialog opens from the sender view. The callback becomes the editor's completion or click
 * listener, so the caller's follow-up after saving runs through it. showOperationChooser is the
 * menu front end: it shows the action list and routes the picked index through
 * SmsIncomeChoiceListener to one of these methods.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Income;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.data.domain.SmsIncome;
import com.ixrivan.keepfinance.data.domain.enums.SmsIncomeOperationKindEnum;
import com.ixrivan.keepfinance.data.summary.TransferDraft;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.ClickListener;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.dialogs2.EditModeKind;
import com.ixrivan.keepfinance.ui.dialogs2.IncomeOperationController;
import com.ixrivan.keepfinance.ui.dialogs2.MoveMoneyView;
import com.ixrivan.keepfinance.ui.dialogs2.OutcomeEditPresenter;
import com.ixrivan.keepfinance.ui.dialogs2.TransferController;

/**
 * Opens the editors that turn an SMS income into an operation of the chosen kind.
 */
public class SmsIncomeOperations {
    /**
     * The deposit account is the repository's current version of the template's default account.
     * Distribution to accounts is turned on only when that lookup returns an account. Reminders
     * are hidden, and the draft is flagged as coming from SMS.
     */
    public static void openProfitEditor(SmsIncome smsIncome, Context context, WalletDataCache repository, ClickListener callback, View sender) {
        Income profit = new Income(smsIncome.wallet);

        profit.currency = smsIncome.getBindAccountCurrency();
        profit.sum = smsIncome.sumOne;
        profit.defaultReplenishAccount = repository.getActualAccount(smsIncome.smsTemplate.defaultAccount);
        profit.distributeToAccounts = profit.defaultReplenishAccount != null;
        profit.hideReminders = true;
        profit.operationDate = smsIncome.inboxDateTime;
        profit.isFromSms = true;

        // The draft and kind are written onto the SMS income before the dialog opens, so they stay
        // set whether or not the user saves.
        smsIncome.tempSmsIncome = profit;
        smsIncome.smsIncomeOperationKind = SmsIncomeOperationKindEnum.Income;

        // The editor uses the Profit kind in editable mode. onEntry loads the draft before the
        // listener is attached and the dialog is shown.
        IncomeOperationController controller = new IncomeOperationController(context, repository, IncomeOperationController.OperationKind2.Profit, EditModeKind.EditMode.CanEdit);
        controller.onEntry(profit);

        controller.setClickListener(callback);
        controller.showSaveDialog(sender);
    }

    /**
     * A purchase uses the template's default account directly, not the repository lookup the
     * income editors use, and it leaves the expenditure unset.
     */
    public static void openPurchaseEditor(SmsIncome smsIncome, Context context, WalletDataCache repository, ClickListener callback, View sender) {
        double sumOne = smsIncome.sumOne;
        Outcome purchase = new Outcome(smsIncome.wallet);
        purchase.sum = sumOne;
        purchase.currency = smsIncome.getBindAccountCurrency();
        purchase.account = smsIncome.smsTemplate.defaultAccount;
        purchase.operationDate = smsIncome.inboxDateTime;

        smsIncome.tempSmsOutcome = purchase;
        smsIncome.smsIncomeOperationKind = SmsIncomeOperationKindEnum.Purchase;

        OutcomeEditPresenter presenter = new OutcomeEditPresenter(false, context, repository);
        presenter.loadOutcome(purchase);

        presenter.setCompletionListener(callback);
        presenter.showDialog(sender);
    }

    /**
     * Same as openPurchaseEditor except that the expenditure is preset from the argument. No
     * chooser index leads here.
     */
    public static void openExpenditurePurchaseEditor(SmsIncome smsIncome, Expenditure expenditure, Context context, WalletDataCache repository, ClickListener callback, View sender) {
        double sumOne = smsIncome.sumOne;
        Outcome purchase = new Outcome(smsIncome.wallet);
        purchase.sum = sumOne;
        purchase.currency = smsIncome.getBindAccountCurrency();
        purchase.account = smsIncome.smsTemplate.defaultAccount;
        purchase.operationDate = smsIncome.inboxDateTime;
        purchase.expenditure = expenditure;

        smsIncome.tempSmsOutcome = purchase;
        smsIncome.smsIncomeOperationKind = SmsIncomeOperationKindEnum.Purchase;

        OutcomeEditPresenter presenter = new OutcomeEditPresenter(false, context, repository);
        presenter.loadOutcome(purchase);

        presenter.setCompletionListener(callback);
        presenter.showDialog(sender);
    }

    /**
     * Only the destination is set, to the template's default account, so in General mode the
     * source is left for the user to pick.
     */
    public static void openMoneyOrderOnAccount(SmsIncome smsIncome, Context context, WalletDataCache repository, ClickListener callback, View sender) {
        TransferDraft moneyOrder = new TransferDraft(smsIncome.wallet);
        moneyOrder.toAccount = smsIncome.smsTemplate.defaultAccount;
        moneyOrder.amount = smsIncome.sumOne;
        moneyOrder.date = smsIncome.inboxDateTime;
        smsIncome.tempMoveMoneyInfo = moneyOrder;
        smsIncome.smsIncomeOperationKind = SmsIncomeOperationKindEnum.MoneyOrderOnThisAccount;

        TransferController controller = new TransferController(context, repository, MoveMoneyView.Mode.General);
        controller.setTransfer(moneyOrder);

        controller.setCompletionListener(callback);
        controller.showConfirmDialog(sender);
    }

    /**
     * Works like openMoneyOrderOnAccount but also sets the destination wallet to the template's
     * wallet and opens the dialog in ToAnotherWallet mode.
     */
    public static void openMoneyOrderFromAnotherWallet(SmsIncome smsIncome, Context context, WalletDataCache repository, ClickListener callback, View sender) {
        TransferDraft moneyOrder = new TransferDraft(smsIncome.wallet);
        moneyOrder.toAccount = smsIncome.smsTemplate.defaultAccount;
        moneyOrder.amount = smsIncome.sumOne;
        moneyOrder.toWallet = smsIncome.smsTemplate.wallet;
        moneyOrder.date = smsIncome.inboxDateTime;
        smsIncome.tempMoveMoneyInfo = moneyOrder;
        smsIncome.smsIncomeOperationKind = SmsIncomeOperationKindEnum.MoneyOrderOnThisAccountFromAnotherWallet;

        TransferController controller = new TransferController(context, repository, MoveMoneyView.Mode.ToAnotherWallet);
        controller.setTransfer(moneyOrder);

        controller.setCompletionListener(callback);
        controller.showConfirmDialog(sender);
    }

    /**
     * fromWallet is read through defaultAccount.wallet, so the template must have a default
     * account here. The other transfer openers only copy that reference.
     */
    public static void openMoneyOrderToAnotherWallet(SmsIncome smsIncome, Context context, WalletDataCache repository, ClickListener callback, View sender) {
        TransferDraft moneyOrder = new TransferDraft(smsIncome.wallet);
        moneyOrder.fromWallet = smsIncome.smsTemplate.defaultAccount.wallet;
        moneyOrder.fromAccount = smsIncome.smsTemplate.defaultAccount;
        moneyOrder.amount = smsIncome.sumOne;
        moneyOrder.date = smsIncome.inboxDateTime;
        smsIncome.tempMoveMoneyInfo = moneyOrder;
        smsIncome.smsIncomeOperationKind = SmsIncomeOperationKindEnum.MoneyOrderFromThisAccountToAnotherWallet;

        TransferController controller = new TransferController(context, repository, MoveMoneyView.Mode.ToAnotherWallet);
        controller.setTransfer(moneyOrder);

        controller.setCompletionListener(callback);
        controller.showConfirmDialog(sender);
    }

    /**
     * Only the source account is set, so the destination is left to the user in General mode.
     */
    public static void openMoneyOrderFromAccount(SmsIncome smsIncome, Context context, WalletDataCache repository, ClickListener callback, View sender) {
        TransferDraft moneyOrder = new TransferDraft(smsIncome.wallet);
        moneyOrder.fromAccount = smsIncome.smsTemplate.defaultAccount;
        moneyOrder.amount = smsIncome.sumOne;
        moneyOrder.date = smsIncome.inboxDateTime;
        smsIncome.tempMoveMoneyInfo = moneyOrder;
        smsIncome.smsIncomeOperationKind = SmsIncomeOperationKindEnum.MoneyOrderFromThisAccount;

        TransferController controller = new TransferController(context, repository, MoveMoneyView.Mode.General);
        controller.setTransfer(moneyOrder);

        controller.setCompletionListener(callback);
        controller.showConfirmDialog(sender);
    }

    /**
     * The draft has the same shape as in openMoneyOrderFromAccount. Only the recorded kind
     * PayForCredit and the CreditPay dialog mode differ.
     */
    public static void openCreditPayment(SmsIncome smsIncome, Context context, WalletDataCache repository, ClickListener callback, View sender) {
        TransferDraft moneyOrder = new TransferDraft(smsIncome.wallet);
        moneyOrder.fromAccount = smsIncome.smsTemplate.defaultAccount;
        moneyOrder.amount = smsIncome.sumOne;
        moneyOrder.date = smsIncome.inboxDateTime;
        smsIncome.tempMoveMoneyInfo = moneyOrder;
        smsIncome.smsIncomeOperationKind = SmsIncomeOperationKindEnum.PayForCredit;

        TransferController controller = new TransferController(context, repository, MoveMoneyView.Mode.CreditPay);
        controller.setTransfer(moneyOrder);

        controller.setCompletionListener(callback);
        controller.showConfirmDialog(sender);
    }

    /**
     * Unlike openProfitEditor, distribution to accounts is off whether or not the default-account
     * lookup succeeds, and the controller runs in Deposit kind.
     */
    public static void openDepositPercentages(SmsIncome smsIncome, Context context, WalletDataCache repository, ClickListener callback, View sender) {
        Income profit = new Income(smsIncome.wallet);

        profit.currency = smsIncome.getBindAccountCurrency();
        profit.defaultReplenishAccount = repository.getActualAccount(smsIncome.smsTemplate.defaultAccount);
        profit.distributeToAccounts = false;
        profit.hideReminders = true;

        profit.sum = smsIncome.sumOne;
        profit.operationDate = smsIncome.inboxDateTime;
        profit.isFromSms = true;

        smsIncome.tempSmsIncome = profit;
        smsIncome.smsIncomeOperationKind = SmsIncomeOperationKindEnum.DepositPercentages;

        IncomeOperationController controller = new IncomeOperationController(context, repository, IncomeOperationController.OperationKind2.Deposit, EditModeKind.EditMode.CanEdit);
        controller.onEntry(profit);

        controller.setClickListener(callback);
        controller.showSaveDialog(sender);
    }

    /**
     * The dialog title comes from the SMS income's simple title, built with the bullet string
     * resource. The picked action is handled by a new SmsIncomeChoiceListener.
     */
    public static void showOperationChooser(SmsIncome smsIncome, Context context, WalletDataCache repository, ClickListener callback, View sender) {
        String title = smsIncome.getSimpleTitle(context.getString(R.string.bullet));
        DialogFactory.showSmsActions(context, title, new SmsIncomeChoiceListener(smsIncome, context, repository, callback, sender));
    }

}
