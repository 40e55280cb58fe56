/*
 * Lists borrowed accounts that still carry a balance as reminders and lets the user repay them or
 * add new ones. The base class calls enableSwipe when attaching, and it turns each active wallet
 * account into a reminder through createReminder. payReminder opens a transfer into the debt
 * account, and DebtsSettleListener handles its completion. Unlike the base class, this view shows
 * an add button, whose click opens SimpleDebtEditFragment. onChanged adds a newly edited borrowed
 * account to both the list and the data manager.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ExtraFeeKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ReminderKindEnum;
import com.ixrivan.keepfinance.data.summary.TransferDraft;
import com.ixrivan.keepfinance.ui.dialogs2.MoveMoneyView;
import com.ixrivan.keepfinance.ui.dialogs2.TransferController;

import java.util.ArrayList;

public class DebtsFragment extends ReminderListFragment {
    @Override
    public int getLayoutId() {
        return R.string.debts;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces the base setup so that the add button is initialised instead of hidden.
        // updateEmptyState runs last, after the list has been set up.
        View view = inflater.inflate(R.layout.base_list_fragment_no_toolbar_layout, container, false);
        initAddButton(view);
        initNoDataText(view);
        initRecyclerView(view);
        updateEmptyState();

        return view;
    }

    @Override
    protected ArrayList<Reminder> enableSwipe() {
        ArrayList<Reminder> res = new ArrayList<>();
        // Accounts that are not borrowed, or whose balance is zero, yield null and are skipped.
        for (Account account : dataManager.getActiveWalletAccounts()) {
            Reminder r = createReminder(account);
            if (r != null) {
                res.add(r);
            }
        }
        return res;
    }

    @Override
    protected void payReminder(Reminder reminder) {
        TransferDraft draft = new TransferDraft(dataManager.getWallet());
        // The debt account is the target of the transfer, and the amount starts at the full open
        // sum.
        draft.toAccount = reminder.accountOperationWith;
        draft.sourceAmount = reminder.paySum;
        DebtsSettleListener listener = new DebtsSettleListener(this, reminder);
        TransferController dialog = new TransferController(getContext(), dataManager, MoveMoneyView.Mode.General);
        dialog.setTransfer(draft);
        // The listener rechecks the account balance after the transfer and then either updates
        // this row or removes it.
        dialog.setCompletionListener(listener);
        dialog.showConfirmDialog(itemsView);
    }

    @Override
    protected String getNoDataMessage() {
        return getString(R.string.you_dont_have_debts);
    }

    @Override
    public void onClick(View view) {
        addDebt();
    }

    @Override
    public void onChanged(String tag, Object data) {
        // Only edits tagged EDIT_ACCOUNT_TAG are handled. An account that does not qualify as a
        // debt is neither listed nor added to the data manager.
        if (tag.equals("EDIT_ACCOUNT_TAG")) {
            Account acc = (Account) data;
            Reminder rem = createReminder(acc);
            if (rem != null) {
                adapter.addItem(rem);
                dataManager.addAccount(acc);
            }
        }
    }

    // Only borrowed accounts with an open balance are shown as debts
    private Reminder createReminder(Account account) {
        if (account.isBorrow() && account.balance.balance!=0) {
            Reminder result = new Reminder(account.wallet, ReminderKindEnum.Credit);
            result.accountOperationWith = account;
            result.isFillByEntry = false;
            // The reminder shows the size of the debt, so a balance of -150 becomes a paySum of
            // 150.
            result.paySum = Math.abs(account.balance.balance);
            result.payDate = account.loanAt;
            result.nextAlarmDate = account.loanAt;
            result.payKind = ExtraFeeKindEnum.OneTime;
            result.tempExtraDescription = account.description;
            return result;
        }
        return null;
    }

    private void addDebt() {
        Account account = new Account(dataManager.getWallet());
        account.kind = AccountKindEnum.SimpleLoan;
        account.icon = "ic_money_hand";
        SimpleDebtEditFragment f = new SimpleDebtEditFragment();
        f.onEntry(account);
        // Debt type 0 is passed here; LoansFragment builds the same account but passes 1.
        f.setDebtType(0);
        fragmentListener.openFragment(f);
    }
}
