/*
 * Lists lent accounts that still carry a balance as reminders and lets the user record their
 * return or add new loans. The base class calls enableSwipe when attaching, and it turns each
 * active wallet account into a reminder through createReminder. payReminder opens a transfer out
 * of the loan account, and LoansSettleListener handles its completion. Unlike the base class, this
 * view shows an add button, whose click opens SimpleDebtEditFragment. onChanged adds a newly
 * edited lent account to both the list and the data manager.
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

public class LoansFragment extends ReminderListFragment {
    @Override
    public int getLayoutId() {
        return R.string.loans;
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
        // Accounts that are not loans, or whose balance is zero, yield null and are skipped.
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
        // The loan account is the source of the transfer, and the amount starts at the full sum
        // still owed back.
        draft.fromAccount = reminder.accountOperationWith;
        draft.sourceAmount = reminder.paySum;
        LoansSettleListener listener = new LoansSettleListener(this, reminder);
        TransferController dialog = new TransferController(getContext(), dataManager, MoveMoneyView.Mode.General);
        dialog.setTransfer(draft);
        // The listener rechecks the account balance after the transfer and then either updates
        // this row or removes it.
        dialog.setCompletionListener(listener);
        dialog.showConfirmDialog(itemsView);
    }

    @Override
    protected String getNoDataMessage() {
        return getString(R.string.you_dont_give_loan);
    }

    @Override
    public void onClick(View view) {
        addLoan();
    }

    @Override
    public void onChanged(String tag, Object data) {
        // Only edits tagged EDIT_ACCOUNT_TAG are handled. An account that does not qualify as a
        // loan is neither listed nor added to the data manager.
        if (tag.equals("EDIT_ACCOUNT_TAG")) {
            Account acc = (Account) data;
            Reminder rem = createReminder(acc);
            if (rem != null) {
                adapter.addItem(rem);
                dataManager.addAccount(acc);
            }
        }
    }

    // Only lent accounts with an open balance are shown as loans
    private Reminder createReminder(Account account) {
        if (account.isLoan() && account.balance.balance!=0) {
            Reminder result = new Reminder(account.wallet, ReminderKindEnum.Deposit);
            result.accountOperationWith = account;
            result.isFillByEntry = false;
            // The reminder shows the size of the loan, so a balance of 200 gives a paySum of 200.
            result.paySum = Math.abs(account.balance.balance);
            result.payDate = account.loanAt;
            result.nextAlarmDate = account.loanAt;
            result.payKind = ExtraFeeKindEnum.OneTime;
            // Unlike the debt reminders, a loan reminder also carries the account's currency.
            result.payCurrency = account.currency;
            result.tempExtraDescription = account.description;
            return result;
        }
        return null;
    }

    private void addLoan() {
        Account account = new Account(dataManager.getWallet());
        account.kind = AccountKindEnum.SimpleLoan;
        account.icon = "ic_money_hand";
        SimpleDebtEditFragment f = new SimpleDebtEditFragment();
        f.onEntry(account);
        // Loan type 1 is passed here; DebtsFragment builds the same account but passes 0.
        f.setDebtType(1);
        fragmentListener.openFragment(f);
    }
}
