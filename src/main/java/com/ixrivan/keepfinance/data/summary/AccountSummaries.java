/*
 * Builds one AccountPeriodSummary per active account from operations inside a fixed period,
 * creating each summary on first use and finding it again by account. Operations that the
 * SystemTransitionFilter accepts are never added; instead, they and their parent are withdrawn
 * from whichever summaries hold them.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;

import java.util.ArrayList;

public class AccountSummaries {

    private ArrayList<AccountPeriodSummary> entries;
    private DatePeriod period;
    private SystemTransitionFilter transitionChecker;

    public AccountSummaries(DatePeriod period){
        this.period = period;
        entries = new ArrayList<>();
        transitionChecker = new SystemTransitionFilter();
    }

    public void addOperations(ArrayList<Operation> ops){
        // Clearing first makes this a full rebuild, so calling it twice with the same list does
        // not double the totals.
        entries.clear();
        for (Operation op : ops){
            addOperation(op);
        }
    }

    public void addOperation(Operation op){

        if (op!=null && !op.isCancelled && op.isInDate(period.start, period.end)) {

            // An accepted operation triggers removal of itself and of its parent. A null parent is
            // ignored by removeOperation's own null check.
            if (transitionChecker.accept(op)) {
                removeOperation(op);
                removeOperation(op.parent);
            } else {
                Account account = getOperationAccount(op);
                // Accounts rejected by getOperationAccount, inactive accounts and transitions
                // involving a system account never get a summary.
                if (account!=null && account.isActive() && !op.isTransitionWithSystemAccount()) {
                    AccountPeriodSummary ps = getEntry(account, true);
                    ps.addOperation(op);
                }
            }
        }

    }

    public void removeOperation(Operation op){

        // Uses the same guards as addOperation, so it looks only for operations that could have
        // been added, and it never creates a summary.
        if (op!=null && !op.isCancelled && op.isInDate(period.start, period.end)) {

            Account account = getOperationAccount(op);
            if (account!=null && account.isActive() && !op.isTransitionWithSystemAccount()) {
                AccountPeriodSummary ps = getEntry(account, false);
                if (ps!=null) ps.removeOperation(op);
            }
        }
    }

    public ArrayList<AccountPeriodSummary> getEntries() {
        // Returns a copy, so callers can reorder or clear the list without touching the stored
        // one; the summaries inside are still the shared objects.
        return new ArrayList<>(entries);
    }

    public AccountPeriodSummary getEntry(Account account, boolean createIfAbsent){
        for (AccountPeriodSummary summary : entries){
            if (summary.isForAccount(account))
                return summary;
        }
        if (createIfAbsent){
            AccountPeriodSummary ps = new AccountPeriodSummary(account, period);
            entries.add(ps);
            return ps;
        }
        return null;
    }

    /**
     * Returns null for cancelled operations, for children that are not accounts, and for accounts
     * flagged by isSystemForBalanceEdit.
     */
    private Account getOperationAccount(Operation op){
        if (!op.isCancelled && op.childKind == ChildKindEnum.Account) {
            Account account = (Account) op.child;
            if (!account.isSystemForBalanceEdit()) return account;
        }
        return null;
    }

}
