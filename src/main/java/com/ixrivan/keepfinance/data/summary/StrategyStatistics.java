/*
 * Compares a strategy's planned income, outcome, deposits and credits with the facts drawn from a
 * period's data, giving completion percentages and gaps. buildSummary adds the starting funds,
 * converted into the strategy currency, from either the strategy's selected accounts or, failing
 * those, all active simple-deposit accounts. cacheTotals writes the facts and each budget plan's
 * monthly spending back onto the strategy and its children.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.BudgetPlanCurrent;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.Strategy;
import com.ixrivan.keepfinance.data.domain.StrategyChild;
import com.ixrivan.keepfinance.data.domain.StrategyPlanPurchase;
import com.ixrivan.keepfinance.data.domain.enums.StrategyAccountsIncludeKindEnum;
import com.ixrivan.keepfinance.manager.CurrencyManager;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.util.NumberHelper;

import java.util.ArrayList;

public class StrategyStatistics {

    private Strategy strategy;
    private OperationsListByDate budgetsProvider;
    private PeriodData dataProvider;
    private WalletDataCache accountsProvider;
    private BudgetPlanCalculator planResults;

    public StrategyStatistics(WalletDataCache accountsProvider, Strategy st,
                              OperationsListByDate budgetsProvider, PeriodData dataProvider,
                              BudgetPlanCalculator planResults) {
        this.accountsProvider = accountsProvider;
        this.strategy = st;
        this.budgetsProvider = budgetsProvider;
        this.dataProvider = dataProvider;
        this.planResults = planResults;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public double getIncomeFact() {
        return dataProvider.profitStats.getTotal();
    }

    public double getPlanIncome() {
        return strategy.planTotalIncome;
    }

    public double getIncomeCompletion() {
        return NumberHelper.percentageOf(getIncomeFact(), getPlanIncome());
    }

    public double getOutcomeFact() {
        // The outcome fact is the spent total from the period's expenditureStats.
        return dataProvider.expenditureStats.getSpentTotal();
    }

    public double getPlanOutcome() {
        return strategy.planTotalOutcome;
    }

    public double getOutcomeCompletion() {
        return NumberHelper.percentageOf(getOutcomeFact(), getPlanOutcome());
    }

    public double getDepositFact() {
        // The deposit and credit facts take the balance field of the bucket's total balance.
        return dataProvider.deposits.getTotalBalance().balance;
    }

    public double getPlanDeposit() {
        return strategy.planTotalDeposit;
    }

    public double getDepositCompletion() {
        // Deposit completion is the only one that guards a zero plan and returns 0; the other
        // completions leave that case to NumberHelper.percentageOf.
        if (getPlanDeposit() == 0) return 0;
        return NumberHelper.percentageOf(getDepositFact(), getPlanDeposit());
    }

    public double getCreditFact() {
        return dataProvider.credits.getTotalBalance().balance;
    }

    public double getPlanCredits() {
        return strategy.planTotalCredits;
    }

    public double getCreditCompletion() {
        return NumberHelper.percentageOf(getCreditFact(), getPlanCredits());
    }

    public double getIncomeGap() {
        // Gaps are plan minus fact, so they are positive while the fact is below plan, e.g. plan
        // 1000 and fact 700 give 300.
        return getPlanIncome() - getIncomeFact();
    }

    public double getOutcomeGap() {
        return getPlanOutcome() - getOutcomeFact();
    }

    public double getDepositGap() {
        return getPlanDeposit() - getDepositFact();
    }

    public double getCreditGap() {
        return getPlanCredits() - getCreditFact();
    }

    public ArrayList<StrategyPlanPurchase> getPlanPurchases() {
        return strategy.getStrategyPlanPurchases();
    }

    public BudgetPlanCalculator getPlanResults() {
        return planResults;
    }

    public StrategyAmounts buildSummary() {
        // Only the income and outcome gaps go into the summary, next to the converted starting
        // funds.
        return new StrategyAmounts(strategy, sumAccountBalances(), getIncomeGap(), getOutcomeGap());
    }

    private double sumAccountBalances() {
        ArrayList<Account> accounts = selectAccounts();
        double startFunds = 0;
        for (Account a : accounts) {
            // Each balance is converted from its account currency into the strategy currency
            // before it is added, so accounts in mixed currencies sum in one unit.
            startFunds += CurrencyManager.convertAmount(a.currency, strategy.getCurrency(), a.balance.balance);
        }

        return startFunds;
    }

    private ArrayList<Account> selectAccounts() {
        ArrayList<Account> dest = new ArrayList<>();
        // Selected accounts are used only under this include kind, and children that are not
        // isRawFilled are skipped.
        if (strategy.accountsIncludeKind == StrategyAccountsIncludeKindEnum.SelectedAccounts) {
            ArrayList<StrategyChild> children = strategy.getAccountsForCalcFundsStrategyChildren();
            if (children != null) {
                for (StrategyChild child : children) {
                    if (child.isRawFilled()) {
                        dest.add((Account) child.child);
                    }
                }
            }
        }

        // If no selected account qualifies, or another include kind is set, all active wallet
        // accounts that satisfy isDepositSimple are used instead.
        if (dest.isEmpty()) {
            for (Account a : accountsProvider.getActiveWalletAccounts()) {
                if (a.isDepositSimple()) {
                    dest.add(a);
                }
            }
        }

        return dest;
    }

    public Currency getCurrency() {
        return strategy.getCurrency();
    }

    public double getProfitIncome(Profit pr) {
        // Returns the sum of this profit's income group in the strategy currency, or 0 when the
        // period has no group for it.
        EntrySumGroup g = dataProvider.getIncomeBucket().findGroup(pr);
        if (g != null) return g.sumIn(strategy.getCurrency());
        return 0;
    }

    public double getAccountAmount(Account account) {
        EntrySumGroupList target = null;
        // Credit cards and credits read the credit bucket and deposits read the deposit bucket;
        // any other account kind returns 0.
        switch (account.kind) {
            case CreditCard:
            case Credit:
                target = dataProvider.getCreditBucket();
                break;
            case Deposit:
                target = dataProvider.getDepositBucket();
                break;
        }

        if (target != null) {
            EntrySumGroup sg = target.findGroup(account);
            if (sg != null) {
                return sg.sumIn(strategy.getCurrency());
            }
        }
        return 0;
    }

    public void cacheTotals() {
        // Overwrites the strategy's cached totals with the facts as computed at this moment.
        strategy.cachedTotalIncome = getIncomeFact();
        strategy.cachedTotalOutcome = getOutcomeFact();
        strategy.cachedTotalDeposit = getDepositFact();
        strategy.cachedTotalCredits = getCreditFact();
        for (StrategyChild child : strategy.getBudgetsStrategyChildren()) {
            BudgetPlanCurrent bp = (BudgetPlanCurrent) child.child;
            // Each budget child is cast to BudgetPlanCurrent and matched in planResults; a child
            // with no matching plan keeps its previous cachedValue.
            BudgetPlanState bs = planResults.findPlan(bp.budgetPlan);
            if (bs != null) {
                child.cachedValue = bs.monthSpent;
            }
        }
    }
}
