/*
 * Sums what one budget plan spent within a group of operations. calculate walks the children of
 * each top-level item and counts only AddNewOutcome operations whose child is an Expenditure. When
 * such an operation has a receipt, it splits the amount by receipt line. Each counted amount is
 * the absolute sum, converted from the operation's currency into the plan's currency.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.BudgetPlanCurrent;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.ReceiptOperation;
import com.ixrivan.keepfinance.data.domain.enums.OperationKind;
import com.ixrivan.keepfinance.manager.CurrencyManager;

import java.util.ArrayList;

public class BudgetPlanSpending {
    private BudgetPlanCurrent budgetPlanCurrent;
    private double total;


    public BudgetPlanSpending(BudgetPlanCurrent budgetPlanCurrent) {
        this.budgetPlanCurrent = budgetPlanCurrent;
    }

    public void calculate(ArrayList<OperationTreeItem> items) {
        // Reset first so that repeated calls over different groups do not accumulate; a null list
        // leaves the total at zero.
        total = 0;
        if (items == null) return;

        for (OperationTreeItem item : items) {
            ArrayList<OperationTreeItem> children = item.children;
            for (OperationTreeItem child : children) {
                if (child.operation.operationKind != OperationKind.AddNewOutcome) continue;
                if (child.operation.child instanceof Expenditure) {
                    if (child.operation.isHasReceipt()) {
                        addFromReceipts(child);
                    } else {
                        addOperation(child);
                    }
                }
            }
        }
    }

    private void addFromReceipts(OperationTreeItem child) {
        // An operation marked as having a receipt but holding no receipt lines is counted as a
        // whole instead.
        if (child.operation.receiptOperations == null || child.operation.receiptOperations.isEmpty()) {
            addOperation(child);
            return;
        }
        for (ReceiptOperation ro : child.operation.receiptOperations) {
            // Each line is tested on its own expenditure, so only the lines of a mixed receipt
            // that belong to this plan count; lines without an expenditure are skipped.
            if (ro.expenditure != null && budgetPlanCurrent.budgetPlan.isExpenseInThisBudget(ro.expenditure)) {
                double d = CurrencyManager.convertAmountBack(child.operation.operationCurrency,
                        budgetPlanCurrent.budgetPlan.currency, Math.abs(ro.sum));
                total += d;
            }
        }
    }

    private void addOperation(OperationTreeItem child) {
        if (budgetPlanCurrent.budgetPlan.isExpenseInThisBudget((Expenditure) child.operation.child)) {
            double last = CurrencyManager.convertAmountBack(child.operation.operationCurrency,
                    budgetPlanCurrent.budgetPlan.currency, Math.abs(child.operation.sum));
            total += last;
        }
    }

    public BudgetPlanCurrent getBudgetPlanCurrent() {
        return budgetPlanCurrent;
    }

    public double getTotal() {
        return total;
    }
}
