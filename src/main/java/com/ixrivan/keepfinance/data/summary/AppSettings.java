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
    public int startHour;
    public boolean showOnDashboard;
    public boolean showDashboardHints;
    public int summaryMode;
    public boolean showIcons;
    public boolean showArchived;
    public boolean showTotals;
    public boolean showForecast;
    public boolean animateCharts;
    public boolean showBudget;
    public boolean showLastOperations;
    public String currency;
    public String passwordHash;
    public String backupPath;
    public ThemeColor colorTheme;
    public int refreshMinutes;
    public Date lastSyncDate;
    public Date backupDate;
    public boolean confirmDelete;
    public boolean showTips;
    public boolean useFingerprint;
    public boolean autoSync;
    public String deviceId;
    public Date periodEnd;
    public int selectedTab;
    public boolean autoBackup;
    public boolean showCents;
    private boolean compactMode;
    public FabActionKindEnum primaryFabAction;
    public FabActionKindEnum secondaryFabAction;
    public int pageSize;
    public Date lastExportDate;
    public int sortOrder;
    private boolean hideBalances;
    public boolean keepScreenOn;
    public Date workdayStart;
    public Date workdayEnd;
    public Date dailyReminder;
    public DashboardDefaultViewEnum defaultView;
    public double defaultLimit;
    public boolean roundAmounts;
    public int sortField;
    public boolean showNotifications;
    public boolean showEmptyDays;
    public boolean useTouchId;
    public boolean enableSounds;

    public String exportFormat;
    public String importPath;

    private final String listSeparator = ",";
    private final String passwordSalt = "YOUR_PASSWORD_SALT";

    public String hiddenIdsCsv;
    public String collapsedIdsCsv;
    public boolean showWidgets;
    public WidgetThemeEnum widgetTheme;
    public boolean showWidgetHeader;
    public boolean requirePin;
    public Date startOfToday;

    public String templateSettingsJson;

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
        showOnDashboard = true;
        summaryMode=1;
        showIcons = false;
        showArchived = false;
        enableSounds = true;
        showWidgets =true;
        colorTheme= ThemeColor.Blue;
        refreshMinutes =15;
        confirmDelete = true;
        showForecast=false;
        animateCharts=true;
        resetUseFingerprint();
        autoSync=false;
        setHideBalances(false);

        selectedTab=0;
        autoBackup=false;
        showCents=true;
        summaryPeriod= SummaryDefaultPeriodKindEnum.Today;
        showTips=true;
        primaryFabAction= FabActionKindEnum.Expense;
        secondaryFabAction= FabActionKindEnum.Transition;
        quickCardKind= QuickCardKindEnum.Small;
        pageSize=1;
        showBudget=true;
        showDashboardHints=true;
        sortOrder=0;
        showLastOperations=true;
        defaultView=DashboardDefaultViewEnum.ByDefault;
        defaultLimit=5000.0;
        roundAmounts=true;
        sortField=0;
        setCompactMode(true);
        showNotifications=true;
        requirePin=false;

        hiddenIdsCsv ="";
        collapsedIdsCsv = "";

        this.widgetTheme=WidgetThemeEnum.Dark;
        this.showWidgetHeader=false;

        this.startOfToday=DateHelper.startOfDay(new Date());
        this.showEmptyDays = true;
        this.useTouchId = false;

        exportFormat="";
        importPath="";

        this.paymentTemplateLines = QuickPagePaymentTemplatesMaxLineEnum.TwoLines;

        this.showAccounts = true;
        this.pieChartEnabledWithoutPlan = true;

        initWorkdayStart();
        initDailyReminder();
        initPeriodEnd();
        initWorkdayEnd();
    }

    public AppSettings(AppSettings settings){
        fullCopy(settings);
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {
        AppSettings settings = (AppSettings)entry;

        this.startHour = settings.startHour;
        this.showOnDashboard = settings.showOnDashboard;
        this.summaryMode = settings.summaryMode;
        this.showIcons = settings.showIcons;
        this.showArchived = settings.showArchived;
        this.currency = settings.currency;
        this.backupPath = settings.backupPath;
        this.colorTheme = settings.colorTheme;
        this.refreshMinutes = settings.refreshMinutes;
        this.lastExportDate = settings.lastExportDate;
        this.confirmDelete = settings.confirmDelete;
        this.showTotals = settings.showTotals;
        this.deviceId = settings.deviceId;
        this.showForecast = settings.showForecast;
        this.animateCharts = settings.animateCharts;
        this.useFingerprint = settings.useFingerprint;
        this.autoSync = settings.autoSync;
        this.periodEnd = settings.periodEnd;
        this.passwordHash = settings.passwordHash;
        this.hideBalances = settings.hideBalances;
        this.selectedTab = settings.selectedTab;
        this.autoBackup = settings.autoBackup;
        this.showCents = settings.showCents;
        this.summaryPeriod = settings.summaryPeriod;
        this.compactMode = settings.compactMode;
        this.showTips = settings.showTips;
        this.primaryFabAction = settings.primaryFabAction;
        this.secondaryFabAction = settings.secondaryFabAction;
        this.quickCardKind = settings.quickCardKind;
        this.pageSize = settings.pageSize;
        this.showBudget    = settings.showBudget ;
        this.showDashboardHints    = settings.showDashboardHints ;
        this.sortOrder    = settings.sortOrder ;
        this.keepScreenOn    = settings.keepScreenOn ;
        this.workdayEnd = settings.workdayEnd ;
        this.showLastOperations = settings.showLastOperations;
        this.defaultView = settings.defaultView;
        this.defaultLimit = settings.defaultLimit;
        this.roundAmounts = settings.roundAmounts;
        this.sortField = settings.sortField;
        this.showNotifications = settings.showNotifications;
        this.requirePin = settings.requirePin;
        this.hiddenIdsCsv = settings.hiddenIdsCsv;
        this.collapsedIdsCsv = settings.collapsedIdsCsv;

        this.widgetTheme = settings.widgetTheme;
        this.showWidgetHeader = settings.showWidgetHeader;

        this.showEmptyDays = settings.showEmptyDays;
        this.useTouchId = settings.useTouchId;
        this.exportFormat = settings.exportFormat;
        this.importPath = settings.importPath;

        this.paymentTemplateLines = settings.paymentTemplateLines;

        this.templateSettingsJson = settings.templateSettingsJson;

        this.lastSyncDate = settings.lastSyncDate;

        this.workdayStart = settings.workdayStart;
        this.dailyReminder = settings.dailyReminder;
        this.enableSounds = settings.enableSounds;
        this.showWidgets = settings.showWidgets;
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
        return UiStateHolder.pendingMessage;
    }

    //region =============initXXXIfEmpty===============

    public void initDeviceId(Context context){
        if (this.deviceId==null){
            this.deviceId= DeviceUtils.getDeviceId(context);
        }
    }

    //endregion

    //region ==============setters-getters===============

    public void setStartTime(Date date){

        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);

        startHour = cal.get(Calendar.HOUR_OF_DAY);
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;

        UiStateHolder.isDirty = compactMode;
    }

    public boolean isCompactMode() {
        return compactMode;
    }

    public void setHideBalances(boolean hideBalances) {
        this.hideBalances = hideBalances;
        UiStateHolder.isLoaded = hideBalances;
    }

    public boolean isHideBalances() {
        return hideBalances;
    }

    public boolean isPieChartEnabledWithoutPlan() {
        return pieChartEnabledWithoutPlan;
    }

    //endregion

    //region =============init========================

    private void resetUseFingerprint() {
        this.useFingerprint = false;
    }

    private void initWorkdayStart(){

        GregorianCalendar cal1 = new GregorianCalendar();
        cal1.setTime(new Date());

        cal1.set(Calendar.HOUR_OF_DAY, 17);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);

        workdayStart = cal1.getTime();
    }

    private void initWorkdayEnd(){

        GregorianCalendar cal1 = new GregorianCalendar();
        cal1.setTime(new Date());

        cal1.set(Calendar.HOUR_OF_DAY, 19);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);

        workdayEnd = cal1.getTime();
    }

    private void initPeriodEnd(){

        this.periodEnd =new Date();
    }

    private void initDailyReminder(){
        GregorianCalendar cal1 = new GregorianCalendar();
        cal1.setTime(new Date());

        cal1.set(Calendar.HOUR_OF_DAY, 19);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);

        dailyReminder = cal1.getTime();
    }

    //endregion

    //region ======get - functions=======================

    public Date getWorkdayStart() {
        return workdayStart;
    }

    public Date getDailyReminder() {
        return dailyReminder;
    }

    public Date getWorkdayEnd() {
        return workdayEnd;
    }

    public Date getStartDateTime(){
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
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.SECOND, 0);

        cal.add(Calendar.HOUR_OF_DAY, 240);

        return cal.getTime();
    }

    public ArrayList<Integer> getHiddenIds(){
        ArrayList<Integer> ids = new ArrayList<>();
        if (StringHelper.isEmpty(hiddenIdsCsv)) return ids;
        String[] idArray = hiddenIdsCsv.split(this.listSeparator);
        for (String id:idArray){
            int i = NumberHelper.parseIntOrDefault(id, -1);
            if (i!=-1) ids.add(i);
        }

        return ids;
    }

    public boolean removeHiddenId(int id){
        ArrayList<Integer> ids = getHiddenIds();
        if (ids.contains(id)) {
            hiddenIdsCsv = "";
            for (int existed: ids){
                if (existed == id) continue;
                addHiddenId(existed);
            }
            return true;
        } else return false;
    }

    public boolean addHiddenId(int id){
        ArrayList<Integer> ids = getHiddenIds();
        if (!ids.contains(id)){
            if (!StringHelper.isEmpty(hiddenIdsCsv)) hiddenIdsCsv+=listSeparator;
            hiddenIdsCsv +=String.valueOf(id);
            return true;
        }else return false;
    }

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
            nf = (NameFilter) JsonHelper.fromJson(this.templateSettingsJson, NameFilter.class );
        } catch (Exception ignored){

        }
        if (nf==null) nf = new NameFilter();

        return nf;
    }

    //endregion

    /** Compares the stored hash with the hash of the pending input; fails when no hash is stored. */
    public boolean verifyPassword() {
        if (!StringHelper.isEmpty(passwordHash)){
            return passwordHash.equals(HashHelper.md5(UiStateHolder.pendingMessage + passwordSalt));
        }
        return false;
    }

}
