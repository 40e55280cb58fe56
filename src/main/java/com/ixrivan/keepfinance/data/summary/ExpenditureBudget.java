/*
 * Tracks how much was spent on one expenditure in the wallet's currency, next to the expenditure's
 * monthly plan converted to that same currency. Adding or removing an operation or a receipt line
 * converts its absolute sum, updates spent, updates the label history and refreshes the plan.
 * BudgetCollection owns these budgets and decides which operations reach them.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.ReceiptOperation;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.OperationKind;
import com.ixrivan.keepfinance.manager.CurrencyManager;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;

public class ExpenditureBudget extends AbstractEntry {

    public Expenditure expenditure;
    public Wallet wallet;
    public double spent;
    public double plan;
    public WalletLabelStatistics history;

    /**
     * Builds a placeholder marked fake, with an empty history that has no wallet or expenditure
     * and a fixed id; describe and updatePlan need a wallet and an expenditure, which this one
     * lacks.
     */
    public ExpenditureBudget() {
        isFake = true;
        history = new WalletLabelStatistics(null, null);
        setId(-99999999);
    }

    /**
     * The plan is computed right away, so a new budget already carries its converted monthly plan.
     */
    public ExpenditureBudget(Wallet wallet, Expenditure expenditure) {
        this.wallet = wallet;
        this.expenditure = expenditure;
        this.history = new WalletLabelStatistics(wallet, expenditure);
        updatePlan();
    }

    public String describe() {
        return expenditure.name + " " + BalanceFormatter.formatAmount(spent, wallet.walletSettings.currency);
    }

    /**
     * Spent and plan are copied as values, but history is the same object, so changes to one
     * budget's history show in the other.
     */
    public ExpenditureBudget(ExpenditureBudget source) {
        this.wallet = source.wallet;
        this.expenditure = source.expenditure;
        this.spent = source.spent;
        this.plan = source.plan;
        this.history = source.history;
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {

    }

    /**
     * Skips anything but an AddNewOutcome on an expenditure. The sign of the sum is dropped and
     * the amount is converted only when the currency codes differ, so spent grows by a positive
     * amount in the wallet currency.
     */
    public void addOperation(Operation operation) {
        if (!(operation.operationKind == OperationKind.AddNewOutcome && operation.childKind == ChildKindEnum.Expenditure)) return;
        double sum = Math.abs(operation.sum);
        Currency sourceCurrency = wallet.walletSettings.currency;
        Currency currentCurrency = operation.operationCurrency;
        if (!sourceCurrency.currencyCode.equals(currentCurrency.currencyCode)) {
            sum = CurrencyManager.convertAmountBack(currentCurrency, sourceCurrency, sum);
        }
        history.addOperation(operation);
        spent += sum;
        updatePlan();
    }

    /**
     * Uses the line's own sum but the currency of the line's parent operation.
     */
    public void addReceiptOperation(ReceiptOperation receiptOperation) {
        if (!(receiptOperation.operation.operationKind == OperationKind.AddNewOutcome && receiptOperation.operation.childKind == ChildKindEnum.Expenditure)) return;
        double sum = Math.abs(receiptOperation.sum);
        Currency sourceCurrency = wallet.walletSettings.currency;
        Currency currentCurrency = receiptOperation.operation.operationCurrency;
        if (!sourceCurrency.currencyCode.equals(currentCurrency.currencyCode)) {
            sum = CurrencyManager.convertAmountBack(currentCurrency, sourceCurrency, sum);
        }
        history.addReceipt(receiptOperation);
        spent += sum;
        updatePlan();
    }

    /**
     * Mirrors addReceiptOperation, so the same line subtracts exactly what it added as long as the
     * currencies and the rate conversion give the same result.
     */
    public void removeReceiptOperation(ReceiptOperation receiptOperation) {
        if (!(receiptOperation.operation.operationKind == OperationKind.AddNewOutcome && receiptOperation.operation.childKind == ChildKindEnum.Expenditure)) return;
        double sum = Math.abs(receiptOperation.sum);
        Currency sourceCurrency = wallet.walletSettings.currency;
        Currency currentCurrency = receiptOperation.operation.operationCurrency;
        if (!sourceCurrency.currencyCode.equals(currentCurrency.currencyCode)) {
            sum = CurrencyManager.convertAmountBack(currentCurrency, sourceCurrency, sum);
        }
        history.removeReceipt(receiptOperation);
        spent -= sum;
        updatePlan();
    }

    /**
     * Mirrors addOperation for reverting a whole operation.
     */
    public void removeOperation(Operation operation) {
        if (!(operation.operationKind == OperationKind.AddNewOutcome && operation.childKind == ChildKindEnum.Expenditure)) return;
        double sum = Math.abs(operation.sum);
        Currency sourceCurrency = wallet.walletSettings.currency;
        Currency currentCurrency = operation.operationCurrency;
        if (!sourceCurrency.currencyCode.equals(currentCurrency.currencyCode)) {
            sum = CurrencyManager.convertAmountBack(currentCurrency, sourceCurrency, sum);
        }
        history.removeOperation(operation);
        spent -= sum;
        updatePlan();
    }

    /**
     * Changes plan only when the wallet has a currency and the expenditure is planned; otherwise
     * plan keeps its earlier value, which is 0 for a budget that never had one.
     */
    public void updatePlan() {
        Currency sourceCurrency = wallet.walletSettings.currency;
        Currency currentCurrency = expenditure.currency;
        if (sourceCurrency != null && expenditure.isBudgetPlan) {
            plan = expenditure.monthPlan;
            if (!sourceCurrency.currencyCode.equals(currentCurrency.currencyCode)) {
                plan = CurrencyManager.convertAmountBack(currentCurrency, sourceCurrency, plan);
            }
        }
    }

    /**
     * Returns this budget's share of the given total as a whole percent, truncated toward zero.
     * Example: 33 spent of 200 gives 16. A zero total returns 0.
     */
    public double percentOf(double spent) {
        if (spent == 0)
            return 0d;
        return (int) (100 * this.spent / spent);
    }

    /**
     * An unplanned expenditure is never over budget, and spending exactly the plan is not over.
     */
    public boolean isOverBudget() {
        return expenditure.isBudgetPlan && spent > plan;
    }
}
