/*
 * Robolectric tests of the dashboard's budget panels and the dialogs they open. setUp stores one
 * plan named Food of 400 a month over the first active expenditure, then spends 500 on it today,
 * so the plan starts exceeded by 100. An unpaid dashboard builds only its no-plan view, so panels
 * builds MonthBudgetPanel and DashboardBudgetsTemplate itself on the dashboard's layout from a
 * freshly calculated BudgetPlanCalculator; it must run before a test touches those panels.
 * storedCurrent asks budgetService again for the plan's current-period entry, which the save and
 * transfer tests check after confirming.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestServices;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.BudgetPlan;
import com.ixrivan.keepfinance.data.domain.BudgetPlanCurrent;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.data.summary.BudgetPlanCalculator;
import com.ixrivan.keepfinance.data.summary.BudgetPlanState;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.adapter.BaseListAdapter;
import com.ixrivan.keepfinance.ui.dashboard.DashboardFragment;
import com.ixrivan.keepfinance.ui.dashboard.DashboardScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ixrivan.keepfinance.ui.ScreenDriver.*;
import static org.junit.Assert.*;

/**
 * The dashboard's budget panels and their dialogs: plan details, saving next plans with carry-over
 * and taking the remains of the previous period. A budget on the dashboard is a premium feature:
 * while unpaid the dashboard shows the no-plan view, so the panels are built below that gate as
 * the dashboard builds them.
 */
@RunWith(RobolectricTestRunner.class)
public class BudgetDialogsTest {
    private MainActivity activity;
    private DashboardFragment dashboard;
    private BudgetPlan foodPlan;

    @Before
    public void setUp() {
        DashboardScreens.freshProcess();
        activity = launchReady();
        WalletDataCache c = data();
        Expenditure food = c.getActiveExpenditures().get(0);
        foodPlan = new BudgetPlan(c.getWallet());
        foodPlan.name = "Food";
        foodPlan.monthPlan = 400;
        // The plan covers only this expenditure, so only food spending counts against it.
        foodPlan.addBudgetExpenseToList(food);
        c.getDataManager().budgetService.savePlan(foodPlan);
        // 500 spent on food today: over the plan of 400
        Account cash = c.getActiveWalletAccounts().get(1);
        Outcome outcome = new Outcome(c.getWallet());
        outcome.account = cash;
        outcome.expenditure = food;
        outcome.sum = 500;
        // Sum and account amount are both 500, set before calcResultMoneyToExpenditure runs and
        // before addOutcome stores the outcome.
        outcome.resultMoneyFromAccount = 500;
        outcome.calcResultMoneyToExpenditure();
        c.getDataManager().operationService.addOutcome(outcome, c.getUserAccount());
        // Caches are cleared after storing so the dashboard page opened next reads the new plan
        // and outcome.
        c.clearAllCaches();
        dashboard = DashboardScreens.page(activity, DashboardFragment.class);
    }

    private static WalletDataCache data() {
        return WalletDataCache.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The month budget and budgets panels as DashboardFragment.initMonthPlan builds them past its check. */
    private BudgetPlanCalculator panels() {
        View v = dashboard.getView();
        BudgetPlanCalculator calculator = data().getDataManager().budgetService.getOrCreateBudget(data().getWallet());
        // The calculator is filled from the operations report before either panel is handed it.
        calculator.calculate(data().getOperationsReport(false), false);
        new MonthBudgetPanel(activity, data(), v.findViewById(R.id.month_plan_dash_layout), calculator).refresh();
        new DashboardBudgetsTemplate(activity, v.findViewById(R.id.dashboard_budgets_panel), data(), calculator);
        return calculator;
    }

    private BudgetPlanCurrent storedCurrent() {
        BudgetPlanCalculator stored = data().getDataManager().budgetService.getOrCreateBudget(data().getWallet());
        // Looks the plan up by id among the going period's entries of the budget as budgetService
        // returns it now.
        return stored.getGoing().findBudgetPlanCurrentByPlanId(foodPlan.getId());
    }

    private static RecyclerView dialogList(int id) {
        MaterialDialog d = (MaterialDialog) dialog();
        // The dialog window is laid out so its RecyclerView binds rows before the test reads them.
        layOut(d.getWindow().getDecorView());
        return (RecyclerView) d.getCustomView().findViewById(id);
    }

    @Test
    public void budgetPanelsNeedPremium() {
        // Reads fields by name: without premium the month and budgets panels stay null and only
        // the no-plan panel is set.
        assertNull(field(dashboard, "monthPlanPanel"));
        assertNull(field(dashboard, "budgetsPanel"));
        assertNotNull(field(dashboard, "monthPlanNoPlanPanel"));
    }

    @Test
    public void detailsShowThePlansWithTheExceededOneSelected() {
        BudgetPlanCalculator calculator = panels();
        RecyclerView alerts = (RecyclerView) dashboard.getView().findViewById(R.id.month_budget_template_alerts_list);
        BudgetPlanState food = calculator.findPlan(foodPlan);
        // The alerts list has one row, the Food plan, whose 500 spent passes its 400.
        assertEquals(1, alerts.getAdapter().getItemCount());
        assertEquals(500, food.monthSpent, 0.001);

        clickRow(alerts, 0);

        BaseListAdapter<?, ?> details = (BaseListAdapter<?, ?>) dialogList(R.id.base_list_fragment_items_view).getAdapter();
        assertEquals(calculator.getPlans().size(), details.getItemCount());
        // The details dialog lists every plan and selects the very state object of the tapped
        // alert.
        assertSame(food, details.getSelectedEntry());
    }

    @Test
    public void saveWritesTheCarryOverAsTheMonthPlan() {
        panels();
        dashboard.getView().findViewById(R.id.dashboard_reminders_edit).performClick();
        RecyclerView plans = dialogList(R.id.base_list_fragment_items_view);
        // Finds the Food plan's row in the edit dialog by comparing plans with isSameEntry.
        int row = -1;
        for (int i = 0; i < plans.getAdapter().getItemCount(); i++) {
            BudgetPlanState s = (BudgetPlanState) ((BaseListAdapter<?, ?>) plans.getAdapter()).getItems().get(i);
            if (s.budgetPlanCurrent.budgetPlan.isSameEntry(foodPlan)) row = i;
        }
        ((EditText) row(plans, row).itemView.findViewById(R.id.budget_dashboard_edit_item_budget_edit)).setText("650");
        // Typing 650 and confirming saves it as the current month plan.
        confirm();

        assertEquals(650, storedCurrent().currentMonthPlan, 0.001);
        RecyclerView alerts = (RecyclerView) dashboard.getView().findViewById(R.id.month_budget_template_alerts_list);
        // With 650 planned, the 500 spent no longer exceeds it, so the alert list is empty.
        assertEquals(0, alerts.getAdapter().getItemCount());
    }

    @Test
    public void transferTakesTheRemainsIntoTheMonthPlan() throws Exception {
        BudgetPlanCalculator calculator = panels();
        View takeRemains = dashboard.getView().findViewById(R.id.month_budget_template_take_remains);
        assertEquals(View.VISIBLE, takeRemains.getVisibility());

        takeRemains.performClick();
        // The transfer dialog's view is built after the click, so the test waits until its list
        // exists.
        TestServices.await(() -> ((MaterialDialog) dialog()).getCustomView() != null
                && ((MaterialDialog) dialog()).getCustomView().findViewById(R.id.budget_transfer_list) != null);
        RecyclerView list = dialogList(R.id.budget_transfer_list);
        // The transfer list offers one row per plan of the calculator.
        assertEquals(calculator.getPlans().size(), list.getAdapter().getItemCount());
        confirm();

        BudgetPlanCurrent current = storedCurrent();
        assertEquals(300, current.currentMonthPlan, 0.001);
        // Taking the remains moves the overspend into the plan: 400 planned less 500 spent leaves
        // -100, and 400 + (-100) gives the new month plan of 300.
        assertEquals(-100, current.deltaFromPreviousPlan, 0.001);
        assertTrue(data().getDataManager().budgetService.getOrCreateBudget(data().getWallet()).getGoing().isTookFromPreviousMonth);
        // The budget is marked as having taken from the previous month, and the take-remains
        // button is hidden.
        assertEquals(View.GONE, takeRemains.getVisibility());
    }
}
