/*
 * Builds and shows confirmation messages for a saved outcome, payment, move or income. Each method
 * formats the amount with NumberHelper and assembles a localized sentence naming the item, sum,
 * currency and, except for income, the account. It shows the sentence as a snackbar on the given
 * container, with a cancel action bound to the matching cancel listener unless only a message is
 * wanted. Nothing is shown while the SMS parser layout is inside the container. If the snackbar
 * call throws, the text is shown as a long toast and the exception is logged.
 */
package com.ixrivan.keepfinance.ui.billing;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Income;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.data.summary.TransferDraft;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.util.NumberHelper;

public class OperationNotifier {

    /**
     * Shared by all four cancel listeners after they undo an operation.
     */
    public static void showCancelledToast(Context context) {
        Toast.makeText(context, context.getString(R.string.success_operation_cancell), Toast.LENGTH_LONG).show();
    }

    /**
     * findViewById searches the container and its descendants, so the parser counts as shown if
     * its layout is anywhere below the container.
     */
    private static boolean isSmsParserShown(View operationsContainer) {
        return operationsContainer.findViewById(R.id.sms_parser_layout_main) != null;
    }

    /**
     * Text reads: success string, colon, expenditure name, the on-sum string,
     * resultMoneyFromAccount formatted, currency symbol, the from-account string, account name.
     */
    public static void showOutcomeMessage(Context context, final WalletDataCache dataHost, Outcome outcome, View operationsContainer, boolean messageOnly) {
        final OutcomeCancelListener cancellListener;
        String message, summ;
        boolean isSmsParserShow = isSmsParserShown(operationsContainer);
        message = "";
        // The builder starts from the empty message, so the text is only what is appended below.
        StringBuilder sb = new StringBuilder(message);
        summ = NumberHelper.formatNumber(outcome.resultMoneyFromAccount, false);
        sb.append(context.getString(R.string.success_payment))
                .append(": ").append(outcome.expenditure.name)
                .append(' ').append(context.getString(R.string.on_sum))
                .append(' ').append(summ).append(' ')
                .append(outcome.account.currency.symbol).append(' ')
                .append(context.getString(R.string.from_account_lower))
                .append(' ').append(outcome.account.name);
        // The cancel listener is built before the parser check and is used only when the snackbar
        // is shown.
        if (!messageOnly) {
            cancellListener = new OutcomeCancelListener(dataHost, outcome, context);
            if (!isSmsParserShow)
                showMessageWithCancel(context, operationsContainer, sb.toString(), context.getString(R.string.to_cancel), cancellListener);
        } else {
            if (!isSmsParserShow)
                showMessage(context, operationsContainer, sb.toString());
        }
    }

    /**
     * Same layout as showOutcomeMessage for a transfer draft: the recipient is toAccount's name,
     * the amount is sourceAmount and the symbol comes from fromAccount.
     */
    public static void showPaymentMessage(Context context, final TransferDraft row, final WalletDataCache dataHost, View operationsContainer, boolean messageOnly) {
        final PaymentCancelListener cancellListener;
        String message, summ;
        boolean isSmsParserShow = isSmsParserShown(operationsContainer);
        message = "";
        StringBuilder sb = new StringBuilder(message);
        summ = NumberHelper.formatNumber(row.sourceAmount, false);
        sb.append(context.getString(R.string.success_payment))
                .append(": ").append(row.toAccount.name)
                .append(' ').append(context.getString(R.string.on_sum))
                .append(' ').append(summ).append(' ')
                .append(row.fromAccount.currency.symbol).append(' ')
                .append(context.getString(R.string.from_account_lower))
                .append(' ').append(row.fromAccount.name);
        if (!messageOnly) {
            cancellListener = new PaymentCancelListener(dataHost, row, context);
            if (!isSmsParserShow)
                showMessageWithCancel(context, operationsContainer, sb.toString(), context.getString(R.string.to_cancel), cancellListener);
        } else {
            if (!isSmsParserShow)
                showMessage(context, operationsContainer, sb.toString());
        }
    }

    /**
     * Differs from showPaymentMessage only in the opening string and in using MoveCancelListener;
     * both listeners end in cancelTransfer.
     */
    public static void showMoveMessage(Context context, final TransferDraft row, final WalletDataCache dataHost,
                                       View operationsContainer, boolean messageOnly) {

        boolean isSmsParserShow = isSmsParserShown(operationsContainer);
        MoveCancelListener cancelListener;
        String message, summ;
        message = "";
        StringBuilder sb = new StringBuilder(message);
        summ = NumberHelper.formatNumber(row.sourceAmount, false);
        sb.append(context.getString(R.string.sucess_move))
                .append(": ").append(row.toAccount.name)
                .append(' ').append(context.getString(R.string.on_sum))
                .append(' ').append(summ).append(' ')
                .append(row.fromAccount.currency.symbol).append(' ')
                .append(context.getString(R.string.from_account_lower))
                .append(' ').append(row.fromAccount.name);
        if (!messageOnly) {
            cancelListener = new MoveCancelListener(dataHost, row, context);
            if (!isSmsParserShow)
                showMessageWithCancel(context, operationsContainer, sb.toString(), context.getString(R.string.to_cancel), cancelListener);
        } else {
            if (!isSmsParserShow)
                showMessage(context, operationsContainer, sb.toString());
        }
    }


    /**
     * Income text names the profit, the sum and the income's own currency, ends with a trailing
     * space and names no account.
     */
    public static void showIncomeMessage(Context context, Income i, final WalletDataCache dataHost, View operationsContainer,
                                         boolean onlyMessage) {
        String summ;
        String message = "";
        boolean isSmsParserShow = isSmsParserShown(operationsContainer);
        StringBuilder sb = new StringBuilder(message);
        sb.append(context.getString(R.string.success_accrual)).append(": ");
        summ = NumberHelper.formatNumber(i.sum, false);
        sb.append(i.profit.name);
        sb.append(' ').append(context.getString(R.string.on_sum)).append(' ').append(summ).append(' ').append(i.currency.symbol).append(' ');
        if (!onlyMessage) {
            IncomeCancelListener cancellListener = new IncomeCancelListener(dataHost, i, context);
            if (!isSmsParserShow)
                showMessageWithCancel(context, operationsContainer, sb.toString(), context.getString(R.string.to_cancel), cancellListener);
        } else if (!isSmsParserShow)
            showMessage(context, operationsContainer, sb.toString());

    }

    /**
     * Any exception from the snackbar helper falls back to a toast that carries the text but not
     * the cancel action, so the operation cannot be undone from it.
     */
    private static void showMessageWithCancel(Context context, View parentView, String message, String actionTitle, View.OnClickListener cancellListener) {
        try {
            SnackbarHelper.showMessageWithAction(parentView, message, actionTitle, cancellListener);
        } catch (java.lang.Exception e) {
            // fall back to a toast when the snackbar cannot be shown
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            FileLogger.logException(e);
        }
    }

    /**
     * Same fallback as showMessageWithCancel, with no action to lose.
     */
    private static void showMessage(Context context, View parentView, String message) {
        try {
            SnackbarHelper.showMessage(parentView, message);
        } catch (java.lang.Exception e) {
            // fall back to a toast when the snackbar cannot be shown
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            FileLogger.logException(e);
        }
    }


}
