/*
 * Builds and drives the dashboard screen. onCreateView inflates the layout, initViews creates one
 * panel object per section bound to its subview and to dataManager, refreshPanels fills the
 * panels, and updateInfoPanels hides the credit, expense and profit sections that the preferences
 * switch off. The fragment observes dataManager from onAttach to onDetach, and onChanged reacts to
 * SMS, display, balance and sync keys. Tapping a reminder opens an options dialog, and
 * handleReminderAction then opens an income, transfer or outcome editor whose completion listener
 * carries the reminder, while markReminderState saves a reminder's new state and updates the list.
 * Several one-time prompts are gated by static flags in UiStateHolder, so they stay suppressed
 * when the fragment is recreated.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Income;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.data.domain.enums.FabActionKindEnum;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.data.summary.BudgetPlanCalculator;
import com.ixrivan.keepfinance.data.summary.DashboardReminders;
import com.ixrivan.keepfinance.data.summary.DatePeriod;
import com.ixrivan.keepfinance.data.summary.TransferDraft;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.adapter.ReminderAdapter;
import com.ixrivan.keepfinance.ui.appsettings.BackupSettingsFragment;
import com.ixrivan.keepfinance.ui.appsettings.InitialSettingsFragment;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs.DateTimePickers;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.dialogs2.CurrencyBalanceInfoDialog;
import com.ixrivan.keepfinance.ui.dialogs2.IncomeOperationController;
import com.ixrivan.keepfinance.ui.dialogs2.MoveMoneyView;
import com.ixrivan.keepfinance.ui.dialogs2.OptionsDialogViewHolder;
import com.ixrivan.keepfinance.ui.dialogs2.OutcomeEditPresenter;
import com.ixrivan.keepfinance.ui.dialogs2.SmsParserDialogController;
import com.ixrivan.keepfinance.ui.dialogs2.TransferController;
import com.ixrivan.keepfinance.ui.dialogs2.EditModeKind;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;
import com.ixrivan.keepfinance.ui.holder.ReminderHolder;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;
import com.ixrivan.keepfinance.ui.summary3.BalanceWithDaysPanel;
import com.ixrivan.keepfinance.ui.summary3.CreditCardsPanel;
import com.ixrivan.keepfinance.ui.summary3.CreditDepositInfoPanel;
import com.ixrivan.keepfinance.ui.summary3.AccountsSaldoPanel;
import com.ixrivan.keepfinance.ui.summary3.DashboardBudgetsTemplate;
import com.ixrivan.keepfinance.ui.summary3.DashboardExpenditureMonthTemplate;
import com.ixrivan.keepfinance.ui.summary3.IncomeOutcomeDashboardTemplate;
import com.ixrivan.keepfinance.ui.summary3.IncomesInfoByDateTemplate;
import com.ixrivan.keepfinance.ui.summary3.MonthBudgetPanel;
import com.ixrivan.keepfinance.ui.summary3.MonthBudgetView;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DashboardFragment extends BaseEditFragment2 implements View.OnClickListener, Observer {
    private BalanceWithDaysPanel balanceWithDaysPanel;
    private IncomeOutcomeDashboardTemplate incomeOutcomePanel;
    /**
     * initMonthPlan fills only one of these two and leaves the other null, and
     * detachPreviousPanels nulls both, so a rebuilt view cannot keep a panel of the kind no longer
     * chosen.
     */
    private MonthBudgetView monthPlanNoPlanPanel;
    private MonthBudgetPanel monthPlanPanel;
    private CreditDepositInfoPanel creditDepositInfoPanel;
    private DashboardExpenditureMonthTemplate expenditureMonthPanel;
    private SmsParserDialogController smsPanel;
    private CreditCardsPanel creditCardsPanel;
    /**
     * Created only in the budget branch of initMonthPlan, so it is null whenever the no-plan view
     * is shown.
     */
    private DashboardBudgetsTemplate budgetsPanel;


    protected ReminderAdapter remindersAdapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView remindersList;
    FloatingActionButton fabNormal;
    FloatingActionButton fabMini;
    private View remindersPanelView;
    private View expenditureMonthPanelView;
    private IncomesInfoByDateTemplate profitMonthPanel;
    private AccountsSaldoPanel accountsSaldoPanel;
    /**
     * Kept as a field so that rebuildRemindersAdapter can attach the same listener to each new
     * adapter.
     */
    protected ViewBinder remindersClickListener;

    public DashboardFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and removed in onDetach, so onChanged can arrive while no view exists,
        // which is why the display-changed branch checks getView.
        dataManager.addObserver(this);
        // The report is requested once on attach and the result is not kept here, since later code
        // calls getOperationsReport again.
        dataManager.getOperationsReport(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        showNewPeriodMessage(getView());
        updateSmsPanel();
        showRateAppDialogIfDue();
        // Announces to other observers that the dashboard is showing. onChanged in this class has
        // no branch for this key.
        dataManager.notifyChanged("DASHBOARD_MAIN_PAGE_CREATED", null);
        FileLogger.log("MainPageFragment onResume");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dataManager.removeObserver(this);
        // detachPreviousPanels expects initViews to have run, because it calls the panels that
        // initViews always creates without null checks.
        smsPanel.release();
        detachPreviousPanels();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_dashboard_layout_v1, container, false);
        // initViews must come first, because refreshPanels and updateInfoPanels dereference the
        // panel fields it assigns.
        initViews(v);
        refreshPanels();
        updateInfoPanels(v);
        {
            showOnceDialog(v);
        }
        showWhatsNew(v);
        showBackupHint(v);
        return v;
    }

    private void showWhatsNew(View v) {
        {
            DialogFactory.showWhatsNewDialog(getContext(), dataManager);
        }
    }

    private void showOnceDialog(View v) {
        // Opens InitialSettingsFragment only while showTotals is set and the static isEnabled flag
        // is still false. The flag is set before opening, so later view creations in the same
        // process skip it even if showTotals stays true.
        if (dataManager.getWalletPreferences().showTotals
                && !UiStateHolder.isEnabled) {
            UiStateHolder.isEnabled = true;
            InitialSettingsFragment f = new InitialSettingsFragment();
            listener.openFragment(f);
        }
    }

    protected void initViews(View v) {
        // When the fields still hold panels from an earlier view, those panels are detached or
        // unsubscribed first, before the fields are overwritten.
        if (balanceWithDaysPanel != null)
            detachPreviousPanels();

        balanceWithDaysPanel = new BalanceWithDaysPanel(getContext(),
                v.findViewById(R.id.balance_with_days_bar_control), dataManager);

        incomeOutcomePanel = new IncomeOutcomeDashboardTemplate(getContext(),
                v.findViewById(R.id.income_outcome_control), dataManager);

        creditCardsPanel = new CreditCardsPanel(v.findViewById(R.id.dashboard_credits_cards_panel),
                dataManager.getCreditCardCache(), dataManager, listener);

        initMonthPlan(v);
        initFabs(v);
        initScrollListener(v);
        initRemindersList(v);
        initCreditDepositInfo(v);
        initExpenditureMonthPanel(v);
        initProfitMonthPanel(v);
        // Must run before refreshPanels, which calls checkNewSmsAndShow on smsPanel.
        initSmsPanel(v);
        initBalanceClicks(v);
        initPanelViews(v);
        initAccountsSaldoPanel(v);
    }

    private void detachPreviousPanels() {
        // The six panels that initViews creates unconditionally are released without null checks,
        // and the remaining ones are checked for null first.
        balanceWithDaysPanel.detach();
        incomeOutcomePanel.detach();
        expenditureMonthPanel.detach();
        profitMonthPanel.detach();
        creditDepositInfoPanel.detach();
        creditCardsPanel.unsubscribe();
        if (monthPlanNoPlanPanel != null)
            monthPlanNoPlanPanel.detach();
        if (monthPlanPanel != null)
            monthPlanPanel.unsubscribe();
        if (budgetsPanel != null)
            budgetsPanel.detach();
        if (accountsSaldoPanel != null)
            accountsSaldoPanel.unsubscribe();
        // Nulling the optional fields keeps a later call from releasing these panels twice, and
        // stops a rebuilt view from holding a month-plan panel of the other kind.
        monthPlanNoPlanPanel = null;
        monthPlanPanel = null;
        budgetsPanel = null;
        accountsSaldoPanel = null;
    }

    private void initBudgetsPanel(BudgetPlanCalculator c, View v) {
        budgetsPanel = new DashboardBudgetsTemplate(getContext(), v.findViewById(R.id.dashboard_budgets_panel),
                dataManager, c);
    }


    private void initAccountsSaldoPanel(View v) {
        accountsSaldoPanel = new AccountsSaldoPanel(getContext(), dataManager,
                v.findViewById(R.id.dashboard_accounts_saldo_panel), DatePeriod.todayPeriod());
    }

    private void initMonthPlan(View v) {
        BudgetPlanCalculator c;
        // showNoPlan is true when verifyPassword returns false, and in that case no budget is
        // loaded and c stays null.
        boolean showNoPlan = !dataManager.getWalletPreferences().verifyPassword();
        if (!showNoPlan)
            c = dataManager.getDataManager().budgetService.getOrCreateBudget(dataManager.getWallet());
        else
            c = null;


        // The || short-circuits, so c.hasBudget is only called when c is set. Example: showNoPlan
        // true gives the MonthBudgetView, showNoPlan false with no budget also gives it, and only
        // c.hasBudget true gives the calculated panel.
        if (showNoPlan || !c.hasBudget()) {
            monthPlanNoPlanPanel = new MonthBudgetView(getContext(), dataManager, v.findViewById(R.id.month_plan_dash_layout),
                    dataManager.getOperationsReport(false).expendituresSummary);
        } else {
            // operations list for budget
            c.calculate(dataManager.getOperationsReport(false), false);
            // c is calculated first, so MonthBudgetPanel and the budgets panel both receive the
            // same calculated object.
            monthPlanPanel = new MonthBudgetPanel(getContext(), dataManager, v.findViewById(R.id.month_plan_dash_layout), c);
            initBudgetsPanel(c, v);
        }

    }

    /**
     * Icons come from the primary and secondary FAB actions. Both buttons are hidden when showFabs
     * is false, but their listeners are still attached.
     */
    private void initFabs(View v) {
        fabNormal = (FloatingActionButton) v.findViewById(R.id.dashboard_fab_normal);
        fabMini = (FloatingActionButton) v.findViewById(R.id.dashboard_fab_mini);
        setFabIcon(fabNormal, dataManager.getWalletPreferences().primaryFabAction);
        setFabIcon(fabMini, dataManager.getWalletPreferences().secondaryFabAction);
        fabNormal.setOnClickListener(new FilterClickListener(this));
        fabMini.setOnClickListener(new SecondFilterClickListener(this));
        if (!dataManager.getWalletPreferences().showFabs) {
            fabNormal.setVisibility(View.GONE);
            fabMini.setVisibility(View.GONE);
        }
    }

    /**
     * Publishes the chosen FAB action kind under DASHBOARD_FAB_ACTION_TAG. This class's own
     * onChanged does not act on that key.
     */
    void notifyFabAction(FabActionKindEnum kind) {
        dataManager.notifyChanged("DASHBOARD_FAB_ACTION_TAG", kind);
    }


    private void setFabIcon(FloatingActionButton fab, FabActionKindEnum kind) {
        // Kinds without a case leave the button's current image unchanged.
        switch (kind) {
            case QrCodeScanner:
                fab.setImageResource(R.drawable.ic_qr_code_white);
                break;
            case Profit:
                fab.setImageResource(R.drawable.ic_add_white_24dp);
                break;
            case Expense:
                fab.setImageResource(R.drawable.ic_remove_white_24dp);
                break;
            case Transition:
                fab.setImageResource(R.drawable.ic_swap_horiz_white_24dp);
                break;
        }
    }

    private void initScrollListener(View v) {
        ((NestedScrollView) (v.findViewById(R.id.dashboard_main_scroll_view))).setOnScrollChangeListener(new FabScrollListener(this));
    }

    final void showCurrencyBalances() {
        CurrencyBalanceInfoDialog ci = new CurrencyBalanceInfoDialog(getContext(), dataManager, dataManager.getWalletSummary());
        ci.show();
    }

    private void initBalanceClicks(View v) {
        View reportInCur = v.findViewById(R.id.income_outcome_dash_this_month_in_currency_lbl);
        View balance = v.findViewById(R.id.balance_with_days_balance_value);
        // Both views are required, and if the layout lacks either one nothing is configured.
        if (reportInCur == null || balance == null)
            return;

        // When the wallet summary reports multiple currencies, the in-currency label is shown and
        // both views get click listeners. Otherwise the label is hidden and both are made
        // non-clickable.
        if (dataManager.getWalletSummary().hasMultipleCurrencies()) {
            reportInCur.setClickable(true);
            reportInCur.setOnClickListener(new CreateClickListener(this));
            reportInCur.setVisibility(View.VISIBLE);
            balance.setClickable(true);
            balance.setOnClickListener(new ReminderCreateClickListener(this));
        } else {
            reportInCur.setClickable(false);
            reportInCur.setVisibility(View.GONE);
            balance.setClickable(false);
        }
    }

    /**
     * The skipped check is the one that refreshPanels already made in onCreateView after
     * initSmsPanel set the flag. Later resumes, with the flag cleared, check every time.
     */
    protected void updateSmsPanel() {
        // Null only if this runs before initSmsPanel has assigned the controller.
        if (smsPanel == null) {
            return;
        }
        if (SmsParserDialogController.isNewInstance) {
            // панель только что создана и уже проверена, пропускаем одну проверку
            SmsParserDialogController.isNewInstance = false;
        } else {
            FileLogger.log("Main page fragment update sms panel");
            smsPanel.checkNewSmsAndShow();
        }
    }

    protected void initSmsPanel(View v) {
        smsPanel = SmsParserDialogController.getInstance(getContext(), dataManager);
        // Sets the static flag through the instance, and updateSmsPanel clears it on the next
        // resume.
        smsPanel.isNewInstance = true;
        smsPanel.bindView(v.findViewById(R.id.dashboard_sms_incomes_panel));
    }

    protected void refreshPanels() {
        // Runs at view creation and again on SYNC_FINISHED_TAG, after the reminders adapter has
        // been rebuilt.
        smsPanel.checkNewSmsAndShow();
        balanceWithDaysPanel.refresh();
        incomeOutcomePanel.refresh();
        if (monthPlanNoPlanPanel != null)
            monthPlanNoPlanPanel.refresh();
        if (monthPlanPanel != null)
            monthPlanPanel.refresh();
        expenditureMonthPanel.recalcAndUpdateUi(null);
        profitMonthPanel.recalcAndUpdateUi(dataManager.getOperationsReport(false).profitsSummary);
        creditDepositInfoPanel.refresh();
    }

    private void initPanelViews(View v) {
        remindersPanelView = v.findViewById(R.id.dashboard_reminders_panel);
        expenditureMonthPanelView = v.findViewById(R.id.dashboard_expenditure_month_panel);
    }


    /**
     * Shown at most once per process: the static isNewPeriodMessageShown stays true after the first message.
     */
    private void showNewPeriodMessage(View v) {
        if (!isNewReportPeriod(dataManager) || UiStateHolder.isNewPeriodMessageShown)
            return;
        UiStateHolder.isNewPeriodMessageShown = true;
        SnackbarHelper.showMessageRes(v, R.string.new_report_period_began);
    }

    /**
     * True only when today's day of month equals reportDay and showTotals is false. Example: with
     * reportDay 25 it is true on the 25th only, and a reportDay of 31 never matches in a 30-day
     * month.
     */
    public static boolean isNewReportPeriod(WalletDataCache d) {
        Date d1 = DateHelper.startOfDay(new Date());

        GregorianCalendar c = new GregorianCalendar();
        c.setTime(d1);
        return c.get(Calendar.DAY_OF_MONTH) == d.getWallet().walletSettings.reportDay
                && !d.getWalletPreferences().showTotals;
    }

    /**
     * True when the database holds at least one operation of any wallet.
     */
    public static boolean hasOperations(WalletDataCache d) {
        return d.getDataManager().operationService.countOperations() > 0;
    }

    private void initCreditDepositInfo(View v) {
        creditDepositInfoPanel = new CreditDepositInfoPanel(getContext(), v.findViewById(R.id.dashboard_credit_deposit_info_panel), dataManager);
    }

    private void initExpenditureMonthPanel(View v) {
        expenditureMonthPanel =
                new DashboardExpenditureMonthTemplate(getContext(), v.findViewById(R.id.dashboard_expenditure_month_panel), dataManager, dataManager.getOperationsReport(false).expendituresSummary, false, true, false);
        // showAll is true for fewer than three spent expenditures. For example, a count of 2 gives
        // true and 3 gives false.
        expenditureMonthPanel.showAll = dataManager.getOperationsReport(false).expendituresSummary.countSpent() < 3;
    }

    private void initProfitMonthPanel(View v) {
        profitMonthPanel = new IncomesInfoByDateTemplate(getContext(), v.findViewById(R.id.dashboard_profit_month_panel), dataManager, dataManager.getOperationsReport(false).profitsSummary, false, false);
    }

    protected void initRemindersList(View v) {
        DashboardReminders reminders;

        reminders = dataManager.getReminderReport();
        remindersAdapter = new ReminderAdapter(reminders.getReminders(), false, false, null, false);


        remindersList = (RecyclerView) v.findViewById(R.id.dashboard_reminders_list_view);
        layoutManager = new LinearLayoutManager(getContext());
        remindersList.setLayoutManager(layoutManager);
        remindersList.setAdapter(remindersAdapter);
        remindersList.setFocusable(false);
        remindersList.setFocusableInTouchMode(false);
        remindersClickListener = new ReminderItemClickListener(this);
        remindersAdapter.setListener(remindersClickListener);
        remindersAdapter.setDisplayMode(AbstractEntryViewHolder.DisplayMode.LargeExpandedNoDivider);
        // Here the panel is hidden only when the adapter has no items at all.
        // rebuildRemindersAdapter later decides with hasRealItems and can show the panel again.
        if (remindersAdapter.getItemCount() == 0){
            v.findViewById(R.id.dashboard_reminders_panel).setVisibility(View.GONE);
        }
    }

    private void rebuildRemindersAdapter() {
        // Builds a fresh adapter from a new reminder report instead of updating the old one, so
        // the list reflects the data after a sync.
        DashboardReminders reminders = dataManager.getReminderReport();
        remindersAdapter = new ReminderAdapter(reminders.getReminders(), false, false, null, false);
        // The listener and display mode are set again because they belonged to the replaced
        // adapter.
        remindersAdapter.setListener(remindersClickListener);
        remindersAdapter.setDisplayMode(AbstractEntryViewHolder.DisplayMode.LargeExpandedNoDivider);
        remindersList.setAdapter(remindersAdapter);
        // remindersPanelView itself carries this id, so findViewById returns it. Unlike
        // initRemindersList, this sets VISIBLE as well as GONE.
        remindersPanelView.findViewById(R.id.dashboard_reminders_panel).setVisibility(remindersAdapter.hasRealItems()
                ? View.VISIBLE
                : View.GONE);
    }

    void showReminderDialog(Reminder reminder) {
        // The option labels come from a string array, and ReminderActionChoiceListener receives
        // the dialog holder and the reminder so it can act on the chosen entry.
        final String[] variants = getResources().getStringArray(R.array.reminder_dialog_actions);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.reminder_dashboard_item_layout, null, false);
        ReminderHolder h = new ReminderHolder(v);
        // The reminder is rendered with the dashboard item layout, but in LargeExpanded mode, as
        // the dialog's content.
        h.setDisplayMode(AbstractEntryViewHolder.DisplayMode.LargeExpanded);
        h.bind(reminder);
        OptionsDialogViewHolder options = new OptionsDialogViewHolder(getContext(), dataManager, h, variants);
        options.setOptionsListener(new ReminderActionChoiceListener(this, options, reminder));
        options.show();
    }

    void pickReminderDate(Reminder r) {
        // The picker starts at the reminder's nextAlarmDate, and the picked date goes to
        // ReminderDateSetListener together with the reminder.
        DateTimePickers.showDatePicker(
                new ReminderDateSetListener(this, r), getActivity().getFragmentManager(),
                r.nextAlarmDate);
    }

    void handleReminderAction(Reminder r) {
        // Each listed kind opens an editor prefilled from the reminder, and kinds without a case
        // do nothing.
        switch (r.reminderKind) {
            case ObligatoryPayment:
                openObligatoryPaymentReminder(r);
                break;
            case Credit:
                openCreditReminder(r);
                break;
            case Deposit:
                openDepositReminder(r);
                break;
            case Income:
                openIncomeReminder(r);
                break;
        }
    }

    private void openIncomeReminder(Reminder r) {
        Profit p = r.profitToIncrease;
        Account accountToIncrease = dataManager.getActualAccount(r.accountPayFromAccrualTo);
        Income op = new Income(r.wallet);
        op.currency = p.currency;
        op.profit = p;
        op.sum = r.paySum;
        op.defaultReplenishAccount = accountToIncrease;
        // Distribution is on only when the reminder's account resolves to an actual account. For
        // example, a null result leaves the income with no default account and distribution off.
        op.distributeToAccounts = accountToIncrease != null;
        op.hideReminders = true;

        ReminderDoneNotifyAction doneHandler = new ReminderDoneNotifyAction(this, r);
        IncomeOperationController operationController = new IncomeOperationController(getContext(),
                dataManager, IncomeOperationController.OperationKind2.Profit, EditModeKind.EditMode.CanEdit);
        // onEntry loads the prefilled income before the done listener is set and the dialog is
        // shown.
        operationController.onEntry(op);
        operationController.setClickListener(doneHandler);
        operationController.showSaveDialog(remindersList);
    }

    private void openCreditReminder(Reminder reminder) {
        TransferDraft d;
        d = new TransferDraft(dataManager.getWallet());
        // The transfer goes to the reminder's accountOperationWith for paySum, and no source
        // account is set on the draft.
        d.toAccount = reminder.accountOperationWith;
        d.amount = reminder.paySum;
        ReminderDoneAction act = new ReminderDoneAction(this, reminder);
        TransferController controller = new TransferController(getContext(), dataManager, MoveMoneyView.Mode.CreditPayFixed);
        controller.setTransfer(d);
        controller.setCompletionListener(act);
        controller.showConfirmDialog(remindersList);
    }

    private void openDepositReminder(Reminder r) {
        Account depositAccount = r.accountOperationWith;
        // The deposit's profit comes from saveDepositProfit, named after the deposit account,
        // before the dialog opens.
        Profit p = dataManager.getDataManager().profitManager.saveDepositProfit(
                depositAccount, depositAccount.name, dataManager.getActiveWalletProfits()
        );

        boolean isCapitalization = depositAccount.accountDeposit.isCapitalization;
        Account profitAccount = depositAccount.accountDeposit.gainAccount;

        Income op = new Income(r.wallet);
        op.currency = depositAccount.currency;
        op.profit = p;
        // With capitalization, the income replenishes the deposit itself with distribution off.
        // Otherwise it goes to the deposit's gainAccount with distribution on. Unlike the income
        // reminder, no sum is set here.
        op.defaultReplenishAccount = isCapitalization ? depositAccount : profitAccount;
        op.distributeToAccounts = !isCapitalization;
        op.hideReminders = true;

        ReminderDoneRetryAction doneAction = new ReminderDoneRetryAction(this, r);
        IncomeOperationController operationController = new IncomeOperationController(getContext(),
                dataManager, IncomeOperationController.OperationKind2.Deposit, EditModeKind.EditMode.Fixed);
        operationController.onEntry(op);
        operationController.setClickListener(doneAction);
        operationController.showSaveDialog(remindersList);
    }

    private void openObligatoryPaymentReminder(Reminder r) {
        Expenditure obligatoryPayment = r.getExpenditure();
        double payment = r.paySum;
        // The outcome takes its expenditure, amount and currency from the reminder, and its wallet
        // from the active wallet.
        Outcome op = new Outcome(dataManager.getWallet());
        op.expenditure = obligatoryPayment;
        op.sum = payment;
        op.currency = r.payCurrency;

        ReminderDoneTaskAction doneTaskAction = new ReminderDoneTaskAction(this, r);
        OutcomeEditPresenter presenter = new OutcomeEditPresenter(false, getContext(), dataManager);
        presenter.loadOutcome(op);
        presenter.setCompletionListener(doneTaskAction);
        presenter.showDialog(remindersList);
    }

    void markReminderState(Reminder reminder) {
        // The reminder is saved before the list changes, so observers of REMINDERS_CHANGED_TAG see
        // the stored state.
        dataManager.getDataManager().reminderRepository.saveReminder(reminder);
        // Cancelled and Done reminders leave the list. Any other state is redrawn at the position
        // found by indexOf, which relies on the reminder's equals.
        switch (reminder.state) {
            case Cancelled:
            case Done:
                remindersAdapter.removeItem(reminder);
                break;
            default:
                int pos = remindersAdapter.getItems().indexOf(reminder);
                remindersAdapter.notifyItemChanged(pos);
                break;
        }
        dataManager.notifyChanged("REMINDERS_CHANGED_TAG", reminder);
    }

    private void refreshReminders() {
        // Called from onChanged, which can arrive before initRemindersList has created the
        // adapter.
        if (remindersAdapter != null)
            remindersAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onChanged(String key, Object val) {
        // Keys not matched here are ignored, including those this fragment sends itself:
        // DASHBOARD_MAIN_PAGE_CREATED, DASHBOARD_FAB_ACTION_TAG and REMINDERS_CHANGED_TAG.
        if (key.equals("GOT_SMS_TAG")) {
            smsPanel.checkNewSmsAndShow();
        } else if (key.equals("DASHBOARD_DISPLAY_CHANGED_TAG")) {
            View root = getView();
            if (root != null)
                updateInfoPanels(root);
        } else if (key.equals("WALLET_BALANCE_CHANGED_TAG")) {
            refreshReminders();
        } else if (key.equals("SYNC_FINISHED_TAG")) {
            // The adapter is rebuilt before the panels refresh. Only the reminder list gets a new
            // object, and the panels keep theirs.
            rebuildRemindersAdapter();
            refreshPanels();
        }
    }

    private void updateInfoPanels(View v) {
        // Each section is hidden when its preference is off and recalculated otherwise. This
        // method only hides, so it does not make a section it hid visible again.
        AppSettings s = dataManager.getWalletPreferences();

        View creditView = v.findViewById(R.id.dashboard_credit_deposit_info_panel);
        if (!s.showCredits) {
            creditView.setVisibility(View.GONE);
        } else {
            creditDepositInfoPanel.refresh();
        }

        View expenditureView = v.findViewById(R.id.dashboard_expenditure_month_panel);
        if (!s.showExpenses) {
            expenditureView.setVisibility(View.GONE);
        } else {
            expenditureMonthPanel.recalcAndUpdateUi(null);
        }

        View profitView = v.findViewById(R.id.dashboard_profit_month_panel);
        if (!s.showProfits) {
            profitView.setVisibility(View.GONE);
        } else {
            profitMonthPanel.recalcAndUpdateUi(null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.string.dashboard;
    }

    /**
     * Shows the rate-app dialog once operationsCount reaches 300 and the current time has passed
     * s.rateAppDeferredUntil, unless rateAppDisabled is set. For example, 299 operations show
     * nothing.
     */
    private void showRateAppDialogIfDue() {
        AppSettings s = dataManager.getWalletPreferences();
        Date d = new Date();
        // Example: 300 operations, with rateAppDisabled false and rateAppDeferredUntil already
        // past, shows the dialog.
        boolean ratingLevel = dataManager.getOperationsReport(false).operationsCount >= 300;
        boolean isDeferred = s.rateAppDisabled || d.getTime() < s.rateAppDeferredUntil.getTime();
        if (ratingLevel && !isDeferred) {
            // The new deferral is saved before the dialog opens, so later resumes skip the dialog
            // until that time has passed.
            s.rateAppDeferredUntil = AppSettings.getDeferredTime();
            dataManager.getDataManager().walletDao.save(s);
            DialogFactory.showRateAppDialog(getContext(), dataManager);
        }
    }


    private void showBackupHint(View v) {
        // Shown only while showTotals is set, and at most twice per process: the static counter
        // goes from 0 to 1 to 2 and then returns early. The counter rises even when the hint views
        // are missing.
        if (!dataManager.getWalletPreferences().showTotals
                || UiStateHolder.counter >= 2)
            return;
        UiStateHolder.counter++;
        View layout = v.findViewById(R.id.dashboard_backup_hint_panel);
        if (layout == null)
            return;
        View warn = layout.findViewById(R.id.configure_backup_warning_panel);
        if (warn == null)
            return;
        warn.setOnClickListener(new ActionClickListener(this));
        layout.setVisibility(View.VISIBLE);
    }

    final void openBackupSettings() {
        BackupSettingsFragment p = new BackupSettingsFragment();
        listener.openFragment(p);
    }

}
