/*
 * Shows a MoneyBoxDistributionView as the single page of a tabbed pager inside a dialog.
 * transferToMoneyBox moves an amount into or out of a deposit account's money boxes. It picks the
 * mode and sign from the amount's sign and feeds the absolute amount to the view. It then shows
 * the dialog with a ConfirmDistributionListener that updates the balances on OK.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.summary.AccountAllocation;
import com.ixrivan.keepfinance.data.summary.MoneyBoxAllocation;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.DialogListener;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;
import com.ixrivan.keepfinance.ui.outcome.fragments.TabbedPagerView;

public class MoneyBoxTransferDialog {
    /**
     * Public so that ConfirmDistributionListener can read the transfer's allocations after
     * confirmation.
     */
    public MoneyBoxDistributionView view;
    private Context context;
    private WalletDataCache app;
    private PageFragment[] views;
    private TabbedPagerView adapter;

    public MoneyBoxTransferDialog(Context context, WalletDataCache app, MoneyBoxAllocation item,
                                  MoneyBoxDistributionView.DistributionMode mode) {
        this.context = context;
        this.app = app;


        view = new MoneyBoxDistributionView(context, app, item, mode);
        views = new PageFragment[1];
        views[0] = view;
        adapter = new TabbedPagerView(context, views);
    }

    /**
     * With a DoneListener the dialog gets an OK button wired to it; without one it is a close-only
     * dialog. The DialogListener is passed in both cases.
     */
    public void show(DoneListener t, DialogListener b) {
        if (t != null) {
            DialogFactory.showViewDialogWithCallback(this.context, adapter.createView(),
                    R.string.ok, t, b);
        } else {
            DialogFactory.showViewCloseDialog(this.context, adapter.createView(), b);
        }
    }

    public static boolean transferToMoneyBox(Context context, WalletDataCache app, Account selectedAccount,
                                             Currency selectedCurrency, double selectedAmount, final DialogListener callback) {
        // Other account kinds, and deposits without active money boxes, return false and leave the
        // amount to the caller.
        if (selectedAccount.kind == AccountKindEnum.Deposit &&
                selectedAccount.accountDeposit.getActiveMoneyBoxList().size() != 0) {
            //change in money box

            String title;
            // sign is handed to ConfirmDistributionListener, which reads sign[0] when the user
            // confirms.
            final int[] sign = new int[1];
            final MoneyBoxDistributionView.DistributionMode[] mode = new MoneyBoxDistributionView.DistributionMode[1];

            // Zero counts as taking. Example: -200 gives the take title, sign -1, Take mode and an
            // allocation of 200.
            if (selectedAmount > 0) {
                title = context.getString(R.string.put_money_to_mb);
                sign[0] = 1;
                mode[0] = MoneyBoxDistributionView.DistributionMode.Put;
            } else {
                title = context.getString(R.string.take_money_from);
                sign[0] = -1;
                mode[0] = MoneyBoxDistributionView.DistributionMode.Take;
            }

            final MoneyBoxTransferDialog moneyBoxDialog = new MoneyBoxTransferDialog(context, app
                    , null, mode[0]);

            moneyBoxDialog.view.setTitle(title);
            // Math.abs keeps the allocation sum positive; the direction is carried only by sign
            // and mode.
            moneyBoxDialog.view.onEntry(new AccountAllocation(selectedAccount, selectedCurrency, Math.abs(selectedAmount), false));

            moneyBoxDialog.show(new ConfirmDistributionListener(moneyBoxDialog, sign, callback), callback);

            // True means the money box dialog took over, and the callback is notified from that
            // dialog.
            return true;

        } else {
            return false;
        }
    }

}
