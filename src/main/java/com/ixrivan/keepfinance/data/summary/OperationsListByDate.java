/*
 * Splits a wallet's operations into day buckets (today, yesterday, this week, this month, older)
 * as trees of parent operations with their children. It also keeps income and outcome totals for
 * today, the week so far and the month so far. The constructor fixes the week and month
 * boundaries, distributes the operations and computes the totals. applyUpdate later adds or
 * removes operations incrementally, keeps the budget and profit summaries and the optional
 * listener in step, and drops cancelled trees. Only operations that match the filter count toward
 * totals and summaries.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.comparators.NullableDateDescComparator;
import com.ixrivan.keepfinance.data.domain.AbstractNameIconEntry;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.OperationDayKindEnum;
import com.ixrivan.keepfinance.data.helpers.EntryFinder;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.report.BalanceCalculator;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

public class OperationsListByDate {
    public ArrayList<OperationTreeItem> allItems;
    public ArrayList<OperationTreeItem> todayItems;
    public ArrayList<OperationTreeItem> yesterdayItems;

    /**
     * Each wider total includes the narrower ones: the week total adds the week-bucket sum to
     * today's, and the month total adds the month-bucket sum to the week total.
     */
    public double incomeToday;
    public double incomeWeekTotal;
    public double incomeMonthTotal;
    public double outcomeToday;
    public double outcomeWeekTotal;
    public double outcomeMonthTotal;

    public ArrayList<OperationTreeItem> olderItems;
    public ArrayList<OperationTreeItem> thisWeekItems;
    public ArrayList<OperationTreeItem> thisMonthItems;

    /**
     * These per-bucket operation lists feed recalculateBalances. addToBalances and
     * removeFromBalances must choose buckets by the same date rule, or a removal would miss its
     * list.
     */
    private ArrayList<Operation> todayIncomes;
    private ArrayList<Operation> todayOutcomes;
    private ArrayList<Operation> weekIncomes;
    private ArrayList<Operation> monthIncomes;
    private ArrayList<Operation> weekOutcomes;
    private ArrayList<Operation> monthOutcomes;
    private Wallet wallet;
    public BudgetCollection expendituresSummary;
    public ProfitTracker profitsSummary;
    private GregorianCalendar weekStart;
    private GregorianCalendar monthStart;
    /**
     * Day offsets from today to the week start and the period start. Dates before today give
     * negative values, so an offset of -3 means the week began three days ago.
     */
    private int weekOffset;
    private int monthOffset;
    public int operationsCount;

    public ArrayList<Operation> operations;
    private OperationsFilter filter;
    public CreditCardPeriodManager listener;

    public OperationsFilter getFilter() {
        return filter;
    }

    public OperationsListByDate(Wallet wallet, ArrayList<Operation> operations, ArrayList<Expenditure> allExpenditures, ArrayList<Profit> allProfits, OperationsFilter filter) {

        FileLogger.log("OperationsListByDate con");

        this.wallet = wallet;
        this.filter = filter;

        this.operations = operations;
        this.operationsCount = operations.size();
        allItems = new ArrayList<>();
        todayItems = new ArrayList<>();
        yesterdayItems = new ArrayList<>();
        thisWeekItems = new ArrayList<>();
        thisMonthItems = new ArrayList<>();
        olderItems = new ArrayList<>();
        todayIncomes = new ArrayList<>();
        weekIncomes = new ArrayList<>();
        monthIncomes = new ArrayList<>();
        todayOutcomes = new ArrayList<>();
        weekOutcomes = new ArrayList<>();
        monthOutcomes = new ArrayList<>();

        expendituresSummary = new BudgetCollection(wallet, allExpenditures);
        profitsSummary = new ProfitTracker(wallet, allProfits);
        computeBoundaries();
        distributeOperations(operations, false);
        recalculateBalances();
    }

    /**
     * Makes a copy for independent editing. Tree items are rebuilt through OperationTreeItem's
     * copy constructor and the summaries through their own copy constructors. The operation lists
     * are new lists that hold the same Operation objects. The calendars, wallet, filter and
     * listener are shared with the source.
     */
    public OperationsListByDate(OperationsListByDate other) {
        this.allItems = copyItems(other.allItems);
        this.todayItems = copyItems(other.todayItems);
        this.yesterdayItems = copyItems(other.yesterdayItems);
        this.thisWeekItems = copyItems(other.thisWeekItems);
        this.thisMonthItems = copyItems(other.thisMonthItems);
        this.olderItems = copyItems(other.olderItems);

        this.incomeToday = other.incomeToday;
        this.incomeWeekTotal = other.incomeWeekTotal;
        this.incomeMonthTotal = other.incomeMonthTotal;
        this.outcomeToday = other.outcomeToday;
        this.outcomeWeekTotal = other.outcomeWeekTotal;
        this.outcomeMonthTotal = other.outcomeMonthTotal;

        this.todayIncomes = new ArrayList<>(other.todayIncomes);
        this.weekIncomes = new ArrayList<>(other.weekIncomes);
        this.monthIncomes = new ArrayList<>(other.monthIncomes);

        this.todayOutcomes = new ArrayList<>(other.todayOutcomes);
        this.weekOutcomes = new ArrayList<>(other.weekOutcomes);
        this.monthOutcomes = new ArrayList<>(other.monthOutcomes);

        this.weekStart = other.weekStart;
        this.monthStart = other.monthStart;
        this.weekOffset = other.weekOffset;
        this.monthOffset = other.monthOffset;

        this.expendituresSummary = new BudgetCollection(other.expendituresSummary);
        this.profitsSummary = new ProfitTracker(other.profitsSummary);

        this.operations = new ArrayList<>(other.operations);
        this.operationsCount = other.operationsCount;
        this.wallet = other.wallet;
        this.filter = other.filter;
        this.listener = other.listener;
    }

    private ArrayList<OperationTreeItem> copyItems(ArrayList<OperationTreeItem> src) {
        ArrayList<OperationTreeItem> result = new ArrayList<>();
        for (OperationTreeItem i : src) {

            result.add(new OperationTreeItem(i));

        }
        return result;
    }

    /**
     * After either change, every bucket drops trees whose root operation is now cancelled. Each
     * removeCancelled call also refreshes the totals, which is how removeOperations' edits to the
     * bucket lists reach the totals.
     */
    public void applyUpdate(OperationsListUpdate update) {

        switch (update.getDataKind()) {
            case ToAdd:
                addOperations(update.getOperations());
                break;
            case ToRemove:
                removeOperations(update.getItems());
                break;
        }

        removeCancelled(todayItems);
        removeCancelled(yesterdayItems);
        removeCancelled(thisWeekItems);
        removeCancelled(thisMonthItems);
        removeCancelled(olderItems);

    }

    /**
     * Swaps each incoming operation for the stored instance with the same id, when there is one,
     * and copies the incoming cancel and sync flags onto it. removeAll can then find the stored
     * objects, because an object always equals itself. Ids not yet stored pass through unchanged.
     */
    private ArrayList<Operation> mergeWithExisting(ArrayList<Operation> ops) {
        ArrayList<Operation> result = new ArrayList<>();

        for (Operation o : ops) {
            Operation operation = (Operation) EntryFinder.findById(operations, o.getId());
            if (operation != null) {

                operation.isCancelled = o.isCancelled;
                operation.isFromSync = o.isFromSync;
                result.add(operation);
                continue;
            }
            result.add(o);
        }
        return result;
    }

    /**
     * Candidates are gathered first and removed afterwards, because removing from a list while
     * iterating it with for-each throws ConcurrentModificationException.
     */
    private void removeCancelled(ArrayList<OperationTreeItem> list) {
        ArrayList<OperationTreeItem> toRemove = new ArrayList<>();
        for (OperationTreeItem o : list) {
            if (o.operation.isCancelled) {
                toRemove.add(o);
            }
        }
        recalculateBalances();

        for (OperationTreeItem o : toRemove) {

            list.remove(o);
        }
    }

    /**
     * The added operations are also kept in the main list, so later removals can match them by id.
     * New trees go to the front of their bucket before the bucket is sorted again.
     */
    private void addOperations(ArrayList<Operation> ops) {
        operations.addAll(ops);
        distributeOperations(ops, true);
        recalculateBalances();
        if (listener != null) {
            listener.applyOperations(ops);

        }
    }

    /**
     * The bucket comes from the root operation's date. The root and all its descendants are then
     * resolved to stored instances and taken out of the main list, the listener, the balance lists
     * and, for recent days, the summaries.
     */
    private void removeOperations(ArrayList<OperationTreeItem> items) {

        for (OperationTreeItem item : items) {
            OperationDayKindEnum dayKind = dayKindOf(item.operation);
            ArrayList<Operation> toRemove = mergeWithExisting(item.collectOperations());
            FileLogger.log("[OperationsListByDate] : removeNewOperations: toRemoveCount: " + toRemove.size() + ", before remove all count: " + operations.size());
            operations.removeAll(toRemove);
            FileLogger.log("[OperationsListByDate] : removeNewOperations: after remove all count: " + operations.size());
            if (listener != null) {
                listener.reverseOperations(toRemove);

            }
            ArrayList<OperationTreeItem> dest = listFor(dayKind);
            removeItem(dest, item);
            for (Operation op : toRemove) {
                removeFromBalances(op);
                if (isRecent(dayKind)) {

                    expendituresSummary.revertOperation(op);
                    profitsSummary.removeOperation(op);
                }
            }
        }
    }

    /**
     * Matches by identity or by operation id, so a copied tree item still removes the stored one.
     * Only the first match is removed.
     */
    private void removeItem(ArrayList<OperationTreeItem> list, OperationTreeItem item) {
        OperationTreeItem toRemove = null;

        for (OperationTreeItem i : list) {
            if (i == item || i.operation.getId() == item.operation.getId()) {
                toRemove = i;
                break;
            }
        }
        if (toRemove != null) {
            list.remove(toRemove);
        }
    }

    /**
     * Keeps a tree only when its own operation, its receipt category or any of its children refers
     * to the entry. Once found becomes true, the "|| found" keeps it true through the remaining
     * children. Trees that don't match are collected and removed after the scan.
     */
    private void removeItemsForEntry(AbstractNameIconEntry entry, ArrayList<OperationTreeItem> source) {
        ArrayList<OperationTreeItem> toRemove = new ArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            OperationTreeItem item = source.get(i);
            boolean found = item.operation.child.isSameEntry(entry);
            if (!found) {
                found = item.hasReceiptCategory(entry);
            }
            for (OperationTreeItem child : item.children) {
                if (child.operation.child.isSameEntry(entry) || found) {
                    found = true;
                } else if (item.hasReceiptCategory(entry)) {
                    found = true;
                } else found = false;

            }
            if (!found) {

                toRemove.add(item);
            }
        }

        for (int i = 0; i < toRemove.size(); i++) {
            source.remove(toRemove.get(i));
        }
    }

    /**
     * Applies removeItemsForEntry to all five buckets, so after the call each bucket holds only
     * trees that refer to the entry.
     */
    public void removeEntry(AbstractNameIconEntry entry) {
        removeItemsForEntry(entry, todayItems);
        removeItemsForEntry(entry, yesterdayItems);
        removeItemsForEntry(entry, thisWeekItems);
        removeItemsForEntry(entry, thisMonthItems);
        removeItemsForEntry(entry, olderItems);
    }


    /**
     * The boundaries are taken once, here. Objects that live past midnight or past a week change
     * keep their old offsets, and the copy constructor carries them over.
     */
    private void computeBoundaries() {
        this.weekStart = wallet.walletSettings.getCurrentWeekStart();
        this.monthStart = wallet.walletSettings.getCurrentPeriodStartCalendar();
        Date today = new Date();
        weekOffset = DateHelper.daysBetween(today, weekStart.getTime());
        monthOffset = DateHelper.daysBetween(today, monthStart.getTime());
    }

    /**
     * The operations parameter hides the field, so children are looked up only within this batch.
     * Cancelled operations are skipped entirely. Only root operations (no parent) become trees.
     * Child operations still reach the balances and summaries on their own when they match the
     * filter.
     */
    private void distributeOperations(ArrayList<Operation> operations, boolean toBegin) {
        for (Operation op : operations) {
            if (op.isCancelled) {
                continue;
            }

            OperationDayKindEnum dayKind = dayKindOf(op);
            if (op.parent == null) {

                OperationTreeItem tree = new OperationTreeItem(op);
                ArrayList<OperationTreeItem> destList = listFor(dayKind);
                attachChildren(op, operations, tree);
                attachLabels(op, tree);
                // A tree appears only if it matches the filter and is not a system transfer. The
                // balance step below uses the separate per-operation filter check, so hidden trees
                // can still count toward totals.
                if (tree.matchesFilter(filter) && !tree.isSystemTransfer()) {
                    if (!toBegin) {
                        destList.add(tree);
                    } else {
                        destList.add(0, tree);
                    }
                }
            }

            if (op.isInOperationFilter(filter)) {
                addToBalances(op);

                // Summary data is only tracked for recent days (Today..ThisMonth)
                if (isRecent(dayKind)) {
                    expendituresSummary.applyOperation(op);
                    profitsSummary.addOperation(op);
                }
            }
        }

        Collections.sort(todayItems, new NullableDateDescComparator());
        Collections.sort(yesterdayItems, new NullableDateDescComparator());
        Collections.sort(thisWeekItems, new NullableDateDescComparator());
        Collections.sort(thisMonthItems, new NullableDateDescComparator());
        Collections.sort(olderItems, new NullableDateDescComparator());
    }

    /**
     * Incomes go through loadExpenseBalances and outcomes through loadProfitBalances. Each later
     * load is added to the running total: with today 10, week bucket 30 and month bucket 60, the
     * totals come out as 10, 40 and 100.
     */
    private void recalculateBalances() {
        BalanceCalculator calc = new BalanceCalculator(wallet);
        calc.loadExpenseBalances(todayIncomes);
        incomeToday = calc.getTotalBalance().balance;
        calc.loadExpenseBalances(weekIncomes);
        incomeWeekTotal = incomeToday + (calc.getTotalBalance()).balance;
        calc.loadExpenseBalances(monthIncomes);
        incomeMonthTotal = incomeWeekTotal + (calc.getTotalBalance()).balance;

        calc.loadProfitBalances(todayOutcomes);
        outcomeToday = calc.getTotalBalance().balance;
        calc.loadProfitBalances(weekOutcomes);
        outcomeWeekTotal = outcomeToday + (calc.getTotalBalance()).balance;
        calc.loadProfitBalances(monthOutcomes);
        outcomeMonthTotal = outcomeWeekTotal + (calc.getTotalBalance()).balance;
    }

    /**
     * Only income additions, and outcome additions whose child kind is Expenditure, are counted.
     * The day rule matches dayKindOf, except that yesterday falls into the week bucket when -1 >=
     * weekOffset and into the month bucket otherwise. Operations older than the month start are
     * not stored anywhere.
     */
    private void addToBalances(Operation op) {
        int income;
        switch (op.operationKind) {
            case AddNewOutcome:
                if (op.childKind != ChildKindEnum.Expenditure) {
                    return;
                }
                income = 0;
                break;
            case AddNewIncome:
                income = 1;
                break;
            default:
                return;
        }
        int daysDiff = DateHelper.daysBetween(new Date(), op.operationDate);
        if (daysDiff >= 0) {
            if (income != 0) {
                todayIncomes.add(op);
            } else {
                todayOutcomes.add(op);
            }
        } else {
            if (daysDiff >= weekOffset) {
                if (income != 0) {
                    weekIncomes.add(op);
                } else {
                    weekOutcomes.add(op);
                }
            } else if (daysDiff >= monthOffset) {
                if (income != 0) {
                    monthIncomes.add(op);
                } else {
                    monthOutcomes.add(op);
                }
            }
        }
    }

    /**
     * Must mirror addToBalances exactly: it recomputes the same bucket from the current date and
     * removes the operation from that list.
     */
    private void removeFromBalances(Operation op) {
        int income;
        switch (op.operationKind) {
            case AddNewOutcome:
                if (op.childKind != ChildKindEnum.Expenditure) {
                    return;
                }
                income = 0;
                break;
            case AddNewIncome:
                income = 1;
                break;
            default:
                return;
        }
        int daysDiff = DateHelper.daysBetween(new Date(), op.operationDate);
        if (daysDiff >= 0) {
            if (income != 0) {
                todayIncomes.remove(op);
            } else {
                todayOutcomes.remove(op);
            }
        } else {
            if (daysDiff >= weekOffset) {
                if (income != 0) {
                    weekIncomes.remove(op);
                } else {
                    weekOutcomes.remove(op);
                }
            } else if (daysDiff >= monthOffset) {
                if (income != 0) {
                    monthIncomes.remove(op);
                } else {
                    monthOutcomes.remove(op);
                }
            }
        }
    }

    /**
     * Older, and any day kind not listed, maps to olderItems.
     */
    private ArrayList<OperationTreeItem> listFor(OperationDayKindEnum dayKind) {
        switch (dayKind) {
            case Today:
                return todayItems;
            case Yesterday:
                return yesterdayItems;
            case ThisWeek:
                return thisWeekItems;
            case ThisMonth:
                return thisMonthItems;
            default:
                return olderItems;
        }
    }

    /**
     * Only Older (or an unlisted kind) is not recent. The summaries are updated for recent kinds
     * only.
     */
    private boolean isRecent(OperationDayKindEnum dayKind) {
        switch (dayKind) {
            case Today:
            case Yesterday:
            case ThisWeek:
            case ThisMonth:
                return true;
            default:
                return false;
        }
    }

    /**
     * Yesterday is tested before the week boundary, so -1 is always Yesterday, even when the week
     * started today. For example, with weekOffset -3 and monthOffset -10, a diff of -2 gives
     * ThisWeek, -5 gives ThisMonth and -12 gives Older.
     */
    private OperationDayKindEnum dayKindOf(Operation op) {
        int diff = DateHelper.daysBetween(new Date(), op.operationDate);

        if (diff >= 0) {
            return OperationDayKindEnum.Today;
        } else if (diff == -1) {
            return OperationDayKindEnum.Yesterday;
        } else if (diff >= weekOffset) {
            return OperationDayKindEnum.ThisWeek;
        } else if (diff >= monthOffset) {
            return OperationDayKindEnum.ThisMonth;
        } else {
            return OperationDayKindEnum.Older;
        }
    }

    /**
     * Adds each label gathered from the tree's receipts to the root operation, skipping ids it
     * already has. The label list is created when it was null and there is at least a non-null
     * result to merge.
     */
    private void attachLabels(Operation operation, OperationTreeItem tree) {
        ArrayList<Label> progenitorLabels = tree.collectReceiptLabels();
        if (progenitorLabels != null) {
            if (operation.labels == null) {
                operation.labels = new ArrayList<>();
            }
            for (Label label : progenitorLabels) {
                Label l = (Label) EntryFinder.findById(operation.labels, label.getId());
                if (l == null) {
                    operation.labels.add(label);
                }
            }
        }
    }

    /**
     * Builds the subtree depth-first. Each level rescans the whole list for operations whose
     * parent id equals this operation's id, so grandchildren appear under their own parent and not
     * under the root.
     */
    public static void attachChildren(Operation operation, ArrayList<Operation> all, OperationTreeItem resultTree) {
        ArrayList<Operation> children = findChildren(operation, all);
        for (Operation os : children) {
            OperationTreeItem treeItem = new OperationTreeItem(os);
            resultTree.children.add(treeItem);
            attachChildren(os, all, treeItem);
        }
    }

    /**
     * A linear scan by parent id. It returns an empty list when nothing points to the operation,
     * which ends the recursion in attachChildren.
     */
    public static ArrayList<Operation> findChildren(Operation operation, ArrayList<Operation> all) {
        ArrayList<Operation> result = new ArrayList<>();
        for (Operation o : all) {
            if (o.parent != null && o.parent.getId() == operation.getId()) {
                result.add(o);
            }
        }
        return result;
    }
}
