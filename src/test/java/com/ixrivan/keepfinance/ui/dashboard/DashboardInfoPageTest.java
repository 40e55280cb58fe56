/*
 * Tests the dashboard pages over ReportWallet's wallet. The info page covers the balance bar, the
 * month income and spending, a budget overrun, the credit, deposit and credit card panels, the
 * reminders and the two add buttons; the quick-pay page and the first-run prompt are tested too. A
 * test builds a ReportWallet, changes its data through the session's managers and clears the
 * cache's caches so the launch reads the changes. It then launches, waits for SettingsScreen and
 * reads a page through DashboardScreens. Helpers find rows and quick-pay items by shown text or
 * name, sum the active account balances, and count dates in days from now.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.data.domain.enums.AccountKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.ReminderKindEnum;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.ReportWallet;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.alloperations.AllOperationsFragment;
import com.ixrivan.keepfinance.ui.appsettings.InitialSettingsFragment;
import com.ixrivan.keepfinance.ui.appsettings.SettingsScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

import static com.ixrivan.keepfinance.ui.ScreenDriver.clickRow;
import static com.ixrivan.keepfinance.ui.ScreenDriver.confirm;
import static com.ixrivan.keepfinance.ui.ScreenDriver.dialog;
import static com.ixrivan.keepfinance.ui.ScreenDriver.dialogRow;
import static com.ixrivan.keepfinance.ui.ScreenDriver.dialogRowNamed;
import static com.ixrivan.keepfinance.ui.ScreenDriver.idle;
import static com.ixrivan.keepfinance.ui.ScreenDriver.pickDate;
import static com.ixrivan.keepfinance.ui.ScreenDriver.row;
import static com.ixrivan.keepfinance.ui.ScreenDriver.shown;
import static com.ixrivan.keepfinance.ui.ScreenDriver.type;
import static com.ixrivan.keepfinance.ui.dashboard.DashboardScreens.inDialog;
import static com.ixrivan.keepfinance.ui.dashboard.DashboardScreens.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The dashboard's info page over ReportWallet's operations: cash 1310, card 2030; today 30 and 20
 * on food and 70 on transport, an income of 500; 50 days ago 40 on food.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardInfoPageTest {
    private ReportWallet w;

    @Before
    public void setUp() {
        DashboardScreens.freshProcess();
    }

    /**
     * Launches the wallet's activity and reads pages only once a SettingsScreen is shown.
     */
    private MainActivity launch() {
        MainActivity activity = w.launch();
        shown(activity, SettingsScreen.class);
        return activity;
    }

    /**
     * The info page is the view of the DashboardFragment page, looked up again on each call so
     * that it reflects the page after navigation.
     */
    private View info(MainActivity activity) {
        return page(activity, DashboardFragment.class).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunPromptCreatesTheDefaultAccountsInTheChosenCurrency() {
        // Without a ReportWallet, a bare launch shows InitialSettingsFragment, the first-run
        // prompt.
        MainActivity activity = TestApp.launch();
        WalletDataCache cache = WalletDataCache.getInstance(activity);
        View prompt = shown(activity, InitialSettingsFragment.class).getView();
        prompt.findViewById(R.id.base_currency_selector_control).performClick();
        dialogRow(activity.getString(R.string.euro));
        confirm();
        // The two opening amounts become the cash and card accounts, 1000 and 500.
        type(prompt, R.id.initial_settings_cash_edit, "1000");
        type(prompt, R.id.initial_settings_card_edit, "500");
        prompt.findViewById(R.id.initial_settings_continue_btn).performClick();
        // Lets the continue step finish before the dashboard is checked.
        idle();

        shown(activity, SettingsScreen.class);
        // Exactly two accounts exist, found below by their localized names.
        assertEquals(2, cache.getActiveWalletAccounts().size());
        Account card = named(cache, activity.getString(R.string.bank_card));
        Account cash = named(cache, activity.getString(R.string.cash));
        assertEquals(500, card.balance.balance, 0.001);
        assertEquals(1000, cash.balance.balance, 0.001);
        assertEquals("EUR", cache.getWallet().walletSettings.currency.currencyCode);
        assertEquals("EUR", cash.currency.currencyCode);
        // The balance bar shows 1,500 = 1000 + 500, with the cash currency's symbol.
        assertEquals("1,500 " + cash.currency.symbol, text(info(activity), R.id.balance_with_days_balance_value));
    }

    @Test
    public void infoPageShowsBalanceDaysToIncomeAndTheFigures() {
        w = new ReportWallet();
        // The profit is due today and marked to show in the days remaining, so the days label is
        // expected to name it.
        w.profit.replenishDate = new Date();
        w.profit.isShowInDaysRemain = true;
        w.session.profitManager.saveProfit(w.profit);
        // An income reminder for that profit, alarmed five days ahead, is what the "in 5 days"
        // label counts to.
        Reminder income = new Reminder(w.wallet, ReminderKindEnum.Income);
        income.name = "Salary";
        income.profitToIncrease = w.profit;
        income.accountPayFromAccrualTo = w.cash;
        income.nextAlarmDate = daysFromNow(5);
        w.session.reminderRepository.saveReminder(income);
        // The data was saved past the cache, so the caches are cleared before the launch reads
        // them.
        w.cache.clearAllCaches();

        View v = info(launch());
        String symbol = w.wallet.walletSettings.currency.symbol;
        View bar = v.findViewById(R.id.balance_with_days_bar_control);
        // 3,340 = 1,310 cash + 2,030 card.
        assertEquals(3340, total(w.cache), 0.001);
        assertEquals("3,340 " + symbol, text(bar, R.id.balance_with_days_balance_value));
        Context c = v.getContext();
        assertEquals(w.profit.name + " " + c.getString(R.string.in) + " 5 " + c.getString(R.string.days_short),
                text(bar, R.id.balance_with_days_left_indicator_days_lbl));
        assertEquals("500 " + symbol, text(v, R.id.income_outcome_dash_this_month_income_edit));
        // 120 = 30 + 20 on food + 70 on transport, all today, so today, the week and the month
        // show the same figure. The 40 on food 50 days ago lies outside the current month, since
        // no month has 50 days.
        assertEquals("120 " + symbol, text(v, R.id.income_outcome_dash_today_outcome_edit));
        assertEquals("120 " + symbol, text(v, R.id.income_outcome_dash_this_week_outcome_edit));
        assertEquals("120 " + symbol, text(v, R.id.income_outcome_dash_this_month_outcome_edit));
    }

    @Test
    public void aSpentBudgetShowsItsOverrun() {
        w = new ReportWallet();
        // Food becomes a budget plan of 40 a month.
        w.food.isBudgetPlan = true;
        w.food.monthPlan = 40;
        w.session.expenditureManager.saveExpenditure(w.food);
        w.cache.clearAllCaches();

        View v = info(launch());
        String symbol = w.wallet.walletSettings.currency.symbol;
        assertEquals(View.VISIBLE, v.findViewById(R.id.month_plan_dash_layout).getVisibility());
        // Food spent 50 this month (30 + 20); the 40 from 50 days ago falls in an earlier month.
        assertEquals("50 " + symbol, text(v, R.id.month_budget_template_balance_value));
        assertEquals("40 " + symbol, text(v, R.id.month_budget_template_plan_lbl));
        // The overrun is 50 - 40 = 10, which is 25% of the 40 plan.
        assertEquals("+25% (10 " + symbol + ")", text(v, R.id.month_budget_template_indicator_left_value_lbl));
    }

    @Test
    public void creditsAndDepositsAreListedWhenTheirPanelIsOn() {
        w = new ReportWallet();
        // Adds a deposit holding 700 and a credit at -10000 with creditSum 10000, each with its
        // detail object set.
        Account deposit = new Account(w.wallet);
        deposit.name = "Deposit";
        deposit.kind = AccountKindEnum.Deposit;
        deposit.balance.balance = 700;
        deposit.accountDeposit = new com.ixrivan.keepfinance.data.domain.AccountDeposit(deposit);
        w.session.accountManager.saveAccount(deposit);
        Account loan = new Account(w.wallet);
        loan.name = "Car loan";
        loan.kind = AccountKindEnum.Credit;
        loan.balance.balance = -10000;
        loan.accountCredit = new com.ixrivan.keepfinance.data.domain.AccountCredit(loan);
        loan.accountCredit.creditSum = 10000;
        w.session.accountManager.saveAccount(loan);
        // showCredits is saved through the wallet DAO, so the launch finds the panel switched on.
        AppSettings settings = w.cache.getWalletPreferences();
        settings.showCredits = true;
        w.session.walletDao.save(settings);
        w.cache.clearAllCaches();

        View v = info(launch());
        assertEquals(View.VISIBLE, v.findViewById(R.id.dashboard_credit_deposit_info_panel).getVisibility());
        RecyclerView list = (RecyclerView) v.findViewById(R.id.dashboard_credit_deposit_info_list_view);
        // Only the two new accounts are listed here; the cash and card accounts are not.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(rowShowing(list, "Car loan") >= 0);
        assertTrue(rowShowing(list, "Deposit") >= 0);
    }

    @Test
    public void monthExpendituresAndProfitsOpenTheirFilteredOperations() {
        w = new ReportWallet();
        MainActivity activity = launch();
        View v = info(activity);
        RecyclerView expenditures = (RecyclerView) v.findViewById(R.id.dashboard_expenditure_month_list_view);
        // Food's row in the month expenditure list, found by its shown name.
        int food = rowShowing(expenditures, w.food.name);
        clickRow(expenditures, food);
        AllOperationsFragment operations = shown(activity, AllOperationsFragment.class);
        assertEquals(w.food.name + " - " + activity.getString(R.string.operations), operations.getSubtitle());
        int shownCount = outcomesShown(operations);
        // There are two food outcomes this month, 30 and 20; the older 40 is outside the month.
        assertEquals(2, shownCount);

        // Back returns to the dashboard, and idle lets it settle before the info page is looked up
        // again.
        activity.onBackPressed();
        idle();
        RecyclerView profits = (RecyclerView) info(activity).findViewById(R.id.dashboard_profit_month_list_view);
        clickRow(profits, rowShowing(profits, w.profit.name));
        operations = shown(activity, AllOperationsFragment.class);
        assertEquals(w.profit.name + " - " + activity.getString(R.string.operations), operations.getSubtitle());
    }

    @Test
    public void creditCardPeriodOpensItsOperations() {
        w = new ReportWallet();
        // A new credit card with a 5000 limit; the quick-pay purchase below is its only operation.
        Account card = new Account(w.wallet);
        card.name = "Visa";
        card.kind = AccountKindEnum.CreditCard;
        card.creditCard = new com.ixrivan.keepfinance.data.domain.CreditCard(card);
        card.creditCard.creditLimit = 5000;
        w.session.accountManager.saveAccount(card);
        w.cache.clearAllCaches();
        MainActivity activity = launch();
        // A purchase by the card, made on the quick-pay page.
        DashboardQuickPayFragment quickPay = page(activity, DashboardQuickPayFragment.class);
        View pay = quickPay.getView();
        type(pay, R.id.dashboard_quick_pay_sum_edit, "300");
        type(pay, R.id.operation_description_edit, "shop");
        // Selects the Visa account row and the food expenditure row. The add button then records
        // the 300 purchase described as "shop".
        clickRow(quickPay.accountsView, quickPayRow(quickPay, "Visa"));
        clickRow(quickPay.accountsView, quickPayRow(quickPay, w.food.name));
        pay.findViewById(R.id.base_list_fragment_fab_add).performClick();
        idle();

        View panel = info(activity).findViewById(R.id.dashboard_credits_cards_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView cards = (RecyclerView) panel.findViewById(R.id.dashboard_credits_card_list_view);
        assertEquals(1, cards.getAdapter().getItemCount());
        View visa = row(cards, 0).itemView;
        assertTrue(shows(visa, "Visa"));
        android.view.ViewGroup periods = (android.view.ViewGroup) visa.findViewById(R.id.dashboard_credit_card_item_periods_list);
        // One period row appears; tapping it offers to show the operations of that period.
        assertEquals(1, periods.getChildCount());
        periods.getChildAt(0).performClick();
        dialogRow(activity.getString(R.string.show_operations_for_period));
        AllOperationsFragment operations = shown(activity, AllOperationsFragment.class);
        // Counts the non-fake rows that carry an operation. Each must be the shop purchase, and
        // there must be exactly one.
        int shops = 0;
        for (OperationTreeItem t : operations.operationsAdapter.getItems()) {
            if (!t.isFake && t.operation != null) {
                assertEquals("shop", t.operation.description);
                shops++;
            }
        }
        assertEquals(1, shops);
    }

    @Test
    public void remindersHoldCancelAndChangeDate() {
        w = new ReportWallet();
        Reminder hold = payment("Rent", 0);
        Reminder cancel = payment("Phone", 0);
        Reminder redate = payment("Water", 1);
        w.cache.clearAllCaches();
        MainActivity activity = launch();

        // Hold tomorrow moves the next alarm one day ahead.
        reminderAction(activity, "Rent", R.string.hold_tomorrow);
        assertEquals(1, daysUntil(stored("Rent").nextAlarmDate));

        reminderAction(activity, "Phone", R.string.cancel_this_time);
        // Cancel this time moves the reminder to a later due date; only a lower bound of 27 days
        // is checked.
        assertTrue(daysUntil(stored("Phone").nextAlarmDate) >= 27);

        reminderAction(activity, "Water", R.string.change_date);
        Calendar target = Calendar.getInstance();
        target.add(Calendar.DAY_OF_MONTH, 10);
        // Change date takes the picked day, ten days ahead.
        pickDate(activity, target.get(Calendar.YEAR), target.get(Calendar.MONTH), target.get(Calendar.DAY_OF_MONTH));
        assertEquals(10, daysUntil(stored("Water").nextAlarmDate));
    }

    @Test
    public void reminderDoneNowRecordsThePayment() {
        w = new ReportWallet();
        payment("Rent", 0);
        w.cache.clearAllCaches();
        MainActivity activity = launch();
        // The total before the payment, kept so that the drop can be measured.
        double before = total(w.cache);

        reminderAction(activity, "Rent", R.string.do_now);
        Dialog outcome = dialog();
        // The outcome dialog is prefilled with the reminder's 250.
        assertEquals("250", ((TextView) inDialog(outcome, R.id.add_outcome_sum_edit)).getText().toString());
        inDialog(outcome, R.id.add_outcome_account_control_selector).performClick();
        dialogRowNamed(w.cash.name);
        confirm(outcome);

        // The total falls by exactly 250, and the reminder moves on to a later date, as it does
        // after a cancel.
        assertEquals(before - 250, total(w.cache), 0.001);
        assertTrue(daysUntil(stored("Rent").nextAlarmDate) >= 27);
    }

    @Test
    public void theTwoFabsOpenTheirActions() {
        w = new ReportWallet();
        MainActivity activity = launch();
        View v = info(activity);

        // The normal FAB opens the add-outcome dialog, recognised by its sum field.
        v.findViewById(R.id.dashboard_fab_normal).performClick();
        assertNotNull(inDialog(dialog(), R.id.add_outcome_sum_edit));
        // Dismissed so that only the dialog of the next FAB is open.
        dialog().dismiss();

        // The mini FAB opens the move-money dialog, recognised by its sum field.
        v.findViewById(R.id.dashboard_fab_mini).performClick();
        assertNotNull(inDialog(dialog(), R.id.move_money_from_sum_edit));
    }

    // ---- helpers

    private Reminder payment(String name, int inDays) {
        // Saves an obligatory payment of 250 from cash to food, with the pay date and the alarm
        // set inDays from now at noon.
        Reminder r = new Reminder(w.wallet, ReminderKindEnum.ObligatoryPayment);
        r.name = name;
        r.expenditurePayTo = w.food;
        r.accountPayFromAccrualTo = w.cash;
        r.paySum = 250;
        r.payDate = daysFromNow(inDays);
        r.nextAlarmDate = daysFromNow(inDays);
        w.session.reminderRepository.saveReminder(r);
        return r;
    }

    /**
     * Finds the reminder's row by its shown name, taps it and picks the action by its string.
     */
    private void reminderAction(MainActivity activity, String name, int action) {
        RecyclerView list = (RecyclerView) info(activity).findViewById(R.id.dashboard_reminders_list_view);
        clickRow(list, rowShowing(list, name));
        dialogRow(activity.getString(action));
    }

    /**
     * Reads the reminder back from the repository's active reminders, so the checks see stored
     * dates; the first match by name wins.
     */
    private Reminder stored(String name) {
        for (Reminder r : w.session.reminderRepository.loadActiveReminders(w.wallet)) {
            if (name.equals(r.name)) return r;
        }
        throw new AssertionError("No reminder " + name);
    }

    /**
     * Quick-pay items hold an account or an expenditure, and the first item whose account or
     * expenditure has the name is taken.
     */
    private static int quickPayRow(DashboardQuickPayFragment quickPay, String name) {
        java.util.List<com.ixrivan.keepfinance.data.summary.QuickPaymentItem> items = quickPay.adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            com.ixrivan.keepfinance.data.summary.QuickPaymentItem item = items.get(i);
            if ((item.account != null && name.equals(item.account.name))
                    || (item.expenditure != null && name.equals(item.expenditure.name))) return i;
        }
        throw new AssertionError("No quick-pay item " + name);
    }

    /**
     * The first active wallet account with the name; an AssertionError fails the test when none
     * has it.
     */
    private static Account named(WalletDataCache cache, String name) {
        for (Account a : cache.getActiveWalletAccounts()) {
            if (name.equals(a.name)) return a;
        }
        throw new AssertionError("No account " + name);
    }

    /**
     * The sum of the active wallet account balances as a double, which callers compare with a
     * 0.001 tolerance.
     */
    private static double total(WalletDataCache cache) {
        double sum = 0;
        for (Account a : cache.getActiveWalletAccounts()) sum += a.balance.balance;
        return sum;
    }

    /**
     * Counts real operation rows, skipping fake rows and rows without an operation. The first
     * child of each counted row must point at food.
     */
    private int outcomesShown(AllOperationsFragment operations) {
        int count = 0;
        for (Object item : operations.operationsAdapter.getItems()) {
            OperationTreeItem t = (OperationTreeItem) item;
            if (!t.isFake && t.operation != null) {
                assertTrue(t.children.get(0).operation.child.isSameEntry(w.food));
                count++;
            }
        }
        return count;
    }

    /**
     * Setting noon on the target day keeps the time away from midnight, so day counts don't depend
     * on the hour the test runs.
     */
    static Date daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, 12);
        c.set(Calendar.MINUTE, 0);
        return c.getTime();
    }

    /**
     * The number of days from now to the date, as DateHelper.daysBetween counts them.
     */
    static int daysUntil(Date date) {
        return com.ixrivan.keepfinance.util.DateHelper.daysBetween(new Date(), date);
    }

    /**
     * Returns the index of the first row whose views contain the text, and fails the test if no
     * row does.
     */
    static int rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (shows(row(list, i).itemView, text)) return i;
        }
        throw new AssertionError("No row showing " + text);
    }

    /**
     * A depth-first search over the view tree. A TextView matches on a substring, so a search for
     * "Cash" also matches a longer name that contains it.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }
}
