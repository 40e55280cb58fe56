/*
 * Builds the working state of the app for one wallet. The constructor fetches each data manager
 * field from the factory. initWallet then resolves the local user account and the wallet and loads
 * the wallet's settings, and createDefaultItems can seed a new wallet with starter profits,
 * expenditures and accounts. The session also owns the AppSettings object, which getWalletData
 * creates lazily and reloadWalletData rebuilds. initWallet and syncWalletCache both copy the
 * default wallet's uuid and creation date into UiStateHolder, and the methods that build items
 * read the wallet field, so initWallet must run first.
 */
package com.ixrivan.keepfinance.manager;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.dao.DaoFactory;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.UserAccount;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.ProfitKindEnum;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;

/**
 * Holds the current wallet, user account and settings, plus one handle per data manager, each
 * taken in the constructor from the factory getter of its type.
 */
public class WalletSession {

    /**
     * Only initWallet sets the wallet and userAccount fields, so both stay null until it runs.
     */
    private Wallet wallet;
    /**
     * Read this through getWalletData, which creates it on first use. reloadWalletData may reset
     * it to null.
     */
    private AppSettings walletData;
    private UserAccount userAccount;
    private Context context;

    public UserAccountManager userAccountManager;
    public WalletManager walletManager;
    public WalletSettingsManager walletSettingsManager;
    public AccountManager accountManager;
    public OperationService operationService;
    public CurrencyManager currencyManager;
    public AccountMoneyBoxService moneyBoxService;
    public ProfitRepository profitManager;
    public ExpenditureManager expenditureManager;
    public PaymentTemplateRepository paymentTemplateRepository;
    public ReminderRepository reminderRepository;
    public LabelManager labelManager;
    public SmsTemplateManager smsTemplateManager;
    public SmsIncomeManager smsIncomeManager;
    public WalletDao walletDao;
    public BalanceService balanceService;
    public CreditCardPurchasePeriodManager creditCardPurchasePeriodManager;
    public BudgetService budgetService;
    public CustomBalanceManager balanceManager;
    public StrategyManager strategyManager;
    public ReceiptOperationRepository receiptOperationRepository;
    public ReceiptAutoFillRepository receiptAutoFillRepository;

    public WalletSession(Context context, DaoFactory daoRegistry){
        this.context = context;
        userAccountManager = daoRegistry.getUserAccountManager(context);
        walletManager = daoRegistry.getWalletManager(context);
        walletSettingsManager = daoRegistry.getWalletSettingsManager(context);
        accountManager = daoRegistry.getAccountManager(context);
        operationService = daoRegistry.getOperationService(context);
        currencyManager = daoRegistry.getCurrencyManager(context);
        moneyBoxService = daoRegistry.getMoneyBoxService(context);
        profitManager = daoRegistry.getProfitRepository(context);
        expenditureManager = daoRegistry.getExpenditureManager(context);
        paymentTemplateRepository = daoRegistry.getPaymentTemplateRepository(context);
        reminderRepository = daoRegistry.getReminderRepository(context);
        labelManager = daoRegistry.getLabelManager(context);
        smsTemplateManager = daoRegistry.getSmsTemplateManager(context);
        smsIncomeManager = daoRegistry.getSmsIncomeManager(context);
        walletDao = daoRegistry.getWalletDao(context);
        balanceService = daoRegistry.getBalanceService(context);
        creditCardPurchasePeriodManager = daoRegistry.getCreditCardPurchasePeriodManager(context);
        budgetService = daoRegistry.getBudgetService(context);
        balanceManager = daoRegistry.getCustomBalanceManager(context);
        strategyManager = daoRegistry.getStrategyManager(context);
        receiptOperationRepository = daoRegistry.getReceiptOperationRepository(context);
        receiptAutoFillRepository = daoRegistry.getReceiptAutoFillRepository(context);
    }

    /**
     * The account must exist before a wallet can be created for it. The wallet is looked up by the
     * currentWalletId setting first, then the current wallet, and a new wallet is created only when
     * both return null.
     */
    public void initWallet(){
        // A stored local account is reused, and a new one is created only when none loads, so
        // createWallet below has an account to own the wallet.
        userAccount = userAccountManager.loadLocalAccount();
        if (userAccount == null){
            userAccount = userAccountManager.createLocalAccount();
        }
        wallet = walletManager.loadWallet(getWalletData().currentWalletId);
        if (wallet == null){
            wallet = walletManager.loadCurrentWallet();
        }
        boolean firstWallet = false;
        if (wallet == null){
            firstWallet = true;
            wallet = walletManager.createWallet(userAccount);
        }
        // The UI holder gets the uuid and creation date of the default wallet. That wallet is
        // loaded separately from the one chosen above, and syncWalletCache repeats this step.
        Wallet currentWallet = walletManager.loadDefaultWallet();
        UiStateHolder.pendingMessage =currentWallet.getUuid();
        UiStateHolder.walletCreatedAt =currentWallet.getCreatedAt();
        // The chosen wallet's settings are loaded, attached to the wallet and saved straight back
        // through walletSettingsManager.
        wallet.walletSettings = walletSettingsManager.loadWalletSettings(wallet);
        walletSettingsManager.saveWalletSettings(wallet);
        // showTotals marks the first start: it is set on the in-memory settings only and is never
        // stored, so the next start of the app is not a first start.
        if (firstWallet){
            // whatsNewVersion is set and saved only when the wallet was just created in this call.
            getWalletData().whatsNewVersion = 57;
            walletDao.saveSettings(getWalletData());
            getWalletData().showTotals = firstWallet;
        }
    }

    /**
     * Refreshes the CurrencyManager, which fills the static
     * currency caches that the static lookups and rate methods depend on.
     */
    public void refreshCurrencies(){
        currencyManager.refreshCurrencies();
    }

    /**
     * Returns null until initWallet has run.
     */
    public Wallet getWallet() {
        return wallet;
    }

    public UserAccount getUserAccount() {
        return userAccount;
    }

    /**
     * Creates the settings object lazily, once per session. initLanguage runs only on this path.
     */
    public AppSettings getWalletData() {
        if (walletData == null){
            walletData = walletDao.createSettings();
            walletData.initLanguage(context);
        }
        return walletData;
    }

    /**
     * Clears walletData unless this is the first start, then rebuilds it through getWalletData,
     * so a replacement is passed through initLanguage.
     */
    public void reloadWalletData(){
        if (walletData != null && !walletData.showTotals){
            walletData = null;
        }
        // syncWalletCache runs before the settings are rebuilt, so UiStateHolder is refreshed even
        // when walletData is kept.
        syncWalletCache();
        getWalletData();
    }

    /**
     * Reloads the default wallet on each call and copies the same two values that initWallet sets
     * into UiStateHolder.
     */
    private void syncWalletCache(){
        Wallet currentWallet = walletManager.loadDefaultWallet();
        UiStateHolder.pendingMessage = currentWallet.getUuid();
        UiStateHolder.walletCreatedAt = currentWallet.getCreatedAt();
    }

    /**
     * Runs in the order profits, expenditures, accounts. Nothing here checks for existing
     * expenditures or accounts, so a second call adds another full set of them; only the profit
     * step looks for an existing entry.
     */
    public void createDefaultItems(double cash, double bankCard){
        createDefaultProfits();
        createDefaultExpenditures();
        createDefaultAccounts(cash, bankCard);
    }

    /**
     * The cash account is always created, even for an amount of 0, at listPosition 1. The bank
     * card account is added at listPosition 0 only when its amount is nonzero, and a negative
     * amount counts as nonzero. For example, cash 500 with bankCard 0 gives a single account.
     */
    private void createDefaultAccounts(double cash, double bankCard) {
        Account account = new Account(wallet);
        account.name = context.getString(R.string.cash);
        account.icon = "ic_wallet_1";
        account.balance.balance = cash;
        account.listPosition = 1;
        accountManager.saveAccount(account);

        if (bankCard != 0) {
            Account account2 = new Account(wallet);
            account2.name = context.getString(R.string.bank_card);
            account2.icon = "ic_card_2";

            account2.balance.balance = bankCard;
            account2.listPosition = 0;
            accountManager.saveAccount(account2);
        }
    }

    /**
     * The branch follows getWalletData().verifyPassword(). When it returns false, a FreeAllIncomes
     * profit is reused only if it exists and is Active; otherwise a new FreeAllIncomes profit is
     * saved. When it returns true, findFreeIncomeProfit is used, and a missing profit is replaced
     * by a User-kind one. Both paths name a new profit from the my_incomes resource.
     */
    private void createDefaultProfits() {
        String defaultProfitName = context.getString(R.string.my_incomes);
        boolean freeTaxProfitExists = getWalletData().verifyPassword();
        if (!freeTaxProfitExists) {
            Profit defaultProfit = profitManager.loadProfit(wallet, ProfitKindEnum.FreeAllIncomes);
            if ((defaultProfit == null) || (defaultProfit.status != ActiveStatusEnum.Active)) {
                defaultProfit = new Profit(wallet);
                defaultProfit.name = defaultProfitName;
                defaultProfit.profitKind = ProfitKindEnum.FreeAllIncomes;
                profitManager.saveProfit(defaultProfit);
            }
        } else {
            Profit defaultProfit = profitManager.findFreeIncomeProfit(wallet);
            if (defaultProfit == null) {
                defaultProfit = new Profit(wallet);
                defaultProfit.name = defaultProfitName;
                defaultProfit.profitKind = ProfitKindEnum.User;
                profitManager.saveProfit(defaultProfit);
            }
        }
    }


    /**
     * Builds eight User-kind expenditures. Their listPosition runs from 8 down to 0 with 4 unused,
     * and their palette colors take indexes from -1 up to 6 in creation order. They are saved in a
     * different order than they are built, and each save also writes the expenditure's balance
     * through saveExpenditure.
     */
    private void createDefaultExpenditures() {
        Expenditure expenditure1 = new Expenditure(wallet);
        expenditure1.expenditureKind = ProfitKindEnum.User;
        expenditure1.name = context.getString(R.string.products);
        expenditure1.icon = "ic_products";
        expenditure1.color = ColorUtils.nextPaletteColor(context, -1);
        expenditure1.listPosition = 8;

        Expenditure expenditure2 = new Expenditure(wallet);
        expenditure2.expenditureKind = ProfitKindEnum.User;
        expenditure2.name = context.getString(R.string.cafe);
        expenditure2.icon = "ic_coffee";
        expenditure2.color = ColorUtils.nextPaletteColor(context, 0);
        expenditure2.listPosition = 7;

        Expenditure expenditure3 = new Expenditure(wallet);
        expenditure3.expenditureKind = ProfitKindEnum.User;
        expenditure3.name = context.getString(R.string.clothes);
        expenditure3.icon = "ic_polo";
        expenditure3.color = ColorUtils.nextPaletteColor(context, 1);
        expenditure3.listPosition = 6;

        Expenditure expenditure4 = new Expenditure(wallet);
        expenditure4.expenditureKind = ProfitKindEnum.User;
        expenditure4.name = context.getString(R.string.transport);
        expenditure4.icon = "ic_transport_train";
        expenditure4.color = ColorUtils.nextPaletteColor(context, 2);
        expenditure4.listPosition = 5;

        Expenditure expenditure7 = new Expenditure(wallet);
        expenditure7.expenditureKind = ProfitKindEnum.User;
        expenditure7.name = context.getString(R.string.communal);
        expenditure7.icon = "ic_light";
        expenditure7.color = ColorUtils.nextPaletteColor(context, 3);
        expenditure7.listPosition = 3;

        Expenditure expenditure5 = new Expenditure(wallet);
        expenditure5.expenditureKind = ProfitKindEnum.User;
        expenditure5.name = context.getString(R.string.medicine);
        expenditure5.icon = "ic_drugs";
        expenditure5.color = ColorUtils.nextPaletteColor(context, 4);
        expenditure5.listPosition = 2;

        Expenditure expenditure6 = new Expenditure(wallet);
        expenditure6.expenditureKind = ProfitKindEnum.User;
        expenditure6.name = context.getString(R.string.home);
        expenditure6.icon = "ic_house";
        expenditure6.color = ColorUtils.nextPaletteColor(context, 5);
        expenditure6.listPosition = 1;


        Expenditure expenditure8 = new Expenditure(wallet);
        expenditure8.expenditureKind = ProfitKindEnum.User;
        expenditure8.name = context.getString(R.string.other);
        expenditure8.icon = "ic_question";
        expenditure8.color = ColorUtils.nextPaletteColor(context, 6);
        expenditure8.listPosition = 0;

        expenditureManager.saveExpenditure(expenditure1);
        expenditureManager.saveExpenditure(expenditure2);
        expenditureManager.saveExpenditure(expenditure3);
        expenditureManager.saveExpenditure(expenditure7);
        expenditureManager.saveExpenditure(expenditure5);
        expenditureManager.saveExpenditure(expenditure6);
        expenditureManager.saveExpenditure(expenditure4);
        expenditureManager.saveExpenditure(expenditure8);
    }
}
