/*
 * Operation models one money movement in a wallet, tied to a child entry (account, profit or
 * expenditure) through childKind, child and childId. It can have a parent operation and itemized
 * receipt lines. The receipt helpers collect each line's expenditure and label, so the category
 * and label checks look at the receipt lines as well as the operation's own child and labels.
 * isInOperationFilter combines the per-dimension checks against one OperationsFilter: the label
 * check must pass, and then any one of the account, profit or outcome checks is enough.
 */
package com.ixrivan.keepfinance.data.domain;

import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.OperationKind;
import com.ixrivan.keepfinance.data.domain.enums.SmsKindEnum;
import com.ixrivan.keepfinance.data.helpers.EntryFinder;
import com.ixrivan.keepfinance.data.summary.OperationsFilter;
import com.ixrivan.keepfinance.log.FileLogger;

import java.util.ArrayList;
import java.util.Date;

public class Operation extends AbstractEntry {

    public UserAccount editor;
    public ChildKindEnum childKind;
    public AbstractEntry child;
    /**
     * Numeric id of the child; isForExpenditureCategory compares this, while the filter checks
     * compare child's uuid instead.
     */
    public int childId;
    public double sum;
    /**
     * Followed recursively by isTransitionWithSystemAccount until it finds a system account or
     * reaches a null parent.
     */
    public Operation parent;
    public Wallet wallet;
    public OperationKind operationKind;
    public Currency operationCurrency;

    public boolean isCancelled;
    public Date operationDate;
    public String description;

    public Object extra;

    /**
     * Searched by uuid in isHasLabel and isLabelInFilter, together with the labels found on
     * receipt lines.
     */
    public ArrayList<Label> labels;
    /**
     * Null and empty are treated the same by isHasReceipt: both mean the operation has no receipt.
     */
    public ArrayList<ReceiptOperation> receiptOperations;
    public SmsIncome operationSms;

    public boolean isFromSync;

    //region Конструкторы
    public Operation() {
    }

    /**
     * This is the only constructor that sets an id and isCancelled; the other two leave
     * isCancelled false.
     */
    public Operation(int id,
                     Wallet wallet,
                     UserAccount editor,
                     ChildKindEnum childKind,
                     AbstractEntry child,
                     int childId,
                     double sum,
                     Operation parent,
                     OperationKind operationKind,
                     Date operationDate,
                     Currency operationCurrency,
                     boolean isCancelled) {
        this.setId(id);
        this.wallet = wallet;
        this.editor = editor;
        this.childKind = childKind;
        this.child = child;
        this.childId = childId;
        this.sum = sum;
        this.parent = parent;
        this.operationKind = operationKind;
        this.operationDate = operationDate;
        this.operationCurrency = operationCurrency;
        this.isCancelled = isCancelled;
    }

    public Operation(Wallet wallet,
                     UserAccount editor,
                     ChildKindEnum childKind,
                     AbstractEntry child,
                     int childId,
                     double sum,
                     Operation parent,
                     OperationKind operationKind,
                     Date operationDate,
                     Currency operationCurrency) {
        this.wallet = wallet;
        this.editor = editor;
        this.childKind = childKind;
        this.child = child;
        this.childId = childId;
        this.sum = sum;
        this.parent = parent;
        this.operationKind = operationKind;
        this.operationDate = operationDate;
        this.operationCurrency = operationCurrency;
    }

    /**
     * Instead of taking a date argument, this constructor uses whatever getCreatedAt() returns at
     * construction time as the operation date.
     */
    public Operation(Wallet wallet,
                     UserAccount editor,
                     ChildKindEnum childKind,
                     AbstractEntry child,
                     int childId,
                     double sum,
                     Operation parent,
                     OperationKind operationKind,
                     Currency operationCurrency) {
        this.wallet = wallet;
        this.editor = editor;
        this.childKind = childKind;
        this.child = child;
        this.childId = childId;
        this.sum = sum;
        this.parent = parent;
        this.operationKind = operationKind;
        this.operationDate = getCreatedAt();
        this.operationCurrency = operationCurrency;
    }
    //endregion

    @Override
    public boolean isInDate(Date dateBegin, Date dateEnd) {
        // Both bounds are inclusive: with dateBegin at 1000 ms and dateEnd at 2000 ms, an
        // operation at exactly 2000 ms counts as inside.
        long time = operationDate.getTime();
        return time >= dateBegin.getTime() && time <= dateEnd.getTime();
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {
        if (this == entry) {
            return;
        }

        // The cast requires entry to be an Operation. receiptOperations, operationSms
        // and extra are not copied, and the copied fields share the source's objects.
        Operation operation = (Operation) entry;
        wallet = operation.wallet;
        editor = operation.editor;
        childKind = operation.childKind;
        child = operation.child;
        childId = operation.childId;
        sum = operation.sum;
        parent = operation.parent;
        operationKind = operation.operationKind;
        operationDate = operation.operationDate;
        operationCurrency = operation.operationCurrency;
        description = operation.description;
        isFromSync = operation.isFromSync;
        isCancelled = operation.isCancelled;
        labels = operation.labels;
    }

    public boolean isHasReceipt() {
        return receiptOperations != null && !receiptOperations.isEmpty();
    }

    /**
     * Receipt lines without an expenditure are skipped, and the first line whose expenditure
     * isSameEntry as the argument gives true.
     */
    public boolean isReceiptContainsCategory(AbstractNameIconEntry expenditure) {

        if (isHasReceipt()) {
            for (ReceiptOperation receiptOperation : receiptOperations) {
                if (receiptOperation.expenditure != null && receiptOperation.expenditure.isSameEntry(expenditure)) {
                    return true;
                }
            }

        }

        return false;
    }

    public boolean isForExpenditureCategory(AbstractNameIconEntry category) {

        // A match comes either from the operation's own expenditure child, compared by numeric id,
        // or from any receipt line in that category.
        return (childKind == ChildKindEnum.Expenditure && childId == category.getId()) || isReceiptContainsCategory(category);
    }

    public double extractSumForCategoryFromReceipt(AbstractNameIconEntry category) {
        if (isHasReceipt()) {
            double sum = 0d;
            for (ReceiptOperation receiptOperation : receiptOperations) {
                if (receiptOperation.expenditure != null && receiptOperation.expenditure.isSameEntry(category)) {
                    sum += receiptOperation.sum;
                }
            }
            return sum;
        } else {
            return 0d;
        }
    }

    public boolean isHasLabel(ArrayList<Label> filterLabels) {

        // A null or empty filter list puts no restriction on labels, so every operation passes.
        if (filterLabels == null) {
            return true;
        }

        if (filterLabels.size() == 0) {
            return true;
        }

        AbstractEntry findLabel;

        ArrayList<Label> receiptLabels = extractLabelsFromReceipt();

        // One match is enough: the result is true as soon as any filter label's uuid is found on
        // the operation or on a receipt line.
        for (Label l : filterLabels) {
            findLabel = EntryFinder.findByUuid(labels, l.getUuid());
            // receiptLabels is null when there is no receipt, and then the second lookup is
            // skipped.
            if (findLabel == null && receiptLabels != null) {
                findLabel = EntryFinder.findByUuid(receiptLabels, l.getUuid());
            }

            if (findLabel != null) {
                return true;
            }
        }

        return false;
    }

    public boolean isOutcomeInFilter(OperationsFilter filter) {

        // An operation passes if the filter has no expenditures and ignoreEmpty is set, or if the
        // operation is an expenditure and the filter has new expenditures, or if the child's uuid
        // is among the filter's expenditures. A null or empty filter passes everything.
        if (filter != null && !filter.isEmpty()) {
            ArrayList<Expenditure> filterCategories = filter.expenditures;
            boolean result =
                    (filterCategories.size() == 0 && filter.ignoreEmpty)
                            ||
                            (childKind == ChildKindEnum.Expenditure && filter.hasNewExpenditures());

            if (!result) {
                // This lookup uses the child's uuid whatever childKind is.
                result = EntryFinder.findByUuid(filterCategories, child.getUuid()) != null;
            }

            return result;
        }

        return true;
    }

    public boolean isProfitInFilter(OperationsFilter filter) {

        // This follows the same three-way rule as isOutcomeInFilter, applied to profits and
        // ChildKindEnum.Profit.
        if (filter != null && !filter.isEmpty()) {
            ArrayList<Profit> filterCategories = filter.profits;
            boolean result =
                    (filterCategories.size() == 0 && filter.ignoreEmpty)
                            ||
                            (childKind == ChildKindEnum.Profit && filter.hasNewProfits());

            if (!result) {
                result = EntryFinder.findByUuid(filterCategories, child.getUuid()) != null;
            }

            return result;
        }

        return true;
    }

    public boolean isAccountInFilter(OperationsFilter filter) {

        // This follows the same three-way rule as isOutcomeInFilter, applied to accounts and
        // ChildKindEnum.Account.
        if (filter != null && !filter.isEmpty()) {
            ArrayList<Account> filterAccounts = filter.accounts;
            boolean result =
                    (filterAccounts.size() == 0 && filter.ignoreEmpty)
                            ||
                            (childKind == ChildKindEnum.Account && filter.hasNewAccounts());

            if (!result) {
               result = EntryFinder.findByUuid(filterAccounts, child.getUuid()) != null;
            }

            return result;
        }

        return true;
    }

    public boolean isLabelInFilter(OperationsFilter filter) {
        if (filter != null && !filter.isEmpty()) {
            ArrayList<Label> filterLabels = filter.labels;
            // Unlike the other filter checks, hasNewLabels() passes every operation without
            // looking at childKind.
            boolean result = (filterLabels.size() == 0 && filter.ignoreEmpty) || filter.hasNewLabels();

            if (!result) {

                AbstractEntry findLabel;

                ArrayList<Label> receiptLabels = extractLabelsFromReceipt();

                // This matches the way isHasLabel matches: the operation's own labels first, then
                // the receipt line labels, and one hit is enough.
                for (Label l : filterLabels) {
                    findLabel = EntryFinder.findByUuid(labels, l.getUuid());
                    if (findLabel == null && receiptLabels != null) {
                        findLabel = EntryFinder.findByUuid(receiptLabels, l.getUuid());
                    }

                    if (findLabel != null) {
                        result = true;
                        break;
                    }
                }
            }

            return result;
        }

        return true;
    }

    public boolean isForInboxSms() {
        return operationSms != null && operationSms.smsKind == SmsKindEnum.Inbox;
    }

    //подходит ли операция под фильтр в журнале операций
    public boolean isInOperationFilter(OperationsFilter filter) {

        if (filter != null && !filter.isEmpty()) {

            //фильтруем по ярлыкам
            if (!isLabelInFilter(filter)) {
                //не прошли по фильтру
                return false;
            }

            //счета
            //категории доходов
            //категории расходов

            if (isAccountInFilter(filter)) {
                // Accounts, profits and outcomes are tried in order, and the first check that
                // passes returns true.
                return true;
            }

            if (isProfitInFilter(filter)) {
                return true;
            }

            if (isOutcomeInFilter(filter)) {
                return true;
            }

            return false;
        }

        return true;
    }

    public boolean isTransitionBetweenAccounts() {
        return operationKind == OperationKind.TransitionFrom || operationKind == OperationKind.TransitionTo;
    }

    public boolean isTransitionWithSystemAccount() {

        // Only transfers whose child is an Account qualify. Anything else returns false without
        // looking at the parent.
        if (isTransitionBetweenAccounts() && child != null && childKind == ChildKindEnum.Account) {
            Account a = (Account) this.child;
            if (a.isSystemForBalanceEdit()) {
                return true;
            } else if (parent != null) {
                // If this leg's account is not the balance-edit system account, the answer is
                // taken from the parent operation.
                return parent.isTransitionWithSystemAccount();
            }
        }

        return false;

    }

    /**
     * Returns null rather than an empty list when there is no receipt, and callers test for that
     * null. Lines without a label are skipped, so a receipt with no labels gives an empty list.
     */
    public ArrayList<Label> extractLabelsFromReceipt() {
        if (!isHasReceipt()) {
            return null;
        }

        ArrayList<Label> result = new ArrayList<>();

        for (ReceiptOperation receiptOperation : receiptOperations) {
            if (receiptOperation.label != null) {
                result.add(receiptOperation.label);
            }
        }

        return result;
    }

    public void printToLog() {
        // Nothing is logged when childKind is null.
        if (childKind != null) {
            FileLogger.log("[Operation] : id = " + getId() + ", uuid = " + getUuid() + ", childKind = " + childKind.toString() + ", sum = " + sum + ", childId = " + childId);
        }
    }
}
