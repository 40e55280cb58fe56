/*
 * Accumulates one profit source's income for a wallet, converted into the wallet currency,
 * alongside a per-label ledger. addIncome and removeIncome accept only profit-income operations,
 * convert foreign-currency sums and update both sum and ledger. The percent methods then express
 * sum against a base.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.OperationKind;
import com.ixrivan.keepfinance.manager.CurrencyManager;

public class ProfitSummary extends AbstractEntry {
    public Wallet wallet;
    public Profit profit;
    public double sum;
    public double baseSum;
    public WalletLabelStatistics ledger;

    /**
     * Field values are copied, but the ledger object is shared with other rather than duplicated,
     * so changes to the ledger show in both.
     */
    public ProfitSummary(ProfitSummary other) {
        this.wallet = other.wallet;
        this.profit = other.profit;
        this.sum = other.sum;
        this.baseSum = other.baseSum;
        this.ledger = other.ledger;
    }

    public ProfitSummary(Wallet wallet, Profit profit) {
        this.wallet = wallet;
        this.profit = profit;
        this.ledger = new WalletLabelStatistics(wallet, profit);
    }

    public void addIncome(Operation op) {

        // Operations of any other kind or child type are ignored, so sum reflects only profit
        // incomes.
        boolean canBeRegarded = op.operationKind == OperationKind.AddNewIncome && op.childKind == ChildKindEnum.Profit;
        if (!canBeRegarded) return;

        // The absolute value is taken, so a negative stored sum still adds as a positive amount.
        double convertedSum = Math.abs(op.sum);
        Currency walletCurrency = wallet.walletSettings.currency;
        Currency opCurrency = op.operationCurrency;
        // Currencies are compared by code, and conversion runs only when the codes differ.
        if (!walletCurrency.currencyCode.equals(opCurrency.currencyCode)) {
            convertedSum = CurrencyManager.convertAmountBack(opCurrency, walletCurrency, convertedSum);
        }

        this.sum += convertedSum;

        ledger.addOperation(op);
    }

    public void removeIncome(Operation op) {

        boolean canBeRegarded = op.operationKind == OperationKind.AddNewIncome && op.childKind == ChildKindEnum.Profit;
        if (!canBeRegarded) return;

        double convertedSum = Math.abs(op.sum);
        Currency walletCurrency = wallet.walletSettings.currency;
        Currency opCurrency = op.operationCurrency;
        if (!walletCurrency.currencyCode.equals(opCurrency.currencyCode)) {
            convertedSum = CurrencyManager.convertAmountBack(opCurrency, walletCurrency, convertedSum);
        }

        this.ledger.removeOperation(op);

        this.sum -= convertedSum;
    }

    public double getPercentOf(double base) {
        if (base == 0) return 0;
        // The result is truncated to a whole percent: sum 333 on base 1000 gives 33.3, which is
        // returned as 33.0.
        return (int) (this.sum * 100 / base);
    }

    public double getPercent() {
        // baseSum stays 0 until it is assigned, e.g. by ProfitTracker.filterPositive, so the
        // percent is 0 until then.
        if (baseSum == 0) return 0;
        return (int) (this.sum * 100 / baseSum);
    }

    @Override
    public void setDataFrom(AbstractEntry abstractEntry) {

    }
}
