/*
 * Exercises the Planning screen. setUp opens it and waits until the adapter holds one year card.
 * The tests add a year, refuse an out-of-range year, plan the current month's totals and a
 * purchase, and open the year report from the card's menu. planThisMonth chains cardOf, current
 * and openPeriod to reach the editor for today's period. stored reads the period back through the
 * strategy manager by id, so assertions check persisted values. Every helper reads the planning
 * field set in setUp.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Strategy;
import com.ixrivan.keepfinance.data.domain.StrategyPlanPurchase;
import com.ixrivan.keepfinance.data.summary.StrategyGroup;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.util.DateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Date;

import static com.ixrivan.keepfinance.TestServices.await;
import static com.ixrivan.keepfinance.ui.ScreenDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Planning (Wallet settings > Planning): plan years, a period's totals and purchases, and the year
 * report opened from the year card's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanningTest {
    private MainActivity activity;
    private StrategiesFragment planning;

    @Before
    public void setUp() throws Exception {
        activity = launchReady();
        walletSettings(activity, 9);
        planning = shown(activity, StrategiesFragment.class);
        // Every test starts from exactly one card; addPlanYear and yearOutOfRangeIsRefused count
        // from there.
        await(() -> planning.adapter.getItemCount() == 1);
    }

    private static WalletDataCache data() {
        return WalletDataCache.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the adapter position of the card whose year equals the argument, or -1 when there is
     * none.
     */
    private int cardOf(int year) {
        for (int i = 0; i < planning.adapter.getItemCount(); i++) {
            if (((StrategyGroup) planning.adapter.getItems().get(i)).getYear() == year) return i;
        }
        return -1;
    }

    /**
     * Returns the first period whose range contains the current date. It throws when none does, so
     * a test fails with a message instead of a null.
     */
    private static Strategy current(StrategyGroup year) {
        for (Strategy s : year.getStrategies()) {
            if (DateHelper.isInRange(new Date(), s.startAt, s.endAt)) return s;
        }
        throw new AssertionError("No period for today");
    }

    /** Taps the row of the period on its year card. */
    private void openPeriod(StrategyGroup year, Strategy period) {
        View card = row(planning.itemsView, cardOf(year.getYear())).itemView;
        ViewGroup periods = (ViewGroup) card.findViewById(R.id.strategy_year_card_item_periods_list);
        // Only children whose primary text equals the period description match. The loop returns
        // after the first click so one editor is opened, and it throws when no row matches.
        for (int i = 0; i < periods.getChildCount(); i++) {
            View child = periods.getChildAt(i);
            TextView name = (TextView) child.findViewById(R.id.icon_primary_secondary_text_template_primary);
            if (name != null && period.getPeriodDescription().equals(name.getText().toString())) {
                child.findViewById(R.id.icon_name_template_layout).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("No row for " + period.getPeriodDescription());
    }

    /**
     * Returns null when no stored period has the id.
     */
    private static Strategy stored(Strategy period) {
        for (StrategyGroup year : data().getDataManager().strategyManager.loadYears(data())) {
            for (Strategy s : year.getStrategies()) {
                if (s.getId() == period.getId()) return s;
            }
        }
        return null;
    }

    /** Plans this month: totals typed in, one purchase added, saved. */
    private Strategy planThisMonth() {
        // The card for the current year; with setUp's single card that is position 0.
        StrategyGroup year = (StrategyGroup) planning.adapter.getItems().get(cardOf(DateHelper.currentYear()));
        Strategy period = current(year);
        openPeriod(year, period);
        View v = shown(activity, StrategyEditFragment.class).getView();
        // The three totals go into these fields, and the test reads them back as planTotalIncome,
        // planTotalDeposit and planTotalCredits.
        type(v, R.id.strategy_edit_total_income_label, "5000");
        type(v, R.id.strategy_edit_total_deposit_label, "1000");
        type(v, R.id.strategy_edit_total_credit_label, "500");
        v.findViewById(R.id.strategy_edit_plan_to_buy_add_btn).performClick();
        // The add-new-purchase row opens a dialog whose decor view holds the name and sum fields.
        // confirm accepts it before the period is saved.
        dialogRow(activity.getString(R.string.add_new_purchase));
        View purchase = dialog().getWindow().getDecorView();
        type(purchase, R.id.account_edit_name_edit, "Bicycle");
        type(purchase, R.id.account_deposit_edit_money_box_balance_edit, "700");
        confirm();
        menu(activity, R.id.menu_action_save);
        return period;
    }

    @Test
    public void addPlanYear() throws Exception {
        // The add dialog must offer the year after the current one as its prefilled text.
        int next = DateHelper.currentYear() + 1;
        menu(activity, R.id.menu_action_add);
        assertEquals(String.valueOf(next),
                ((com.afollestad.materialdialogs.MaterialDialog) dialog()).getInputEditText().getText().toString());
        confirm();
        // Waits until the list shows two cards before searching for the new one.
        await(() -> planning.adapter.getItemCount() == 2);

        assertTrue(cardOf(next) >= 0);
        boolean stored = false;
        // Also checks storage: the flag is set if any loaded year equals the new one.
        for (StrategyGroup year : data().getDataManager().strategyManager.loadYears(data())) {
            stored |= year.getYear() == next;
        }
        assertTrue(stored);
    }

    @Test
    public void yearOutOfRangeIsRefused() {
        menu(activity, R.id.menu_action_add);
        com.afollestad.materialdialogs.MaterialDialog add = (com.afollestad.materialdialogs.MaterialDialog) dialog();
        // The current year plus 6 must be rejected. confirm leaves the dialog showing and no card
        // is added.
        add.getInputEditText().setText(String.valueOf(DateHelper.currentYear() + 6));
        confirm(add);

        assertTrue(add.isShowing());
        assertEquals(1, planning.adapter.getItemCount());
    }

    @Test
    public void setTotalsAndAddPurchase() {
        Strategy period = planThisMonth();

        // After saving, the editor closes back to the planning list.
        assertSame(planning, shown(activity));
        Strategy saved = stored(period);
        // Saving through the editor marks the period as accepted by the user.
        assertTrue(saved.isUserAccepted);
        assertEquals(5000.0, saved.planTotalIncome, 0.001);
        assertEquals(1000.0, saved.planTotalDeposit, 0.001);
        assertEquals(500.0, saved.planTotalCredits, 0.001);
        assertEquals(1, saved.getStrategyPlanPurchases().size());
        StrategyPlanPurchase bicycle = saved.getStrategyPlanPurchases().get(0);
        assertEquals("Bicycle", bicycle.name);
        assertEquals(700.0, bicycle.paySum, 0.001);
    }

    @Test
    public void openYearReportFromTheYearCard() throws Exception {
        planThisMonth();
        int year = DateHelper.currentYear();
        // The card's menu button opens a PopupMenu, and its year-report item is invoked through
        // the shadow's listener.
        row(planning.itemsView, cardOf(year)).itemView.findViewById(R.id.strategy_year_card_item_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_year_report));
        idle();

        final PlanningYearReportFragment report = shown(activity, PlanningYearReportFragment.class);
        assertEquals(year, report.year);
        final RecyclerView rows = (RecyclerView) report.getView().findViewById(R.id.strategy_year_report_main_list);
        // Waits until the report list has an adapter before counting its rows.
        await(() -> rows.getAdapter() != null);
        // total header, incomes, outcomes, invested, credits, by-periods header, this month
        assertEquals(7, rows.getAdapter().getItemCount());
        assertEquals(String.valueOf(year), activity.getTitle().toString());
        // The report shows the premium panel while the user has not paid.
        assertEquals(View.VISIBLE, report.getView().findViewById(R.id.fragment_for_premium_panel).getVisibility());
    }
}
