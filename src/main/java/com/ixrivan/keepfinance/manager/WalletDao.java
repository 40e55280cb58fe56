/*
 * Reads and writes the application settings as name/value text rows. createSettings loads all rows
 * into a name-to-value map, and map copies the matching entries into a fresh AppSettings.
 * saveSettings runs map the other way to turn every field into text, then inserts or updates one
 * row per key inside a single transaction. The private map method is the only place that pairs a
 * field with its key, so both directions use the same key for each field. The typed helpers below
 * it convert each value to and from text.
 */
package com.ixrivan.keepfinance.manager;

import android.content.Context;

import com.ixrivan.keepfinance.dao.EntityDao;
import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.domain.AppSetting;
import com.ixrivan.keepfinance.data.domain.enums.DashboardDefaultViewEnum;
import com.ixrivan.keepfinance.data.domain.enums.FabActionKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.QuickCardKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.QuickPagePaymentTemplatesMaxLineEnum;
import com.ixrivan.keepfinance.data.domain.enums.SummaryDefaultPeriodKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.WidgetThemeEnum;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.ui.d.ThemeColor;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.NumberHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Store of the application settings (AppSettings). Each field is kept as one global AppSetting
 * row (no wallet, FK_WalletId NULL) named APP_SETT_<FIELD>, with the value in ValueFirst.
 * A missing row leaves the AppSettings default.
 */
public class WalletDao extends EntityDao<AppSettings> {

    public WalletDao(Context context, DaoRegistry daoRegistry) {
        super(context, daoRegistry, null);
    }

    /**
     * A new AppSettings with its defaults, overwritten by every stored global setting.
     */
    public AppSettings createSettings() {
        AppSettings settings = new AppSettings();
        HashMap<String, String> values = new HashMap<>();
        openDatabase();
        // Rows are keyed by setting name; if two rows share a name, the later one in the list wins
        // because put overwrites.
        for (AppSetting row : loadRows()) {
            values.put(row.settingName, row.valueFirst);
        }
        // The database is closed before mapping, which only touches the in-memory map.
        closeDatabase();
        // With read set to true, each field takes the stored text for its key, converted by its
        // typed helper.
        map(settings, values, true);
        return settings;
    }

    public void save(AppSettings settings) {
        saveSettings(settings);
    }

    /**
     * Writes every field: an existing row with the key is updated, otherwise a new row is added.
     */
    public void saveSettings(AppSettings settings) {
        HashMap<String, String> values = new HashMap<>();
        // Write pass: map fills values with the text of every field. The bool, double, date, enum
        // and text helpers hand the field's own value back, so settings keeps its values. Int
        // fields pass through NumberHelper.parseIntOrDefault of their own decimal text.
        map(settings, values, false);
        openDatabaseForWrite();
        // Existing rows are looked up by name so that a key already stored is updated in place
        // instead of being added again.
        HashMap<String, AppSetting> rows = new HashMap<>();
        for (AppSetting row : loadRows()) {
            rows.put(row.settingName, row);
        }
        // All rows go into one transaction, so a failure before setTransactionSuccessful rolls
        // back every setting written in this call.
        database.beginTransaction();
        try {
            for (String key : values.keySet()) {
                AppSetting row = rows.get(key);
                if (row == null) {
                    // A key not stored yet gets a new row here, written by the same update call
                    // below.
                    row = new AppSetting(key, values.get(key), null);
                } else {
                    // A null field value is stored as a null ValueFirst. On the next read
                    // containsKey is true, so textValue returns null: text fields get null, while
                    // bool, double and enum fields fall back to their defaults.
                    row.valueFirst = values.get(key);
                }
                // The same update call writes both new and existing rows.
                factory.getAppSettings().update(database, row);
            }
            // Marks the transaction for commit; endTransaction in the finally block then commits,
            // or rolls back if this line was not reached.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        closeDatabase();
    }

    private ArrayList<AppSetting> loadRows() {
        ArrayList<AppSetting> rows = factory.getAppSettings().getAllSettings(database);
        // A null result from getAllSettings counts as no rows, so callers iterate without a check.
        return rows != null ? rows : new ArrayList<AppSetting>();
    }

    /**
     * The one field-to-key mapping. With read set, each field takes its stored value when there is
     * one; otherwise each field's value is put into values.
     */
    private void map(AppSettings s, HashMap<String, String> v, boolean read) {
        // The key strings are what is stored on the device: changing one orphans its saved value
        // and the field reverts to its default. Each line passes the current field value as the
        // default and assigns the helper's result back.
        s.quickCardKind = enumValue(v, read, "APP_SETT_QUICK_CARD_KIND", s.quickCardKind, QuickCardKindEnum.class);
        s.summaryPeriod = enumValue(v, read, "APP_SETT_SUMMARY_PERIOD", s.summaryPeriod, SummaryDefaultPeriodKindEnum.class);
        s.startHour = intValue(v, read, "APP_SETT_START_HOUR", s.startHour);
        s.showSmsNotifications = boolValue(v, read, "APP_SETT_SHOW_ON_DASHBOARD", s.showSmsNotifications);
        s.manualSubmit = boolValue(v, read, "APP_SETT_SHOW_DASHBOARD_HINTS", s.manualSubmit);
        s.currentWalletId = intValue(v, read, "APP_SETT_SUMMARY_MODE", s.currentWalletId);
        s.passwordEnabled = boolValue(v, read, "APP_SETT_SHOW_ICONS", s.passwordEnabled);
        s.passwordEntered = boolValue(v, read, "APP_SETT_SHOW_ARCHIVED", s.passwordEntered);
        // showTotals is not stored: it marks the first start for that process only (WalletSession.initWallet).
        s.showCredits = boolValue(v, read, "APP_SETT_SHOW_FORECAST", s.showCredits);
        s.showExpenses = boolValue(v, read, "APP_SETT_ANIMATE_CHARTS", s.showExpenses);
        s.hideAccountControl = boolValue(v, read, "APP_SETT_SHOW_BUDGET", s.hideAccountControl);
        s.showCreditCardNotifications = boolValue(v, read, "APP_SETT_SHOW_LAST_OPERATIONS", s.showCreditCardNotifications);
        s.passwordDigest = textValue(v, read, "APP_SETT_CURRENCY", s.passwordDigest);
        s.passwordHash = textValue(v, read, "APP_SETT_PASSWORD_HASH", s.passwordHash);
        s.passwordResetCode = textValue(v, read, "APP_SETT_BACKUP_PATH", s.passwordResetCode);
        s.colorTheme = enumValue(v, read, "APP_SETT_COLOR_THEME", s.colorTheme, ThemeColor.class);
        s.dbVersion = intValue(v, read, "APP_SETT_REFRESH_MINUTES", s.dbVersion);
        s.lastSyncDate = dateValue(v, read, "APP_SETT_LAST_SYNC_DATE", s.lastSyncDate);
        s.backupDate = dateValue(v, read, "APP_SETT_BACKUP_DATE", s.backupDate);
        s.localAutoBackup = boolValue(v, read, "APP_SETT_CONFIRM_DELETE", s.localAutoBackup);
        s.showFabs = boolValue(v, read, "APP_SETT_SHOW_TIPS", s.showFabs);
        s.showBalanceNotifications = boolValue(v, read, "APP_SETT_USE_FINGERPRINT", s.showBalanceNotifications);
        s.autoSync = boolValue(v, read, "APP_SETT_AUTO_SYNC", s.autoSync);
        s.language = textValue(v, read, "APP_SETT_DEVICE_ID", s.language);
        s.rateAppDeferredUntil = dateValue(v, read, "APP_SETT_PERIOD_END", s.rateAppDeferredUntil);
        s.passwordLifetime = intValue(v, read, "APP_SETT_SELECTED_TAB", s.passwordLifetime);
        s.autoBackup = boolValue(v, read, "APP_SETT_AUTO_BACKUP", s.autoBackup);
        s.showSummaryChart = boolValue(v, read, "APP_SETT_SHOW_CENTS", s.showSummaryChart);
        // An accessor pair instead of a field; the same read and write rule applies.
        s.setAccentBalance(boolValue(v, read, "APP_SETT_COMPACT_MODE", s.isAccentBalance()));
        s.primaryFabAction = enumValue(v, read, "APP_SETT_PRIMARY_FAB_ACTION", s.primaryFabAction, FabActionKindEnum.class);
        s.secondaryFabAction = enumValue(v, read, "APP_SETT_SECONDARY_FAB_ACTION", s.secondaryFabAction, FabActionKindEnum.class);
        s.pageSize = intValue(v, read, "APP_SETT_PAGE_SIZE", s.pageSize);
        s.lastLocalBackupDate = dateValue(v, read, "APP_SETT_LAST_BACKUP_DATE", s.lastLocalBackupDate);
        s.whatsNewVersion = intValue(v, read, "APP_SETT_SORT_ORDER", s.whatsNewVersion);
        s.setHideBalances(boolValue(v, read, "APP_SETT_HIDE_BALANCES", s.isHideBalances()));
        s.showProfits = boolValue(v, read, "APP_SETT_KEEP_SCREEN_ON", s.showProfits);
        s.remindNotificationTime = dateValue(v, read, "APP_SETT_WORKDAY_START", s.remindNotificationTime);
        s.creditCardNotificationTime = dateValue(v, read, "APP_SETT_WORKDAY_END", s.creditCardNotificationTime);
        s.noOperationsNotificationTime = dateValue(v, read, "APP_SETT_DAILY_REMINDER", s.noOperationsNotificationTime);
        s.defaultView = enumValue(v, read, "APP_SETT_DEFAULT_VIEW", s.defaultView, DashboardDefaultViewEnum.class);
        s.dayReportSum = doubleValue(v, read, "APP_SETT_DEFAULT_LIMIT", s.dayReportSum);
        s.keyboardEnabled = boolValue(v, read, "APP_SETT_ROUND_AMOUNTS", s.keyboardEnabled);
        s.sortField = intValue(v, read, "APP_SETT_SORT_FIELD", s.sortField);
        s.showBudgets = boolValue(v, read, "APP_SETT_SHOW_NOTIFICATIONS", s.showBudgets);
        s.showEmptyDays = boolValue(v, read, "APP_SETT_SHOW_EMPTY_DAYS", s.showEmptyDays);
        s.saveSmsInReceiver = boolValue(v, read, "APP_SETT_USE_TOUCH_ID", s.saveSmsInReceiver);
        s.showRemindNotifications = boolValue(v, read, "APP_SETT_ENABLE_SOUNDS", s.showRemindNotifications);
        s.receiptLogin = textValue(v, read, "APP_SETT_EXPORT_FORMAT", s.receiptLogin);
        s.receiptPassword = textValue(v, read, "APP_SETT_IMPORT_PATH", s.receiptPassword);
        s.hiddenIdsCsv = textValue(v, read, "APP_SETT_I_HAVE_WIDGET_IDS", s.hiddenIdsCsv);
        s.collapsedIdsCsv = textValue(v, read, "APP_SETT_GEN_BUTTONS_WIDGET_IDS", s.collapsedIdsCsv);
        s.showNoOperationsNotifications = boolValue(v, read, "APP_SETT_SHOW_WIDGETS", s.showNoOperationsNotifications);
        s.widgetTheme = enumValue(v, read, "APP_SETT_WIDGET_THEME", s.widgetTheme, WidgetThemeEnum.class);
        s.showQuickPayDate = boolValue(v, read, "APP_SETT_SHOW_WIDGET_HEADER", s.showQuickPayDate);
        s.labelsStep = boolValue(v, read, "APP_SETT_REQUIRE_PIN", s.labelsStep);
        s.startOfToday = dateValue(v, read, "APP_SETT_START_OF_TODAY", s.startOfToday);
        s.templateSettingsJson = textValue(v, read, "APP_SETT_TEMPLATE_SETTINGS_JSON", s.templateSettingsJson);
        s.paymentTemplateLines = enumValue(v, read, "APP_SETT_PAYMENT_TEMPLATE_LINES", s.paymentTemplateLines, QuickPagePaymentTemplatesMaxLineEnum.class);
        s.lastShownDate = dateValue(v, read, "APP_SETT_LAST_SHOWN_DATE", s.lastShownDate);
        s.premiumDisabled = boolValue(v, read, "APP_SETT_PREMIUM_DISABLED", s.premiumDisabled);
        s.rateAppDisabled = boolValue(v, read, "APP_SETT_RATE_APP_DISABLED", s.rateAppDisabled);
        s.lastRunDate = dateValue(v, read, "APP_SETT_LAST_RUN_DATE", s.lastRunDate);
        s.defaultAccountId = intValue(v, read, "APP_SETT_DEFAULT_ACCOUNT_ID", s.defaultAccountId);
        s.miniMode = boolValue(v, read, "APP_SETT_MINI_MODE", s.miniMode);
        s.checkMode = boolValue(v, read, "APP_SETT_CHECK_MODE", s.checkMode);
        s.hideFabsOnScroll = boolValue(v, read, "APP_SETT_HIDE_FABS_ON_SCROLL", s.hideFabsOnScroll);
        s.showAccounts = boolValue(v, read, "APP_SETT_SHOW_ACCOUNTS", s.showAccounts);
        s.pieChartEnabledWithoutPlan = boolValue(v, read, "APP_SETT_PIE_CHART_ENABLED_WITHOUT_PLAN", s.pieChartEnabledWithoutPlan);
    }

    /**
     * On write, records the value (null included) under key and returns it. On read, containsKey
     * decides, so a key stored with a null value returns null, not the default.
     */
    private static String textValue(HashMap<String, String> v, boolean read, String key, String value) {
        if (!read) {
            v.put(key, value);
            return value;
        }
        return v.containsKey(key) ? v.get(key) : value;
    }

    /**
     * Boolean.parseBoolean accepts only "true" in any letter case. Stored "TRUE" gives true, while
     * "1" or "yes" give false, not the default. Only null text falls back to value.
     */
    private static boolean boolValue(HashMap<String, String> v, boolean read, String key, boolean value) {
        String s = textValue(v, read, key, String.valueOf(value));
        return s != null ? Boolean.parseBoolean(s) : value;
    }

    /**
     * Both directions use parseIntOrDefault with the field's value as the fallback. For example, a
     * default of 5 with no row parses "5" back to 5.
     */
    private static int intValue(HashMap<String, String> v, boolean read, String key, int value) {
        return NumberHelper.parseIntOrDefault(textValue(v, read, key, String.valueOf(value)), value);
    }

    /**
     * String.valueOf and parseDouble round-trip exactly, e.g. 1500.0 to "1500.0" to 1500.0.
     * Unreadable text throws NumberFormatException and null throws NullPointerException; both are
     * caught and give value.
     */
    private static double doubleValue(HashMap<String, String> v, boolean read, String key, double value) {
        String s = textValue(v, read, key, String.valueOf(value));
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * On write the field is formatted by DateHelper and returned unchanged. On read, a missing key
     * hands back the formatted default, which is parsed again, so the result is what DateHelper
     * recovers from its own format.
     */
    private static Date dateValue(HashMap<String, String> v, boolean read, String key, Date value) {
        String s = textValue(v, read, key, DateHelper.formatDateTime(value));
        return read ? DateHelper.parseDateTimeOrDefault(s, value) : value;
    }

    /**
     * Enums are stored by constant name. A null name keeps value. A name that is no longer a
     * constant of the type makes Enum.valueOf throw IllegalArgumentException and also keeps value,
     * so renaming a constant resets that setting to its default.
     */
    private static <E extends Enum<E>> E enumValue(HashMap<String, String> v, boolean read, String key, E value, Class<E> type) {
        String s = textValue(v, read, key, value != null ? value.name() : null);
        if (!read || s == null) {
            return value;
        }
        try {
            return Enum.valueOf(type, s);
        } catch (Exception ex) {
            return value;
        }
    }
}
