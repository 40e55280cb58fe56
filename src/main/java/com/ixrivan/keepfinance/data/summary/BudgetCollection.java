/*
 * Keeps one ExpenditureBudget per user-kind expenditure of a wallet and updates their spent totals
 * as outcome operations are applied or reverted. Operations with a receipt are split into receipt
 * lines, and each line goes to its own expenditure's budget. A budget is created on demand when an
 * applied operation names an expenditure with no budget yet. The totals, the copy getters and
 * buildReport all read the same list, so they reflect every apply and revert made so far.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.ReceiptOperation;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.OperationKind;
import com.ixrivan.keepfinance.data.domain.enums.ProfitKindEnum;

import java.util.ArrayList;

public class BudgetCollection {
    /**
     * Budgets in insertion order: first the seeded expenditures, then any created while applying
     * operations.
     */
    private ArrayList<ExpenditureBudget> items;
    private Wallet wallet;

    /**
     * Seeds budgets only for expenditures of kind User; other kinds are skipped here and also
     * ignored when operations are applied.
     */
    public BudgetCollection(Wallet wallet, ArrayList<Expenditure> expenditures) {
        this.wallet = wallet;
        items = new ArrayList<ExpenditureBudget>();
        addItemsFor(expenditures);
    }

    /**
     * Each budget is copied, but the copy constructor keeps the same history object, so label
     * history stays shared with the source collection.
     */
    public BudgetCollection(BudgetCollection source) {
        this.wallet = source.wallet;
        items = new ArrayList<>();
        for (ExpenditureBudget budget : source.items) {
            items.add(new ExpenditureBudget(budget));
        }
    }

    public ArrayList<ExpenditureBudget> getItems() {
        return items;
    }

    /**
     * Matches by isSameEntry and returns the live budget from the list, so changes made to the
     * result change this collection.
     */
    public ExpenditureBudget findItem(Expenditure expenditure) {
        for (ExpenditureBudget item : items) {
            if (item.expenditure.isSameEntry(expenditure)) {
                new ExpenditureBudget(item);
                return item;
            }
        }
        return null;
    }

    /**
     * Only budgets with positive spending are included; each copy's plan is recomputed from its
     * expenditure before it is returned.
     */
    public ArrayList<ExpenditureBudget> getSpentCopies() {
        ArrayList<ExpenditureBudget> res = new ArrayList<>();
        for (ExpenditureBudget item : items) {
            if (item.spent > 0) {
                ExpenditureBudget budget = new ExpenditureBudget(item);
                budget.updatePlan();
                res.add(budget);
            }
        }
        return res;
    }

    /**
     * Counts the same budgets that getSpentCopies would return.
     */
    public int countSpent() {
        int spentCount = 0;
        for (ExpenditureBudget item : items) {
            if (item.spent > 0) {
                spentCount++;
            }
        }
        return spentCount;
    }

    public ArrayList<ExpenditureBudget> getAllCopies() {
        ArrayList<ExpenditureBudget> res = new ArrayList<>();
        for (ExpenditureBudget item : items) {
            ExpenditureBudget budget = new ExpenditureBudget(item);
            budget.updatePlan();
            res.add(budget);
        }
        return res;
    }

    /**
     * Each copy's plan field is overwritten with the given total instead of the expenditure's
     * monthly plan, so later percent or over-budget checks on it measure against that total.
     */
    public ArrayList<ExpenditureBudget> getCopiesWithPercent(double total) {
        ArrayList<ExpenditureBudget> res = new ArrayList<>();
        for (ExpenditureBudget item : items) {
            if (item.spent > 0) {
                ExpenditureBudget budget = new ExpenditureBudget(item);
                budget.plan = total;
                res.add(budget);
            }
        }
        return res;
    }

    /**
     * Ignores operations whose child is not an expenditure or is null. An operation with a receipt
     * is spread over its receipt lines; any other operation is booked whole.
     */
    public void applyOperation(Operation operation) {
        if (operation.childKind != ChildKindEnum.Expenditure) return;
        Expenditure currentExp = (Expenditure) operation.child;
        if (currentExp == null) return;
        if (operation.isHasReceipt()) {
            applyReceiptOperations(operation);
        } else {
            applyOutcome(operation);
        }
    }

    /**
     * Must receive the same operation that was applied earlier, so that the same path (receipt
     * lines or whole) subtracts what was added.
     */
    public void revertOperation(Operation operation) {
        if (operation.childKind != ChildKindEnum.Expenditure) return;
        if (operation.isHasReceipt()) {
            revertReceiptOperations(operation);
        } else {
            revertOutcome(operation);
        }
    }

    /**
     * Subtracts only from an existing budget found by expenditure id and never creates one.
     */
    public void revertOutcome(Operation operation) {
        if (operation.childKind != ChildKindEnum.Expenditure) return;
        Expenditure currentExp = (Expenditure) operation.child;
        if (operation.operationKind == OperationKind.AddNewOutcome && currentExp.expenditureKind == ProfitKindEnum.User) {
            ExpenditureBudget targetBudget = findForOperation(operation);
            if (targetBudget != null) {
                targetBudget.removeOperation(operation);
            }
        }
    }

    /**
     * Each receipt line is matched by id or isMetaSame, the same lookup used when applying it.
     */
    public void revertReceiptOperations(Operation operation) {
        if (operation.childKind != ChildKindEnum.Expenditure) return;
        for (ReceiptOperation receiptOperation : operation.receiptOperations) {
            Expenditure currentExp = receiptOperation.expenditure;
            if (operation.operationKind == OperationKind.AddNewOutcome && currentExp.expenditureKind == ProfitKindEnum.User) {
                ExpenditureBudget targetBudget = findForExpenditure(currentExp);
                if (targetBudget != null) {
                    targetBudget.removeReceiptOperation(receiptOperation);
                }
            }
        }
    }

    /**
     * Books only AddNewOutcome operations that are not cancelled and point at a User-kind
     * expenditure.
     */
    private void applyOutcome(Operation operation) {
        Expenditure currentExp = (Expenditure) operation.child;
        if (operation.operationKind == OperationKind.AddNewOutcome && !operation.isCancelled && currentExp.expenditureKind == ProfitKindEnum.User) {
            ExpenditureBudget targetBudget = findForOperation(operation);
            if (targetBudget == null) {
                targetBudget = new ExpenditureBudget(wallet, (Expenditure) operation.child);
                items.add(targetBudget);
            }
            targetBudget.addOperation(operation);
        }
    }

    /**
     * A null receipt list books nothing. The operation-level checks are repeated for each line
     * because each line may point at a different expenditure.
     */
    private void applyReceiptOperations(Operation operation) {
        if (operation.receiptOperations != null) {
            for (ReceiptOperation receiptOperation : operation.receiptOperations) {
                Expenditure currentExp = receiptOperation.expenditure;
                if (operation.operationKind == OperationKind.AddNewOutcome && !operation.isCancelled && currentExp.expenditureKind == ProfitKindEnum.User) {
                    ExpenditureBudget targetBudget = findForExpenditure(currentExp);
                    if (targetBudget == null) {
                        targetBudget = new ExpenditureBudget(wallet, currentExp);
                        items.add(targetBudget);
                    }
                    targetBudget.addReceiptOperation(receiptOperation);
                }
            }
        }
    }

    private void addItemsFor(ArrayList<Expenditure> expenditures) {
        for (Expenditure expenditure : expenditures) {
            if (expenditure.expenditureKind == ProfitKindEnum.User) {
                ExpenditureBudget budget = new ExpenditureBudget(wallet, expenditure);
                items.add(budget);
            }
        }
    }

    /**
     * Matches only on expenditure id.
     */
    private ExpenditureBudget findForOperation(Operation operation) {
        Expenditure expenditure = (Expenditure) operation.child;
        for (ExpenditureBudget item : items) {
            if (item.expenditure.getId() == expenditure.getId()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Also accepts an expenditure that isMetaSame as a budget's, so receipt lines that carry a
     * different expenditure object with the same meaning still land in one budget.
     */
    private ExpenditureBudget findForExpenditure(Expenditure expenditure) {
        for (ExpenditureBudget item : items) {
            if (item.expenditure.getId() == expenditure.getId() || item.expenditure.isMetaSame(expenditure)) {
                return item;
            }
        }
        return null;
    }


    /**
     * Refreshes each planned budget's plan before summing, so budgets without a plan do not count.
     * Example: plans of 500 and 300 give 800.
     */
    public double getPlannedTotal() {
        double plannedTotal = 0;
        for (ExpenditureBudget item : items) {
            if (item.expenditure.isBudgetPlan) {
                item.updatePlan();
                plannedTotal += item.plan;
            }
        }
        return plannedTotal;
    }

    /**
     * Adds spending from every budget, planned or not.
     */
    public double getSpentTotal() {
        double total = 0;
        for (ExpenditureBudget item : items) {
            total += item.spent;
        }
        return total;
    }

    /**
     * Reads plan as stored and does not refresh it, so it relies on an earlier updatePlan, such as
     * the one getPlannedTotal makes.
     */
    public double getSpentWithPlan() {
        double total = 0;
        for (ExpenditureBudget item : items) {
            if (item.expenditure.isBudgetPlan && item.plan != 0)
                total += item.spent;
        }
        return total;
    }

    /**
     * A fresh expenditure for the wallet serves as the common root. Each budget's history groups
     * are split by label against it, and their sums are merged into one statistics object.
     */
    public WalletLabelStatistics buildReport() {
        Expenditure mainExpenditure = new Expenditure(wallet);
        WalletLabelStatistics labelStatistics = new WalletLabelStatistics(wallet, mainExpenditure);

        for (ExpenditureBudget item : items) {
            for (LabelGroup g : item.history.getSortedGroups()) {
                for (LabelGroup filteredGroup : g.splitByLabel(mainExpenditure)) {
                    labelStatistics.addToGroup(filteredGroup.getLabels(), filteredGroup.getSum());
                }
            }
        }
        return labelStatistics;
    }
}
