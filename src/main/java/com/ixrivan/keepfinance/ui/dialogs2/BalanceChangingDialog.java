/*
 * Shows an account's balance over a date period as a line chart above a list of dated balance
 * rows, inside a MaterialDialog with a Close button. buildReport is the background path: it opens
 * an indeterminate progress dialog and starts a thread running ReportBuilderTask. That task stores
 * the report in balanceChange and posts to a BalanceReportHandler on the main looper, which
 * dismisses the progress dialog and calls show. show can also be called directly with a ready
 * report. The chart, date text and list are all built from the balanceChange field, which must be
 * set before any of them run.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.summary.AccountBalanceEntry;
import com.ixrivan.keepfinance.data.summary.AccountBalancesReport;
import com.ixrivan.keepfinance.data.summary.DatePeriod;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.adapter.BalanceChangeAdapter;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.common.DateAxisFormatter;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.util.DateHelper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;

public class BalanceChangingDialog {

    private Context context;
    private RecyclerView recyclerView;
    private BalanceChangeAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LineChart chart;

    /**
     * Read by BalanceReportHandler, which dismisses it when the report arrives. It stays null if
     * show is called without buildReport, and the handler checks for that.
     */
    MaterialDialog progressDialog;
    WalletDataCache app;
    /**
     * The report being displayed. It is written by show or, on the worker thread, by
     * ReportBuilderTask before that task posts its message.
     */
    AccountBalancesReport balanceChange;


    public BalanceChangingDialog(Context context, WalletDataCache walletDataCache) {
        this.context = context;
        this.app = walletDataCache;
    }

    /**
     * Stores the report first because createContentView and everything it calls read balanceChange
     * rather than a parameter. Each call inflates a new view and opens a new dialog.
     */
    public void show(AccountBalancesReport balanceChange) {
        this.balanceChange = balanceChange;
        View view = createContentView();
        new MaterialDialog.Builder(context).negativeText(R.string.close).customView(view, false).show();
    }

    public void buildReport(final Account account, final DatePeriod period) {
        // The handler is bound to the main looper so the dialog is shown on the UI thread, even
        // though the report is built on a plain background thread.
        Handler h = new BalanceReportHandler(this, Looper.getMainLooper());
        Thread thread = new Thread(new ReportBuilderTask(this, account, period, h));
        // The progress dialog is assigned before the thread starts, so it is already set when the
        // handler runs and can be dismissed.
        progressDialog = DialogFactory.createIndeterminateProgress(context, context.getString(R.string.building_report));
        thread.start();
    }

    private View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.balance_changing_for_period_content, null, false);
        populate(view);
        return view;
    }

    private void populate(View view) {
        setupChart(view);
        bindDateInfo(view);
        setupList(view);
    }


    private void bindDateInfo(View view) {
        TextView date = (TextView) view.findViewById(R.id.balance_changing_for_period_date_info);
        DatePeriod period = balanceChange.getContext();
        date.setText(balanceChange.getAccount().name+"\n"+DateHelper.formatRelativePeriod(context, period.start, period.end));
    }

    private void setupList(View view) {
        adapter = new BalanceChangeAdapter(balanceChange.getRows());
        recyclerView = (RecyclerView) view.findViewById(R.id.balance_changing_for_period_list_view);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Both focus flags are turned off so the list does not take focus inside the dialog.
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
    }

    private void setupChart(View view) {
        // The chart is looked up in each newly inflated view. A chart already taken from this
        // view is cleared instead.
        if (chart==null || chart!=view.findViewById(R.id.balance_changing_for_period_chart)){
            final LineChart chart = (LineChart) view.findViewById(R.id.balance_changing_for_period_chart);
            this.chart = chart;
        }else
            chart.clear();
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        ArrayList<Entry> entries = new ArrayList<>();
        for (AccountBalanceEntry o : balanceChange.getRows()){
            // Each row becomes one point: x is the row date's getTime() value as a float and y is
            // its sum. For example, a row with sum 250.75 gives y 250.75f.
            entries.add(new Entry(o.getDate().getTime(),(float)o.getSum()));
        }
        // With no rows, no data set is added, so the chart gets an empty LineData and is hidden
        // below.
        if (entries.size()>0) {
            LineDataSet dataSet = new LineDataSet(entries, "balance");
            dataSet.setColor(ColorUtils.getPrimaryTextColor(context));
            dataSet.setDrawCircles(false);
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            dataSet.setValueTextColor(ColorUtils.getSecondaryTextColor(context));
            dataSet.setDrawFilled(true);
            dataSet.setFillColor(ColorUtils.getPrimaryTextColor(context));
            // Fill alpha is on the 0 to 255 scale, so 85 draws the area under the line at about
            // one third opacity.
            dataSet.setFillAlpha(85);
            dataSets.add(dataSet);
        }
        LineData lineData = new LineData(dataSets);
        // Value labels and tap highlighting are switched off for every set in this data.
        lineData.setDrawValues(false);
        lineData.setHighlightEnabled(false);
        applyChartData(lineData);
        // GONE rather than INVISIBLE, so an empty report takes no space and only the date text and
        // list remain.
        int VISIBILITY = dataSets.size()>0 ? View.VISIBLE : View.GONE;
        chart.setVisibility(VISIBILITY);

    }

    /**
     * Protected so a subclass can restyle the chart. Turning off Y scaling leaves only horizontal
     * zoom. The bottom X axis shows dates through DateAxisFormatter at 45 degrees, and only the
     * left axis keeps grid lines.
     */
    protected void applyChartData(LineData lineData) {
        chart.setData(lineData);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        chart.setDescription(null);
        chart.setScaleYEnabled(false);

        //x
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelRotationAngle(45f);
        xAxis.setValueFormatter(new DateAxisFormatter());
        xAxis.setTextColor(ColorUtils.getSecondaryTextColor(context));
        //y
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(ColorUtils.getSecondaryTextColor(context));

        // The right axis stays but has its labels, grid and line turned off, so only the left axis
        // shows values.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(false);
    }

}
