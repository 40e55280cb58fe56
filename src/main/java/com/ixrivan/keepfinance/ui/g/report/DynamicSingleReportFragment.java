/*
 * Shows one WalletStatistics as a card list plus a line chart of its active series. The statistics
 * arrive through onEntry and must be set before onCreateView, which runs markImportantSeries,
 * setupList and setupChart in that order; getSubtitle also reads them. The chart menu item opens a
 * multi-choice dialog preselected with the active series. SeriesSelectionCallback then rewrites
 * the active flags and calls setupChart again, which clears and reuses the existing chart. The
 * active flag on each PeriodStatistics is the state these steps share.
 */
package com.ixrivan.keepfinance.ui.g.report;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.comparators.ScoreComparator;
import com.ixrivan.keepfinance.data.summary.PeriodEntry;
import com.ixrivan.keepfinance.data.summary.PeriodStatistics;
import com.ixrivan.keepfinance.data.summary.WalletStatistics;
import com.ixrivan.keepfinance.util.StringHelper;
import com.ixrivan.keepfinance.ui.adapter.BaseListAdapter;
import com.ixrivan.keepfinance.ui.adapter.GeneralDynamicSingleCardAdapter;
import com.ixrivan.keepfinance.ui.callbacks.EntryListener;
import com.ixrivan.keepfinance.ui.common.AccountsMarkerView;
import com.ixrivan.keepfinance.ui.common.DateAxisFormatter;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Collections;

public class DynamicSingleReportFragment extends BaseEditFragment2 implements EntryListener<WalletStatistics> {

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    protected BaseListAdapter adapter;
    /**
     * Set only by onEntry, and every view method dereferences it.
     */
    private WalletStatistics report;
    /**
     * Looked up on the first setupChart call and reused on redraws.
     */
    private LineChart chart;

    public DynamicSingleReportFragment() {
        // The options menu is enabled in the constructor, so it is already on before onCreate
        // runs.
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.dynamic_single_menu, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_adjust_chart:
                showSeriesDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.general_dymanic_single_layout, container, false);
        setupViews(rootView);
        listener.onFragmentViewCreated(rootView);
        return rootView;
    }

    protected void setupViews(View rootView) {
        // markImportantSeries runs first so its sorting and active flags are in place before the
        // list and chart read the entries.
        markImportantSeries(rootView);
        setupList(rootView);
        setupChart(rootView);
    }

    protected void setupChart(View rootView) {
        if (chart == null) {
            chart = (LineChart) rootView.findViewById(R.id.general_dynamic_single_chart);
        } else {
            // On a redraw the old data is cleared and the same chart is refilled.
            chart.clear();
        }

        ArrayList<ILineDataSet> lDataSets = new ArrayList<>();
        // Point count of the longest drawn series, later used as the x-axis label count.
        int longest = 0;
        // Ends up holding the comment of the last active series, which becomes the chart
        // description.
        String desc = null;
        for (PeriodStatistics statistics : report.getEntries()) {
            if (!statistics.active) continue;

            ArrayList<Entry> pairs = new ArrayList<>();
            desc = statistics.comment;
            Entry lastZero = null;
            boolean skipZeros = true;
            for (PeriodEntry entry : statistics.getPeriods()) {
                double value;
                // useDayTotal selects the per-period amount; otherwise the cumulative amount is
                // plotted.
                if (statistics.useDayTotal)
                    value = entry.getAmount();
                else
                    value = entry.getCumulativeAmount();
                float fValue = (float) value;
                boolean skip = fValue == 0;
                // Skip mode ends at the first non-zero value, after which zeros are plotted
                // normally.
                if (skipZeros)
                    if (!skip) {
                        skipZeros = false;
                    }
                // leading zero values collapse into a single point
                if (skip && skipZeros) {
                    // Each leading zero overwrites lastZero, so only the latest one survives and
                    // is put at the front after the loop. Example: values 0, 0, 5, 0, 3 at period
                    // ends t1..t5 give points (t2, 0), (t3, 5), (t4, 0), (t5, 3). An all-zero
                    // series yields just its last point, and x is the period end in epoch
                    // milliseconds.
                    lastZero = new Entry(entry.getPeriod().end.getTime(), fValue);
                } else {
                    pairs.add(new Entry(entry.getPeriod().end.getTime(), fValue));
                }
            }
            if (lastZero != null) {
                pairs.add(0, lastZero);
            }
            if (longest < pairs.size()) {
                longest = pairs.size();
            }

            // Series with no points get no data set, so they neither draw nor appear in the
            // legend.
            if (pairs.size() > 0) {
                LineDataSet dataSetNew = new LineDataSet(pairs, statistics.getEntry().name);
                dataSetNew.setColor(statistics.getEntry().color);
                dataSetNew.setCircleColor(statistics.getEntry().color);
                dataSetNew.setValueTextColor(ColorUtils.getTextColor(getContext()));
                lDataSets.add(dataSetNew);
            }
        }

        LineData data = new LineData(lDataSets);
        data.setDrawValues(false);

        // The marker gets the whole report, not only the drawn series.
        AccountsMarkerView mv = new AccountsMarkerView(rootView.getContext(), R.layout.general_dynamic_marker_layout, report);
        mv.setChartView(chart);  // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        applyChartData(data, desc, longest);

        // With no active, non-empty series the chart is hidden rather than shown empty.
        chart.setVisibility(lDataSets.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void markImportantSeries(View view) {
        ArrayList<PeriodStatistics> seriesList = report.getEntries();
        // Sorts in place the list getEntries returns, in ScoreComparator order, so the positions
        // tested below follow that order.
        Collections.sort(seriesList, new ScoreComparator());
        // Only lists longer than five change any flag: positions 0 through 5 stay active, the rest
        // are turned off and a snackbar is shown. With five or fewer series every flag is left as
        // it was.
        if (seriesList.size() > 5) {
            for (int i = 0; i < seriesList.size(); i++) {
                PeriodStatistics series = seriesList.get(i);
                series.active = i <= 5;
            }
            SnackbarHelper.showMessageRes(view, R.string.chart_show_important_values);
        }

    }

    protected void applyChartData(LineData data, String description, int width) {
        chart.setData(data);

        Legend l = chart.getLegend();
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setWordWrapEnabled(true);
        l.setTextColor(ColorUtils.getTextColor(getContext()));

        // A null or empty description hides the chart description instead of setting an empty
        // text.
        if (StringHelper.isEmpty(description)) {
            chart.getDescription().setEnabled(false);
        } else {
            chart.getDescription().setEnabled(true);
            chart.getDescription().setText(description);
            chart.getDescription().setTextColor(ColorUtils.getTextColor(getContext()));
        }
        // Only horizontal zoom is allowed; the vertical scale stays fixed.
        chart.setScaleYEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelRotationAngle(45f);
        // Asks for one label per point of the longest series, so 12 periods give up to 12 rotated
        // date labels.
        xAxis.setLabelCount(width);
        xAxis.setValueFormatter(new DateAxisFormatter());
        xAxis.setTextColor(ColorUtils.getTextColor(getContext()));

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(ColorUtils.getTextColor(getContext()));

        // The right axis is fully hidden, so values are read only from the left axis.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
    }

    protected void setupList(View rootView) {
        // The adapter gets the same entries list the chart and the dialog use.
        adapter = new GeneralDynamicSingleCardAdapter(report.getEntries(), false, false, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.general_dynamic_single_list_view);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public String getSubtitle() {
        // Requires report to be set by onEntry first.
        return report.getName();
    }

    @Override
    public void onEntry(WalletStatistics values) {
        report = values;
    }

    private void showSeriesDialog() {
        // Preselects the positions of the currently active series. The callback receives the same
        // list, so dialog positions map directly onto list indices.
        ArrayList<Integer> selectedIdsTmp = new ArrayList<>();
        final ArrayList<PeriodStatistics> seriesList = report.getEntries();
        for (int i = 0; i < seriesList.size(); i++) {
            if (seriesList.get(i).active) {
                selectedIdsTmp.add(i);
            }
        }

        Integer[] selectedIds = selectedIdsTmp.toArray(new Integer[selectedIdsTmp.size()]);


        new MaterialDialog.Builder(getContext()).
                title(R.string.display_on_graph)
                .items(seriesList)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .autoDismiss(true)
                .itemsCallbackMultiChoice(selectedIds, new SeriesSelectionCallback(this, seriesList)).show();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onNoData() {

    }
}
