/*
 * A single test walks three Dynamics screens in turn: the year list, the range report of the
 * tapped year, and the single-series chart of one card. The year row is found by the year of fifty
 * days ago rather than assumed to be row 0. Its bars, the first four card headlines and a 40 point
 * in the food series are checked. The full-version panel is checked as visible on the first two
 * screens.
 */
package com.ixrivan.keepfinance.ui.g.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.PeriodReport;
import com.ixrivan.keepfinance.ui.ReportWallet;
import com.ixrivan.keepfinance.ui.adapter.BaseListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Dynamics (drawer: Dynamics): year cards, a year's range report of four cards, one card's series
 * chart. The finished months are reported, so the spending of 50 days ago and an income of 300 made
 * then show.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicsScreenTest {

    @Test
    public void yearsRangeAndSingleSeriesShowTheComputedFiguresUnderTheFullVersionOverlay() throws Exception {
        ReportWallet w = new ReportWallet();
        // The income of 300 on the card account has the same date as the wallet's spending of 40.
        w.income(w.card, 300, ReportWallet.daysAgo(50));
        w.launch();
        DynamicReportFragment years = (DynamicReportFragment) w.open(R.id.main_nav_dynamics);
        assertEquals(View.VISIBLE, years.getView().findViewById(R.id.fragment_for_premium_panel).getVisibility());

        Calendar old = Calendar.getInstance();
        old.setTime(ReportWallet.daysAgo(50));
        RecyclerView yearList = w.awaitList(years.getView(), R.id.general_dynamics_list_view);
        List<?> yearItems = ((BaseListAdapter<?, ?>) yearList.getAdapter()).getItems();
        // The row is found by year, so the test also holds when fifty days ago falls in last year;
        // the last matching row wins.
        int position = -1;
        for (int i = 0; i < yearItems.size(); i++) {
            if (((PeriodReport) yearItems.get(i)).getYear() == old.get(Calendar.YEAR)) position = i;
        }
        View yearRow = yearList.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(String.valueOf(old.get(Calendar.YEAR)), w.text(yearRow, R.id.general_dynamic_year_item_year_lbl));
        List<BarEntry> bars = ((BarChart) yearRow.findViewById(R.id.general_dynamic_year_item_ver_chart)).getData().getDataSets().get(0).getEntries();
        // Bar 0 holds the income and bar 1 the spending of that year.
        assertEquals(300, bars.get(0).getY(), 0.001);
        assertEquals(40, bars.get(1).getY(), 0.001);

        // Tapping the year row opens its range report.
        w.tap(yearList, position);
        DynamicRangeReportFragment range = (DynamicRangeReportFragment) w.shown();
        RecyclerView cards = w.awaitList(range.getView(), R.id.general_dynamics_list_view);
        assertEquals(View.VISIBLE, range.getView().findViewById(R.id.fragment_for_premium_panel).getVisibility());
        List<String> headlines = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            headlines.add(w.text(cards.findViewHolderForAdapterPosition(i).itemView, R.id.general_dynamic_card_item_balance_txt));
        }
        // The four headlines are formatted amounts with the currency sign, in card order: income,
        // spending, then two zeros.
        assertEquals("[300 $, 40 $, 0 $, 0 $]", headlines.toString());

        // Card 1, the spending card, opens its single-series chart.
        w.tap(cards, 1);
        DynamicSingleReportFragment single = (DynamicSingleReportFragment) w.shown();
        LineChart chart = (LineChart) single.getView().findViewById(R.id.general_dynamic_single_chart);
        LineDataSet foodSeries = null;
        // The food category's series is found by its label, the category name.
        for (Object set : chart.getData().getDataSets()) {
            if (((LineDataSet) set).getLabel().equals(w.food.name)) foodSeries = (LineDataSet) set;
        }
        boolean hasMonth = false;
        // Any point of 40 is enough, since which month holds the spending depends on today's date.
        for (Entry point : foodSeries.getEntries()) {
            hasMonth |= point.getY() == 40;
        }
        assertTrue(hasMonth);
    }
}
