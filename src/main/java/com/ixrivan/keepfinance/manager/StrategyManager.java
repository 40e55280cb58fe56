/*
 * Builds and persists the planning strategies of a wallet, grouped into one StrategyGroup per
 * year. loadYears reads the wallet's stored strategies, links each child entry to the profit,
 * account, budget or money box it refers to in the WalletDataCache, adds missing children, makes
 * sure the current year exists and that every period of every year has a strategy, then sorts the
 * groups. The async methods run loadYears or getOrCreateYear on a new thread and deliver the
 * result through a main-looper handler. Helpers that create or change strategies call save, which
 * opens and closes its own write session, even while loadYears has the database open.
 */
package com.ixrivan.keepfinance.manager;

import android.content.Context;
import android.os.Looper;

import com.ixrivan.keepfinance.dao.EntityDao;
import com.ixrivan.keepfinance.data.comparators.RatioDescComparator;
import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.helpers.EntryFinder;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;
import com.ixrivan.keepfinance.data.domain.BudgetPlanCurrent;
import com.ixrivan.keepfinance.data.domain.BudgetPlanCurrentGoing;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.Strategy;
import com.ixrivan.keepfinance.data.domain.StrategyChild;
import com.ixrivan.keepfinance.data.domain.StrategyPlanPurchase;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.BudgetPlanKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.summary.DatePeriod;
import com.ixrivan.keepfinance.data.summary.StrategyGroup;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.ResultListener;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class StrategyManager extends EntityDao<Strategy> {

    public StrategyManager(Context context, DaoRegistry clientService, BaseDao<Strategy> table) {
        super(context, clientService, table);
    }

    /**
     * Writes through the strategies table's update call in its own write session and returns the
     * same instance it was given.
     */
    public Strategy save(Strategy strategy) {
        openDatabaseForWrite();
        factory.getStrategies().update(database, strategy);
        closeDatabase();
        return strategy;
    }

    public void delete(Strategy strategy) {
        openDatabaseForWrite();
        factory.getStrategies().insert(database, strategy);
        closeDatabase();
    }

    public void savePurchase(StrategyPlanPurchase strategyPlanPurchase) {
        openDatabaseForWrite();
        factory.getStrategies().addPurchase(database, strategyPlanPurchase);
        closeDatabase();
    }

    //загружаем все года
    public void loadYearsAsync(WalletDataCache cache, ResultListener<ArrayList<StrategyGroup>> listener) {
        // Each call creates its own main-looper handler and starts a new thread, so concurrent
        // calls load in parallel and each listener gets its own result on the UI thread.
        StrategyListHandler handler = new StrategyListHandler(this, Looper.getMainLooper(), listener);
        new Thread(new StrategyListLoader(this, cache, handler)).start();
    }

    //загружаем конкретный год
    public void loadYearAsync(int year, ArrayList<StrategyGroup> strategies, WalletDataCache cache, ResultListener<StrategyGroup> listener) {
        // The list passed in is appended to on the worker thread when the year is new, so the
        // caller should leave it alone until the listener fires.
        YearResultHandler handler = new YearResultHandler(this, Looper.getMainLooper(), listener);
        new Thread(new YearLoader(this, year, strategies, cache, handler)).start();
    }

    /**
     * Updates every strategy of the group inside one write session instead of calling save per
     * item, which would open and close the database for each one.
     */
    public void saveYear(StrategyGroup strategies) {
        openDatabaseForWrite();
        for (Strategy s : strategies.getStrategies()) {
            factory.getStrategies().update(database, s);
        }
        closeDatabase();
    }

    /**
     * Deletes every strategy of the group within one write session.
     */
    public void deleteYear(StrategyGroup strategies) {
        openDatabaseForWrite();
        for (Strategy s : strategies.getStrategies()) {
            factory.getStrategies().insert(database, s);
        }
        closeDatabase();
    }

    /**
     * Order matters: prepareStrategies links children while the database is open,
     * ensureCurrentYear appends a generated current-year group if none was loaded, and fillYears
     * then creates strategies for any period still lacking one. Sorting with RatioDescComparator
     * happens after closing, and the sorted list is also stored in the cache through setPeriods
     * before it is returned.
     */
    public ArrayList<StrategyGroup> loadYears(WalletDataCache walletDataCache) {
        openDatabase();
        // Strategies are read by the wallet's id; a null result gives an empty group list.
        ArrayList<StrategyGroup> result = prepareStrategies(walletDataCache, table.getAllByOwner(database, walletDataCache.getWallet().getId()));
        ensureCurrentYear(result, walletDataCache);
        fillYears(walletDataCache, result);
        closeDatabase();
        Collections.sort(result, new RatioDescComparator());
        walletDataCache.setPeriods(result);
        return result;
    }

    /**
     * Each group is sorted after fillYear so strategies it appends at the end are ordered together
     * with the loaded ones.
     */
    private void fillYears(WalletDataCache walletDataCache, ArrayList<StrategyGroup> result) {
        for (StrategyGroup sy : result) {
            fillYear(walletDataCache, sy);
            sy.sortStrategies();
        }
    }

    /**
     * For each period DatePeriod.ofYear yields for this wallet and year, the stored strategy
     * matching the period is reused and gets its plan dates synced; a period without one gets a
     * new strategy, built and saved from the going budget plan for that period.
     */
    private void fillYear(WalletDataCache walletDataCache, StrategyGroup sy) {
        ArrayList<DatePeriod> datePeriods = DatePeriod.ofYear(walletDataCache.getWallet(), sy.getYear());
        for (DatePeriod dp : datePeriods) {
            Strategy s = sy.findStrategyFor(dp);
            if (s == null) {
                BudgetPlanCurrentGoing budgetPlanCurrentGoing = walletDataCache.getDataManager().budgetService.getGoingForPeriod(walletDataCache.getWallet(), dp, true);
                s = buildStrategy(budgetPlanCurrentGoing, walletDataCache, dp.start, dp.end);
                sy.addStrategy(s);
            } else {
                syncPlanDates(s, walletDataCache);
            }
        }
    }

    /**
     * Does nothing unless isMetaUpdateOnly is set. The strategy is saved, then the going plan of
     * each budget child takes the strategy's start and end dates unless both ends already pass
     * isSameDayOfMonth, and the flag is cleared in memory so a second pass in the same session
     * skips this work.
     */
    private void syncPlanDates(Strategy s, WalletDataCache walletDataCache) {
        if (s.isMetaUpdateOnly) {
            this.save(s);
            ArrayList<StrategyChild> strategyChildren = s.getAllBudgetsStrategyChildren();
            for (StrategyChild sc : strategyChildren) {
                BudgetPlanCurrent budgetPlanCurrent = ((BudgetPlanCurrent) sc.child);
                if (budgetPlanCurrent.budgetPlanCurrentGoing != null) {
                    boolean sameDayStart = DateHelper.isSameDayOfMonth(s.startAt, budgetPlanCurrent.budgetPlanCurrentGoing.startAt);
                    boolean sameDayEnd = DateHelper.isSameDayOfMonth(s.endAt, budgetPlanCurrent.budgetPlanCurrentGoing.endAt);
                    // Both ends must match for the going plan to stay as it is; otherwise both of
                    // its dates are overwritten and saved.
                    if (sameDayStart && sameDayEnd) continue;
                    budgetPlanCurrent.budgetPlanCurrentGoing.startAt = s.startAt;
                    budgetPlanCurrent.budgetPlanCurrentGoing.endAt = s.endAt;
                    walletDataCache.getDataManager().budgetService.saveGoing(budgetPlanCurrent.budgetPlanCurrentGoing);
                }
            }
            // Cleared after the sync; the save above ran while the flag was still set.
            s.isMetaUpdateOnly = false;
        }
    }

    /**
     * When no loaded group has DateHelper.currentYear, a fully built group for that year is
     * appended, so a wallet with no stored strategies still gets the current year; buildStrategy
     * saves each new strategy.
     */
    private void ensureCurrentYear(ArrayList<StrategyGroup> result, WalletDataCache walletDataCache) {
        int currentYear = DateHelper.currentYear();
        boolean currentYearExists = false;
        for (StrategyGroup sy : result) {
            if (sy.getYear() == currentYear) {
                currentYearExists = true;
                break;
            }
        }
        if (currentYearExists) return;
        StrategyGroup syNew = buildYear(walletDataCache, currentYear);
        result.add(syNew);
    }

    /**
     * Returns the group for the given year, or appends an empty group for the wallet and returns
     * that; it builds no strategies, because prepareStrategies fills the group from the database.
     */
    private StrategyGroup getOrCreateYearForWallet(int planType, ArrayList<StrategyGroup> result, Wallet wallet) {
        for (StrategyGroup sy : result) {
            if (sy.getYear() == planType) {
                return sy;
            }
        }
        StrategyGroup syNew = new StrategyGroup(new ArrayList<Strategy>(), wallet, planType);
        result.add(syNew);
        return syNew;
    }

    //возвращает null, если год уже есть в списке
    public StrategyGroup getOrCreateYear(int planType, ArrayList<StrategyGroup> result, WalletDataCache walletDataCache) {
        for (StrategyGroup sy : result) {
            if (sy.getYear() == planType) {
                return null;
            }
        }
        StrategyGroup syNew = buildYear(walletDataCache, planType);
        result.add(syNew);
        return syNew;
    }


    /**
     * Each loaded strategy first takes the wallet's currency. Children and purchases are then
     * linked, and only after that are plan totals recalculated, because the totals come from the
     * linked children. Strategies are bucketed by extractYear, keeping database order within each
     * group.
     */
    private ArrayList<StrategyGroup> prepareStrategies(WalletDataCache walletDataCache, ArrayList<Strategy> fromDb) {
        ArrayList<StrategyGroup> result = new ArrayList<>();
        if (fromDb == null) {
            return result;
        }
        for (Strategy s : fromDb) {
            s.currency = walletDataCache.getWallet().walletSettings.currency;
            linkChildren(s, walletDataCache);
            linkPurchases(s, walletDataCache);
            recalcPlanTotals(s);
            StrategyGroup sy = getOrCreateYearForWallet(s.extractYear(), result, walletDataCache.getWallet());
            if (sy != null) {
                sy.addStrategy(s);
            }
        }
        return result;
    }

    /**
     * Skipped for user-accepted strategies so their stored totals stay. Income, deposit and credit
     * totals are replaced outright, but the outcome total only ever rises: a stored 500 with a
     * calculated 420 keeps 500, while a calculated 650 sets 650.
     */
    private void recalcPlanTotals(Strategy s) {
        if (!s.isUserAccepted) {
            s.planTotalIncome = s.calcTotalIncome();
            s.planTotalDeposit = s.calcTotalDeposits();
            s.planTotalCredits = s.calcTotalCredits();
            double newPlanTotalOutcome = s.calcTotalOutcome();
            if (newPlanTotalOutcome > s.planTotalOutcome) s.planTotalOutcome = newPlanTotalOutcome;
        }
    }

    /**
     * Purchases take the strategy's currency, so the currency must be set before this runs; a
     * purchase whose money box is not found gets null.
     */
    private void linkPurchases(Strategy s, WalletDataCache walletDataCache) {
        for (StrategyPlanPurchase spp : s.getStrategyPlanPurchases()) {
            spp.currency = s.currency;
            if (spp.hasMoneyBox()) spp.moneyBox = findMoneyBox(walletDataCache, spp.getMoneyBoxId());
        }
    }

    /**
     * The going budget plan for the strategy's own period is fetched once and shared by every
     * budget child and by addMissingChildren. Each child gets its strategy back-reference before
     * lookup, which linkProfit and linkBudget read; children for which hasChild is false are
     * skipped, and an id that matches nothing leaves child null.
     */
    private void linkChildren(Strategy s, WalletDataCache walletDataCache) {
        ArrayList<StrategyChild> linkedChildren = s.getStrategyChildren();
        DatePeriod dp = new DatePeriod(s.startAt, s.endAt);
        BudgetPlanCurrentGoing budgetPlanCurrentGoing = walletDataCache.getDataManager().budgetService.getGoingForPeriod(walletDataCache.getWallet(), dp, true);
        if (linkedChildren != null) {
            for (StrategyChild sc : linkedChildren) {
                sc.strategy = s;
                if (sc.hasChild()) {
                    switch (sc.getChildKind()) {
                        case Profit:
                            linkProfit(sc, walletDataCache);
                            break;
                        case Account:
                            sc.child = findAccount(walletDataCache, sc.getChildId());
                            break;
                        case Budget:
                            linkBudget(budgetPlanCurrentGoing, sc, walletDataCache);
                            break;
                        // PlanPurchase children are resolved against the money boxes of deposit
                        // accounts, the same lookup purchases use.
                        case PlanPurchase:
                            sc.child = findMoneyBox(walletDataCache, sc.getChildId());
                            break;
                    }
                }
            }
        }
        // Runs even when getStrategyChildren returned null.
        addMissingChildren(budgetPlanCurrentGoing, walletDataCache, s);
    }

    /**
     * For a strategy not yet user accepted, the child balance is refreshed from the profit's
     * current replenishSum; accepted strategies keep their stored balance.
     */
    private void linkProfit(StrategyChild strategyChild, WalletDataCache walletDataCache) {
        Profit profit = findProfit(walletDataCache, strategyChild.getChildId());
        strategyChild.child = profit;
        if (profit != null && !strategyChild.strategy.isUserAccepted) {
            strategyChild.setBalance(profit.replenishSum);
        }
    }

    /**
     * Only a budget whose plan has System kind sets the strategy's outcome total: the current
     * month plan when non-zero, else the plan's monthPlan, so currentMonthPlan 0 with monthPlan
     * 300 gives 300. recalcPlanTotals runs later and may raise this value but never lowers it.
     */
    private void linkBudget(BudgetPlanCurrentGoing budgetPlanCurrentGoing, StrategyChild strategyChild, WalletDataCache walletDataCache) {
        BudgetPlanCurrent budget = findBudget(budgetPlanCurrentGoing, strategyChild.getChildId());
        strategyChild.child = budget;
        if (budget != null && !strategyChild.strategy.isUserAccepted) {
            if (strategyChild.strategy != null && budget.budgetPlan != null && budget.budgetPlan.planKind == BudgetPlanKindEnum.System) {
                strategyChild.strategy.planTotalOutcome = budget.currentMonthPlan != 0 ? budget.currentMonthPlan : budget.budgetPlan.monthPlan;
            }
        }
    }

    /**
     * Searches only the money boxes of deposit accounts that have accountDeposit set, in account
     * order, and returns the first id match or null.
     */
    private AccountMoneyBox findMoneyBox(WalletDataCache walletDataCache, int id) {
        for (Account account : walletDataCache.getCurrentWalletAccounts()) {
            if (account.kind == AccountKindEnum.Deposit && account.accountDeposit != null) {
                AccountMoneyBox accountMoneyBox = (AccountMoneyBox) EntryFinder.findById(account.accountDeposit.getMoneyBoxList(), id);
                if (accountMoneyBox != null) return accountMoneyBox;
            }
        }
        return null;
    }

    private Account findAccount(WalletDataCache walletDataCache, int id) {
        Account account = (Account) EntryFinder.findById(walletDataCache.getCurrentWalletAccounts(), id);
        return account != null ? account : null;
    }

    /**
     * Returns null when there is no going plan for the period, which leaves the budget child
     * unlinked.
     */
    private BudgetPlanCurrent findBudget(BudgetPlanCurrentGoing budgetPlanCurrentGoing, int id) {
        if (budgetPlanCurrentGoing == null) {
            return null;
        }
        BudgetPlanCurrent budgetPlanCurrent = budgetPlanCurrentGoing.findBudgetPlanCurrentById(id);
        if (budgetPlanCurrent != null) {
            return budgetPlanCurrent;
        } else {
            return null;
        }
    }

    private Profit findProfit(WalletDataCache walletDataCache, int id) {
        Profit profit = (Profit) EntryFinder.findById(walletDataCache.getProfits(), id);
        return profit != null ? profit : null;
    }

    /**
     * Builds and saves one new strategy per period of the year, each seeded from the going budget
     * plan for its own period; used for years with no stored strategies.
     */
    private StrategyGroup buildYear(WalletDataCache walletDataCache, int planType) {
        ArrayList<DatePeriod> list = DatePeriod.ofYear(walletDataCache.getWallet(), planType);
        ArrayList<Strategy> strategies = new ArrayList<>();
        for (DatePeriod dp : list) {
            BudgetPlanCurrentGoing budgetPlanCurrentGoing = walletDataCache.getDataManager().budgetService.getGoingForPeriod(walletDataCache.getWallet(), dp, true);
            Strategy strategy = buildStrategy(budgetPlanCurrentGoing, walletDataCache, dp.start, dp.end);
            strategies.add(strategy);
        }
        return new StrategyGroup(strategies, walletDataCache.getWallet(), planType);
    }

    /**
     * The first save happens before any children are attached; the second stores the children
     * together with the totals that recalcPlanTotals derives from them.
     */
    private Strategy buildStrategy(BudgetPlanCurrentGoing budgetPlanCurrentGoing, WalletDataCache walletDataCache, Date start, Date end) {
        Wallet wallet = walletDataCache.getWallet();
        Strategy strategy = new Strategy(wallet, start, end);
        this.save(strategy);
        ArrayList<StrategyChild> strategyChildren = buildChildren(budgetPlanCurrentGoing, walletDataCache, strategy);
        strategy.setStrategyChildren(strategyChildren);
        recalcPlanTotals(strategy);
        this.save(strategy);
        return strategy;
    }

    /**
     * Adds children only for items not already linked, with the same rules as buildChildren:
     * profits start with replenishSum as balance, budgets and accounts with 0, and only accounts
     * passing isDepositOrCreditOrLoanOrBorrow or isCreditCard qualify. The strategy is saved once
     * at the end, and only if something was added.
     */
    private void addMissingChildren(BudgetPlanCurrentGoing budgetPlanCurrentGoing, WalletDataCache walletDataCache, Strategy strategy) {
        boolean needSaving = false;
        for (Profit profit : walletDataCache.getActiveWalletProfits()) {
            if (!strategy.isChildExists(profit)) {
                StrategyChild strategyChild = new StrategyChild(strategy, profit.getId(), ChildKindEnum.Profit, profit.replenishSum, false);
                strategyChild.child = profit;
                strategy.addChildToList(strategyChild);
                needSaving = true;
            }
        }
        for (BudgetPlanCurrent budgetPlanCurrent : budgetPlanCurrentGoing.getBudgetPlanCurrents()) {
            if (!strategy.isChildExists(budgetPlanCurrent)) {
                StrategyChild strategyChild = new StrategyChild(strategy, budgetPlanCurrent.getId(), ChildKindEnum.Budget, 0, false);
                strategyChild.child = budgetPlanCurrent;
                strategy.addChildToList(strategyChild);
                needSaving = true;
            }
        }
        for (Account account : walletDataCache.getActiveWalletAccounts()) {
            if (!account.isDepositOrCreditOrLoanOrBorrow() && !account.isCreditCard()) {
                continue;
            }
            if (!strategy.isChildExists(account)) {
                StrategyChild strategyChild = new StrategyChild(strategy, account.getId(), ChildKindEnum.Account, 0, false);
                strategyChild.child = account;
                strategy.addChildToList(strategyChild);
                needSaving = true;
            }
        }
        if (needSaving) {
            this.save(strategy);
        }
    }

    /**
     * Builds the first child list of a new strategy in a fixed order: active profits, then every
     * current budget of the going plan, then qualifying accounts. Nothing is saved here;
     * buildStrategy persists the result.
     */
    private ArrayList<StrategyChild> buildChildren(BudgetPlanCurrentGoing budgetPlanCurrentGoing, WalletDataCache walletDataCache, Strategy strategy) {
        ArrayList<StrategyChild> result = new ArrayList<>();
        for (Profit profit : walletDataCache.getActiveWalletProfits()) {
            StrategyChild strategyChild = new StrategyChild(strategy, profit.getId(), ChildKindEnum.Profit, profit.replenishSum, false);
            strategyChild.child = profit;
            result.add(strategyChild);
        }
        for (BudgetPlanCurrent budgetPlanCurrent : budgetPlanCurrentGoing.getBudgetPlanCurrents()) {
            StrategyChild strategyChild = new StrategyChild(strategy, budgetPlanCurrent.getId(), ChildKindEnum.Budget, (double) 0, false);
            strategyChild.child = budgetPlanCurrent;
            result.add(strategyChild);
        }
        for (Account account : walletDataCache.getActiveWalletAccounts()) {
            if (!account.isDepositOrCreditOrLoanOrBorrow() && !account.isCreditCard()) {
                continue;
            }
            StrategyChild strategyChild = new StrategyChild(strategy, account.getId(), ChildKindEnum.Account, 0, false);
            strategyChild.child = account;
            result.add(strategyChild);
        }
        return result;
    }
}
