/*
 * Computes account balances and builds the per-period statistics of a wallet report from stored
 * operations and balances. The two account methods query the balance for one day or for each day
 * of a period, and fall back to the last balance before that day, or to zero.
 * getGeneralBalanceDynamic opens the database, fills the profits, outcomes, deposits and credits
 * sections in that order, then closes it. The section builders share the inherited database handle
 * and the usedCache field that this method resets. Profit and outcome periods are read from or
 * written to a per-period cache table unless recalculation is forced, while account periods are
 * always queried.
 */
package com.ixrivan.keepfinance.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.dao.EntityDao;
import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Balance;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.OperationKind;
import com.ixrivan.keepfinance.data.summary.AccountBalanceEntry;
import com.ixrivan.keepfinance.data.summary.AccountBalancesReport;
import com.ixrivan.keepfinance.data.summary.DatePeriod;
import com.ixrivan.keepfinance.data.summary.PeriodEntry;
import com.ixrivan.keepfinance.data.summary.PeriodStatistics;
import com.ixrivan.keepfinance.data.summary.ReportOperations;
import com.ixrivan.keepfinance.data.summary.ReportSections;
import com.ixrivan.keepfinance.data.summary.WalletStatistics;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Uses the factory, database and context fields and the openDatabase/closeDatabase helpers of its
 * base class; null is passed as the third constructor argument.
 */
public class BalanceService extends EntityDao<Balance> {

    public BalanceService(Context context, DaoRegistry dao) {
        super(context, dao, null);
    }

    /**
     * Set to false at the start of getGeneralBalanceDynamic and to true whenever a profit or
     * outcome period is served from the cache; its final value becomes the report's initialized
     * flag. Because the field outlives the call, it only has meaning right after that method
     * resets it.
     */
    private boolean usedCache;

    /**
     * Returns the account's balance for one day. A balance found inside the day is used first. If
     * there is none, the balance over all history up to the previous day is used. If both queries
     * return null, the balance is zero. For example, with no operations on day D but a balance of
     * 250 through day D-1, the entry reports 250.
     */
    public AccountBalanceEntry getAccountBalance(Account account, Date date) {
        openDatabase();
        Balance balance = factory.getBalances().calculateBalanceByPeriod(database, account.wallet.getId(), ChildKindEnum.Account, account.getId(), DateHelper.startOfDay(date), DateHelper.endOfDay(date));
        if (balance == null) {
            // The deprecated Date(int,int,int) constructor offsets the year by 1900, so this gives
            // a very early lower bound and the query covers all earlier history.
            Date dateFrom = new Date(1, 1, 1);
            // End of the requested day minus one calendar day gives the end of the previous day,
            // so the fallback query excludes the requested day itself.
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(DateHelper.endOfDay(date));
            gc.add(Calendar.DAY_OF_MONTH, -1);
            Date dateTo = gc.getTime();
            balance = factory.getBalances().calculateBalanceByPeriod(database, account.wallet.getId(), ChildKindEnum.Account, account.getId(), dateFrom, dateTo);
        }
        if (balance == null) {
            // Neither query found a balance, so a zero balance is built in memory only; nothing is
            // stored here.
            balance = new Balance(account.wallet, ChildKindEnum.Account, account, account.getId(), 0.0);
        }
        return new AccountBalanceEntry(account, balance.balance, date);
    }

    /**
     * Builds one row per day of the period. The balance up to the day before the period start
     * seeds the running value. Each day then uses its own balance when the query returns one, and
     * otherwise repeats the last known value. Example: a seed of 100, then day 1 with none, day 2
     * with 130 and day 3 with none gives rows 100, 130, 130.
     */
    public AccountBalancesReport getPeriodBalance(Account account, DatePeriod period) {
        openDatabase();
        AccountBalancesReport report = new AccountBalancesReport(account, period);
        ArrayList<DatePeriod> periods = DatePeriod.splitByDay(period);
        Date dateFrom = new Date(1, 1, 1);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(DateHelper.endOfDay(period.start));
        gc.add(Calendar.DAY_OF_MONTH, -1);
        Date dateTo = gc.getTime();
        Balance prevBalance = factory.getBalances().calculateBalanceByPeriod(database, account.wallet.getId(), ChildKindEnum.Account, account.getId(), dateFrom, dateTo);
        if (prevBalance == null) {
            prevBalance = new Balance(account.wallet, ChildKindEnum.Account, account, account.getId(), 0.0);
        }
        for (DatePeriod d : periods) {
            Balance balance = factory.getBalances().calculateBalanceByPeriod(database, account.wallet.getId(), ChildKindEnum.Account, account.getId(), d.start, d.end);
            prevBalance = balance != null ? balance : prevBalance;
            report.addRow(d.start, prevBalance.balance);
        }
        report.logReport();
        return report;
    }

    /**
     * forceRecalculate only affects profits and outcomes, making them ignore cached period entries
     * and recompute from operations; deposits and credits are always computed from balances.
     */
    public ReportSections getGeneralBalanceDynamic(Wallet wallet,
                                                  final ArrayList<Profit> profits,
                                                  final ArrayList<Expenditure> outcomes,
                                                  final ArrayList<Account> investedAccounts,
                                                  final ArrayList<Account> creditAccounts,
                                                  Date from,
                                                  Date to,
                                                  boolean forceRecalculate) {
        FileLogger.log("Start getGeneralBalanceDynamic");
        // Reset before the builders run, so that initialized reports whether this call, not an
        // earlier one, read from the cache.
        usedCache = false;
        // The RecordsStore singleton stays disabled while the sections are built and is re-enabled
        // only after the database is closed.
        RecordsStore.getInstance().disabled = true;
        ReportSections s = new ReportSections();
        // The builders use the inherited database handle without opening it themselves, so this
        // call must come before them.
        openDatabase();

        s.profits = buildProfitsSection(wallet, profits, from, to, WalletStatistics.StatisticsKind.Profits, forceRecalculate);
        s.outcomes = buildOutcomesSection(wallet, outcomes, from, to, WalletStatistics.StatisticsKind.Outcomes, forceRecalculate);
        s.invested = buildAccountsSection(wallet, investedAccounts, from, to, context.getString(R.string.deposits), WalletStatistics.StatisticsKind.Deposits);
        s.credits = buildAccountsSection(wallet, creditAccounts, from, to, context.getString(R.string.credits), WalletStatistics.StatisticsKind.Credits);
        s.initialized = usedCache;
        closeDatabase();
        RecordsStore.getInstance().disabled = false;
        FileLogger.log("End getGeneralBalanceDynamic");
        return s;
    }

    /**
     * Walks the statistics periods of each profit category from the last index down to the first.
     * A period is recomputed when fromScratch is set or no cached entry exists; otherwise its
     * cached values are copied. Recomputing sums the converted balance of each AddNewIncome
     * operation as cumulativeAmount, and amount is the running total in visiting order. Example:
     * three periods with incomes 10, none and 5 (first to last) are visited last to first, giving
     * cumulative 5, 0, 10 and amounts 5, 5, 15.
     */
    private WalletStatistics buildProfitsSection(Wallet wallet, ArrayList<Profit> profits, Date from, Date to, WalletStatistics.StatisticsKind kind, boolean fromScratch) {
        WalletStatistics statistics = new WalletStatistics(wallet, from, to, context.getString(R.string.profits), kind);
        for (Profit profit : profits) {
            PeriodStatistics ps = new PeriodStatistics(profit, kind, statistics.getPeriod());
            double balanceValue = 0.0;
            ArrayList<DatePeriod> periods = statistics.getPeriods();
            for (int i=periods.size()-1; i>=0 ; i--) {
                DatePeriod period = periods.get(i);
                PeriodEntry periodEntry = new PeriodEntry(wallet, ChildKindEnum.Profit, profit, period);
                PeriodEntry cachedPeriodEntry = findCachedBalance(periodEntry);
                boolean isCachedExists = cachedPeriodEntry != null;
                // fromScratch forces recomputation even when a cache row exists; that cached row
                // is then updated instead of a new one being created.
                boolean calculateFromScratch = fromScratch || cachedPeriodEntry == null;
                if (calculateFromScratch) {
                    ArrayList<Operation> operationsPeriod =
                            factory.getOperations().getOperationsByKindAndPeriod(database, wallet.getId(), ChildKindEnum.Profit, profit.getId(), period.start, period.end);
                    double cumulativeAmount = 0.0;
                    for (Operation operation: operationsPeriod) {
                        // Only income additions count; other operation kinds in the same period
                        // are skipped.
                        if (operation.operationKind != OperationKind.AddNewIncome) continue;
                        Balance balancePeriodProfit = factory.getBalances().calculateBalance(database, wallet.getId(), operation.getId());
                        // Each operation's balance goes through CurrencyManager.convertAmountBack
                        // with the profit's currency and the wallet currency, so all periods sum
                        // in one currency.
                        cumulativeAmount += CurrencyManager.convertAmountBack(profit.currency, wallet.walletSettings.currency, balancePeriodProfit.balance);
                    }
                    balanceValue += cumulativeAmount;
                    periodEntry.setCumulativeAmount(cumulativeAmount);
                    periodEntry.setAmount(balanceValue);
                    // Flagged when the period has no operations of any kind; a period whose
                    // operations are all of other kinds is not flagged, even though its sum is
                    // zero.
                    periodEntry.setFlagged(operationsPeriod.size() == 0);

                    PeriodEntry entryToSave;
                    // When a cached row exists, that object is overwritten with the new values and
                    // passed to update in place of the fresh entry.
                    if (cachedPeriodEntry != null) {
                        FileLogger.log("Update cache");
                        entryToSave = cachedPeriodEntry;
                        entryToSave.setChildKind(periodEntry.getChildKind());
                        entryToSave.setChild(periodEntry.getChild());
                        entryToSave.setCumulativeAmount(periodEntry.getCumulativeAmount());
                        entryToSave.setAmount(periodEntry.getAmount());
                        entryToSave.setFlagged(periodEntry.isFlagged());
                    } else {
                        entryToSave = periodEntry;
                    }

                    // A new row is written only when the period has operations, while an existing
                    // row is always rewritten. Empty periods without a row therefore stay uncached
                    // and are recomputed on every call.
                    boolean shouldSave = isCachedExists || operationsPeriod.size() != 0;
                    if (shouldSave) {
                        FileLogger.log("Save cache");
                        factory.getChildPeriodBalances().update(database, entryToSave);
                    }
                } else {
                    FileLogger.log("Get from cache");
                    // Cached values are copied into the fresh entry; balanceValue is not advanced
                    // in this branch.
                    usedCache = true;
                    periodEntry.setCumulativeAmount(cachedPeriodEntry.getCumulativeAmount());
                    periodEntry.setAmount(cachedPeriodEntry.getAmount());
                    periodEntry.setFlagged(cachedPeriodEntry.isFlagged());
                }
                ps.addPeriod(periodEntry);
            }
            statistics.addEntry(ps);
        }
        return statistics;
    }

    /**
     * Follows the same period walk, cache and save rules as buildProfitsSection. The operations,
     * however, come from one wallet-wide query per period, shared by all expenditures, and are
     * then filtered per category.
     */
    private WalletStatistics buildOutcomesSection(Wallet wallet, ArrayList<Expenditure> outcomes, Date from, Date to, WalletStatistics.StatisticsKind kind, boolean fromScratch) {
        WalletStatistics statistics = new WalletStatistics(wallet, from, to, context.getString(R.string.outcomes), kind);
        // Lives for this call only. It keeps each period's wallet operations, so N expenditures
        // cost one query per period instead of N.
        ArrayList<ReportOperations> getExpenseCache = new ArrayList<>();
        for (Expenditure expenditure : outcomes) {
            PeriodStatistics ps = new PeriodStatistics(expenditure, kind, statistics.getPeriod());
            double balanceValue = 0.0;
            ArrayList<DatePeriod> periods = statistics.getPeriods();
            for (int i=periods.size()-1; i>=0 ; i--) {
                DatePeriod period = periods.get(i);
                PeriodEntry periodEntry = new PeriodEntry(wallet, ChildKindEnum.Expenditure, expenditure, period);
                PeriodEntry cachedPeriodEntry = findCachedBalance(periodEntry);
                boolean isCachedExists = cachedPeriodEntry != null;
                boolean calculateFromScratch = fromScratch || cachedPeriodEntry == null;
                if (calculateFromScratch) {
                    ArrayList<Operation> operationsPeriod =
                            getExpenseOperations(getExpenseCache, database, wallet.getId(), period);
                    double cumulativeAmount = 0.0;
                    for (Operation operation: operationsPeriod) {
                        // Cancelled operations are skipped, as is anything other than
                        // AddNewOutcome.
                        if (operation.isCancelled) continue;
                        if(operation.operationKind != OperationKind.AddNewOutcome) continue;

                        // The same Operation objects are reused for every expenditure through the
                        // period cache, so receiptOperations is reloaded and reassigned on each
                        // pass before the category and receipt checks.
                        operation.receiptOperations = ReceiptOperationRepository
                                .loadActiveReceipts(factory, database, operation);
                        boolean forExpenditureCategory = operation.isForExpenditureCategory(expenditure);
                        if (forExpenditureCategory) {
                            // With a receipt, only the receipt's share for this expenditure is
                            // counted, as an absolute value; otherwise the whole operation sum is
                            // counted.
                            if (operation.isHasReceipt()) {
                                //Чек
                                double operationSumForCategoryFromReceipt = Math.abs(operation.extractSumForCategoryFromReceipt(expenditure));
                                cumulativeAmount += CurrencyManager.convertAmountBack(
                                        operation.operationCurrency,
                                        wallet.walletSettings.currency,
                                        operationSumForCategoryFromReceipt
                                );
                            } else {
                                //Обычный расход
                                cumulativeAmount += CurrencyManager.convertAmountBack(
                                        operation.operationCurrency,
                                        wallet.walletSettings.currency,
                                        //расход отрицательный, взять модуль, если он с минусом
                                        Math.abs(operation.sum)
                                );
                            }
                        }
                    }
                    balanceValue += cumulativeAmount;
                    periodEntry.setCumulativeAmount(cumulativeAmount);
                    periodEntry.setAmount(balanceValue);
                    // Flagged means the wallet had no operations at all in the period, not that
                    // this expenditure had none.
                    periodEntry.setFlagged(operationsPeriod.size() == 0);

                    PeriodEntry entryToSave;
                    if (cachedPeriodEntry != null) {
                        FileLogger.log("Update cache");
                        entryToSave = cachedPeriodEntry;
                        entryToSave.setChildKind(periodEntry.getChildKind());
                        entryToSave.setChild(periodEntry.getChild());
                        entryToSave.setCumulativeAmount(periodEntry.getCumulativeAmount());
                        entryToSave.setAmount(periodEntry.getAmount());
                        entryToSave.setFlagged(periodEntry.isFlagged());
                    } else {
                        entryToSave = periodEntry;
                    }

                    boolean shouldSave = isCachedExists || operationsPeriod.size() != 0;
                    if (shouldSave) {
                        FileLogger.log("Save cache");
                        factory.getChildPeriodBalances().update(database, entryToSave);
                    }
                } else {
                    FileLogger.log("Get from cache");
                    usedCache = true;
                    periodEntry.setCumulativeAmount(cachedPeriodEntry.getCumulativeAmount());
                    periodEntry.setAmount(cachedPeriodEntry.getAmount());
                    periodEntry.setFlagged(cachedPeriodEntry.isFlagged());
                }
                ps.addPeriod(periodEntry);
            }
            statistics.addEntry(ps);
        }
        return statistics;
    }

    /**
     * Searches the per-call cache linearly using isSameAs. On a miss it loads all wallet
     * operations in the period and remembers them. The returned list is the cached instance,
     * shared by later callers for the same period.
     */
    private ArrayList<Operation> getExpenseOperations(ArrayList<ReportOperations> getExpenseCache, SQLiteDatabase database, int walletId, DatePeriod period) {
        for (ReportOperations op: getExpenseCache) {
            if (op.context.isSameAs(period)) {
                FileLogger.log("[BalanceService] : getExpenseOperationsByPeriod: find operations in cache.");
                return op.operations;
            }
        }
        ArrayList<Operation> operations = factory.getOperations()
                .getOperationsByPeriod(database, walletId, period.start, period.end);
        getExpenseCache.add(new ReportOperations(period, operations));
        return operations;
    }

    /**
     * Account sections take period balances directly and use no cache. Periods are visited last to
     * first. A period with a balance takes it, converted with the account and wallet currencies,
     * as its amount, and cumulativeAmount is then its difference from the entry that
     * ps.getPreviousPeriod returns. A period without a balance is flagged and copies that entry's
     * amount.
     */
    private WalletStatistics buildAccountsSection(Wallet wallet, ArrayList<Account> accounts, Date from, Date to, String title, WalletStatistics.StatisticsKind kind) {
        WalletStatistics statistics = new WalletStatistics(wallet, from, to, title, kind);
        for (Account account : accounts) {
            PeriodStatistics ps = new PeriodStatistics(account, kind, statistics.getPeriod());
            ArrayList<DatePeriod> periods = statistics.getPeriods();
            for (int i=periods.size()-1; i>=0 ; i--) {
                DatePeriod period = periods.get(i);
                Balance balancePeriodAccount = factory.getBalances().calculateBalanceByPeriod(database, wallet.getId(), ChildKindEnum.Account, account.getId(), period.start, period.end);
                PeriodEntry periodEntry = new PeriodEntry(wallet, ChildKindEnum.Account, account, period);
                if (balancePeriodAccount != null) {
                    periodEntry.setAmount(CurrencyManager.convertAmountBack(account.currency, wallet.walletSettings.currency, balancePeriodAccount.balance));
                } else {
                    periodEntry.setFlagged(true);
                }
                ps.addPeriod(periodEntry);
                if (!periodEntry.isFlagged()) {
                    subtractPrevious(periodEntry, ps.getPreviousPeriod());
                } else {
                    copyPrevious(periodEntry, ps.getPreviousPeriod());
                }
            }
            statistics.addEntry(ps);
        }
        return statistics;
    }

    //вычесть предыдущий результат
    private void subtractPrevious(PeriodEntry periodEntry, PeriodEntry previousPeriod) {
        // Without a previous entry, cumulativeAmount is left unset. Example: an amount of 500 and
        // a previous amount of 420 give 80.
        if (previousPeriod != null) {
            double cumulativeAmount = periodEntry.getAmount() - previousPeriod.getAmount();
            periodEntry.setCumulativeAmount(cumulativeAmount);
        }
    }

    //скопировать предыдущий результат
    private void copyPrevious(PeriodEntry periodEntry, PeriodEntry previousPeriod) {
        // A flagged period with no previous entry keeps whatever amount the new PeriodEntry starts
        // with.
        if (previousPeriod != null) {
            periodEntry.setAmount(previousPeriod.getAmount());
        }
    }

    /**
     * Looks up a cached row by wallet, child kind, child id and the period's start and end;
     * callers treat null as no cache for that period.
     */
    private PeriodEntry findCachedBalance(PeriodEntry periodEntry) {
        return factory.getChildPeriodBalances().calculateChildSummary(database,
                periodEntry.getWallet().getId(),
                periodEntry.getChildKind(),
                periodEntry.getChild().getId(),
                periodEntry.getPeriod().start, periodEntry.getPeriod().end);
    }

}
