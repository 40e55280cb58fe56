/*
 * Robolectric tests of the summary screen opened from the drawer of a ReportWallet, whose
 * operations give the sums asserted here. openSummary launches it and waits for the outcomes list,
 * so each test starts from the screen's first range with the food, transport and profit totals in
 * place. Tests then change the date range or the label filter from the menu and wait until the
 * outcomes list reflects it; spentByExpenditure reads that list back as expenditure names and
 * sums. The last two tests check what the screen refuses: a range ending before it starts, and CSV
 * export while unpaid.
 */
package com.ixrivan.keepfinance.ui.summary;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.ExpenditureBudget;
import com.ixrivan.keepfinance.data.summary.ProfitSummary;
import com.ixrivan.keepfinance.ui.ReportWallet;
import com.ixrivan.keepfinance.ui.ScreenDriver;
import com.ixrivan.keepfinance.ui.adapter.BaseListAdapter;
import com.ixrivan.keepfinance.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Summary (drawer: Summary): outcomes, incomes and balance tabs over a date range and labels. */
@RunWith(RobolectricTestRunner.class)
public class SummaryScreenTest {
    private ReportWallet w;
    private SummaryFragment summary;

    @Before
    public void openSummary() throws Exception {
        w = new ReportWallet();
        w.launch();
        summary = (SummaryFragment) w.open(R.id.main_nav_summary);
        // Waiting for the outcomes list here lets every test read it at once.
        w.awaitList(outcomes(), R.id.dashboard_expenditure_month_list_view);
    }

    private View outcomes() {
        return summary.getOutcomesFragment().getView();
    }

    private View incomes() {
        return summary.getIncomesFragment().getView();
    }

    private Map<String, Double> spentByExpenditure() {
        Map<String, Double> spent = new HashMap<>();
        RecyclerView list = (RecyclerView) outcomes().findViewById(R.id.dashboard_expenditure_month_list_view);
        for (Object item : ((BaseListAdapter<?, ?>) list.getAdapter()).getItems()) {
            ExpenditureBudget budget = (ExpenditureBudget) item;
            // Expenditures with nothing spent are left out, so the map holds only those with
            // operations in the range.
            if (budget.spent != 0) spent.put(budget.expenditure.name, budget.spent);
        }
        return spent;
    }

    @Test
    public void tabsTotalTodaysSpendingPerExpenditureIncomesPerProfitAndTheBalance() throws Exception {
        Map<String, Double> expected = new HashMap<>();
        expected.put(w.food.name, 50.0);
        expected.put(w.transport.name, 70.0);
        // 50 on food plus 70 on transport gives the 120 $ shown as the outcome total.
        assertEquals(expected, spentByExpenditure());
        assertEquals("120 $", w.text(outcomes(), R.id.summary_outcome_info_spend_edit));

        RecyclerView incomeList = w.awaitList(incomes(), R.id.dashboard_profit_month_list_view);
        // The first incomes row is the wallet's profit with 500.
        ProfitSummary profitRow = (ProfitSummary) ((BaseListAdapter<?, ?>) incomeList.getAdapter()).getItems().get(0);
        assertEquals(w.profit.name, profitRow.profit.name);
        assertEquals(500, profitRow.sum, 0.001);
        assertEquals("500 $", w.text(incomes(), R.id.summary_outcome_info_spend_edit));

        View balance = summary.getBalanceFragment().getView();
        assertEquals("500 $", w.text(balance, R.id.summary_balance_incomes_value));
        assertEquals("120 $", w.text(balance, R.id.summary_balance_outcomes_value));
        // The balance is incomes less outcomes: 500 - 120 = +380, shown with its sign.
        assertEquals("+380 $", w.text(balance, R.id.summary_balance_saldo_value));
    }

    @Test
    public void aChosenDateRangeTakesInTheOlderSpending() throws Exception {
        w.menu(R.id.action_select_date_range);
        View range = w.dialogView();
        // Moving the start 60 days back pulls in older spending: food grows from 50 to 90 and the
        // total from 120 to 160, so all 40 of it is food.
        w.pickDate(range.findViewById(R.id.date_from_selector), ReportWallet.daysAgo(60));
        range.findViewById(R.id.summary_date_range_accept_period_btn).performClick();
        // Waits until the outcomes list is rebuilt for the new range.
        w.await(() -> spentByExpenditure().get(w.food.name) == 90.0);
        assertEquals("160 $", w.text(outcomes(), R.id.summary_outcome_info_spend_edit));
    }

    @Test
    public void aLabelFilterNarrowsTheSummaryToItsOperations() throws Exception {
        w.menu(R.id.action_select_label);
        RecyclerView labels = w.awaitList(w.dialogView(), R.id.base_list_fragment_items_view);
        for (int i = 0; i < labels.getAdapter().getItemCount(); i++) {
            View row = labels.findViewHolderForAdapterPosition(i).itemView;
            // Switches on only the Trip label, finding its row by the name it shows.
            if (w.text(row, R.id.label_item_txt).equals("Trip")) {
                row.findViewById(R.id.label_item_switch_panel).performClick();
            }
        }
        ScreenDriver.confirm();
        w.await(() -> spentByExpenditure().size() == 1);
        // With Trip only, one expenditure is left, food with 30, the same sum as the Trip group on
        // the labels screen.
        assertEquals(30.0, spentByExpenditure().get(w.food.name), 0.001);
        assertEquals("30 $", w.text(outcomes(), R.id.summary_outcome_info_spend_edit));
    }

    @Test
    public void aRangeWithoutOperationsShowsTheEmptyState() throws Exception {
        w.menu(R.id.action_select_date_range);
        // Yesterday holds no operations in this wallet, so both pages fall to their empty state.
        w.dialogView().findViewById(R.id.summary_date_range_yesterday_btn).performClick();
        w.await(() -> outcomes().findViewById(R.id.base_list_fragment_items_no_data_txt).getVisibility() == View.VISIBLE);
        // The totals panel is hidden while the list is empty.
        assertEquals(View.GONE, outcomes().findViewById(R.id.summary_outcome_info_data_panel).getVisibility());
        // The incomes page loads on its own thread, so it may show its empty state a moment later.
        w.await(() -> incomes().findViewById(R.id.base_list_fragment_items_no_data_txt).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRangeEndingBeforeItStartsIsRefused() throws Exception {
        w.menu(R.id.action_select_date_range);
        MaterialDialog rangeDialog = (MaterialDialog) ScreenDriver.dialog();
        View range = rangeDialog.getCustomView();
        // A start two days in the future lies after the range's end, so accepting keeps the dialog
        // open and shows the error text.
        w.pickDate(range.findViewById(R.id.date_from_selector), ReportWallet.daysAgo(-2));
        range.findViewById(R.id.summary_date_range_accept_period_btn).performClick();
        assertTrue(rangeDialog.isShowing());
        assertTrue(ReportWallet.shows(rangeDialog.getWindow().getDecorView(), w.activity.getString(R.string.start_date_should_be_less_then_end)));
        // The summary keeps its earlier total of 120 $.
        assertEquals("120 $", w.text(outcomes(), R.id.summary_outcome_info_spend_edit));
    }

    @Test
    public void csvExportIsRefusedWhileUnpaid() {
        w.menu(R.id.action_export_csv);
        MaterialDialog dialog = (MaterialDialog) ScreenDriver.dialog();
        // While unpaid, the export only shows the premium message.
        assertEquals(w.activity.getString(R.string.report_export_onle_for_premium), dialog.getContentView().getText().toString());
        File exports = FileUtils.getExportFolder();
        // No file is written: the export folder is either absent or empty.
        assertTrue(exports == null || exports.list().length == 0);
    }
}
