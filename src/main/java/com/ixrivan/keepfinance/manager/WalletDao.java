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
        for (AppSetting row : loadRows()) {
            values.put(row.settingName, row.valueFirst);
        }
        closeDatabase();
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
        map(settings, values, false);
        openDatabaseForWrite();
        HashMap<String, AppSetting> rows = new HashMap<>();
        for (AppSetting row : loadRows()) {
            rows.put(row.settingName, row);
        }
        database.beginTransaction();
        try {
            for (String key : values.keySet()) {
                AppSetting row = rows.get(key);
                if (row == null) {
                    row = new AppSetting(key, values.get(key), null);
                } else {
                    row.valueFirst = values.get(key);
                }
                factory.getAppSettings().update(database, row);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        closeDatabase();
    }

    private ArrayList<AppSetting> loadRows() {
        ArrayList<AppSetting> rows = factory.getAppSettings().getAllSettings(database);
        return rows != null ? rows : new ArrayList<AppSetting>();
    }

    /**
     * The one field-to-key mapping. With read set, each field takes its stored value when there is
     * one; otherwise each field's value is put into values.
     */
    private void map(AppSettings s, HashMap<String, String> v, boolean read) {
        s.quickCardKind = e(v, read, "APP_SETT_QUICK_CARD_KIND", s.quickCardKind, QuickCardKindEnum.class);
        s.summaryPeriod = e(v, read, "APP_SETT_SUMMARY_PERIOD", s.summaryPeriod, SummaryDefaultPeriodKindEnum.class);
        s.startHour = i(v, read, "APP_SETT_START_HOUR", s.startHour);
        s.showOnDashboard = b(v, read, "APP_SETT_SHOW_ON_DASHBOARD", s.showOnDashboard);
        s.showDashboardHints = b(v, read, "APP_SETT_SHOW_DASHBOARD_HINTS", s.showDashboardHints);
        s.summaryMode = i(v, read, "APP_SETT_SUMMARY_MODE", s.summaryMode);
        s.showIcons = b(v, read, "APP_SETT_SHOW_ICONS", s.showIcons);
        s.showArchived = b(v, read, "APP_SETT_SHOW_ARCHIVED", s.showArchived);
        // showTotals is not stored: it marks the first start for that process only (WalletSession.initWallet).
        s.showForecast = b(v, read, "APP_SETT_SHOW_FORECAST", s.showForecast);
        s.animateCharts = b(v, read, "APP_SETT_ANIMATE_CHARTS", s.animateCharts);
        s.showBudget = b(v, read, "APP_SETT_SHOW_BUDGET", s.showBudget);
        s.showLastOperations = b(v, read, "APP_SETT_SHOW_LAST_OPERATIONS", s.showLastOperations);
        s.currency = t(v, read, "APP_SETT_CURRENCY", s.currency);
        s.passwordHash = t(v, read, "APP_SETT_PASSWORD_HASH", s.passwordHash);
        s.backupPath = t(v, read, "APP_SETT_BACKUP_PATH", s.backupPath);
        s.colorTheme = e(v, read, "APP_SETT_COLOR_THEME", s.colorTheme, ThemeColor.class);
        s.refreshMinutes = i(v, read, "APP_SETT_REFRESH_MINUTES", s.refreshMinutes);
        s.lastSyncDate = d(v, read, "APP_SETT_LAST_SYNC_DATE", s.lastSyncDate);
        s.backupDate = d(v, read, "APP_SETT_BACKUP_DATE", s.backupDate);
        s.confirmDelete = b(v, read, "APP_SETT_CONFIRM_DELETE", s.confirmDelete);
        s.showTips = b(v, read, "APP_SETT_SHOW_TIPS", s.showTips);
        s.useFingerprint = b(v, read, "APP_SETT_USE_FINGERPRINT", s.useFingerprint);
        s.autoSync = b(v, read, "APP_SETT_AUTO_SYNC", s.autoSync);
        s.deviceId = t(v, read, "APP_SETT_DEVICE_ID", s.deviceId);
        s.periodEnd = d(v, read, "APP_SETT_PERIOD_END", s.periodEnd);
        s.selectedTab = i(v, read, "APP_SETT_SELECTED_TAB", s.selectedTab);
        s.autoBackup = b(v, read, "APP_SETT_AUTO_BACKUP", s.autoBackup);
        s.showCents = b(v, read, "APP_SETT_SHOW_CENTS", s.showCents);
        s.setCompactMode(b(v, read, "APP_SETT_COMPACT_MODE", s.isCompactMode()));
        s.primaryFabAction = e(v, read, "APP_SETT_PRIMARY_FAB_ACTION", s.primaryFabAction, FabActionKindEnum.class);
        s.secondaryFabAction = e(v, read, "APP_SETT_SECONDARY_FAB_ACTION", s.secondaryFabAction, FabActionKindEnum.class);
        s.pageSize = i(v, read, "APP_SETT_PAGE_SIZE", s.pageSize);
        s.lastExportDate = d(v, read, "APP_SETT_LAST_BACKUP_DATE", s.lastExportDate);
        s.sortOrder = i(v, read, "APP_SETT_SORT_ORDER", s.sortOrder);
        s.setHideBalances(b(v, read, "APP_SETT_HIDE_BALANCES", s.isHideBalances()));
        s.keepScreenOn = b(v, read, "APP_SETT_KEEP_SCREEN_ON", s.keepScreenOn);
        s.workdayStart = d(v, read, "APP_SETT_WORKDAY_START", s.workdayStart);
        s.workdayEnd = d(v, read, "APP_SETT_WORKDAY_END", s.workdayEnd);
        s.dailyReminder = d(v, read, "APP_SETT_DAILY_REMINDER", s.dailyReminder);
        s.defaultView = e(v, read, "APP_SETT_DEFAULT_VIEW", s.defaultView, DashboardDefaultViewEnum.class);
        s.defaultLimit = n(v, read, "APP_SETT_DEFAULT_LIMIT", s.defaultLimit);
        s.roundAmounts = b(v, read, "APP_SETT_ROUND_AMOUNTS", s.roundAmounts);
        s.sortField = i(v, read, "APP_SETT_SORT_FIELD", s.sortField);
        s.showNotifications = b(v, read, "APP_SETT_SHOW_NOTIFICATIONS", s.showNotifications);
        s.showEmptyDays = b(v, read, "APP_SETT_SHOW_EMPTY_DAYS", s.showEmptyDays);
        s.useTouchId = b(v, read, "APP_SETT_USE_TOUCH_ID", s.useTouchId);
        s.enableSounds = b(v, read, "APP_SETT_ENABLE_SOUNDS", s.enableSounds);
        s.exportFormat = t(v, read, "APP_SETT_EXPORT_FORMAT", s.exportFormat);
        s.importPath = t(v, read, "APP_SETT_IMPORT_PATH", s.importPath);
        s.hiddenIdsCsv = t(v, read, "APP_SETT_I_HAVE_WIDGET_IDS", s.hiddenIdsCsv);
        s.collapsedIdsCsv = t(v, read, "APP_SETT_GEN_BUTTONS_WIDGET_IDS", s.collapsedIdsCsv);
        s.showWidgets = b(v, read, "APP_SETT_SHOW_WIDGETS", s.showWidgets);
        s.widgetTheme = e(v, read, "APP_SETT_WIDGET_THEME", s.widgetTheme, WidgetThemeEnum.class);
        s.showWidgetHeader = b(v, read, "APP_SETT_SHOW_WIDGET_HEADER", s.showWidgetHeader);
        s.requirePin = b(v, read, "APP_SETT_REQUIRE_PIN", s.requirePin);
        s.startOfToday = d(v, read, "APP_SETT_START_OF_TODAY", s.startOfToday);
        s.templateSettingsJson = t(v, read, "APP_SETT_TEMPLATE_SETTINGS_JSON", s.templateSettingsJson);
        s.paymentTemplateLines = e(v, read, "APP_SETT_PAYMENT_TEMPLATE_LINES", s.paymentTemplateLines, QuickPagePaymentTemplatesMaxLineEnum.class);
        s.lastShownDate = d(v, read, "APP_SETT_LAST_SHOWN_DATE", s.lastShownDate);
        s.premiumDisabled = b(v, read, "APP_SETT_PREMIUM_DISABLED", s.premiumDisabled);
        s.rateAppDisabled = b(v, read, "APP_SETT_RATE_APP_DISABLED", s.rateAppDisabled);
        s.lastRunDate = d(v, read, "APP_SETT_LAST_RUN_DATE", s.lastRunDate);
        s.defaultAccountId = i(v, read, "APP_SETT_DEFAULT_ACCOUNT_ID", s.defaultAccountId);
        s.miniMode = b(v, read, "APP_SETT_MINI_MODE", s.miniMode);
        s.checkMode = b(v, read, "APP_SETT_CHECK_MODE", s.checkMode);
        s.hideFabsOnScroll = b(v, read, "APP_SETT_HIDE_FABS_ON_SCROLL", s.hideFabsOnScroll);
        s.showAccounts = b(v, read, "APP_SETT_SHOW_ACCOUNTS", s.showAccounts);
        s.pieChartEnabledWithoutPlan = b(v, read, "APP_SETT_PIE_CHART_ENABLED_WITHOUT_PLAN", s.pieChartEnabledWithoutPlan);
    }

    private static String t(HashMap<String, String> v, boolean read, String key, String value) {
        if (!read) {
            v.put(key, value);
            return value;
        }
        return v.containsKey(key) ? v.get(key) : value;
    }

    private static boolean b(HashMap<String, String> v, boolean read, String key, boolean value) {
        String s = t(v, read, key, String.valueOf(value));
        return s != null ? Boolean.parseBoolean(s) : value;
    }

    private static int i(HashMap<String, String> v, boolean read, String key, int value) {
        return NumberHelper.parseIntOrDefault(t(v, read, key, String.valueOf(value)), value);
    }

    private static double n(HashMap<String, String> v, boolean read, String key, double value) {
        String s = t(v, read, key, String.valueOf(value));
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return value;
        }
    }

    private static Date d(HashMap<String, String> v, boolean read, String key, Date value) {
        String s = t(v, read, key, DateHelper.formatDateTime(value));
        return read ? DateHelper.parseDateTimeOrDefault(s, value) : value;
    }

    private static <E extends Enum<E>> E e(HashMap<String, String> v, boolean read, String key, E value, Class<E> type) {
        String s = t(v, read, key, value != null ? value.name() : null);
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
