/*
 * Builds a ReportWallet, adds a past income through the operation service, launches the app and
 * opens Dynamics. It waits until the screen has an adapter, then reads the first year card's bar
 * and line charts. The expected totals come from whether each date falls in that card's period, so
 * the test holds when the income or outcome date lies in the previous year.
 */
package com.ixrivan.keepfinance.ui.g.report;

import android.support.v7.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestServices;
import com.ixrivan.keepfinance.data.domain.Income;
import com.ixrivan.keepfinance.data.summary.CurrencyAccountRate;
import com.ixrivan.keepfinance.data.summary.DatePeriod;
import com.ixrivan.keepfinance.ui.ReportWallet;
import com.ixrivan.keepfinance.ui.ScreenDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The year card of the Dynamics screen: its bar chart (through the chart stand-in) shows the
 * profit, outcome and deposit totals of the year's finished months.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicsChartCardTest {

    /**
     * The first card's bar and line charts must match the totals that fall within its year.
     */
    @Test
    public void yearCardChartsTheYearTotals() throws Exception {
        final ReportWallet wallet = new ReportWallet();
        // The dynamics count finished months only: an income of 300 forty-five days ago joins the
        // outcome of 40 fifty days ago.
        Date incomeDate = ReportWallet.daysAgo(45);
        // The income is stored before launch, so the report built when the screen opens includes
        // it.
        pastIncome(wallet, 300, incomeDate);
        wallet.launch();
        final DynamicReportFragment screen = (DynamicReportFragment) wallet.open(R.id.main_nav_dynamics);
        // The adapter appears later than open returns, so the test polls until it is set.
        TestServices.await(new TestServices.Condition() {
            @Override
            public boolean holds() {
                return screen.adapter != null;
            }
        });

        RecyclerView list = screen.recyclerView;
        RecyclerView.ViewHolder card = ScreenDriver.row(list, 0);
        // The private period field of the first item gives the year that card 0 shows.
        DatePeriod year = (DatePeriod) ScreenDriver.field(screen.adapter.getItems().get(0), "period");
        // For example, if today is in early January, forty-five days ago lies in last year, so
        // this card expects 0 profit instead of 300.
        double profits = within(year, incomeDate) ? 300 : 0;
        double outcomes = within(year, ReportWallet.daysAgo(50)) ? 40 : 0;

        List<BarEntry> bars = ((BarChart) card.itemView.findViewById(R.id.general_dynamic_year_item_ver_chart))
                .getData().getDataSets().get(0).getEntries();
        // Three bars: profit, outcome and deposit; nothing here is deposited, so the third is 0.
        assertEquals(3, bars.size());
        assertEquals((float) profits, bars.get(0).getY(), 0.001f);
        assertEquals((float) outcomes, bars.get(1).getY(), 0.001f);
        assertEquals(0f, bars.get(2).getY(), 0.001f);

        // The line chart draws the profit, outcome, deposit and credit series month by month.
        LineChart lines = (LineChart) card.itemView.findViewById(R.id.general_dynamic_year_item_chart);
        List<ILineDataSet> series = lines.getData().getDataSets();
        assertEquals(4, series.size());
        // Each series' highest point is compared, because the amount lands in a single month and
        // the other months hold 0.
        assertEquals((float) profits, highest(series.get(0)), 0.001f);
        assertEquals((float) outcomes, highest(series.get(1)), 0.001f);
    }

    private static void pastIncome(ReportWallet wallet, double sum, Date date) {
        // The whole sum goes to the cash account as one distribution, and addIncome stores it for
        // the cache's user account.
        Income income = new Income(wallet.wallet);
        income.profit = wallet.profit;
        income.sum = sum;
        income.operationDate = date;
        CurrencyAccountRate rate = new CurrencyAccountRate();
        rate.account = wallet.cash;
        rate.sum = sum;
        income.distributeToAccounts = true;
        income.accountDistributions = new ArrayList<>();
        income.accountDistributions.add(rate);
        wallet.session.operationService.addIncome(income, wallet.cache.getUserAccount());
        // Clears the caches so the report is built from the newly stored income.
        wallet.cache.clearAllCaches();
    }

    /**
     * Starts from 0, so an empty or all-negative series gives 0.
     */
    private static float highest(ILineDataSet line) {
        float highest = 0;
        for (Entry entry : line.getEntries()) highest = Math.max(highest, entry.getY());
        return highest;
    }

    /**
     * Both ends of the period count as inside.
     */
    private static boolean within(DatePeriod period, Date date) {
        return !date.before(period.start) && !date.after(period.end);
    }
}
