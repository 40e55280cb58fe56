/*
 * Builds each data manager from one shared DaoRegistry and caches it in a field. Every getter
 * follows the same lazy pattern: if its field is null, it builds the manager, stores it, then
 * returns the field. Later calls skip construction and return the cached object, so the Context
 * passed on a later call is ignored. Most managers receive the Context, the registry and one table
 * taken from the registry. A few receive only the registry or only a table, as noted on their
 * getters.
 */
package com.ixrivan.keepfinance.dao;

import android.content.Context;

import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.manager.AccountManager;
import com.ixrivan.keepfinance.manager.AccountMoneyBoxService;
import com.ixrivan.keepfinance.manager.BalanceService;
import com.ixrivan.keepfinance.manager.BudgetService;
import com.ixrivan.keepfinance.manager.CreditCardPurchasePeriodManager;
import com.ixrivan.keepfinance.manager.CurrencyManager;
import com.ixrivan.keepfinance.manager.CustomBalanceManager;
import com.ixrivan.keepfinance.manager.ExpenditureManager;
import com.ixrivan.keepfinance.manager.LabelManager;
import com.ixrivan.keepfinance.manager.OperationService;
import com.ixrivan.keepfinance.manager.OuterSyncEntryRepository;
import com.ixrivan.keepfinance.manager.PaymentTemplateRepository;
import com.ixrivan.keepfinance.manager.ProfitRepository;
import com.ixrivan.keepfinance.manager.ReceiptAutoFillRepository;
import com.ixrivan.keepfinance.manager.ReceiptOperationRepository;
import com.ixrivan.keepfinance.manager.ReminderRepository;
import com.ixrivan.keepfinance.manager.SmsIncomeManager;
import com.ixrivan.keepfinance.manager.SmsTemplateManager;
import com.ixrivan.keepfinance.manager.StrategyManager;
import com.ixrivan.keepfinance.manager.UserAccountManager;
import com.ixrivan.keepfinance.manager.WalletDao;
import com.ixrivan.keepfinance.manager.WalletManager;
import com.ixrivan.keepfinance.manager.WalletSettingsManager;

/**
 * Holds one cached manager per getter. All managers share the registry passed to the constructor.
 */
public class DaoFactoryImpl implements DaoFactory {

    /**
     * Field names do not follow the types they hold, so match a field to its getter by type. For
     * example, profileDao holds the ReminderRepository and paymentDao holds the CurrencyManager.
     */
    private WalletManager transactionDao;
    private WalletSettingsManager categoryDao;
    private ReminderRepository profileDao;
    private ReceiptAutoFillRepository rateDao;
    private ReceiptOperationRepository settingsDao;
    private LabelManager reminderDao;
    private ProfitRepository debtDao;
    private UserAccountManager accountDao;
    private BalanceService summaryDao;
    private AccountManager baseDao;
    private OperationService expenseDao;
    private SmsTemplateManager imageDao;
    private SmsIncomeManager noteDao;
    private PaymentTemplateRepository tagDao;
    private BudgetService budgetDao;
    private CurrencyManager paymentDao;
    private AccountMoneyBoxService currencyDao;
    /**
     * Filled only by getOuterSyncEntryRepository, which is not part of DaoFactory.
     */
    private OuterSyncEntryRepository reportDao;
    private ExpenditureManager scheduleDao;
    /**
     * Shared by every manager built here. It supplies each per-type table through its getX methods
     * and is itself passed to most constructors.
     */
    private DaoRegistry factory;
    private CustomBalanceManager transferDao;
    private StrategyManager attachmentDao;
    private WalletDao walletDao;
    private CreditCardPurchasePeriodManager goalDao;


    /**
     * Only stores the registry; no manager exists until its getter is first called.
     */
    public DaoFactoryImpl(DaoRegistry factory) {
        this.factory = factory;
    }

    @Override
    public UserAccountManager getUserAccountManager(Context context) {
        // First call: accountDao is null, so a UserAccountManager is built with this call's
        // Context. A second call finds the field set and returns the same object, whatever Context
        // it passes.
        if (accountDao == null) {
            // Unlike most managers here, this one gets only its table and not the registry.
            accountDao = new UserAccountManager(context, factory.getUserAccounts());
        }
        return accountDao;
    }

    @Override
    public WalletManager getWalletManager(Context context) {
        if (transactionDao == null) {
            // The registry is passed alongside the wallets table taken from it, so the manager can
            // reach other tables too.
            transactionDao = new WalletManager(context, factory, factory.getWallets());
        }
        return transactionDao;
    }

    @Override
    public WalletSettingsManager getWalletSettingsManager(Context context) {
        if (categoryDao == null) {
            // Gets the registry but no single table, so any table access goes through the
            // registry.
            categoryDao = new WalletSettingsManager(context, factory);
        }
        return categoryDao;
    }

    @Override
    public AccountManager getAccountManager(Context context) {
        if (baseDao == null) {
            baseDao = new AccountManager(context, factory, factory.getAccounts());
        }
        return baseDao;
    }


    @Override
    public OperationService getOperationService(Context context) {
        if (expenseDao == null) {
            expenseDao = new OperationService(context, factory, factory.getOperations());
        }
        return expenseDao;
    }


    @Override
    public CurrencyManager getCurrencyManager(Context context) {
        if (paymentDao == null) {
            paymentDao = new CurrencyManager(context, factory, factory.getCurrencies());
        }
        return paymentDao;
    }

    @Override
    public AccountMoneyBoxService getMoneyBoxService(Context context) {
        if (currencyDao == null) {
            // Built from its own table alone; the registry is not passed.
            currencyDao = new AccountMoneyBoxService(context, factory.getAccountMoneyBoxes());
        }
        return currencyDao;
    }

    @Override
    public ProfitRepository getProfitRepository(Context context) {
        if (debtDao == null) {
            debtDao = new ProfitRepository(context, factory, factory.getProfits());
        }
        return debtDao;
    }

    @Override
    public ExpenditureManager getExpenditureManager(Context context) {
        if (scheduleDao == null) {
            scheduleDao = new ExpenditureManager(context, factory, factory.getExpenditures());
        }
        return scheduleDao;
    }

    @Override
    public PaymentTemplateRepository getPaymentTemplateRepository(Context context) {
        if (tagDao == null) {
            tagDao = new PaymentTemplateRepository(context, factory, factory.getPaymentTemplates());
        }
        return tagDao;
    }

    /**
     * The ReminderRepository is built over getReminders. Keep this pairing
     * unless the store is changed with it.
     */
    @Override
    public ReminderRepository getReminderRepository(Context context) {
        // Cached in profileDao despite the field's name.
        if (profileDao == null) {
            profileDao = new ReminderRepository(context, factory, factory.getReminders());
        }
        return profileDao;
    }

    @Override
    public LabelManager getLabelManager(Context context) {
        // Cached in reminderDao, although the field holds the LabelManager.
        if (reminderDao == null) {
            reminderDao = new LabelManager(context, factory, factory.getLabels());
        }
        return reminderDao;
    }

    @Override
    public SmsTemplateManager getSmsTemplateManager(Context context) {
        if (imageDao == null) {
            imageDao = new SmsTemplateManager(context, factory, factory.getSmsTemplates());
        }
        return imageDao;
    }

    @Override
    public SmsIncomeManager getSmsIncomeManager(Context context) {
        if (noteDao == null) {
            noteDao = new SmsIncomeManager(context, factory, factory.getSmsIncomes());
        }
        return noteDao;
    }

    @Override
    public WalletDao getWalletDao(Context context) {
        if (walletDao == null) {
            // Gets only the Context and registry.
            walletDao = new WalletDao(context, factory);
        }
        return walletDao;
    }

    @Override
    public BalanceService getBalanceService(Context context) {
        if (summaryDao == null) {
            // Gets only the Context and registry; it has no per-type table.
            summaryDao = new BalanceService(context, factory);
        }
        return summaryDao;
    }

    @Override
    public CreditCardPurchasePeriodManager getCreditCardPurchasePeriodManager(Context context) {
        if (goalDao == null) {
            // Gets only the Context and registry, with no per-type table.
            goalDao = new CreditCardPurchasePeriodManager(context, factory);
        }
        return goalDao;
    }

    @Override
    public BudgetService getBudgetService(Context context) {
        if (budgetDao == null) {
            budgetDao = new BudgetService(context, factory, factory.getBudgetPlans());
        }
        return budgetDao;
    }

    @Override
    public CustomBalanceManager getCustomBalanceManager(Context context) {
        if (transferDao == null) {
            transferDao = new CustomBalanceManager(context, factory, factory.getCustomBalances());
        }
        return transferDao;
    }

    @Override
    public StrategyManager getStrategyManager(Context context) {
        if (attachmentDao == null) {
            attachmentDao = new StrategyManager(context, factory, factory.getStrategies());
        }
        return attachmentDao;
    }

    // Not declared in DaoFactory.
    public OuterSyncEntryRepository getOuterSyncEntryRepository(Context context) {
        // Same lazy caching as the interface getters. Callers need a DaoFactoryImpl reference to
        // reach it, since a DaoFactory reference does not expose it.
        if (reportDao == null) {
            reportDao = new OuterSyncEntryRepository(context, factory, factory.getOuterSyncEntries());
        }
        return reportDao;
    }

    @Override
    public ReceiptAutoFillRepository getReceiptAutoFillRepository(Context context) {
        if (rateDao == null) {
            // The field name rateDao does not describe the type it holds; it caches the
            // ReceiptAutoFillRepository.
            rateDao = new ReceiptAutoFillRepository(context, factory, factory.getReceiptAutoFills());
        }
        return rateDao;
    }


    @Override
    public ReceiptOperationRepository getReceiptOperationRepository(Context context) {
        if (settingsDao == null) {
            // Cached in settingsDao, which holds the ReceiptOperationRepository.
            settingsDao = new ReceiptOperationRepository(context, factory, factory.getReceiptOperations());
        }
        return settingsDao;
    }


}
