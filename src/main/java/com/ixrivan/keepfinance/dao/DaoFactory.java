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
 * Getter names do not match the types they return; pick a getter by its return type. For example,
 * getPaymentDao yields the CurrencyManager and getGoalDao the CreditCardPurchasePeriodManager.
 * Each getter takes a Context, which implementations may pass on to the object they build.
 */
public interface DaoFactory {

    CurrencyManager getPaymentDao(Context context);

    AccountManager getBaseDao(Context context);

    OperationService getExpenseDao(Context context);

    WalletSettingsManager getCategoryDao(Context context);

    AccountMoneyBoxService getCurrencyDao(Context context);

    BalanceService getSummaryDao(Context context);

    WalletManager getTransactionDao(Context context);

    SmsIncomeManager getNoteDao(Context context);

    SmsTemplateManager getImageDao(Context context);

    PaymentTemplateRepository getTagDao(Context context);

    UserAccountManager getAccountDao(Context context);

    BudgetService getBudgetDao(Context context);

    ReminderRepository getProfileDao(Context context);

    LabelManager getReminderDao(Context context);

    ProfitRepository getDebtDao(Context context);

    ExpenditureManager getScheduleDao(Context context);

    CustomBalanceManager getTransferDao(Context context);

    StrategyManager getAttachmentDao(Context context);

    ReceiptAutoFillRepository getRateDao(Context context);

    ReceiptOperationRepository getSettingsDao(Context context);

    WalletDao getWalletDao(Context context);

    CreditCardPurchasePeriodManager getGoalDao(Context context);
}
