/*
 * Maps a wallet's settings (currency, report day and decimal count) to and from generic AppSetting
 * rows keyed by wallet id and a fixed setting name. loadWalletSettings scans the wallet's rows and
 * fills a MonthlyPeriod, using fallbacks for values that are missing or do not parse, and
 * attachSettings does this for each wallet in a list. saveWalletSettings updates the existing rows
 * in place or creates them, one per name. No table is passed to the base class, so every read and
 * write goes through the registry's app-setting and currency stores.
 */
package com.ixrivan.keepfinance.manager;

import android.content.Context;

import com.ixrivan.keepfinance.dao.EntityDao;
import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.domain.AppSetting;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.data.summary.MonthlyPeriod;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.NumberHelper;

import java.util.ArrayList;
import java.util.Locale;

public class WalletSettingsManager extends EntityDao<MonthlyPeriod> {
    public WalletSettingsManager(Context context, DaoRegistry daoRegistry) {
        super(context, daoRegistry, null);
    }

    public MonthlyPeriod loadWalletSettings(Wallet wallet) {
        openDatabase();
        MonthlyPeriod settings = new MonthlyPeriod();
        ArrayList<AppSetting> appSettings =
                factory.getAppSettings().getSettings(wallet.getId(), database);

        String currencyCode = null;
        String reportDay = null;
        // decimalsCount also serves as the fallback passed to parseIntOrDefault, so it starts at
        // zero.
        int decimalsCount = 0;

        // If several rows share a name, the last one scanned wins.
        for (AppSetting appSetting : appSettings) {
            if (appSetting.settingName.equals("APP_SETT_WALLET_CURRENCY")) {
                currencyCode = appSetting.valueFirst;
            } else if (appSetting.settingName.equals("APP_SETT_WALLET_REPORT_PERIOD_DAY")) {
                reportDay = appSetting.valueFirst;
            } else if (appSetting.settingName.equals("APP_SETT_WALLET_DECIMALS_COUNT")) {
                decimalsCount = NumberHelper.parseIntOrDefault(appSetting.valueFirst, decimalsCount);
            }
        }

        // Currency and report day are resolved while the database is still open, because
        // resolveCurrency queries the currency store.
        settings.currency = resolveCurrency(currencyCode);
        settings.reportDay = parseReportPeriod(reportDay);
        // The decimals-count setting is read into decimalsCount, and saveWalletSettings writes it
        // back under the same key.
        settings.decimalsCount = decimalsCount;

        closeDatabase();
        return settings;
    }

    /**
     * Each wallet's settings are loaded separately, so the database is opened and closed once per
     * wallet. An empty list does nothing.
     */
    public void attachSettings(ArrayList<Wallet> wallets) {
        for (Wallet wallet : wallets) {
            wallet.walletSettings = loadWalletSettings(wallet);
        }
    }

    /**
     * Requires wallet.walletSettings and its currency to be set, since their fields are read
     * without null checks.
     */
    public void saveWalletSettings(Wallet wallet) {
        openDatabase();
        ArrayList<AppSetting> appSettings =
                factory.getAppSettings().getSettings(wallet.getId(), database);

        AppSetting settingCurrency = null;
        AppSetting settingReportPeriod = null;
        AppSetting settingDecimalsCount = null;

        // The wallet's existing rows are matched by name so that update rewrites a row instead of
        // adding a second one. If duplicates exist, the last one found is the one updated.
        for (AppSetting appSetting : appSettings) {
            if (appSetting.settingName.equals("APP_SETT_WALLET_CURRENCY")) {
                settingCurrency = appSetting;
            } else if (appSetting.settingName.equals("APP_SETT_WALLET_REPORT_PERIOD_DAY")) {
                settingReportPeriod = appSetting;
            }
            else if (appSetting.settingName.equals("APP_SETT_WALLET_DECIMALS_COUNT")) {
                settingDecimalsCount = appSetting;
            }
        }

        // A missing row is created with the wallet as owner and only its first value set.
        if (settingCurrency == null) {
            settingCurrency = new AppSetting("APP_SETT_WALLET_CURRENCY",
                    wallet.walletSettings.currency.currencyCode, null, null, wallet);
        }
        else {
            settingCurrency.valueFirst = wallet.walletSettings.currency.currencyCode;
        }
        factory.getAppSettings().update(database, settingCurrency);


        if (settingReportPeriod == null) {
            settingReportPeriod = new AppSetting("APP_SETT_WALLET_REPORT_PERIOD_DAY",
                    String.valueOf(wallet.walletSettings.reportDay), null, null, wallet);
        }
        else {
            settingReportPeriod.valueFirst = String.valueOf(wallet.walletSettings.reportDay);
        }
        factory.getAppSettings().update(database, settingReportPeriod);


        if (settingDecimalsCount == null) {
            settingDecimalsCount = new AppSetting("APP_SETT_WALLET_DECIMALS_COUNT",
                    String.valueOf(wallet.walletSettings.decimalsCount), null, null, wallet);
        }
        else {
            settingDecimalsCount.valueFirst = String.valueOf(wallet.walletSettings.decimalsCount);
        }
        factory.getAppSettings().update(database, settingDecimalsCount);
        closeDatabase();
    }

    /**
     * For a null code the fallbacks run in order: the currency of the context's configured locale,
     * then that of the JVM default locale, then USD. With no context, RUB is used. For example, a
     * language-only locale such as Locale("en") makes Currency.getInstance throw, which moves
     * resolution to the next step. A code with no matching currency row falls back to the RUB row,
     * which must exist because the result is dereferenced without a null check.
     */
    private Currency resolveCurrency(String currencyCode) {
        final String defaultCurrency = "USD";
        if (currencyCode == null) {
            if (context != null) {
                Locale locale = context.getResources().getConfiguration().locale;
                try {
                    currencyCode = java.util.Currency.getInstance(locale).getCurrencyCode();
                } catch (Exception e) {
                    try {
                        currencyCode = java.util.Currency.getInstance(Locale.getDefault()).getCurrencyCode();
                    } catch (Exception ex) {
                        currencyCode = defaultCurrency;
                    }
                }
            }
            else {
                currencyCode = "RUB";
            }
        }
        Currency currency = factory.getCurrencies().findCurrencyByCode(database, currencyCode);
        if (currency == null) {
            currency = factory.getCurrencies().findCurrencyByCode(database, "RUB");
        }
        // The context is attached to the returned currency. On the path without a context, this
        // passes null.
        currency.putContextData(context);
        return currency;
    }

    /**
     * A null or non-numeric day yields 1. For example, "15" gives 15, while "abc" is logged and
     * gives 1. No range check is applied.
     */
    private int parseReportPeriod(String reportDay) {
        if (reportDay != null) {
            try {
                return Integer.parseInt(reportDay);
            }
            catch (Exception e) {
                FileLogger.logException(e);
            }
        }
        return 1;
    }
}
