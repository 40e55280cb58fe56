/*
 * Collects what a sync pass gathers: downloaded entries by type with their flags, failed entries
 * and operations, wallets with loaded settings, per-entry balance lines, and operation trees to
 * add or remove. Operations registered with addOperation later receive labels and receipt
 * operations, matched by id. Balances are grouped by entry identity through isSameEntry.
 * balanceOperations then points each operation in the add and remove trees at the entry instance
 * held in balances, so addEntryBalance calls must come before it. getStatusCounts and logErrors
 * summarize the failures.
 */
package com.ixrivan.keepfinance.sync;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.LabelBind;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.ReceiptOperation;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.helpers.EntryFinder;
import com.ixrivan.keepfinance.data.summary.BudgetLine;
import com.ixrivan.keepfinance.data.summary.EntryHolder;
import com.ixrivan.keepfinance.data.summary.FlaggedEntry;
import com.ixrivan.keepfinance.data.summary.OperationSyncInfo;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.data.summary.SyncErrorReport;
import com.ixrivan.keepfinance.data.summary.SyncResult;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.report.WalletDataCache;

import java.util.ArrayList;

public class SyncRecordsManager {
    /**
     * The typed lists are filled by the add methods and returned as they are by the getters, so
     * callers see and can change this manager's own lists.
     */
    private ArrayList<FlaggedEntry<Account>> accounts;
    private ArrayList<FlaggedEntry<Profit>> profits;
    private ArrayList<FlaggedEntry<Expenditure>> expenditures;
    private ArrayList<FlaggedEntry<Label>> labels;
    private ArrayList<FlaggedEntry<PaymentTemplate>> paymentTemplates;
    private ArrayList<FlaggedEntry<Reminder>> reminders;
    private ArrayList<FlaggedEntry<SmsTemplate>> smsTemplates;
    private ArrayList<OperationSyncInfo> errorOperations;
    /**
     * Wallets whose settings fillWallet has already loaded, at most one per entry identity.
     */
    private ArrayList<Wallet> wallets;
    private ArrayList<SyncResult> errorEntries;
    /**
     * One EntryHolder per distinct entry, compared with isSameEntry; each holder gets one
     * BudgetLine per addEntryBalance call.
     */
    private ArrayList<EntryHolder> balances;
    /**
     * Operation trees queued for adding or removing; the queries filter them by the wallets each
     * tree contains.
     */
    private ArrayList<OperationTreeItem> toAddOperations;
    private ArrayList<OperationTreeItem> toRemoveOperations;

    /**
     * Flat list of operations that addLabelToOperation and addReceiptOperation search by id.
     */
    private ArrayList<Operation> operations;

    public SyncRecordsManager() {
        accounts = new ArrayList<>();
        profits = new ArrayList<>();
        expenditures = new ArrayList<>();
        labels = new ArrayList<>();
        paymentTemplates = new ArrayList<>();
        reminders = new ArrayList<>();
        smsTemplates = new ArrayList<>();
        errorOperations = new ArrayList<>();
        wallets = new ArrayList<>();
        errorEntries = new ArrayList<>();
        balances = new ArrayList<>();
        toAddOperations = new ArrayList<>();
        toRemoveOperations = new ArrayList<>();
        operations = new ArrayList<>();
    }

    /**
     * Returns the cache's own wallet when it is the same entry as notFilled, and null when
     * notFilled is null. A wallet filled before is returned from wallets. Otherwise loads
     * notFilled's settings into it, keeps it in wallets and returns that same object.
     */
    public Wallet fillWallet(Wallet notFilled, WalletDataCache cache) {
        if (notFilled == null) {
            FileLogger.log("[SyncRecordsManager] : getFilledWallet: notFilled is NULL.");
            return null;
        }
        // The cache's wallet is returned before the wallets list is searched, so it is never
        // reloaded and never stored there.
        if (notFilled.isSameEntry(cache.getWallet())) return cache.getWallet();

        for (Wallet w : wallets) {
            if (w.isSameEntry(notFilled)) {
                return w;
            }
        }

        // Settings are loaded only for the first object seen for an entry. Later calls with
        // another object for the same entry get back this first object, not their argument.
        notFilled.walletSettings = cache.getDataManager().walletSettingsManager.loadWalletSettings(notFilled);
        wallets.add(notFilled);
        return notFilled;
    }


    public void addEntryWithError(SyncResult error) {
        errorEntries.add(error);
    }

    public void addAccount(FlaggedEntry<Account> account) {
        accounts.add(account);
    }

    public void addProfit(FlaggedEntry<Profit> account) {
        profits.add(account);
    }

    public void addExpenditure(FlaggedEntry<Expenditure> account) {
        expenditures.add(account);
    }

    public void addLabel(FlaggedEntry<Label> label) {
        labels.add(label);
    }

    public void addPaymentTemplate(FlaggedEntry<PaymentTemplate> pt) {
        paymentTemplates.add(pt);
    }

    public void addReminder(FlaggedEntry<Reminder> reminder) {
        reminders.add(reminder);
    }

    public void addSmsTemplate(FlaggedEntry<SmsTemplate> smsTemplate) {
        smsTemplates.add(smsTemplate);
    }

    public void addOperationWithError(OperationSyncInfo op) {
        errorOperations.add(op);
        FileLogger.log("[SyncRecordsManager] : add operation with error.");
    }

    public ArrayList<FlaggedEntry<Account>> getAccounts() {
        return accounts;
    }

    public ArrayList<FlaggedEntry<Expenditure>> getExpenditures() {
        return expenditures;
    }

    public ArrayList<FlaggedEntry<Profit>> getProfits() {
        return profits;
    }

    public ArrayList<FlaggedEntry<Label>> getLabels() {
        return labels;
    }

    public ArrayList<FlaggedEntry<PaymentTemplate>> getPaymentTemplates() {
        return paymentTemplates;
    }

    public ArrayList<FlaggedEntry<Reminder>> getReminders() {
        return reminders;
    }

    public ArrayList<FlaggedEntry<SmsTemplate>> getSmsTemplates() {
        return smsTemplates;
    }

    public int getErrorEntriesCount() {
        return errorEntries.size();
    }

    /**
     * True as soon as one operation has been recorded through addOperationWithError.
     */
    public boolean hasOperationsWithError() {
        return errorOperations.size() > 0 ? true : false;
    }

    /**
     * Appends one budget line, dated with the operation's date, to the holder for e and creates
     * the holder on first use; operation must not be null because its date is read. Two calls for
     * the same entry with sums 100 and -40 leave one holder with two lines.
     */
    public void addEntryBalance(AbstractEntry e, double sum, Operation operation) {
        EntryHolder balance = findOrCreateBalance(e);
        balance.addItem(new BudgetLine(sum, operation.operationDate, operation));
    }

    /**
     * Linear search with isSameEntry where the first match wins, so balances never holds two
     * holders for the same entry.
     */
    private EntryHolder findOrCreateBalance(AbstractEntry e) {
        for (EntryHolder holder : balances) {
            if (holder.getEntry().isSameEntry(e)) return holder;
        }
        EntryHolder holder = new EntryHolder(e);
        balances.add(holder);
        return holder;
    }

    public ArrayList<EntryHolder> getBalances() {
        return balances;
    }

    /**
     * Logs each failed entry with its status, but only the number of failed operations.
     */
    public void logErrors() {
        FileLogger.log("[SyncRecordsManager] : entries with error: " + String.valueOf(getErrorEntriesCount()));
        for (SyncResult entryResult : errorEntries) {
            FileLogger.log("[SyncRecordsManager] : entry: " + entryResult.getEntry().toString() + ", status: " + entryResult.getStatus());
        }
        FileLogger.log("[SyncRecordsManager] : operations with error: " + String.valueOf(errorOperations.size()));
    }

    /**
     * True if any queued removal tree contains the wallet; it applies the same test as
     * getToRemoveOperations without building a list.
     */
    public boolean hasToRemoveOperations(Wallet wallet) {
        for (OperationTreeItem op : toRemoveOperations) {
            if (op.containsWallet(wallet)) return true;
        }
        return false;
    }

    public boolean hasToAddOperations(Wallet wallet) {
        for (OperationTreeItem op : toAddOperations) {
            if (op.containsWallet(wallet)) return true;
        }
        return false;
    }

    /**
     * Returns a new list of the matching trees each call, so changing it leaves the queue kept
     * here untouched.
     */
    public ArrayList<OperationTreeItem> getToAddOperations(Wallet wallet) {
        ArrayList<OperationTreeItem> result = new ArrayList<>();
        for (OperationTreeItem op : toAddOperations) {
            if (op.containsWallet(wallet)) result.add(op);
        }
        return result;
    }

    public ArrayList<OperationTreeItem> getToRemoveOperations(Wallet wallet) {
        ArrayList<OperationTreeItem> result = new ArrayList<>();
        for (OperationTreeItem op : toRemoveOperations) {
            if (op.containsWallet(wallet)) result.add(op);
        }

        FileLogger.log("[SyncRecordManager] : getToRemoveOperations: count: " + result.size());
        return result;
    }

    /**
     * Only entries already present in balances are swapped in, so this takes effect only for
     * entries given to addEntryBalance beforehand.
     */
    public void balanceOperations() {
        balanceOperationList(toAddOperations);
        balanceOperationList(toRemoveOperations);
    }

    public void addToRemoveOperation(OperationTreeItem op) {
        toRemoveOperations.add(op);
    }

    public void addToAddOperation(OperationTreeItem op) {
        toAddOperations.add(op);
    }

    public void addOperation(Operation op) {
        operations.add(op);
    }

    /**
     * Every registered operation whose id equals bind.operationId gets the label unless a label
     * with the same id is already on it, so repeating a bind adds nothing.
     */
    public void addLabelToOperation(LabelBind bind, Label label) {
        for (Operation op : operations) {
            if (op.getId() == bind.operationId) {
                if (EntryFinder.findById(op.labels, label.getId()) == null) op.labels.add(label);
            }
        }
    }

    /**
     * Appended to every registered operation with the same id as receiptOperation.operation, with
     * no duplicate check, so adding the same receipt twice stores it twice.
     */
    public void addReceiptOperation(ReceiptOperation receiptOperation) {
        for (Operation operation : operations) {
            if (operation.getId() == receiptOperation.operation.getId()) {
                operation.receiptOperations.add(receiptOperation);
            }
        }
    }

    /**
     * For failed entries, ParentNotFound counts as an upload error, InsertOrUpdateError and Error
     * count as conflict errors, and other statuses are not counted. Failed operations are mapped
     * the same way and each also counts one download error. For example, two operations with
     * ParentNotFound and Error give 1 upload, 1 conflict and 2 download errors.
     */
    public SyncErrorReport getStatusCounts() {
        SyncErrorReport result = new SyncErrorReport();
        for (SyncResult item : errorEntries) {
            switch (item.getStatus()) {
                case ParentNotFound:
                    result.countUploadError();
                    break;
                case InsertOrUpdateError:
                    result.countConflictError();
                    break;
                case Error:
                    result.countConflictError();
                    break;
            }
        }
        for (OperationSyncInfo item : errorOperations) {
            switch (item.status) {
                case ParentNotFound:
                    result.countUploadError();
                    break;
                case InsertOrUpdateError:
                    result.countConflictError();
                    break;
                case Error:
                    result.countConflictError();
                    break;
            }
            result.countDownloadError();
        }
        return result;
    }

    /**
     * Logs each tree before updating the entries of its operations.
     */
    private void balanceOperationList(ArrayList<OperationTreeItem> items) {
        for (OperationTreeItem item : items) {
            FileLogger.log("[SyncRecordsManager]: operations to balance:");
            item.logTree();
            updateOperationEntries(item);
        }
    }

    /**
     * Walks the operations returned by collectOperations; an operation whose child has no holder
     * in balances keeps its current child.
     */
    private void updateOperationEntries(OperationTreeItem item) {
        for (Operation operation : item.collectOperations()) {
            AbstractEntry balanced = findBalancedEntry(operation.child);
            if (balanced != null) {
                operation.child = balanced;
                FileLogger.log("[SyncRecordsManager] : change operation entry to new with updated balance.");
            }
        }

    }

    /**
     * Returns the entry of the first holder matching e, which is the object first passed to
     * addEntryBalance for that entry, or null when e has no holder.
     */
    private AbstractEntry findBalancedEntry(AbstractEntry e) {
        for (EntryHolder holder : balances) {
            if (holder.getEntry().isSameEntry(e)) return holder.getEntry();
        }
        return null;
    }
}
