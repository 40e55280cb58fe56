/*
 * Holds the app-wide preferences as public fields. The no-argument constructor fills in defaults
 * and sets today's notification times, and setDataFrom copies every instance field from another
 * settings object. Helpers read and edit the comma-separated hidden and collapsed id lists and the
 * template filter stored as JSON. setAccentBalance and setHideBalances also write their value into
 * static UiStateHolder fields, so those fields follow whichever instance called them last.
 * verifyPassword checks the pending input held in UiStateHolder against the stored hash.
 */
package com.ixrivan.keepfinance.data.summary;

import android.content.Context;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.enums.DashboardDefaultViewEnum;
import com.ixrivan.keepfinance.data.domain.enums.FabActionKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.QuickCardKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.QuickPagePaymentTemplatesMaxLineEnum;
import com.ixrivan.keepfinance.data.domain.enums.SummaryDefaultPeriodKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.WidgetThemeEnum;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.d.ThemeColor;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.DeviceUtils;
import com.ixrivan.keepfinance.util.HashHelper;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Настройки приложения
 */

public class AppSettings extends AbstractEntry{
    public QuickCardKindEnum quickCardKind;
    public SummaryDefaultPeriodKindEnum summaryPeriod;
    /**
     * Hour of day from 0 to 23, written by setStartTime and read by getStartDateTime; the default
     * is 22.
     */
    public int startHour;
    public boolean showSmsNotifications;
    public boolean manualSubmit;
    public int currentWalletId;
    public boolean passwordEnabled;
    public boolean passwordEntered;
    public boolean showTotals;
    public boolean showCredits;
    public boolean showExpenses;
    public boolean hideAccountControl;
    public boolean showCreditCardNotifications;
    public String passwordDigest;
    public String passwordHash;
    public String passwordResetCode;
    public ThemeColor colorTheme;
    public int dbVersion;
    public Date lastSyncDate;
    public Date backupDate;
    public boolean localAutoBackup;
    public boolean showFabs;
    public boolean showBalanceNotifications;
    public boolean autoSync;
    public String language;
    public Date rateAppDeferredUntil;
    public int passwordLifetime;
    public boolean autoBackup;
    public boolean showSummaryChart;
    /**
     * Private so that writes go through setAccentBalance, which also updates
     * UiStateHolder.isAccentBalance.
     */
    private boolean accentBalance;
    public FabActionKindEnum primaryFabAction;
    public FabActionKindEnum secondaryFabAction;
    public int pageSize;
    public Date lastLocalBackupDate;
    public int whatsNewVersion;
    /**
     * Private for the same reason: setHideBalances also writes UiStateHolder.isFileLogEnabled.
     */
    private boolean hideBalances;
    public boolean showProfits;
    public Date remindNotificationTime;
    public Date creditCardNotificationTime;
    public Date noOperationsNotificationTime;
    public DashboardDefaultViewEnum defaultView;
    public double dayReportSum;
    public boolean keyboardEnabled;
    public int sortField;
    public boolean showBudgets;
    public boolean showEmptyDays;
    public boolean saveSmsInReceiver;
    public boolean showRemindNotifications;

    public String receiptLogin;
    public String receiptPassword;

    /**
     * Separator for hiddenIdsCsv and collapsedIdsCsv. String.split treats it as a regular
     * expression, and a comma matches itself literally.
     */
    private final String listSeparator = ",";
    /**
     * Appended after the pending input before hashing in verifyPassword, so a stored hash matches
     * only if it was made with the same suffix.
     */
    private final String passwordSalt = "YOUR_PASSWORD_SALT";

    /**
     * Comma-separated integer ids, such as "3,7"; an empty string means none. Editing through
     * addHiddenId and removeHiddenId keeps this format.
     */
    public String hiddenIdsCsv;
    public String collapsedIdsCsv;
    public boolean showNoOperationsNotifications;
    public WidgetThemeEnum widgetTheme;
    public boolean showQuickPayDate;
    public boolean labelsStep;
    public Date startOfToday;

    /**
     * JSON for a NameFilter, read by getTemplateSettings; null or unreadable text yields a default
     * NameFilter.
     */
    public String templateSettingsJson;

    /**
     * Static, so every instance shares it, and setDataFrom does not copy it.
     */
    public static boolean isUpgraded;
    public QuickPagePaymentTemplatesMaxLineEnum paymentTemplateLines;

    public Date lastShownDate;
    public boolean premiumDisabled;
    public boolean rateAppDisabled;
    public Date lastRunDate;
    public int defaultAccountId;
    public boolean miniMode;
    public boolean checkMode;
    public boolean hideFabsOnScroll;
    public boolean showAccounts;
    public boolean pieChartEnabledWithoutPlan;

    public AppSettings(){

        super();

        showTotals = false;
        startHour = 22;
        showSmsNotifications = true;
        currentWalletId=1;
        passwordEnabled = false;
        passwordEntered = false;
        showRemindNotifications = true;
        showNoOperationsNotifications =true;
        colorTheme= ThemeColor.Blue;
        dbVersion =15;
        localAutoBackup = true;
        showCredits=false;
        showExpenses=true;
        resetShowBalanceNotifications();
        autoSync=false;
        // Goes through the setter, so building settings also sets UiStateHolder.isFileLogEnabled
        // to false; setAccentBalance below likewise sets UiStateHolder.isAccentBalance to true.
        setHideBalances(false);

        passwordLifetime=0;
        autoBackup=false;
        showSummaryChart=true;
        summaryPeriod= SummaryDefaultPeriodKindEnum.Today;
        showFabs=true;
        primaryFabAction= FabActionKindEnum.Expense;
        secondaryFabAction= FabActionKindEnum.Transition;
        quickCardKind= QuickCardKindEnum.Small;
        pageSize=1;
        hideAccountControl=true;
        manualSubmit=true;
        whatsNewVersion=0;
        showCreditCardNotifications=true;
        defaultView=DashboardDefaultViewEnum.ByDefault;
        dayReportSum=5000.0;
        keyboardEnabled=true;
        sortField=0;
        setAccentBalance(true);
        showBudgets=true;
        labelsStep=false;

        hiddenIdsCsv ="";
        collapsedIdsCsv = "";

        this.widgetTheme=WidgetThemeEnum.Dark;
        this.showQuickPayDate=false;

        // Captured once when the object is built; nothing in this class refreshes it later.
        this.startOfToday=DateHelper.startOfDay(new Date());
        this.showEmptyDays = true;
        this.saveSmsInReceiver = false;

        receiptLogin="";
        receiptPassword="";

        this.paymentTemplateLines = QuickPagePaymentTemplatesMaxLineEnum.TwoLines;

        this.showAccounts = true;
        this.pieChartEnabledWithoutPlan = true;

        // These four calls each read the current clock, so the times fall on the day the object is
        // built.
        initRemindNotificationTime();
        initNoOperationsNotificationTime();
        initRateAppDeferredUntil();
        initCreditCardNotificationTime();
    }

    /**
     * Delegates to fullCopy from AbstractEntry; the default assignments in the no-argument
     * constructor do not run on this path.
     */
    public AppSettings(AppSettings settings){
        fullCopy(settings);
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {
        // Throws ClassCastException if entry is not an AppSettings.
        AppSettings settings = (AppSettings)entry;

        this.startHour = settings.startHour;
        this.showSmsNotifications = settings.showSmsNotifications;
        this.currentWalletId = settings.currentWalletId;
        this.passwordEnabled = settings.passwordEnabled;
        this.passwordEntered = settings.passwordEntered;
        this.passwordDigest = settings.passwordDigest;
        this.passwordResetCode = settings.passwordResetCode;
        this.colorTheme = settings.colorTheme;
        this.dbVersion = settings.dbVersion;
        // Date fields are copied by reference, so both objects share the same Date instances, and
        // changing one through setTime changes the other.
        this.lastLocalBackupDate = settings.lastLocalBackupDate;
        this.localAutoBackup = settings.localAutoBackup;
        this.showTotals = settings.showTotals;
        this.language = settings.language;
        this.showCredits = settings.showCredits;
        this.showExpenses = settings.showExpenses;
        this.showBalanceNotifications = settings.showBalanceNotifications;
        this.autoSync = settings.autoSync;
        this.rateAppDeferredUntil = settings.rateAppDeferredUntil;
        this.passwordHash = settings.passwordHash;
        // hideBalances and accentBalance are assigned directly, so unlike their setters this copy
        // leaves the UiStateHolder fields as they were.
        this.hideBalances = settings.hideBalances;
        this.passwordLifetime = settings.passwordLifetime;
        this.autoBackup = settings.autoBackup;
        this.showSummaryChart = settings.showSummaryChart;
        this.summaryPeriod = settings.summaryPeriod;
        this.accentBalance = settings.accentBalance;
        this.showFabs = settings.showFabs;
        this.primaryFabAction = settings.primaryFabAction;
        this.secondaryFabAction = settings.secondaryFabAction;
        this.quickCardKind = settings.quickCardKind;
        this.pageSize = settings.pageSize;
        this.hideAccountControl    = settings.hideAccountControl ;
        this.manualSubmit    = settings.manualSubmit ;
        this.whatsNewVersion    = settings.whatsNewVersion ;
        this.showProfits    = settings.showProfits ;
        this.creditCardNotificationTime = settings.creditCardNotificationTime ;
        this.showCreditCardNotifications = settings.showCreditCardNotifications;
        this.defaultView = settings.defaultView;
        this.dayReportSum = settings.dayReportSum;
        this.keyboardEnabled = settings.keyboardEnabled;
        this.sortField = settings.sortField;
        this.showBudgets = settings.showBudgets;
        this.labelsStep = settings.labelsStep;
        this.hiddenIdsCsv = settings.hiddenIdsCsv;
        this.collapsedIdsCsv = settings.collapsedIdsCsv;

        this.widgetTheme = settings.widgetTheme;
        this.showQuickPayDate = settings.showQuickPayDate;

        this.showEmptyDays = settings.showEmptyDays;
        this.saveSmsInReceiver = settings.saveSmsInReceiver;
        this.receiptLogin = settings.receiptLogin;
        this.receiptPassword = settings.receiptPassword;

        this.paymentTemplateLines = settings.paymentTemplateLines;

        this.templateSettingsJson = settings.templateSettingsJson;

        this.lastSyncDate = settings.lastSyncDate;

        this.remindNotificationTime = settings.remindNotificationTime;
        this.noOperationsNotificationTime = settings.noOperationsNotificationTime;
        this.showRemindNotifications = settings.showRemindNotifications;
        this.showNoOperationsNotifications = settings.showNoOperationsNotifications;
        this.backupDate = settings.backupDate;
        this.startOfToday = settings.startOfToday;

        this.lastShownDate = settings.lastShownDate;
        this.premiumDisabled = settings.premiumDisabled;
        this.rateAppDisabled = settings.rateAppDisabled;
        this.lastRunDate = settings.lastRunDate;
        this.defaultAccountId = settings.defaultAccountId;
        this.miniMode = settings.miniMode;
        this.checkMode = settings.checkMode;
        this.hideFabsOnScroll = settings.hideFabsOnScroll;
        this.showAccounts = settings.showAccounts;
        this.pieChartEnabledWithoutPlan = settings.pieChartEnabledWithoutPlan;
    }

    public String getKeyPrefix(){
        // Returns the shared pending input from UiStateHolder, the same value verifyPassword
        // hashes, rather than anything stored in this object.
        return UiStateHolder.pendingMessage;
    }

    //region =============initXXXIfEmpty===============

    public void initLanguage(Context context){
        // Fills in the language only when it is missing; an existing value is never overwritten
        // here.
        if (this.language==null){
            this.language= DeviceUtils.getCurrentLanguage(context);
        }
    }

    //endregion

    //region ==============setters-getters===============

    public void setStartTime(Date date){

        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);

        // Only the hour is kept, and minutes and seconds are dropped, so a time of 22:45 stores
        // 22.
        startHour = cal.get(Calendar.HOUR_OF_DAY);
    }

    public void setAccentBalance(boolean accentBalance) {
        this.accentBalance = accentBalance;

        // Keeps UiStateHolder.isAccentBalance equal to the latest value set through any instance.
        UiStateHolder.isAccentBalance = accentBalance;
    }

    public boolean isAccentBalance() {
        return accentBalance;
    }

    public void setHideBalances(boolean hideBalances) {
        this.hideBalances = hideBalances;
        // Every call also overwrites UiStateHolder.isFileLogEnabled with this value.
        UiStateHolder.isFileLogEnabled = hideBalances;
    }

    public boolean isHideBalances() {
        return hideBalances;
    }

    public boolean isPieChartEnabledWithoutPlan() {
        return pieChartEnabledWithoutPlan;
    }

    //endregion

    //region =============init========================

    private void resetShowBalanceNotifications() {
        this.showBalanceNotifications = false;
    }

    private void initRemindNotificationTime(){

        // Today at 17:00:00. Milliseconds are not cleared, so they keep the current clock's value.
        GregorianCalendar cal1 = new GregorianCalendar();
        cal1.setTime(new Date());

        cal1.set(Calendar.HOUR_OF_DAY, 17);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);

        remindNotificationTime = cal1.getTime();
    }

    private void initCreditCardNotificationTime(){

        // Today at 19:00:00, with milliseconds left from the clock.
        GregorianCalendar cal1 = new GregorianCalendar();
        cal1.setTime(new Date());

        cal1.set(Calendar.HOUR_OF_DAY, 19);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);

        creditCardNotificationTime = cal1.getTime();
    }

    private void initRateAppDeferredUntil(){

        // Set to the moment of construction.
        this.rateAppDeferredUntil =new Date();
    }

    private void initNoOperationsNotificationTime(){
        // Today at 19:00:00, the same time as the credit card notification.
        GregorianCalendar cal1 = new GregorianCalendar();
        cal1.setTime(new Date());

        cal1.set(Calendar.HOUR_OF_DAY, 19);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);

        noOperationsNotificationTime = cal1.getTime();
    }

    //endregion

    //region ======get - functions=======================

    public Date getRemindNotificationTime() {
        return remindNotificationTime;
    }

    public Date getNoOperationsNotificationTime() {
        return noOperationsNotificationTime;
    }

    public Date getCreditCardNotificationTime() {
        return creditCardNotificationTime;
    }

    public Date getStartDateTime(){
        // Builds today's date at startHour:00:00, which is 22:00 with the default. Milliseconds
        // keep the current clock's value.
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, startHour);
        cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.SECOND, 0);

        return cal.getTime();
    }

    public static Date getDeferredTime(){
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(new Date());
        // Midnight today plus 240 hours, ten days ahead. Adding hours counts elapsed time, so
        // across a daylight-saving change the result can be an hour off midnight.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.SECOND, 0);

        cal.add(Calendar.HOUR_OF_DAY, 240);

        return cal.getTime();
    }

    public ArrayList<Integer> getHiddenIds(){
        ArrayList<Integer> ids = new ArrayList<>();
        // An empty string returns an empty list before any splitting.
        if (StringHelper.isEmpty(hiddenIdsCsv)) return ids;
        String[] idArray = hiddenIdsCsv.split(this.listSeparator);
        for (String id:idArray){
            // Any entry that yields -1, the fallback passed in, is skipped, so an id of -1 can
            // never appear in the list.
            int i = NumberHelper.parseIntOrDefault(id, -1);
            if (i!=-1) ids.add(i);
        }

        return ids;
    }

    public boolean removeHiddenId(int id){
        ArrayList<Integer> ids = getHiddenIds();
        if (ids.contains(id)) {
            // Rebuilds the string by clearing it and re-adding every other id through addHiddenId,
            // which also drops repeats; removing 5 from "3,5,7" gives "3,7".
            hiddenIdsCsv = "";
            for (int existed: ids){
                if (existed == id) continue;
                addHiddenId(existed);
            }
            return true;
        } else return false;
    }

    /**
     * Returns false with no change when the id is already present. Otherwise it appends the id,
     * adding the separator only if the string is not empty, so adding 4 to "3" gives "3,4".
     */
    public boolean addHiddenId(int id){
        ArrayList<Integer> ids = getHiddenIds();
        if (!ids.contains(id)){
            if (!StringHelper.isEmpty(hiddenIdsCsv)) hiddenIdsCsv+=listSeparator;
            hiddenIdsCsv +=String.valueOf(id);
            return true;
        }else return false;
    }

    /**
     * Parses collapsedIdsCsv the same way getHiddenIds parses hiddenIdsCsv.
     */
    public ArrayList<Integer> getCollapsedIds(){
        ArrayList<Integer> ids = new ArrayList<>();
        if (StringHelper.isEmpty(collapsedIdsCsv)) return ids;
        String[] idArray = collapsedIdsCsv.split(this.listSeparator);
        for (String id:idArray){
            int i = NumberHelper.parseIntOrDefault(id, -1);
            if (i!=-1) ids.add(i);
        }

        return ids;
    }

    /**
     * Does the same rebuild as removeHiddenId, over collapsedIdsCsv.
     */
    public boolean removeCollapsedId(int id){
        ArrayList<Integer> ids = getCollapsedIds();
        if (ids.contains(id)) {
            collapsedIdsCsv = "";
            for (int existed: ids){
                if (existed == id) continue;
                addCollapsedId(existed);
            }
            return true;
        } else return false;
    }

    /**
     * Follows the same append rule as addHiddenId.
     */
    public boolean addCollapsedId(int id){
        ArrayList<Integer> ids = getCollapsedIds();
        if (!ids.contains(id)){
            if (!StringHelper.isEmpty(collapsedIdsCsv)) collapsedIdsCsv+=listSeparator;
            collapsedIdsCsv +=String.valueOf(id);
            return true;
        }else return false;
    }


    public NameFilter getTemplateSettings(){

        NameFilter nf = null;
        try {
            // Any exception while parsing is swallowed and treated like a missing value.
            nf = (NameFilter) JsonHelper.fromJson(this.templateSettingsJson, NameFilter.class );
        } catch (Exception ignored){

        }
        // Returns a new object on every call; edits to it reach templateSettingsJson only if the
        // caller serializes them back.
        if (nf==null) nf = new NameFilter();

        return nf;
    }

    //endregion

    /** Compares the stored hash with the hash of the pending input; fails when no hash is stored. */
    public boolean verifyPassword() {
        if (!StringHelper.isEmpty(passwordHash)){
            // The salt goes after the input before hashing, and String.equals compares exactly, so
            // letter case in the stored hash must match the hasher's output.
            return passwordHash.equals(HashHelper.md5(UiStateHolder.pendingMessage + passwordSalt));
        }
        return false;
    }

}
