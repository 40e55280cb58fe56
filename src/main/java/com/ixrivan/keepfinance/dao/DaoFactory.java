/*
 * Declares the contract through which callers obtain each data manager, handing an Android Context
 * with every request. In the implementation shown, DaoFactoryImpl, each getter builds its manager
 * on the first call and returns that same instance on every later call. Later Contexts are
 * therefore not passed on to anything. Callers depend on this interface rather than on how each
 * manager is wired to its table.
 */
package com.ixrivan.keepfinance.dao;

import android.content.Context;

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
 * One getter per data manager, named after the type it returns. Each getter takes a Context,
 * which implementations may pass on to the object they build.
 */
public interface DaoFactory {

    /**
     * DaoFactoryImpl builds this over the registry's currency table, giving it the Context from
     * the first call only.
     */
    CurrencyManager getCurrencyManager(Context context);

    AccountManager getAccountManager(Context context);

    OperationService getOperationService(Context context);

    /**
     * DaoFactoryImpl gives this one the registry but no single table.
     */
    WalletSettingsManager getWalletSettingsManager(Context context);

    /**
     * Returns an AccountMoneyBoxService, which DaoFactoryImpl builds from its own table without
     * the registry.
     */
    AccountMoneyBoxService getMoneyBoxService(Context context);

    /**
     * DaoFactoryImpl builds this from the Context and registry alone, with no per-type table.
     */
    BalanceService getBalanceService(Context context);

    WalletManager getWalletManager(Context context);

    SmsIncomeManager getSmsIncomeManager(Context context);

    SmsTemplateManager getSmsTemplateManager(Context context);

    PaymentTemplateRepository getPaymentTemplateRepository(Context context);

    /**
     * DaoFactoryImpl gives this only the user-accounts table, not the registry.
     */
    UserAccountManager getUserAccountManager(Context context);

    BudgetService getBudgetService(Context context);

    ReminderRepository getReminderRepository(Context context);

    LabelManager getLabelManager(Context context);

    ProfitRepository getProfitRepository(Context context);

    ExpenditureManager getExpenditureManager(Context context);

    CustomBalanceManager getCustomBalanceManager(Context context);

    StrategyManager getStrategyManager(Context context);

    ReceiptAutoFillRepository getReceiptAutoFillRepository(Context context);

    ReceiptOperationRepository getReceiptOperationRepository(Context context);

    /**
     * DaoFactoryImpl builds this from the Context and registry alone.
     */
    WalletDao getWalletDao(Context context);

    /**
     * DaoFactoryImpl also builds this from the Context and registry alone, with no per-type table.
     */
    CreditCardPurchasePeriodManager getCreditCardPurchasePeriodManager(Context context);
}
