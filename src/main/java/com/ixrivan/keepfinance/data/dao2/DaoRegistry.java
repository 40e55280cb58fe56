/*
 * Declares one access point that hands out a data-access object for each stored entity, so callers
 * get every table's reader and writer through a single registry instead of constructing them. Each
 * getter returns a DAO typed to the domain or summary class it serves. Many use the plain BaseDao
 * contract, while others return a narrower interface that adds queries for that table. The
 * interface holds no state and fixes no call order; implementations decide whether instances are
 * shared or created per call.
 */
package com.ixrivan.keepfinance.data.dao2;

import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.AccountCredit;
import com.ixrivan.keepfinance.data.domain.AccountDeposit;
import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;
import com.ixrivan.keepfinance.data.domain.AppSetting;
import com.ixrivan.keepfinance.data.domain.Balance;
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

/**
 * Implementations must supply every getter, and callers depend on the declared DAO interface, so
 * changing a return type here forces changes in each implementation and call site.
 */
public interface DaoRegistry {
    CurrencyDao<Currency> getCurrencies();

    AccountDao<Account> getAccounts();

    BalanceDao<Balance> getBalances();

    ProfitDao<Profit> getProfits();

    AccountMoneyBoxDao<AccountMoneyBox> getAccountMoneyBoxes();

    /**
     * Child period balances are served as PeriodEntry summary rows rather than as a domain entity.
     */
    ChildSummaryDao<PeriodEntry> getChildPeriodBalances();

    /**
     * This getter, the reminder getter and the sync, receipt and wallet getters at the end are
     * declared without a type argument.
     */
    StrategyDao getStrategies();

    ReminderDao getReminders();

    /**
     * SMS incomes use EntryDao, which adds wallet-scoped listing and the saveSmsIncome write on
     * top of BaseDao.
     */
    EntryDao<SmsIncome> getSmsIncomes();

    ExpenditureDao<Expenditure> getExpenditures();

    LabelDao<Label> getLabels();

    BaseDao<StrategyChild> getStrategyChildren();

    BaseDao<StrategyPlanPurchase> getStrategyPlanPurchases();

    PeriodEntryDao<BudgetPlanCurrentGoing> getBudgetPlanCurrentGoings();

    BaseDao<BudgetPlan> getBudgetPlans();

    BudgetPlanCurrentGoingDao<BudgetPlanCurrent> getBudgetPlanCurrents();

    BaseDao<BudgetPlanExpenditure> getBudgetPlanExpenditures();

    BudgetPlanExpenditureDao<CustomBalance> getCustomBalances();

    BaseDao<CreditCard> getCreditCards();

    /**
     * Purchase periods and return payments share the CreditCardEntryDao contract, each bound to
     * its own entity type.
     */
    CreditCardEntryDao<CreditCardPurchasePeriod> getCreditCardPurchasePeriods();

    CreditCardEntryDao<CreditCardReturnPayment> getCreditCardReturnPayments();

    BaseDao<CustomBalanceAccount> getCustomBalanceAccounts();

    BaseDao<SmsTemplate> getSmsTemplates();

    AppSettingDao<AppSetting> getAppSettings();

    BaseDao<AccountCredit> getAccountCredits();

    BaseDao<AccountDeposit> getAccountDeposits();

    OperationDao<Operation> getOperations();

    BaseDao<PaymentTemplate> getPaymentTemplates();

    SyncRecordsDao<LabelBind> getLabelBinds();

    BaseDao<UserAccount> getUserAccounts();

    BaseDao<WalletShare> getWalletShares();

    InnerSyncTableDao getInnerSyncTables();

    OuterSyncEntryDao getOuterSyncEntries();

    ReceiptAutoFillDao getReceiptAutoFills();

    ReceiptOperationDao getReceiptOperations();

    WalletDao getWallets();
}
