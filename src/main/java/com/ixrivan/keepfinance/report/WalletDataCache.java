/*
 * Holds one shared, in-memory cache of the selected wallet's accounts, profits, expenditures,
 * labels, SMS and payment templates and reminders. Each list is read through the WalletSession
 * managers the first time it is asked for, filtered by status, and kept until a clear method sets
 * it back to null. Reports such as the current-period operations list, strategy statistics and
 * balance share text are built from these lists, and the summary and all-operations reports are
 * handed to task objects on new threads. As an Observable it broadcasts tags such as "WALLET" to
 * listeners. Switching wallets replaces walletContext but leaves the cached lists in place; only
 * the clear methods drop them.
 */
package com.ixrivan.keepfinance.report;

import android.content.Context;
import android.os.Bundle;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.observer.Observable;
import com.ixrivan.keepfinance.data.comparators.RatioDescComparator;
import com.ixrivan.keepfinance.data.db.DaoProviderImpl;
import com.ixrivan.keepfinance.data.db.RecordsStore;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.CurrencyBalance;
import com.ixrivan.keepfinance.data.domain.CustomBalance;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.data.domain.SmsIncome;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.domain.UserAccount;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ProfitKindEnum;
import com.ixrivan.keepfinance.data.helpers.EntryFinder;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.data.summary.BudgetPlanCalculator;
import com.ixrivan.keepfinance.data.summary.CreditCardPeriodManager;
import com.ixrivan.keepfinance.data.summary.CustomBalanceEntry;
import com.ixrivan.keepfinance.data.summary.DashboardReminders;
import com.ixrivan.keepfinance.data.summary.DatePeriod;
import com.ixrivan.keepfinance.data.summary.OperationsFilter;
import com.ixrivan.keepfinance.data.summary.OperationsListByDate;
import com.ixrivan.keepfinance.data.summary.OperationsListUpdate;
import com.ixrivan.keepfinance.data.summary.PeriodData;
import com.ixrivan.keepfinance.data.summary.StrategyGroup;
import com.ixrivan.keepfinance.data.summary.StrategyStatistics;
import com.ixrivan.keepfinance.data.summary.TextOptions;
import com.ixrivan.keepfinance.manager.LabelManager;
import com.ixrivan.keepfinance.manager.WalletSession;
import com.ixrivan.keepfinance.dao.DaoFactory;
import com.ixrivan.keepfinance.dao.DaoFactoryImpl;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.NumberHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Used as a process-wide single instance through getInstance and getInstanceWithState, though the
 * constructors are also public.
 */
public class WalletDataCache extends Observable {

    /**
     * Single shared instance, created on the first getInstance or getInstanceWithState call;
     * nothing in this class sets it back to null.
     */
    private static WalletDataCache instance;
    /**
     * Session that owns the managers, repositories and DAOs that every loader in this class calls;
     * package-private rather than private.
     */
    WalletSession dataManager;
    private UserAccount userAccount;
    /**
     * Pairs the user account with the selected wallet. It is null until the first applyWallet, and
     * getWallet dereferences it, which is why both constructors select a wallet before anything
     * else runs.
     */
    private WalletContext walletContext;
    /**
     * Current-period operations report from getOperationsReport; null until first built and again
     * after clearOtherCaches, which makes the next request rebuild it.
     */
    private OperationsListByDate operationsReport;
    /**
     * Period summary. This class only ever sets it to null, on each operations-report rebuild, and
     * getSummaryReport returns whatever it holds at that moment.
     */
    PeriodData summaryReport;
    /**
     * Only read by getPendingReport and reset by clearPendingReport in this class.
     */
    OperationsListByDate pendingReport;
    /**
     * Built lazily by getCreditCardCache, attached as listener to each new operations report, and
     * dropped together with the account caches.
     */
    private CreditCardPeriodManager creditCardCache;


    /**
     * A null list means "not loaded yet". walletAccounts holds accounts of every status; the other
     * four are subsets of its active accounts, filled by their own getters or all at once by
     * loadAccountCaches.
     */
    private ArrayList<Account> activeAccounts, walletAccounts, depositCreditAccounts, takeToTotalAccounts, quickPageAccounts;
    /**
     * All profits of the current wallet regardless of status; the base list for activeProfits and
     * userProfits.
     */
    private ArrayList<Profit> profits;
    private ArrayList<Profit> activeProfits;
    private ArrayList<Profit> userProfits;
    /**
     * Despite the name, this holds only active expenditures; getAllExpenditures goes to the
     * manager for the full list.
     */
    private ArrayList<Expenditure> expenditures;
    private ArrayList<Expenditure> userExpenditures;
    private ArrayList<Label> labels;
    private ArrayList<PaymentTemplate> paymentTemplates;
    private ArrayList<Reminder> reminders;
    private ArrayList<SmsTemplate> smsTemplates;
    /**
     * Only ever reset to null in this class.
     */
    private ArrayList<SmsIncome> smsIncomes;
    /**
     * Strategy groups, one per year, matched by getPeriodById against the year number.
     */
    private ArrayList<StrategyGroup> periods;

    private Context context;

    /**
     * initWallet has to run before a wallet is selected, since selection reads the session's
     * wallet. initWithoutLabel runs last because it calls getWallet, which needs walletContext.
     */
    public WalletDataCache(Context context, DaoFactory daoFactory) {
        this.context = context;
        dataManager = new WalletSession(context, daoFactory);
        dataManager.initWallet();
        selectCurrentWallet();
        initWithoutLabel();
    }

    /**
     * Same as the other constructor, but the wallet comes from the intent extras when they name a
     * loadable one, otherwise from the session's current wallet.
     */
    public WalletDataCache(Context context, DaoFactory daoFactory, Bundle intentExtras) {
        this.context = context;
        dataManager = new WalletSession(context, daoFactory);
        dataManager.initWallet();
        restoreState(intentExtras);
        initWithoutLabel();
    }


    /**
     * The first call builds the instance on the default DAO stack with the given context; later
     * calls ignore the context and return the same object.
     */
    public static WalletDataCache getInstance(Context context) {
        if (instance == null) {
            instance = new WalletDataCache(context, new DaoFactoryImpl(new DaoProviderImpl()));
        }
        return instance;
    }

    /**
     * With an instance already present, only the extras are reapplied. If they name the wallet
     * that is already selected, applyWallet sees the same id and does nothing.
     */
    public static WalletDataCache getInstanceWithState(Context context, Bundle intentExtras) {
        if (instance == null) {
            instance = new WalletDataCache(context, new DaoFactoryImpl(new DaoProviderImpl()), intentExtras);
        } else {
            instance.restoreState(intentExtras);
        }
        return instance;
    }

    private void initWithoutLabel() {
        //запускаем метод инициализации
        LabelManager.initWithoutLabel(context, getWallet());
    }

    public WalletSession getDataManager() {
        return dataManager;
    }

    /**
     * For example, extras holding id 7 make the session load wallet 7. If the key is absent or
     * loadWallet returns null, the session's current wallet is used instead. Settings are attached
     * before selecting, because the report builders read walletSettings from the selected wallet.
     */
    public void restoreState(Bundle intentExtras) {
        Wallet selected = null;
        if (intentExtras != null) {
            if (intentExtras.containsKey("INTENT_EXTRA_SELECTED_WALLET_ID")) {
                int selectedId = intentExtras.getInt("INTENT_EXTRA_SELECTED_WALLET_ID");
                selected = dataManager.walletManager.loadWallet(selectedId);
            }
        }
        if (selected == null) {
            selectCurrentWallet();
        } else {
            selected.walletSettings = dataManager.walletSettingsManager.loadWalletSettings(selected);
            selectWallet(selected, dataManager.getUserAccount());
        }
    }

    /**
     * Does nothing when the wallet has the same id as the one already selected; use applyWallet
     * with ensureApplied to force it.
     */
    public void selectWallet(Wallet wallet, UserAccount userAccount) {
        applyWallet(wallet, userAccount, false);
    }

    /**
     * Switches only when forced, when nothing is selected yet, or when the id differs. The chosen
     * id is written to AppSettings only if it changed, and "WALLET" is broadcast only on an actual
     * switch, so repeated selection of the same wallet causes no save and no notification.
     */
    private void applyWallet(Wallet wallet, UserAccount userAccount, boolean ensureApplied) {
        if (ensureApplied || walletContext == null || wallet.getId() != walletContext.getWallet().getId()) {
            this.userAccount = userAccount;
            walletContext = new WalletContext(this.userAccount, wallet);
            int walletId = wallet.getId();
            AppSettings appSettings = getWalletPreferences();
            if (appSettings.currentWalletId != walletId) {
                appSettings.currentWalletId = wallet.getId();
                dataManager.walletDao.save(appSettings);
            }
            notifyChanged("WALLET", null);
        }
    }

    /**
     * Compares by reference, so passing another object for the same account still counts as a
     * change and notifies with the account as data.
     */
    public void changeDefaultAccount(Account account) {
        if (walletContext.getWallet().getDefaultAccount() != account) {
            getWallet().setDefaultAccount(account);
            notifyChanged("WALLET_DEFAULT_ACCOUNT_CHANGED_TAG", account);
        }
    }

    private void selectCurrentWallet() {

        selectWallet(dataManager.getWallet(), dataManager.getUserAccount());
    }

    public Wallet getWallet() {
        return walletContext.getWallet();
    }

    public UserAccount getUserAccount() {
        return userAccount;
    }

    /**
     * A balance-change tag with data patches the cached report in place, and the data has to be an
     * OperationsListUpdate or the cast throws. Without data, or with no report yet, the report is
     * rebuilt in full, which also nulls summaryReport. Observers are told only after that, so they
     * read the updated report.
     */
    @Override
    public void notifyChanged(String tag, Object data) {
        if (tag.equals("WALLET_BALANCE_CHANGED_TAG")) {
            if (operationsReport != null && data != null) {
                operationsReport.applyUpdate((OperationsListUpdate) data);
            } else {
                getOperationsReport(true);
            }
        }
        super.notifyChanged(tag, data);
    }

    /////////////////////////////custom balances//////////////////////
    public ArrayList<CustomBalanceEntry> getCustomBalances() {
        ArrayList<CustomBalanceEntry> result = new ArrayList<>();
        for (CustomBalance balance : getDataManager().balanceManager.getBalances(getWallet())) {
            if (balance.status == ActiveStatusEnum.Active) {
                result.add(new CustomBalanceEntry(this, balance));
            }
        }
        return result;
    }

    ////////////////////////////////accounts//////////////////////////
    public ArrayList<Account> getCurrentWalletAccounts() {
        if (walletAccounts == null) {
            FileLogger.log("!!!---getCurrentWalletAccounts---!!!");
            walletAccounts = new ArrayList<>(dataManager.accountManager.loadAccounts(walletContext.getWallet()));
        }
        return walletAccounts;
    }

    /**
     * Derived from the full account list on first use; later status changes to account objects are
     * not reflected until the cache is cleared or reloaded.
     */
    public ArrayList<Account> getActiveWalletAccounts() {
        if (activeAccounts == null) {
            FileLogger.log("!!!---getCurrentWalletActiveAccounts---!!!");
            ArrayList<Account> currentWalletAccounts = getCurrentWalletAccounts();
            activeAccounts = new ArrayList<>();
            for (Account a : currentWalletAccounts) {
                if (a.status == ActiveStatusEnum.Active) {
                    activeAccounts.add(a);
                }
            }
        }
        return activeAccounts;
    }

    /**
     * Not cached; filtered from the full account list on every call.
     */
    public ArrayList<Account> getArchivedWalletAccounts() {
        ArrayList<Account> currentWalletAccounts = getCurrentWalletAccounts();
        ArrayList<Account> result = new ArrayList<>();
        for (Account a : currentWalletAccounts) {
            if (a.status == ActiveStatusEnum.Archived) {
                result.add(a);
            }
        }
        return result;
    }

    /**
     * Wallets are matched by id. The current wallet is served from the cache; any other wallet is
     * loaded and filtered again on each call without being stored.
     */
    public ArrayList<Account> getActiveAccounts(Wallet wallet) {
        boolean isCurrent = wallet.getId() == getWallet().getId();
        if (isCurrent) {
            return getActiveWalletAccounts();
        } else {
            ArrayList<Account> accounts = dataManager.accountManager.loadAccounts(wallet);
            ArrayList<Account> result = new ArrayList<>();
            for (Account account : accounts) {
                if (account.status == ActiveStatusEnum.Active) {
                    result.add(account);
                }
            }
            return result;
        }
    }

    /**
     * Same id test as getActiveAccounts, with archived status instead of active.
     */
    public ArrayList<Account> getArchivedAccounts(Wallet wallet) {
        boolean isCurrent = wallet.getId() == getWallet().getId();
        if (isCurrent) {
            return getArchivedWalletAccounts();
        } else {
            ArrayList<Account> accounts = dataManager.accountManager.loadAccounts(wallet);
            ArrayList<Account> result = new ArrayList<>();
            for (Account account : accounts) {
                if (account.status == ActiveStatusEnum.Archived) {
                    result.add(account);
                }
            }
            return result;
        }
    }

    public int getActiveAccountCount() {
        return getActiveWalletAccounts().size();
    }

    /**
     * Active deposit and credit accounts, cached after the first call; getDepositAccounts and
     * getCreditAccounts split it each time they are called.
     */
    public ArrayList<Account> getDepositCreditAccounts() {
        if (depositCreditAccounts == null) {
            ArrayList<Account> activeWalletAccounts = getActiveWalletAccounts();
            depositCreditAccounts = new ArrayList<>();
            for (Account a : activeWalletAccounts) {
                if (a.status == ActiveStatusEnum.Active && (a.kind == AccountKindEnum.Deposit || a.kind == AccountKindEnum.Credit)) {
                    depositCreditAccounts.add(a);
                }
            }
        }
        return depositCreditAccounts;
    }

    public ArrayList<Account> getDepositAccounts() {
        ArrayList<Account> activeWalletAccounts = getDepositCreditAccounts();
        ArrayList<Account> result = new ArrayList<>();
        for (Account a : activeWalletAccounts) {
            if (a.status == ActiveStatusEnum.Active && a.kind == AccountKindEnum.Deposit) {
                result.add(a);
            }
        }
        return result;
    }

    public ArrayList<Account> getCreditAccounts() {
        ArrayList<Account> activeWalletAccounts = getDepositCreditAccounts();
        ArrayList<Account> result = new ArrayList<>();
        for (Account a : activeWalletAccounts) {
            if (a.status == ActiveStatusEnum.Active && a.kind == AccountKindEnum.Credit) {
                result.add(a);
            }
        }
        return result;
    }

    /**
     * Active accounts flagged for the quick page, leaving out Credit and SimpleLoan kinds; cached
     * after the first call.
     */
    public ArrayList<Account> getQuickPageAccounts() {
        if (quickPageAccounts == null) {
            ArrayList<Account> activeWalletAccounts = getActiveWalletAccounts();
            quickPageAccounts = new ArrayList<>();
            for (Account a : activeWalletAccounts) {
                if (a.status == ActiveStatusEnum.Active && a.kind != AccountKindEnum.Credit
                        && a.isShowOnQuickPage && a.kind != AccountKindEnum.SimpleLoan) {
                    quickPageAccounts.add(a);
                }
            }
        }
        return quickPageAccounts;
    }

    /**
     * Looks in the active-account cache first. An archived or unknown id falls through to a
     * storage read, which may return an object other than any cached instance, or whatever
     * loadAccount gives for a missing id.
     */
    public Account getAccountById(int accountId) {
        AbstractEntry account = EntryFinder.findById(getActiveWalletAccounts(), accountId);
        if (account != null) {
            return (Account) account;
        } else {
            return dataManager.accountManager.loadAccount(accountId);
        }
    }

    /**
     * Maps an active account to the cache's own instance by id; returns null for null or inactive
     * input.
     */
    public Account getActualAccount(Account account) {
        if (account != null && account.isActive()) {
            return getAccountById(account.getId());
        } else {
            return null;
        }
    }
///////////////////////////////////profits/////////////////////////

    public ArrayList<Profit> getActiveProfits(Wallet wallet) {
        if (wallet.getId() == walletContext.getWallet().getId()) {
            return getActiveWalletProfits();
        } else {
            ArrayList<Profit> profits = dataManager.profitManager.loadProfits(wallet);
            ArrayList<Profit> result = new ArrayList<>();
            for (Profit profit : profits) {
                if (profit.status == ActiveStatusEnum.Active) {
                    result.add(profit);
                }
            }
            return result;
        }
    }

    /**
     * Only profits of kind User count here, so UserAll and the free kinds are left out even when
     * archived.
     */
    public ArrayList<Profit> getUserArchivedProfits(Wallet wallet) {
        //не учитываем бесплатные
        ArrayList<Profit> profits = wallet.getId() == walletContext.getWallet().getId() ?
                getProfits() :
                dataManager.profitManager.loadProfits(wallet);
        ArrayList<Profit> result = new ArrayList<>();
        for (Profit profit : profits) {
            if (profit.status == ActiveStatusEnum.Archived && profit.profitKind == ProfitKindEnum.User) {
                result.add(profit);
            }
        }
        return result;
    }

    /**
     * Archived profits of every kind; for the current wallet this reads the cached full list.
     */
    public ArrayList<Profit> getArchivedProfits(Wallet wallet) {
        ArrayList<Profit> profits = wallet.getId() == walletContext.getWallet().getId() ?
                getProfits() :
                dataManager.profitManager.loadProfits(wallet);
        ArrayList<Profit> result = new ArrayList<>();
        for (Profit profit : profits) {
            if (profit.status == ActiveStatusEnum.Archived) {
                result.add(profit);
            }
        }
        return result;
    }

    /**
     * Full profit list of the current wallet, loaded once and shared by the active and user
     * subsets.
     */
    public ArrayList<Profit> getProfits() {
        if (profits == null) {
            profits = dataManager.profitManager.loadProfits(walletContext.getWallet());
        }
        return profits;
    }

    public ArrayList<Profit> getActiveWalletProfits() {
        if (activeProfits == null) {
            ArrayList<Profit> custom = getProfits();
            activeProfits = new ArrayList<>();
            for (Profit p : custom) {
                if (p.status == ActiveStatusEnum.Active) {
                    activeProfits.add(p);
                }
            }
        }
        return activeProfits;
    }

    /**
     * Keeps active profits of the four user-facing kinds. When verifyPassword returns true,
     * FreeAllIncomes and FreeDefaultCategory entries are rewritten to User on the shared objects,
     * so the change also shows in profits and activeProfits. No save is made here.
     */
    public ArrayList<Profit> getUserProfits() {
        if (userProfits == null) {
            ArrayList<Profit> custom = getProfits();
            userProfits = new ArrayList<>();
            for (Profit p : custom) {
                if (p.status == ActiveStatusEnum.Active &&
                        (p.profitKind == ProfitKindEnum.User || p.profitKind == ProfitKindEnum.UserAll || p.profitKind == ProfitKindEnum.FreeAllIncomes || p.profitKind == ProfitKindEnum.FreeDefaultCategory)) {
                    if ((p.profitKind == ProfitKindEnum.FreeAllIncomes || p.profitKind == ProfitKindEnum.FreeDefaultCategory) && getWalletPreferences().verifyPassword()) {
                        p.profitKind = ProfitKindEnum.User;
                    }
                    userProfits.add(p);
                }
            }
        }
        return userProfits;
    }

    //////////////////////////////////expenditures///////////////////////////////////

    public ArrayList<Expenditure> getActiveExpenditures() {
        if (expenditures == null) {
            ArrayList<Expenditure> custom = dataManager.expenditureManager.getExpenditures(walletContext.getWallet());
            expenditures = new ArrayList<>();
            for (Expenditure e : custom) {
                if (e.status == ActiveStatusEnum.Active) {
                    expenditures.add(e);
                }
            }
        }
        return expenditures;
    }

    /**
     * Not cached and not filtered by status: every User-kind expenditure, archived ones included.
     */
    public ArrayList<Expenditure> getUserExpenditures() {
        ArrayList<Expenditure> custom = dataManager.expenditureManager.getExpenditures(walletContext.getWallet());
        ArrayList<Expenditure> result = new ArrayList<>();
        for (Expenditure e : custom) {
            if (e.expenditureKind == ProfitKindEnum.User) {
                result.add(e);
            }
        }
        return result;
    }

    public ArrayList<Expenditure> getAllExpenditures() {
        return dataManager.expenditureManager.getExpenditures(walletContext.getWallet());

    }

    /**
     * Narrowed from the cached active expenditures to the User kind.
     */
    public ArrayList<Expenditure> getActiveUserExpenditures() {
        if (userExpenditures == null) {
            ArrayList<Expenditure> custom = getActiveExpenditures();
            userExpenditures = new ArrayList<>();
            for (Expenditure e : custom) {
                if (e.status == ActiveStatusEnum.Active && e.expenditureKind == ProfitKindEnum.User) {
                    userExpenditures.add(e);
                }
            }
        }
        return userExpenditures;
    }

    ///////////////////////////////labels////////////////////
    public ArrayList<Label> getActiveLabels() {
        if (labels == null) {
            ArrayList<Label> custom = dataManager.labelManager.getLabels(walletContext.getWallet());
            labels = new ArrayList<>();
            for (Label l : custom) {
                if (l.status == ActiveStatusEnum.Active) {
                    labels.add(l);
                }
            }
        }
        return labels;
    }

    ///////////////////////////sms templates///////////////////
    public ArrayList<SmsTemplate> getActiveSmsTemplates() {
        if (smsTemplates == null) {
            ArrayList<SmsTemplate> custom = dataManager.smsTemplateManager.getTemplatesByWallet(walletContext.getWallet());
            smsTemplates = new ArrayList<>();
            for (SmsTemplate l : custom) {
                if (l.status == ActiveStatusEnum.Active) {
                    smsTemplates.add(l);
                }
            }
        }
        return smsTemplates;
    }


    ///////////////////payment templates////////////////////
    public ArrayList<PaymentTemplate> getActivePaymentTemplates() {
        if (paymentTemplates == null) {
            ArrayList<PaymentTemplate> custom = dataManager.paymentTemplateRepository.loadTemplates(walletContext.getWallet());
            paymentTemplates = new ArrayList<>();
            for (PaymentTemplate p : custom) {
                if (p.status == ActiveStatusEnum.Active) {
                    paymentTemplates.add(p);
                }
            }
        }
        return paymentTemplates;
    }

    ///////////////////////////////////////reminders///////////////////////////////
    public ArrayList<Reminder> getActiveReminders() {
        if (reminders == null) {
            ArrayList<Reminder> custom = dataManager.reminderRepository.loadReminders(walletContext.getWallet());
            reminders = new ArrayList<>();
            for (Reminder r : custom) {
                if (r.status == ActiveStatusEnum.Active) {
                    reminders.add(r);
                }
            }
        }
        return reminders;
    }

    /**
     * A new DashboardReminders is built on each call from the cached active reminders.
     */
    public DashboardReminders getReminderReport() {
        ArrayList<Reminder> reminders = getActiveReminders();
        DashboardReminders report = new DashboardReminders();
        report.setDashboardReminders(reminders);
        return report;
    }

    /**
     * Reads the given wallet's active reminders from the repository and never touches the cache,
     * even for the current wallet.
     */
    public DashboardReminders getWalletReminderReport(Wallet wallet) {
        ArrayList<Reminder> reminders = dataManager.reminderRepository.loadActiveReminders(wallet);
        DashboardReminders report = new DashboardReminders();
        report.setDashboardReminders(reminders);
        return report;
    }

    ////////////////summary///////////////////////////////

    public BalanceCalculator getWalletSummary() {
        BalanceCalculator summary = new BalanceCalculator(walletContext.getWallet());
        summary.loadTotalBalanceAccounts(getActiveWalletAccounts());
        return summary;
    }

    ////////////////////////////profit summary///////////////////////////////////
    public NearestReplenishFinder getProfitReminderSummary() {
        ArrayList<Profit> profitList = getActiveWalletProfits();
        ArrayList<Reminder> reminderList = getReminderReport().getReminders();
        NearestReplenishFinder summary = new NearestReplenishFinder(walletContext.getWallet());
        summary.updateNearest(profitList, reminderList);
        return summary;
    }

    ///////////////////////////////////chart//////////////////////////
    public OperationsListByDate getOperationsReport(boolean refresh) {
        if ((operationsReport == null || refresh)) {
            GregorianCalendar startDate = getWallet().walletSettings.getCurrentPeriodStartCalendar();
            // Loads the full account list into the cache before the active list is filtered from
            // it.
            getCurrentWalletAccounts();
            ArrayList<Expenditure> expenditures = getActiveExpenditures();
            ArrayList<Profit> profits = getActiveWalletProfits();
            ArrayList<Operation> operations = getDataManager().operationService.getOperationsCalculation(getWallet(),
                    getActiveWalletAccounts(), getActiveExpenditures(), getActiveWalletProfits(), startDate.getTime());
            operationsReport = new OperationsListByDate(getWallet(), operations, expenditures, profits, null);
            operationsReport.listener = getCreditCardCache();
            summaryReport = null;
        }
        return operationsReport;
    }

    public OperationsListByDate getCachedOperationsReport() {
        return operationsReport;
    }

    /**
     * The filter of the cached operations report; null, which lets everything through, until
     * the report is built.
     */
    public OperationsFilter getFilter() {
        return operationsReport == null ? null : operationsReport.getFilter();
    }

    /**
     * Announces the start and returns at once; the build runs on a new thread inside
     * AllOperationsTask.
     */
    public void buildAllOperationsAsync(Date startDate, Date endDate, OperationsFilter operationsFilter) {
        notifyChanged("ALL_OPERATIONS_BUILDING_STARTED_TAG", null);
        new Thread(new AllOperationsTask(this, startDate, endDate, operationsFilter)).start();
    }

    /**
     * Builds a report for any date range from all expenditures, all profits and all accounts,
     * archived ones included, and caches none of it. Budgets are optional for a past range. The
     * second calculate argument is true when today lies outside the range: for a range of Jan 1 to
     * Jan 31 with today in March it is true, and with today Jan 15 it is false.
     */
    public StrategyStatistics getStrategyMonthReport(Date startDate, Date endDate) {
        FileLogger.log("getStrategyMonthReportForPeriod start");
        ArrayList<Expenditure> allExp = getAllExpenditures();
        ArrayList<Profit> alIn = getProfits();
        ArrayList<Operation> allOp = getDataManager().operationService.getOperationsBetween(getWallet(),
                getCurrentWalletAccounts(), allExp, alIn, startDate, endDate);

        OperationsListByDate operationsReport = new OperationsListByDate(getWallet(),
                allOp, allExp, alIn, null);
        PeriodData summaryReport = new PeriodData(getWallet(), allOp, allExp, alIn, startDate, endDate, null);
        BudgetPlanCalculator budgetPlanCalculator = dataManager.budgetService.getBudgetForPeriod(getWallet(), startDate, endDate);
        if (budgetPlanCalculator != null && budgetPlanCalculator.hasBudget()) {
            budgetPlanCalculator.calculate(operationsReport, !DateHelper.isInRange(new Date(), startDate, endDate));
        }
        StrategyGroup period = getCurrentPeriod();
        StrategyStatistics report = new StrategyStatistics(this,
                period.findStrategyFor(new DatePeriod(startDate, endDate)),
                operationsReport, summaryReport, budgetPlanCalculator);

        FileLogger.log("getStrategyMonthReportForPeriod end");
        return report;
    }

    /**
     * Reuses the cached operations report, building it if absent, and pairs it with a summary over
     * the wallet's configured period using active user expenditures and active profits. The budget
     * comes from getOrCreateBudget and is calculated with false as the second argument.
     */
    public StrategyStatistics getCurrentPeriodStrategyMonthReport() {
        FileLogger.log("getCurrentPeriodStrategyMonthReport start");

        OperationsListByDate operationsReport = getOperationsReport(false);

        PeriodData summaryReport = new PeriodData(getWallet(), operationsReport.operations, getActiveUserExpenditures(),
                getActiveWalletProfits(), getWallet().walletSettings.getPeriodStart(), getWallet().walletSettings.getPeriodEnd(), null);

        BudgetPlanCalculator budgetPlanCalculator = dataManager.budgetService.getOrCreateBudget(getWallet());
        if (budgetPlanCalculator.hasBudget()) {
            budgetPlanCalculator.calculate(operationsReport, false);
        }
        StrategyGroup period = getCurrentPeriod();
        StrategyStatistics report = new StrategyStatistics(this,
                period.findStrategyFor(new DatePeriod(getWallet().walletSettings.getPeriodStart(), getWallet().walletSettings.getPeriodEnd())),
                operationsReport,
                summaryReport, budgetPlanCalculator);

        FileLogger.log("getCurrentPeriodStrategyMonthReport end");
        return report;
    }

    /**
     * The current calendar year is the id, so this returns null when no strategy group exists for
     * that year.
     */
    public StrategyGroup getCurrentPeriod() {
        return getPeriodById(DateHelper.currentYear());
    }

    /**
     * Linear search that returns the first group whose year matches, or null; the groups are
     * loaded on first use.
     */
    public StrategyGroup getPeriodById(int id) {
        for (StrategyGroup period : getPeriods()) {
            if (period.getYear() == id) {
                return period;
            }
        }
        return null;
    }

    public ArrayList<StrategyGroup> getPeriods() {
        if (periods == null) {
            loadPeriods();
        }
        return periods;
    }


    /**
     * Uncached operations between two dates over every expenditure, profit and account of the
     * current wallet.
     */
    public ArrayList<Operation> getOperations(Date startDate, Date endDate) {
        ArrayList<Expenditure> expenditures = getAllExpenditures();
        ArrayList<Profit> profits = getProfits();

        return getDataManager().operationService.getOperationsBetween(getWallet(),
                getCurrentWalletAccounts(), expenditures, profits, startDate, endDate);
    }

    /**
     * Same data as getOperations, wrapped in a new report that carries the given filter.
     */
    public OperationsListByDate createOperationsReport(Date startDate, Date endDate, OperationsFilter operationsFilter) {
        ArrayList<Expenditure> expenditures = getAllExpenditures();
        ArrayList<Profit> profits = getProfits();

        ArrayList<Operation> operations = getDataManager().operationService.getOperationsBetween(getWallet(),
                getCurrentWalletAccounts(), expenditures, profits, startDate, endDate);

        return new OperationsListByDate(getWallet(), operations, expenditures, profits, operationsFilter);
    }

    /**
     * When no summary is held or a refresh is forced, this announces the period and starts a
     * SummaryReportTask on a new thread. It returns the field immediately without waiting, so the
     * caller may get null or the previous summary.
     */
    public PeriodData getSummaryReport(Date startDate, Date endDate, ArrayList<Label> allLabels, boolean forceRefresh) {
        if ((summaryReport == null || forceRefresh)) {
            notifyChanged("SUMMARY_REPORT_OPERATIONS_BUILDING_STARTED_TAG", new DatePeriod(startDate, endDate));
            new Thread(new SummaryReportTask(this, startDate, endDate, allLabels)).start();
        }
        return summaryReport;
    }

    public PeriodData getCachedSummaryReport() {
        return summaryReport;
    }

    /**
     * Works for any wallet. Expenditures come straight from the manager's active list, while
     * accounts and profits go through the helpers that use the cache when the wallet is the
     * current one.
     */
    public OperationsListByDate getWalletReport(Wallet w) {
        GregorianCalendar startDate = w.walletSettings.getCurrentPeriodStartCalendar();
        ArrayList<Expenditure> expenditures = dataManager.expenditureManager.getActiveExpenditures(w);
        ArrayList<Profit> profits = getActiveProfits(w);
        ArrayList<Operation> operations = getDataManager().operationService.getOperationsCalculation(w,
                getActiveAccounts(w), expenditures, getActiveProfits(w), startDate.getTime());
        return new OperationsListByDate(w, operations, expenditures, profits, null);
    }

    /**
     * Announces the start with the all-operations tag, then builds the child operations on a new
     * thread inside WalletOperationsTask.
     */
    public void buildChildOperationsAsync(Wallet wallet, AbstractEntry parent, ChildKindEnum childKind, int order) {
        notifyChanged("ALL_OPERATIONS_BUILDING_STARTED_TAG", null);
        new Thread(new WalletOperationsTask(this, wallet, parent, childKind, order)).start();
    }

    public AppSettings getWalletPreferences() {
        return dataManager.getWalletData();
    }

    /**
     * Lazily created and kept until clearAccountCaches.
     */
    public CreditCardPeriodManager getCreditCardCache() {
        if (creditCardCache == null) {
            creditCardCache = new CreditCardPeriodManager(this);
        }
        return creditCardCache;
    }

    /**
     * Replaces the year groups with those loaded by the strategy manager, which receives this
     * cache.
     */
    public void loadPeriods() {
        periods = dataManager.strategyManager.loadYears(this);
    }

    /**
     * Keeps the caller's list, not a copy, and sorts it in place with RatioDescComparator.
     */
    public void setPeriods(ArrayList<StrategyGroup> periods) {
        this.periods = periods;
        Collections.sort(this.periods, new RatioDescComparator());
    }

    /**
     * Rebuilds both profit subsets in one pass over the full list, which is reused if already
     * loaded. Unlike getUserProfits, this keeps the free kinds unchanged.
     */
    public void loadProfitCaches() {
        activeProfits = new ArrayList<>();
        userProfits = new ArrayList<>();
        for (Profit p : getProfits()) {
            if (p.status == ActiveStatusEnum.Active) {
                activeProfits.add(p);
            }
            if (p.status == ActiveStatusEnum.Active &&
                    (p.profitKind == ProfitKindEnum.User || p.profitKind == ProfitKindEnum.UserAll || p.profitKind == ProfitKindEnum.FreeAllIncomes || p.profitKind == ProfitKindEnum.FreeDefaultCategory)) {
                userProfits.add(p);
            }
        }
    }

    /**
     * Always reloads expenditures from the manager and fills the active and active-User lists in
     * one pass.
     */
    public void loadExpenditureCaches() {
        expenditures = new ArrayList<>();
        userExpenditures = new ArrayList<>();
        ArrayList<Expenditure> custom = dataManager.expenditureManager.getExpenditures(walletContext.getWallet());
        for (Expenditure e : custom) {
            if (e.status == ActiveStatusEnum.Active) {
                expenditures.add(e);
            }
            if (e.status == ActiveStatusEnum.Active && e.expenditureKind == ProfitKindEnum.User) {
                userExpenditures.add(e);
            }
        }
    }

    /**
     * Replaces every derived account list in one pass. walletAccounts itself is loaded only if it
     * is still null, so an already loaded list is reused.
     */
    public void loadAccountCaches() {
        FileLogger.log("!!!---loadCurrentWalletAccountsInCache---!!!");
        activeAccounts = new ArrayList<>();
        depositCreditAccounts = new ArrayList<>();
        takeToTotalAccounts = new ArrayList<>();
        quickPageAccounts = new ArrayList<>();

        ArrayList<Account> currentWalletAccounts = getCurrentWalletAccounts();
        for (Account a : currentWalletAccounts) {
            if (a.status == ActiveStatusEnum.Active) {
                activeAccounts.add(a);
            }

            if (a.status == ActiveStatusEnum.Active && (a.kind == AccountKindEnum.Deposit || a.kind == AccountKindEnum.Credit)) {
                depositCreditAccounts.add(a);
            }

            if (a.status == ActiveStatusEnum.Active && a.kind != AccountKindEnum.Credit && a.isTakeToTotalBalance) {
                takeToTotalAccounts.add(a);
            }

            if (a.status == ActiveStatusEnum.Active && a.kind != AccountKindEnum.Credit
                    && a.isShowOnQuickPage && a.kind != AccountKindEnum.SimpleLoan) {
                quickPageAccounts.add(a);
            }
        }
    }

    /**
     * Rebuilds derived lists without clearing the base lists first; call the clear methods
     * beforehand to force a fresh read of accounts and profits.
     */
    public void reloadCaches() {
        loadAccountCaches();
        loadExpenditureCaches();
        loadProfitCaches();
    }

    /**
     * Also drops the operations report through clearOtherCaches and the credit card cache through
     * clearAccountCaches. The year groups and summaryReport are kept.
     */
    public void clearAllCaches() {

        clearAccountCaches();
        clearProfitCaches();
        clearExpenditureCaches();
        clearOtherCaches();
        clearPendingReport();
        RecordsStore.getInstance().clearCache();
    }

    /**
     * Nulling these makes getQuickPageAccounts filter its list again on the next call.
     */
    public void clearTotalAndQuickCaches() {
        takeToTotalAccounts = null;
        quickPageAccounts = null;
    }

    public void clearProfitCaches() {
        profits = null;
        activeProfits = null;
        userProfits = null;
    }

    public void clearExpenditureCaches() {
        expenditures = null;
        userExpenditures = null;
    }

    /**
     * Besides the entry lists, this nulls operationsReport, so the next getOperationsReport call
     * rebuilds it.
     */
    public void clearOtherCaches() {
        labels = null;
        paymentTemplates = null;
        reminders = null;
        smsTemplates = null;
        smsIncomes = null;
        operationsReport = null;
    }

    public void clearReminderCache() {
        reminders = null;
    }


    public void clearPaymentTemplateCache() {
        paymentTemplates = null;
    }

    public void clearLabelCache() {
        labels = null;
    }

    public void clearSmsTemplateCache() {
        smsTemplates = null;
    }

    public OperationsListByDate getPendingReport() {
        return pendingReport;
    }

    public void clearPendingReport() {
        pendingReport = null;
    }

    /**
     * Fills the share text from a fresh wallet summary. value is the formatted total plus the
     * currency symbol, title prefixes it with a localized phrase, and hint joins each balance as
     * "name: amount symbol". Any exception is logged and the partly filled result is still
     * returned.
     */
    public TextOptions getBalanceShareText() {
        TextOptions result = new TextOptions();
        try {
            BalanceCalculator wallet = getWalletSummary();
            CurrencyBalance total = wallet.getTotalBalance();
            String totalBalanceString = NumberHelper.normalizeNumberString(
                    NumberHelper.formatWithDecimals(Double.valueOf(total.balance),
                            wallet.wallet.walletSettings.decimalsCount)) + " " + total.currency.symbol;
            String message = context.getString(R.string.i_have_with_me) + " " + totalBalanceString;
            String shortMessage = "";


            String title = context.getString(R.string.accounts) + ":";
            ArrayList<String> values = new ArrayList<>();
            for (CurrencyBalance b : wallet.getBalances()) {
                // Puts "; " between entries, so balances A and B give "A: ...; B: ...".
                if (shortMessage.length() > 0) {
                    shortMessage += "; ";
                }
                String val = NumberHelper.normalizeNumberString(
                        NumberHelper.formatWithDecimals(Double.valueOf(b.balance), wallet.wallet.walletSettings.decimalsCount)) + " " + b.currency.symbol;
                String balanceString = b.name + ": " + val;
                shortMessage += balanceString;
                values.add(balanceString);
            }
            result.value = totalBalanceString;
            result.title = message;
            result.hint = shortMessage;
            // A single balance adds no values array, because the hint already says the same thing.
            if (values.size() >= 2) {
                result.values = values.toArray(new String[values.size()]);
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
        return result;
    }

    /**
     * Picks the first wallet the manager lists that is not deleted, loads its settings and forces
     * the switch even for an unchanged id, so "WALLET" is broadcast. If every wallet is deleted,
     * nothing changes.
     */
    public void selectFirstActiveWallet() {
        for (Wallet w : dataManager.walletManager.loadWallets()) {
            if (w.isDeleted == false) {
                w.walletSettings = dataManager.walletSettingsManager.loadWalletSettings(w);
                applyWallet(w, userAccount, true);
                return;
            }
        }
    }

    /**
     * Only lists that are already loaded are patched; a null list will pick the account up when it
     * is next read from storage. The contains checks keep an account from being added twice to the
     * same list.
     */
    public void addAccount(Account account) {
        if (walletAccounts != null && !walletAccounts.contains(account)) {
            walletAccounts.add(account);
        }
        if (account.status == ActiveStatusEnum.Active && activeAccounts != null && !activeAccounts.contains(account)) {
            activeAccounts.add(account);
        }
        if (account.status == ActiveStatusEnum.Active && depositCreditAccounts != null && !depositCreditAccounts.contains(account)
                && (account.kind == AccountKindEnum.Deposit || account.kind == AccountKindEnum.Credit)) {
            depositCreditAccounts.add(account);
        }
        if (account.status == ActiveStatusEnum.Active && takeToTotalAccounts != null && !takeToTotalAccounts.contains(account)
                && account.kind != AccountKindEnum.Credit && account.isTakeToTotalBalance && account.kind != AccountKindEnum.SimpleLoan) {
            takeToTotalAccounts.add(account);
        }
        if (account.status == ActiveStatusEnum.Active && quickPageAccounts != null && !quickPageAccounts.contains(account)
                && account.kind != AccountKindEnum.Credit
                && account.isShowOnQuickPage && account.kind != AccountKindEnum.SimpleLoan) {
            quickPageAccounts.add(account);
        }
        // Credit-card accounts are handed to the credit card cache only if it has already been
        // created.
        if (account.kind == AccountKindEnum.CreditCard && creditCardCache != null) {
            creditCardCache.addCreditCard(account.creditCard);
        }
    }

    /**
     * Looks only in the loaded full list; returns null when the list has not been loaded yet or
     * holds no match.
     */
    public Account getWalletAccount(int accountId) {
        if (walletAccounts != null) {
            AbstractEntry account = EntryFinder.findById(walletAccounts, accountId);
            if (account != null) {
                return (Account) account;
            }
        }
        return null;
    }

    /**
     * Takes the account out of the four derived lists and passes its creditCard to the credit card
     * cache; walletAccounts is left unchanged.
     */
    public void removeAccount(Account account) {
        if (activeAccounts != null) {
            activeAccounts.remove(account);
        }
        if (depositCreditAccounts != null) {
            depositCreditAccounts.remove(account);
        }

        if (takeToTotalAccounts != null) {
            takeToTotalAccounts.remove(account);
        }
        if (quickPageAccounts != null) {
            quickPageAccounts.remove(account);
        }

        if (creditCardCache != null) {
            creditCardCache.removeCreditCard(account.creditCard);
        }
    }

    private void clearAccountCaches() {
        walletAccounts = null;
        activeAccounts = null;
        depositCreditAccounts = null;
        takeToTotalAccounts = null;
        quickPageAccounts = null;
        creditCardCache = null;
    }

    /**
     * Looks only in the loaded list; returns null when the templates have not been loaded yet.
     */
    public SmsTemplate getSmsTemplate(int id) {
        if (smsTemplates != null) {
            AbstractEntry obj = EntryFinder.findById(smsTemplates, id);
            return obj != null ? (SmsTemplate) obj : null;
        }
        return null;
    }

    /**
     * Appended only to a loaded list, without a duplicate check.
     */
    public void addSmsTemplate(SmsTemplate entry) {
        if (smsTemplates != null) {
            smsTemplates.add(entry);
        }
    }

    /**
     * Reads only from the loaded reminder list, giving null when it is not loaded or has no match.
     */
    public Reminder getReminder(int id) {
        if (reminders != null) {
            AbstractEntry obj = EntryFinder.findById(reminders, id);
            return obj != null ? (Reminder) obj : null;
        }
        return null;
    }

    /**
     * Appended only to a loaded list, without a duplicate check.
     */
    public void addReminder(Reminder entry) {
        if (reminders != null) {
            reminders.add(entry);
        }
    }

    public PaymentTemplate getPaymentTemplate(int id) {
        if (paymentTemplates != null) {
            AbstractEntry obj = EntryFinder.findById(paymentTemplates, id);
            return obj != null ? (PaymentTemplate) obj : null;
        }
        return null;
    }

    public void addPaymentTemplate(PaymentTemplate entry) {
        if (paymentTemplates != null) {
            paymentTemplates.add(entry);
        }
    }

    public Label getLabel(int id) {
        if (labels != null) {
            AbstractEntry obj = EntryFinder.findById(labels, id);
            return obj != null ? (Label) obj : null;
        }
        return null;
    }

    public void addLabel(Label entry) {
        if (labels != null) {
            labels.add(entry);
        }
    }

    public Profit getProfit(int id) {
        if (profits != null) {
            AbstractEntry obj = EntryFinder.findById(profits, id);
            return obj != null ? (Profit) obj : null;
        }
        return null;
    }

    /**
     * Patches only loaded lists. The user list receives only profits of kind User, not the other
     * kinds that getUserProfits accepts.
     */
    public void addProfit(Profit entry) {
        if (profits != null && !profits.contains(entry)) {
            profits.add(entry);
        }
        if (activeProfits != null && !activeProfits.contains(entry) && entry.status == ActiveStatusEnum.Active) {
            activeProfits.add(entry);
        }
        if (userProfits != null && !userProfits.contains(entry)
                && entry.status == ActiveStatusEnum.Active
                && entry.profitKind == ProfitKindEnum.User) {
            userProfits.add(entry);
        }
    }

    /**
     * Removes the entry from every loaded profit list; unloaded lists are skipped.
     */
    public void removeProfit(Profit entry) {
        if (profits != null) {
            profits.remove(entry);
        }
        if (activeProfits != null) {
            activeProfits.remove(entry);
        }
        if (userProfits != null) {
            userProfits.remove(entry);
        }
    }

    public Expenditure getExpenditure(int id) {
        if (expenditures != null) {
            AbstractEntry obj = EntryFinder.findById(expenditures, id);
            return obj != null ? (Expenditure) obj : null;
        }
        return null;
    }

    /**
     * The cached expenditure list holds active entries only, so archived ones are not added here.
     */
    public void addExpenditure(Expenditure entry) {
        if (expenditures != null && !expenditures.contains(entry) && entry.status == ActiveStatusEnum.Active) {
            expenditures.add(entry);
        }
        if (userExpenditures != null && !userExpenditures.contains(entry) && entry.status == ActiveStatusEnum.Active
                && entry.expenditureKind == ProfitKindEnum.User) {
            userExpenditures.add(entry);
        }
    }

    public void removeExpenditure(Expenditure entry) {
        if (expenditures != null) {
            expenditures.remove(entry);
        }
        if (userExpenditures != null) {
            userExpenditures.remove(entry);
        }
    }

    /**
     * Saves the preferences only when addHiddenId reports a change.
     */
    public void addBalanceWidgetId(int optionId) {
        boolean result = getWalletPreferences().addHiddenId(optionId);
        if (result) {
            dataManager.walletDao.save(getWalletPreferences());
        }
    }

    /**
     * Saves the preferences only when removeHiddenId reports a change.
     */
    public void removeBalanceWidgetId(int optionId) {
        boolean result = getWalletPreferences().removeHiddenId(optionId);
        if (result) {
            dataManager.walletDao.save(getWalletPreferences());
        }
    }

    /**
     * Saves the preferences only when addCollapsedId reports a change.
     */
    public void addActionsWidgetId(int optionId) {
        boolean result = getWalletPreferences().addCollapsedId(optionId);
        if (result) {
            dataManager.walletDao.save(getWalletPreferences());
        }
    }

    /**
     * Saves the preferences only when removeCollapsedId reports a change.
     */
    public void removeActionsWidgetId(int optionId) {
        boolean result = getWalletPreferences().removeCollapsedId(optionId);
        if (result) {
            dataManager.walletDao.save(getWalletPreferences());
        }
    }
}
