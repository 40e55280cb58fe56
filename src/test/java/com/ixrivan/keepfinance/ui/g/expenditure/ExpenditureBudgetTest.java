/*
 * One test adds an expenditure category from Wallet settings entry 3 through the list's add
 * button. It checks that the budget panel stays hidden until the adjust-budget control is tapped,
 * types the name and a 250 month budget, and saves from the menu. Afterwards the list screen must
 * be shown again, and the category read back through TestApp.restart() must have its budget flag
 * and month plan set.
 */
package com.ixrivan.keepfinance.ui.g.expenditure;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.ui.ScreenDriver;
import com.ixrivan.keepfinance.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Expenditure categories (Wallet settings → Expenses categories): a category with a month budget. */
@RunWith(RobolectricTestRunner.class)
public class ExpenditureBudgetTest {

    @Test
    public void aNewCategoryIsSavedWithItsMonthBudget() {
        MainActivity activity = ScreenDriver.launchReady();
        ScreenDriver.walletSettings(activity, 3);
        ExpenditureListFragment screen = ScreenDriver.shown(activity, ExpenditureListFragment.class);
        activity.findViewById(R.id.base_list_fragment_fab_add).performClick();
        ExpenditureEditFragment editor = ScreenDriver.shown(activity, ExpenditureEditFragment.class);
        View form = editor.getView();
        assertEquals(View.GONE, form.findViewById(R.id.expenditure_edit_budget_panel).getVisibility());

        ScreenDriver.type(form, R.id.account_edit_name_edit, "Books");
        form.findViewById(R.id.expenditure_edit_adjustbudget_control).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.expenditure_edit_budget_panel).getVisibility());
        ScreenDriver.type(form, R.id.expenditure_edit_budget_sum_edit, "250");
        ScreenDriver.menu(activity, R.id.menu_action_save);

        // Saving returns to the same list screen instance.
        assertSame(screen, ScreenDriver.shown(activity));
        Expenditure books = null;
        // Looked up by exact name; books stays null if no such category was stored.
        for (Expenditure expenditure : TestApp.restart().getActiveExpenditures()) {
            if (expenditure.name.equals("Books")) books = expenditure;
        }
        assertTrue(books.isBudgetPlan);
        assertEquals(250, books.monthPlan, 0.001);
    }
}
