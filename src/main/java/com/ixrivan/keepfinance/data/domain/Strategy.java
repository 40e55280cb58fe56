/*
 * Holds one wallet's spending plan for a date range, made of linked entries (profits, budgets and
 * accounts, each wrapped in a StrategyChild) and a list of planned purchases. The filter methods
 * pick the children of one kind whose entry object is loaded, whose id and kind are set and whose
 * own entry is active. The calcTotal methods sum getBalance over those filters, and outcome also
 * adds unbought purchases. clearStrategy writes those sums into the planTotal fields and zeroes
 * the cached ones. The percentage and remainder getters read only the stored planTotal fields, so
 * they reflect the last clearStrategy or whatever the constructor or setDataFrom put there.
 */
package com.ixrivan.keepfinance.data.domain;

import com.ixrivan.keepfinance.data.contracts.ActiveStatusSettable;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.BudgetPlanKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.StrategyAccountsIncludeKindEnum;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.NumberHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Strategy extends AbstractEntry implements ActiveStatusSettable {
    public Wallet wallet;

    public double planTotalIncome;
    public double planTotalOutcome;
    public double planTotalDeposit;
    public double planTotalCredits;
    public double cachedTotalIncome;
    public double cachedTotalOutcome;
    public double cachedTotalDeposit;
    public double cachedTotalCredits;
    public boolean isMetaUpdateOnly;
    public Date startAt;
    public Date endAt;
    public StrategyAccountsIncludeKindEnum accountsIncludeKind;
    /**
     * May be null; the filter getters guard against that, but addChildToList, isChildExists and
     * both remove methods need it set first.
     */
    private ArrayList<StrategyChild> strategyChildren;
    /**
     * Holds purchases of every status; getStrategyPlanPurchases exposes only the active ones as a
     * new list.
     */
    private ArrayList<StrategyPlanPurchase> strategyPlanPurchases;
    public ActiveStatusEnum status;
    public boolean isUserAccepted;
    public Currency currency;

    /**
     * Empties the purchases before the totals are computed, so planTotalOutcome gets budget
     * children only and no purchase sums. Children must already be set, because the totals come
     * from them. Zeroing the four cached totals makes isCached return false afterwards.
     */
    public void clearStrategy(){
        strategyPlanPurchases = new ArrayList<>();
        planTotalIncome = this.calcTotalIncome();
        planTotalOutcome = this.calcTotalOutcome();
        planTotalDeposit = this.calcTotalDeposits();
        planTotalCredits = this.calcTotalCredits();
        cachedTotalIncome = 0;
        cachedTotalOutcome = 0;
        cachedTotalCredits = 0;
        cachedTotalDeposit = 0;
        accountsIncludeKind = StrategyAccountsIncludeKindEnum.SimpleAndDeposits;
        isUserAccepted = false;
    }

    public Strategy(){
        super();
        // Marks the entry as fake and gives it a fixed negative id; no wallet, dates or lists are
        // set.
        isFake = true;
        setId(-99999999);
    }

    public Strategy(Strategy strategy){
        super();
        fullCopy(strategy);
    }

    /**
     * wallet must be non-null, since the currency is read from its settings. Both lists stay null
     * until set.
     */
    public Strategy(Wallet wallet, Date startAt, Date endAt){
        super();
        this.wallet = wallet;
        currency = wallet.walletSettings.getCurrency();
        this.startAt = startAt;
        this.endAt = endAt;
        accountsIncludeKind = StrategyAccountsIncludeKindEnum.SimpleAndDeposits;
        status = ActiveStatusEnum.Active;
    }

    /**
     * The cached totals stay 0 and both lists stay null, so isCached is false until the caller
     * fills them in.
     */
    public Strategy(int id, Wallet wallet, Currency currency, Date startAt, Date endAt,
                    double planTotalIncome, double planTotalOutcome, double planTotalDeposit,
                    double planTotalCredit, StrategyAccountsIncludeKindEnum accountsIncludeKind,
                    ActiveStatusEnum status, boolean isUserAccepted){
        super();
        setId(id);
        this.wallet = wallet;
        this.currency = currency;
        this.startAt = startAt;
        this.endAt = endAt;
        this.planTotalIncome = planTotalIncome;
        this.planTotalOutcome = planTotalOutcome;
        this.planTotalDeposit = planTotalDeposit;
        this.planTotalCredits = planTotalCredit;
        this.accountsIncludeKind = accountsIncludeKind;
        this.status = status;
        this.isUserAccepted = isUserAccepted;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public Currency getCurrency() {
        return currency;
    }

    @Override
    public void setDataFrom(AbstractEntry strategy) {
        // Without this guard, copying onto itself would replace strategyChildren with an empty
        // list and then read that empty list back as the source, losing every child.
        if (this == strategy){
            return;
        }
        // Any other entry type throws ClassCastException here.
        Strategy str = (Strategy)strategy;
        this.wallet = str.wallet;
        this.currency = str.currency;
        this.planTotalIncome = str.planTotalIncome;
        this.planTotalOutcome = str.planTotalOutcome;
        this.planTotalDeposit = str.planTotalDeposit;
        this.planTotalCredits = str.planTotalCredits;
        this.startAt = str.startAt;
        this.endAt = str.endAt;
        this.accountsIncludeKind = str.accountsIncludeKind;
        this.status = str.status;
        this.cachedTotalIncome = str.cachedTotalIncome;
        this.cachedTotalOutcome = str.cachedTotalOutcome;
        this.cachedTotalDeposit = str.cachedTotalDeposit;
        this.cachedTotalCredits = str.cachedTotalCredits;
        this.isUserAccepted = str.isUserAccepted;
        this.isMetaUpdateOnly = str.isMetaUpdateOnly;

        // Each child goes through the StrategyChild copy constructor, so the two strategies never
        // share the same StrategyChild objects.
        strategyChildren = new ArrayList<>();
        ArrayList<StrategyChild> rec = str.getStrategyChildren();
        if (rec != null) {
            for (StrategyChild record : rec) {
                strategyChildren.add(new StrategyChild(record));
            }
        }

        strategyPlanPurchases = new ArrayList<>();
        // The getter returns only active purchases, so archived purchases of the source are not
        // carried into this copy.
        ArrayList<StrategyPlanPurchase> purchases = str.getStrategyPlanPurchases();
        if (purchases != null) {
            for (StrategyPlanPurchase purchase : purchases) {
                strategyPlanPurchases.add(new StrategyPlanPurchase(purchase));
            }
        }
    }

    public ActiveStatusEnum getActiveStatus() {
        return status;
    }

    @Override
    public void setActiveStatus(ActiveStatusEnum status) {
        this.status = status;
    }

    /**
     * The status is set even if remove finds no equal element in the list; in that case the list
     * is unchanged.
     */
    public void archiveStrategyPlanPurchase(StrategyPlanPurchase purchase){
        purchase.setActiveStatus(ActiveStatusEnum.Archived);
        strategyPlanPurchases.remove(purchase);
    }

    /**
     * True when any cached total is nonzero; a strategy whose four cached totals are exactly 0
     * counts as not cached.
     */
    public boolean isCached(){
        return cachedTotalIncome != 0 || cachedTotalOutcome != 0 || cachedTotalDeposit != 0 || cachedTotalCredits != 0;
    }

    public ArrayList<StrategyChild> getStrategyChildren() {
        return strategyChildren;
    }

    /**
     * Loaded, non-fund Profit children whose Profit entry is active. The Profit's status is
     * checked, not the wrapper's own status field.
     */
    public ArrayList<StrategyChild> getProfitsStrategyChildren() {
        ArrayList<StrategyChild> res = new ArrayList<>();
        if (strategyChildren == null) {
            return res;
        }
        for (StrategyChild child : strategyChildren) {
            if (!child.isAccountForCalcFunds && child.hasChild() && child.isRawFilled() && child.getChildKind() == ChildKindEnum.Profit) {
                Profit profit = (Profit)child.child;
                if (profit.status == ActiveStatusEnum.Active) {
                    res.add(child);
                }
            }
        }
        return res;
    }

    /**
     * Active budgets other than the System plan kind. The System one comes from
     * getTotalBudgetStrategyChild, and getAllBudgetsStrategyChildren returns both.
     */
    public ArrayList<StrategyChild> getBudgetsStrategyChildren() {
        ArrayList<StrategyChild> res = new ArrayList<>();
        if (strategyChildren == null) {
            return res;
        }
        for (StrategyChild child : strategyChildren) {
            if (!child.isAccountForCalcFunds && child.hasChild() && child.isRawFilled() && child.getChildKind() == ChildKindEnum.Budget) {
                BudgetPlanCurrent budgetPlanCurrent = (BudgetPlanCurrent)child.child;
                BudgetPlan budgetPlan = budgetPlanCurrent.budgetPlan;
                if (budgetPlan.planKind != BudgetPlanKindEnum.System && budgetPlan.status == ActiveStatusEnum.Active) {
                    res.add(child);
                }
            }
        }
        return res;
    }

    /**
     * Returns the first active System-kind budget child in list order, or null if there is none or
     * the list is unset.
     */
    public StrategyChild getTotalBudgetStrategyChild() {
        if (strategyChildren == null) {
            return null;
        }
        for (StrategyChild child : strategyChildren) {
            if (!child.isAccountForCalcFunds && child.hasChild() && child.isRawFilled() && child.getChildKind() == ChildKindEnum.Budget) {
                BudgetPlanCurrent budgetPlanCurrent = (BudgetPlanCurrent)child.child;
                BudgetPlan budgetPlan = budgetPlanCurrent.budgetPlan;
                if (budgetPlan.planKind == BudgetPlanKindEnum.System && budgetPlan.status == ActiveStatusEnum.Active) {
                    return child;
                }
            }
        }
        return null;
    }

    public ArrayList<StrategyChild> getAllBudgetsStrategyChildren() {
        ArrayList<StrategyChild> res = new ArrayList<>();
        if (strategyChildren == null) {
            return res;
        }
        for (StrategyChild child : strategyChildren) {
            if (!child.isAccountForCalcFunds && child.hasChild() && child.isRawFilled() && child.getChildKind() == ChildKindEnum.Budget) {
                BudgetPlanCurrent budgetPlanCurrent = (BudgetPlanCurrent)child.child;
                BudgetPlan budgetPlan = budgetPlanCurrent.budgetPlan;
                if (budgetPlan.status == ActiveStatusEnum.Active) {
                    res.add(child);
                }
            }
        }
        return res;
    }

    /**
     * Active Deposit accounts, plus SimpleLoan accounts for which isLoan() holds; a SimpleLoan is
     * never added twice, because the branches are exclusive.
     */
    public ArrayList<StrategyChild> getDepositsStrategyChildren() {
        ArrayList<StrategyChild> res = new ArrayList<>();
        if (strategyChildren == null) {
            return res;
        }
        for (StrategyChild child : strategyChildren) {
            if (!child.isAccountForCalcFunds && child.hasChild() && child.isRawFilled() && child.getChildKind() == ChildKindEnum.Account) {
                Account account = (Account)child.child;
                if (account.status == ActiveStatusEnum.Active) {
                    if (account.kind == AccountKindEnum.Deposit) {
                        res.add(child);
                    } else if (account.kind == AccountKindEnum.SimpleLoan && account.isLoan()) {
                        res.add(child);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Active Credit and CreditCard accounts, plus SimpleLoan accounts for which isBorrow() holds;
     * calcTotalCredits sums exactly this set.
     */
    public ArrayList<StrategyChild> getCreditsStrategyChildren() {
        ArrayList<StrategyChild> res = new ArrayList<>();
        if (strategyChildren == null) {
            return res;
        }
        for (StrategyChild child : strategyChildren) {
            if (!child.isAccountForCalcFunds && child.hasChild() && child.isRawFilled() && child.getChildKind() == ChildKindEnum.Account) {
                Account account = (Account)child.child;
                if (account.status == ActiveStatusEnum.Active) {
                    if (account.kind == AccountKindEnum.Credit) {
                        res.add(child);
                    } else if (account.kind == AccountKindEnum.SimpleLoan && account.isBorrow()) {
                        res.add(child);
                    } else if (account.kind == AccountKindEnum.CreditCard) {
                        res.add(child);
                    }
                }
            }
        }
        return res;
    }

    /**
     * The reverse of the other filters: only children flagged isAccountForCalcFunds, and of those
     * only active accounts.
     */
    public ArrayList<StrategyChild> getAccountsForCalcFundsStrategyChildren() {
        ArrayList<StrategyChild> res = new ArrayList<>();
        if (strategyChildren == null) {
            return res;
        }
        for (StrategyChild child : strategyChildren) {
            if (child.isAccountForCalcFunds && child.hasChild() && child.isRawFilled()) {
                if (child.getChildKind() == ChildKindEnum.Account) {
                    Account account = (Account) child.child;
                    if (account.status == ActiveStatusEnum.Active){
                        res.add(child);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Loops over the separate list that the filter returns, so removing from strategyChildren
     * inside the loop raises no ConcurrentModificationException.
     */
    public void removeAccountsForFundsFromChildren(){
        for (StrategyChild child : getAccountsForCalcFundsStrategyChildren()) {
            strategyChildren.remove(child);
        }
    }

    /**
     * Only loaded children are compared; an unloaded child never matches, even if its childId
     * equals the entry's id.
     */
    public boolean isChildExists(AbstractEntry entry){
        for (StrategyChild child: strategyChildren){
            if (child.isRawFilled()){
                if (entry.isSameEntry(child.child)){
                    return true;
                }
            }
        }
        return false;
    }

    public void setStrategyChildren(ArrayList<StrategyChild> strategyChildren) {
        this.strategyChildren = strategyChildren;
    }

    public ArrayList<StrategyPlanPurchase> getStrategyPlanPurchases() {
        ArrayList<StrategyPlanPurchase> res = new ArrayList<>();
        if (strategyPlanPurchases != null){
            for(StrategyPlanPurchase purchase : strategyPlanPurchases){
                if (purchase.getActiveStatus() == ActiveStatusEnum.Active){
                    res.add(purchase);
                }
            }
        }
        return res;
    }

    public void addChildToList(StrategyChild child){
        strategyChildren.add(child);
    }

    /**
     * Same effect as removeAccountsForFundsFromChildren in one call; removeAll drops every element
     * equal to one in the filtered list.
     */
    public void deleteAccountCalcFundsFromChildren(){
        ArrayList<StrategyChild> records = getAccountsForCalcFundsStrategyChildren();
        strategyChildren.removeAll(records);
    }

    public void addPurchaseToList(StrategyPlanPurchase purchase){
        strategyPlanPurchases.add(purchase);
    }

    /**
     * Merges purNew into the first stored purchase that isSameEntry matches and returns that
     * stored object. If none matches, purNew itself is appended and null is returned, so a null
     * result means the purchase was added.
     */
    public StrategyPlanPurchase updatePurchaseInList(StrategyPlanPurchase purNew){
        if (strategyPlanPurchases != null){
            for (StrategyPlanPurchase pur : strategyPlanPurchases){
                if (pur.isSameEntry(purNew)){
                    pur.setDataFrom(purNew);
                    return pur;
                }
            }
        }
        addPurchaseToList(purNew);
        return null;
    }

    public void setStrategyPlanPurchases(ArrayList<StrategyPlanPurchase> strategyPlanPurchases) {
        this.strategyPlanPurchases = strategyPlanPurchases;
    }

    /**
     * The year is read from startAt in the default time zone.
     */
    public int extractYear(){
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(startAt);
        return gc.get(Calendar.YEAR);
    }

    public String getPeriodDescription(){
        return DateHelper.formatDayMonthLongRange(startAt, endAt);
    }

    public double calcTotalDeposits(){
        double res = 0;
        for (StrategyChild child : getDepositsStrategyChildren()){
            res += child.getBalance();
        }
        return res;
    }

    public double calcTotalCredits(){
        double res = 0;
        for (StrategyChild child : getCreditsStrategyChildren()){
            res += child.getBalance();
        }
        return res;
    }

    public double calcTotalIncome(){
        double res = 0;
        for (StrategyChild child : getProfitsStrategyChildren()){
            res += child.getBalance();
        }
        return res;
    }

    /**
     * Sums non-System budget balances and adds calcTotalNotBoughtPlanPurchase. For example,
     * budgets of 300 and 200 with an unbought purchase of 150 and a bought one of 80 give 650.
     */
    public double calcTotalOutcome(){
        double res = 0;
        for (StrategyChild child : getBudgetsStrategyChildren()){
            res += child.getBalance();
        }
        res += calcTotalNotBoughtPlanPurchase();
        return res;
    }

    /**
     * Reads the raw list, so the status of a purchase is not checked here, only isBought.
     */
    public double calcTotalNotBoughtPlanPurchase(){
        double res = 0;
        if (strategyPlanPurchases != null){
            for(StrategyPlanPurchase purchase : strategyPlanPurchases){
                if (!purchase.isBought){
                    res += purchase.paySum;
                }
            }
        }
        return res;
    }

    public boolean isByUserAccountsType(){
        return accountsIncludeKind == StrategyAccountsIncludeKindEnum.SelectedAccounts;
    }

    /**
     * Compares the current time against startAt and endAt through DateHelper.isInRange.
     */
    public boolean isNowGoing(){
        Date cur = new Date();
        return DateHelper.isInRange(cur, startAt, endAt);
    }

    /**
     * Passes outcome plus credits plus deposits as the first argument to percentageOf and income
     * as the second, then rounds to three decimals. Zero income returns 0 before percentageOf is
     * ever called.
     */
    public double getLeftIncomePartFromIncome(){
        if (planTotalIncome == 0){
            return 0;
        }
        return NumberHelper.roundThreeDecimals(NumberHelper.percentageOf(planTotalOutcome + planTotalCredits + planTotalDeposit, planTotalIncome));
    }

    /**
     * Can be negative. For example, income 1000, outcome 600, credits 100 and deposits 50 leave
     * 250, while outcome 1200 alone would leave -200.
     */
    public double getLeftSumFromIncome(){
        return planTotalIncome - planTotalOutcome - planTotalCredits - planTotalDeposit;
    }

    /**
     * Each of these part getters returns 0 when plan income is 0 and otherwise rounds percentageOf
     * to three decimals.
     */
    public double getTotalPlanOutcomePartFromIncome() {
        if (planTotalIncome == 0){
            return 0;
        }
        return NumberHelper.roundThreeDecimals(NumberHelper.percentageOf(planTotalOutcome, planTotalIncome));
    }

    public double getTotalPlanDepositPartFromIncome() {
        if (planTotalIncome == 0){
            return 0;
        }
        return NumberHelper.roundThreeDecimals(NumberHelper.percentageOf(planTotalDeposit, planTotalIncome));
    }

    public double getTotalPlanCreditPartFromIncome() {
        if (planTotalIncome == 0){
            return 0;
        }
        return NumberHelper.roundThreeDecimals(NumberHelper.percentageOf(planTotalCredits, planTotalIncome));
    }
}
