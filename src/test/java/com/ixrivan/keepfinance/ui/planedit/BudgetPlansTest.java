/*
 * Drives the expense budgets screen under Robolectric: each test launches the main activity, opens
 * the budgets list from wallet settings, then works the editor and list rows through the
 * ScreenDriver helpers. Results are checked twice: against plans read back through the budget
 * service, and against the list adapter's rows. A save that reaches one but not the other
 * therefore fails. The helpers read the activity and budgets fields set in setUp. archiveBudget
 * reassigns budgets after reopening the screen, because later rowOf calls read whichever fragment
 * the field holds.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.view.View;
import android.widget.PopupMenu;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.BudgetPlan;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.BudgetPlanKindEnum;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.rey.material.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import static com.ixrivan.keepfinance.ui.ScreenDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Expense budgets (Wallet settings > Expense budgets). Adding budgets is a premium feature: while
 * unpaid the screen shows the premium panel and no add button, so the editor is opened below that
 * gate, as the add button would open it.
 */
@RunWith(RobolectricTestRunner.class)
public class BudgetPlansTest {
    private MainActivity activity;
    private BudgetPlansFragment budgets;

    @Before
    public void setUp() {
        activity = launchReady();
        // The 8 picks the expense budgets entry among the wallet settings, as the fragment class
        // expected on the next line bears out.
        walletSettings(activity, 8);
        budgets = shown(activity, BudgetPlansFragment.class);
    }

    /**
     * Fetched from the application on each call instead of being held in a field, so no test keeps
     * a cache reference across setUp.
     */
    private static WalletDataCache data() {
        return WalletDataCache.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads the wallet's plans from the budget service, not from the list, and returns the first
     * with the given name. It returns null when none matches, which is how the refusal test proves
     * nothing was saved.
     */
    private static BudgetPlan stored(String name) {
        for (BudgetPlan plan : data().getDataManager().budgetService.getBudgetPlans(data().getWallet(), false)) {
            if (name.equals(plan.name)) return plan;
        }
        return null;
    }

    /**
     * Returns the adapter position of the named plan, or -1 when it is absent; archiveBudget
     * relies on -1 to show the row left the list. Every adapter item is cast to BudgetPlan.
     */
    private int rowOf(String name) {
        for (int i = 0; i < budgets.adapter.getItemCount(); i++) {
            if (name.equals(((BudgetPlan) budgets.adapter.getItems().get(i)).name)) return i;
        }
        return -1;
    }

    /** The add button's own click, though the button is hidden while unpaid. */
    private void openNewPlan() {
        // View.performClick runs the click listener whatever the view's visibility, which lets the
        // tests reach the editor while the button is GONE.
        budgets.getView().findViewById(R.id.base_list_fragment_fab_add).performClick();
        idle();
    }

    /** Fills the editor the add button opens: a monthly budget for Groceries. */
    private void addFoodBudget() {
        openNewPlan();
        View v = shown(activity, BudgetPlanEditFragment.class).getView();
        type(v, R.id.account_edit_name_edit, "Food");
        type(v, R.id.budget_plan_edit_month_edit, "400");
        // The expenditure label opens a choice dialog. dialogRow picks the row titled with the
        // products string and confirm accepts it, so that becomes the plan's single expenditure.
        v.findViewById(R.id.budget_plan_edit_change_list_lbl).performClick();
        dialogRow(activity.getString(R.string.products));
        confirm();
        menu(activity, R.id.menu_action_save);
    }

    @Test
    public void addingIsRefusedWhileUnpaid() {
        View v = budgets.getView();
        assertEquals(View.GONE, v.findViewById(R.id.base_list_fragment_fab_add).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.fragment_for_premium_panel).getVisibility());
    }

    @Test
    public void addBudgetForAnExpenditure() {
        addFoodBudget();

        BudgetPlan food = stored("Food");
        // The typed "400" must come back as a monthly amount of 400.0; the 0.001 delta absorbs
        // double rounding.
        assertEquals(400.0, food.monthPlan, 0.001);
        assertEquals(1, food.getBudgetExpenses().size());
        Expenditure groceries = food.getBudgetExpenses().get(0);
        assertEquals(activity.getString(R.string.products), groceries.name);
        // After a successful save the editor closes and the budgets list is the shown screen
        // again.
        assertSame(budgets, shown(activity));
        assertTrue(rowOf("Food") >= 0);
    }

    @Test
    public void budgetWithoutExpenditureIsRefused() {
        openNewPlan();
        type(shown(activity).getView(), R.id.account_edit_name_edit, "Food");
        menu(activity, R.id.menu_action_save);

        assertNull(stored("Food"));
        assertTrue(shown(activity) instanceof BudgetPlanEditFragment);
    }

    /** The change-list button's menu: select all remaining. */
    private void selectAllRemaining(View v) {
        // The button beside the list label opens a PopupMenu. Robolectric's shadow hands back the
        // latest one, and its listener is invoked directly with the select-all-remaining item, as
        // a tap would.
        v.findViewById(R.id.budget_plan_edit_change_list_extra).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.select_all_remains_action));
        idle();
    }

    @Test
    public void selectAllRemainingWithNoneLeftKeepsTheChosenExpenditures() {
        openNewPlan();
        View v = shown(activity, BudgetPlanEditFragment.class).getView();
        type(v, R.id.account_edit_name_edit, "All");
        // With nothing chosen yet, select-all-remaining takes every active expenditure. The stored
        // count must therefore equal the cache's active expenditures.
        selectAllRemaining(v);
        menu(activity, R.id.menu_action_save);
        assertEquals(data().getActiveExpenditures().size(), stored("All").getBudgetExpenses().size());

        openNewPlan();
        v = shown(activity, BudgetPlanEditFragment.class).getView();
        type(v, R.id.account_edit_name_edit, "Food");
        v.findViewById(R.id.budget_plan_edit_change_list_lbl).performClick();
        dialogRow(activity.getString(R.string.products));
        confirm();
        // The products expenditure is chosen first, then select-all-remaining is asked for. The
        // stored plan must still hold exactly that one expenditure.
        selectAllRemaining(v);
        menu(activity, R.id.menu_action_save);

        assertEquals(1, stored("Food").getBudgetExpenses().size());
    }

    @Test
    public void switchOffAndOn() {
        addFoodBudget();
        // The row is found afresh by name, and the switch is taken from the view holder at that
        // position.
        Switch onOff = (Switch) row(budgets.itemsView, rowOf("Food")).itemView.findViewById(R.id.budget_plan_item_switch);
        onOff.setChecked(false);
        idle();
        assertFalse(stored("Food").isSwitchedOn);

        // The switch is fetched again rather than reused, so the second toggle lands on whatever
        // view now holds the Food row.
        onOff = (Switch) row(budgets.itemsView, rowOf("Food")).itemView.findViewById(R.id.budget_plan_item_switch);
        onOff.setChecked(true);
        idle();
        assertTrue(stored("Food").isSwitchedOn);
    }

    /** The month total that the system plan's row shows: the sum of the switched-on budgets. */
    private double systemTotal() {
        // Scans the adapter for the plan of kind System and returns its tempTotalBudgetsForMonth.
        // If no such row is listed it throws, so a missing system row fails the test instead of
        // reading as 0.
        for (Object item : budgets.adapter.getItems()) {
            BudgetPlan plan = (BudgetPlan) item;
            if (plan.planKind == BudgetPlanKindEnum.System) return plan.tempTotalBudgetsForMonth;
        }
        throw new AssertionError("No system plan");
    }

    @Test
    public void archiveBudget() {
        addFoodBudget();
        // Food at 400 is counted in the system total. After archiving, the total drops to 0 and
        // the row is gone.
        assertEquals(400.0, systemTotal(), 0.001);
        rowAction(budgets.itemsView, rowOf("Food"), R.id.action_context_menu_archive);

        assertEquals(-1, rowOf("Food"));
        assertEquals(0.0, systemTotal(), 0.001);
        assertEquals(ActiveStatusEnum.Archived, stored("Food").status);
        // Reopening the screen rebuilds the list from storage, proving the archived plan stays
        // hidden and was not just removed from the adapter.
        walletSettings(activity, 8);
        budgets = shown(activity, BudgetPlansFragment.class);
        assertEquals(-1, rowOf("Food"));
    }
}
