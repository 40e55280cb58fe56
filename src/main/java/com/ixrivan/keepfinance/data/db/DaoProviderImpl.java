/*
 * Implements DaoRegistry by handing out one DAO per entity type, each a concrete class from the
 * data.dao package exposed through a dao2 interface. Every getter follows the same pattern: it
 * tests its private field for null, builds the implementation with a no-argument constructor,
 * stores it and returns the field. Instances are held per provider object, so two DaoProviderImpl
 * objects never share a DAO. The DAOs receive no database when they are built; callers pass a
 * SQLiteDatabase to each method, as BaseDao requires. No field is set back to null here, so a DAO
 * lives as long as its provider, and the getters do not depend on one another, so they can be
 * called in any order.
 */
package com.ixrivan.keepfinance.data.db;

import com.ixrivan.keepfinance.data.dao.AccountCreditDao;
import com.ixrivan.keepfinance.data.dao.AccountDbRepository;
import com.ixrivan.keepfinance.data.dao.AccountDepositDao;
import com.ixrivan.keepfinance.data.dao.AppSettingRepository;
import com.ixrivan.keepfinance.data.dao.BalanceRepository;
import com.ixrivan.keepfinance.data.dao.BudgetPlanCurrentDbRepository;
import com.ixrivan.keepfinance.data.dao.BudgetPlanCurrentGoingDbRepository;
import com.ixrivan.keepfinance.data.dao.BudgetPlanDbRepository;
import com.ixrivan.keepfinance.data.dao.ChildPeriodBalanceDao;
import com.ixrivan.keepfinance.data.dao.CreditCardDao;
import com.ixrivan.keepfinance.data.dao.CreditCardPurchasePeriodDao;
import com.ixrivan.keepfinance.data.dao.CreditCardReturnPaymentDao;
import com.ixrivan.keepfinance.data.dao.CustomBalanceAccountDao;
import com.ixrivan.keepfinance.data.dao.CustomBalanceTable;
import com.ixrivan.keepfinance.data.dao.ExpenditureTable;
import com.ixrivan.keepfinance.data.dao.InnerSyncTableTable;
import com.ixrivan.keepfinance.data.dao.LabelBindRepository;
import com.ixrivan.keepfinance.data.dao.OperationDbRepository;
import com.ixrivan.keepfinance.data.dao.PaymentTemplateDao;
import com.ixrivan.keepfinance.data.dao.ReceiptAutoFillDbRepository;
import com.ixrivan.keepfinance.data.dao.ReceiptOperationDbRepository;
import com.ixrivan.keepfinance.data.dao.ReminderTable;
import com.ixrivan.keepfinance.data.dao.SmsIncomeDao;
import com.ixrivan.keepfinance.data.dao.SmsTemplateDao;
import com.ixrivan.keepfinance.data.dao.StrategyChildDao;
import com.ixrivan.keepfinance.data.dao.StrategyPlanPurchaseDao;
import com.ixrivan.keepfinance.data.dao.UserAccountDao;
import com.ixrivan.keepfinance.data.dao.WalletShareStore;
import com.ixrivan.keepfinance.data.dao.WalletStore;
import com.ixrivan.keepfinance.data.dao2.AccountDao;
import com.ixrivan.keepfinance.data.dao2.AccountMoneyBoxDao;
import com.ixrivan.keepfinance.data.dao2.AppSettingDao;
import com.ixrivan.keepfinance.data.dao2.BalanceDao;
import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.dao2.BudgetPlanCurrentGoingDao;
import com.ixrivan.keepfinance.data.dao2.BudgetPlanExpenditureDao;
import com.ixrivan.keepfinance.data.dao2.ChildSummaryDao;
import com.ixrivan.keepfinance.data.dao2.CreditCardEntryDao;
import com.ixrivan.keepfinance.data.dao2.CurrencyDao;
import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.dao2.EntryDao;
import com.ixrivan.keepfinance.data.dao2.ExpenditureDao;
import com.ixrivan.keepfinance.data.dao2.InnerSyncTableDao;
import com.ixrivan.keepfinance.data.dao2.LabelDao;
import com.ixrivan.keepfinance.data.dao2.OperationDao;
import com.ixrivan.keepfinance.data.dao2.OuterSyncEntryDao;
import com.ixrivan.keepfinance.data.dao2.PeriodEntryDao;
import com.ixrivan.keepfinance.data.dao2.ProfitDao;
import com.ixrivan.keepfinance.data.dao2.ReceiptAutoFillDao;
import com.ixrivan.keepfinance.data.dao2.ReceiptOperationDao;
import com.ixrivan.keepfinance.data.dao2.ReminderDao;
import com.ixrivan.keepfinance.data.dao2.StrategyDao;
import com.ixrivan.keepfinance.data.dao2.SyncRecordsDao;
import com.ixrivan.keepfinance.data.dao2.WalletDao;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.AccountCredit;
import com.ixrivan.keepfinance.data.domain.AccountDeposit;
import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;
import com.ixrivan.keepfinance.data.domain.AppSetting;
import com.ixrivan.keepfinance.data.domain.BudgetPlan;
import com.ixrivan.keepfinance.data.domain.BudgetPlanCurrent;
import com.ixrivan.keepfinance.data.domain.BudgetPlanCurrentGoing;
import com.ixrivan.keepfinance.data.domain.BudgetPlanExpenditure;
import com.ixrivan.keepfinance.data.domain.CreditCard;
import com.ixrivan.keepfinance.data.domain.CreditCardPurchasePeriod;
import com.ixrivan.keepfinance.data.domain.CreditCardReturnPayment;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.CustomBalance;
import com.ixrivan.keepfinance.data.domain.CustomBalanceAccount;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.LabelBind;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.SmsIncome;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.domain.StrategyChild;
import com.ixrivan.keepfinance.data.domain.StrategyPlanPurchase;
import com.ixrivan.keepfinance.data.domain.UserAccount;
import com.ixrivan.keepfinance.data.domain.WalletShare;
import com.ixrivan.keepfinance.data.summary.PeriodEntry;

// Lazily creates each DAO on first request and reuses it afterwards
public class DaoProviderImpl implements DaoRegistry {

    /**
     * Each field below stays null until its getter first runs. The field's declared type, not the
     * getter's return type, decides which implementation class gets built.
     */
    private UserAccountDao userAccountDao;
    /**
     * Typed as WalletStore and handed out through getWallets.
     */
    private WalletStore walletDao;

    /**
     * AppSettingRepository is handed out as AppSettingDao<AppSetting>, so the class must implement
     * that interface for getAppSettings to compile.
     */
    private AppSettingRepository appSettingDao;

    /**
     * Fully qualified because the imported CurrencyDao names the dao2 interface; the field holds
     * the data.dao class, which getCurrencies returns as that interface.
     */
    private com.ixrivan.keepfinance.data.dao.CurrencyDao currencyDao;

    private AccountDbRepository accountDao;

    private OperationDbRepository operationDao;
    private BalanceRepository balanceDao;
    /**
     * Like currencyDao, this and the other fully qualified fields below name data.dao classes that
     * share a simple name with an imported dao2 interface.
     */
    private com.ixrivan.keepfinance.data.dao.AccountMoneyBoxDao accountMoneyBoxDao;
    private com.ixrivan.keepfinance.data.dao.ProfitDao profitDao;
    /**
     * ExpenditureTable is returned as ExpenditureDao<Expenditure>, so its class must implement
     * that interface for getExpenditures to compile.
     */
    private ExpenditureTable expenditureDao;
    private PaymentTemplateDao paymentTemplateDao;
    private ReminderTable reminderDao;
    private com.ixrivan.keepfinance.data.dao.LabelDao labelDao;
    private SmsTemplateDao smsTemplateDao;
    private SmsIncomeDao smsIncomeDao;
    /**
     * Holds the ChildPeriodBalanceDao that getChildPeriodBalances serves.
     */
    private ChildPeriodBalanceDao childSummaryDao;
    private CreditCardPurchasePeriodDao creditCardPurchasePeriodDao;
    private CreditCardReturnPaymentDao creditCardReturnPaymentDao;
    private BudgetPlanDbRepository budgetPlanDao;
    private BudgetPlanCurrentDbRepository budgetPlanCurrentDao;
    /**
     * Served by getBudgetPlanCurrentGoings as a PeriodEntryDao, not as a
     * BudgetPlanCurrentGoingDao; that interface is served by budgetPlanCurrentDao instead.
     */
    private BudgetPlanCurrentGoingDbRepository budgetPlanCurrentGoingDao;
    /**
     * CustomBalanceTable is served through BudgetPlanExpenditureDao bound to CustomBalance, while
     * BudgetPlanExpenditure entries come from budgetPlanExpenditureDao further down.
     */
    private CustomBalanceTable customBalanceDao;
    private com.ixrivan.keepfinance.data.dao.StrategyDao strategyDao;
    private AccountCreditDao accountCreditDao;
    private AccountDepositDao accountDepositDao;
    private com.ixrivan.keepfinance.data.dao.BudgetPlanExpenditureDao budgetPlanExpenditureDao;
    private CreditCardDao creditCardDao;
    private CustomBalanceAccountDao customBalanceAccountDao;
    /**
     * LabelBindRepository is served as SyncRecordsDao<LabelBind>, which adds the onlyGlobal range
     * export on top of BaseDao.
     */
    private LabelBindRepository labelBindDao;
    private com.ixrivan.keepfinance.data.dao.OuterSyncEntryDao outerSyncEntryDao;
    private StrategyChildDao strategyChildDao;
    private StrategyPlanPurchaseDao strategyPlanPurchaseDao;
    private WalletShareStore walletShareDao;
    private InnerSyncTableTable innerSyncTableDao;
    private ReceiptAutoFillDbRepository receiptAutoFillDao;
    private ReceiptOperationDbRepository receiptOperationDao;


    /**
     * Typed as plain BaseDao<UserAccount>, so callers see only the generic contract through this
     * getter.
     */
    @Override
    public BaseDao<UserAccount> getUserAccounts() {
        if (userAccountDao == null)
            userAccountDao = new UserAccountDao();
        return userAccountDao;
    }

    /**
     * WalletDao is not generic, so callers get Wallet-typed results without a type argument.
     */
    @Override
    public WalletDao getWallets() {
        if (walletDao == null)
            walletDao = new WalletStore();

        return walletDao;
    }

    /**
     * Returns the AppSetting-bound interface, whose getSettings takes the wallet id before the
     * database.
     */
    @Override
    public AppSettingDao<AppSetting> getAppSettings() {
        if (appSettingDao == null)
            appSettingDao = new AppSettingRepository();

        return appSettingDao;
    }

    /**
     * Returns CurrencyDao<Currency>, so findCurrencyByCode yields a Currency for a string code.
     */
    @Override
    public CurrencyDao<Currency> getCurrencies() {
        if (currencyDao == null)
            currencyDao = new com.ixrivan.keepfinance.data.dao.CurrencyDao();
        return currencyDao;
    }

    /**
     * Serves AccountDbRepository through AccountDao<Account>, so findAccount and
     * getAccountsByWallet can be reached from here.
     */
    @Override
    public AccountDao<Account> getAccounts() {
        if (accountDao == null)
            accountDao = new AccountDbRepository();
        return accountDao;
    }

    /**
     * Served through OperationDao<Operation>, so callers reach sync reconciliation and the listing
     * queries as well as the BaseDao operations.
     */
    @Override
    public OperationDao<Operation> getOperations() {
        if (operationDao == null)
            operationDao = new OperationDbRepository();
        return operationDao;
    }

    /**
     * Returns the raw BalanceDao type, so BaseDao methods on it lose their element type, while the
     * three balance calculations still return Balance.
     */
    @Override
    public BalanceDao getBalances() {
        if (balanceDao == null)
            balanceDao = new BalanceRepository();
        return balanceDao;
    }

    /**
     * The new expression needs the fully qualified data.dao class, because the imported name is
     * the dao2 interface, which cannot be instantiated.
     */
    @Override
    public AccountMoneyBoxDao<AccountMoneyBox> getAccountMoneyBoxes() {
        if (accountMoneyBoxDao == null)
            accountMoneyBoxDao = new com.ixrivan.keepfinance.data.dao.AccountMoneyBoxDao();
        return accountMoneyBoxDao;
    }

    /**
     * Returns ProfitDao<Profit>, built from the data.dao class of the same simple name.
     */
    @Override
    public ProfitDao<Profit> getProfits() {
        if (profitDao == null)
            profitDao = new com.ixrivan.keepfinance.data.dao.ProfitDao();
        return profitDao;
    }

    /**
     * ExpenditureTable serves lookups by Wallet object and by wallet id through
     * ExpenditureDao<Expenditure>.
     */
    @Override
    public ExpenditureDao<Expenditure> getExpenditures() {
        if (expenditureDao == null)
            expenditureDao = new ExpenditureTable();
        return expenditureDao;
    }

    /**
     * Plain BaseDao<PaymentTemplate>, so no extra queries are exposed for payment templates.
     */
    @Override
    public BaseDao<PaymentTemplate> getPaymentTemplates() {
        if (paymentTemplateDao == null)
            paymentTemplateDao = new PaymentTemplateDao();
        return paymentTemplateDao;
    }

    /**
     * ReminderDao is fixed to Reminder, so this getter needs no type argument.
     */
    @Override
    public ReminderDao getReminders() {
        if (reminderDao == null)
            reminderDao = new ReminderTable();
        return reminderDao;
    }

    /**
     * Labels and label bindings come from separate DAOs: this one for Label, and getLabelBinds for
     * LabelBind.
     */
    @Override
    public LabelDao<Label> getLabels() {
        if (labelDao == null)
            labelDao = new com.ixrivan.keepfinance.data.dao.LabelDao();
        return labelDao;
    }

    /**
     * Plain BaseDao<SmsTemplate>, whereas SMS incomes below go through EntryDao.
     */
    @Override
    public BaseDao<SmsTemplate> getSmsTemplates() {
        if (smsTemplateDao == null)
            smsTemplateDao = new SmsTemplateDao();
        return smsTemplateDao;
    }

    /**
     * The only getter here returning EntryDao; its type argument is SmsIncome.
     */
    @Override
    public EntryDao<SmsIncome> getSmsIncomes() {
        if (smsIncomeDao == null)
            smsIncomeDao = new SmsIncomeDao();
        return smsIncomeDao;
    }

    /**
     * T is bound to PeriodEntry, the same type that calculateChildSummary returns.
     */
    @Override
    public ChildSummaryDao<PeriodEntry> getChildPeriodBalances() {
        if (childSummaryDao == null)
            childSummaryDao = new ChildPeriodBalanceDao();
        return childSummaryDao;
    }

    /**
     * This getter and getCreditCardReturnPayments share the member-free CreditCardEntryDao
     * interface, differing only in entry type and implementation class.
     */
    @Override
    public CreditCardEntryDao<CreditCardPurchasePeriod> getCreditCardPurchasePeriods() {
        if (creditCardPurchasePeriodDao == null)
            creditCardPurchasePeriodDao = new CreditCardPurchasePeriodDao();
        return creditCardPurchasePeriodDao;
    }

    /**
     * Keeps a field and instance apart from the purchase-period DAO, so the two getters never
     * return the same object.
     */
    @Override
    public CreditCardEntryDao<CreditCardReturnPayment> getCreditCardReturnPayments() {
        if (creditCardReturnPaymentDao == null)
            creditCardReturnPaymentDao = new CreditCardReturnPaymentDao();
        return creditCardReturnPaymentDao;
    }

    /**
     * Budget plans themselves use plain BaseDao, while the current and going variants below use
     * richer interfaces.
     */
    @Override
    public BaseDao<BudgetPlan> getBudgetPlans() {
        if (budgetPlanDao == null)
            budgetPlanDao = new BudgetPlanDbRepository();
        return budgetPlanDao;
    }

    /**
     * Typed as BudgetPlanCurrentGoingDao<BudgetPlanCurrent>, so findCurrentGoing is reached
     * through this getter and returns BudgetPlanCurrent.
     */
    @Override
    public BudgetPlanCurrentGoingDao<BudgetPlanCurrent> getBudgetPlanCurrents() {
        if (budgetPlanCurrentDao == null)
            budgetPlanCurrentDao = new BudgetPlanCurrentDbRepository();
        return budgetPlanCurrentDao;
    }

    /**
     * Typed as PeriodEntryDao<BudgetPlanCurrentGoing>, so findByPeriod here returns
     * BudgetPlanCurrentGoing.
     */
    @Override
    public PeriodEntryDao<BudgetPlanCurrentGoing> getBudgetPlanCurrentGoings() {
        if (budgetPlanCurrentGoingDao == null)
            budgetPlanCurrentGoingDao = new BudgetPlanCurrentGoingDbRepository();
        return budgetPlanCurrentGoingDao;
    }

    /**
     * Returns CustomBalanceTable through BudgetPlanExpenditureDao<CustomBalance>; that interface
     * adds no members, so callers get only BaseDao operations.
     */
    @Override
    public BudgetPlanExpenditureDao<CustomBalance> getCustomBalances() {
        if (customBalanceDao == null)
            customBalanceDao = new CustomBalanceTable();
        return customBalanceDao;
    }

    /**
     * StrategyDao is fixed to Strategy, and its addPurchase and applyStrategy are reached through
     * this getter.
     */
    @Override
    public StrategyDao getStrategies() {
        if (strategyDao == null)
            strategyDao = new com.ixrivan.keepfinance.data.dao.StrategyDao();
        return strategyDao;
    }

    /**
     * Credit and deposit accounts each get their own plain BaseDao, separate from the AccountDao
     * returned by getAccounts.
     */
    @Override
    public BaseDao<AccountCredit> getAccountCredits() {
        if (accountCreditDao == null)
            accountCreditDao = new AccountCreditDao();
        return accountCreditDao;
    }

    @Override
    public BaseDao<AccountDeposit> getAccountDeposits() {
        if (accountDepositDao == null)
            accountDepositDao = new AccountDepositDao();
        return accountDepositDao;
    }

    /**
     * Uses the fully qualified data.dao class and exposes it as BaseDao<BudgetPlanExpenditure>,
     * not as the dao2 interface of the same name.
     */
    @Override
    public BaseDao<BudgetPlanExpenditure> getBudgetPlanExpenditures() {
        if (budgetPlanExpenditureDao == null)
            budgetPlanExpenditureDao = new com.ixrivan.keepfinance.data.dao.BudgetPlanExpenditureDao();
        return budgetPlanExpenditureDao;
    }

    /**
     * Plain BaseDao<CreditCard>, separate from the two CreditCardEntryDao getters above.
     */
    @Override
    public BaseDao<CreditCard> getCreditCards() {
        if (creditCardDao == null)
            creditCardDao = new CreditCardDao();
        return creditCardDao;
    }

    /**
     * Plain BaseDao<CustomBalanceAccount>, distinct from the DAO behind getCustomBalances.
     */
    @Override
    public BaseDao<CustomBalanceAccount> getCustomBalanceAccounts() {
        if (customBalanceAccountDao == null)
            customBalanceAccountDao = new CustomBalanceAccountDao();
        return customBalanceAccountDao;
    }

    /**
     * Exposes exportRecordsSince with its onlyGlobal flag for LabelBind entries.
     */
    @Override
    public SyncRecordsDao<LabelBind> getLabelBinds() {
        if (labelBindDao == null)
            labelBindDao = new LabelBindRepository();
        return labelBindDao;
    }

    /**
     * Built from the data.dao class of the same simple name; OuterSyncEntryDao is not generic, so
     * no type argument is needed.
     */
    @Override
    public OuterSyncEntryDao getOuterSyncEntries() {
        if (outerSyncEntryDao == null)
            outerSyncEntryDao = new com.ixrivan.keepfinance.data.dao.OuterSyncEntryDao();
        return outerSyncEntryDao;
    }

    /**
     * Strategy children and plan purchases use plain BaseDao, while the parent Strategy uses
     * StrategyDao.
     */
    @Override
    public BaseDao<StrategyChild> getStrategyChildren() {
        if (strategyChildDao == null)
            strategyChildDao = new StrategyChildDao();
        return strategyChildDao;
    }

    @Override
    public BaseDao<StrategyPlanPurchase> getStrategyPlanPurchases() {
        if (strategyPlanPurchaseDao == null)
            strategyPlanPurchaseDao = new StrategyPlanPurchaseDao();
        return strategyPlanPurchaseDao;
    }

    /**
     * WalletShareStore is exposed only as BaseDao<WalletShare>, unlike WalletStore behind
     * getWallets.
     */
    @Override
    public BaseDao<WalletShare> getWalletShares() {
        if (walletShareDao == null)
            walletShareDao = new WalletShareStore();
        return walletShareDao;
    }

    /**
     * InnerSyncTableTable is exposed through the non-generic InnerSyncTableDao.
     */
    @Override
    public InnerSyncTableDao getInnerSyncTables() {
        if (innerSyncTableDao == null)
            innerSyncTableDao = new InnerSyncTableTable();
        return innerSyncTableDao;
    }

    /**
     * ReceiptAutoFillDao is fixed to ReceiptAutoFill, so the getter takes no type argument.
     */
    @Override
    public ReceiptAutoFillDao getReceiptAutoFills() {
        if(receiptAutoFillDao==null)
            receiptAutoFillDao = new ReceiptAutoFillDbRepository();
        return receiptAutoFillDao;
    }

    /**
     * Returned as ReceiptOperationDao, whose getReceiptOperations lists entries for an Operation
     * object.
     */
    @Override
    public ReceiptOperationDao getReceiptOperations() {
        if(receiptOperationDao == null)
            receiptOperationDao = new ReceiptOperationDbRepository();
        return receiptOperationDao;
    }
}
