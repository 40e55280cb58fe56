/*
 * Builds a year card for a StrategyGroup with a year label, a totals summary, one nested row per
 * strategy, a two-bar chart and a popup menu. Strategies are listed in reverse order. Accepted
 * ones bind through StrategyPeriodHolder, and the others become "setup" rows bound through
 * IconPrimarySecondaryHolder; both pass on this holder's itemListener, so nested clicks reach the
 * same listener. The menu button opens a popup through MenuClickOwnerListener, and
 * StrategyMenuItemListener reports the chosen item with menuButton and entry.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Strategy;
import com.ixrivan.keepfinance.data.summary.NamedIconItem;
import com.ixrivan.keepfinance.data.summary.StrategyGroup;
import com.ixrivan.keepfinance.ui.common.CurrencyValueFormatter;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.summary3.StrategyYearCard;
import com.ixrivan.keepfinance.util.DateHelper;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class StrategyYearHolder extends AbstractEntryViewHolder<StrategyGroup> {

    /**
     * Looked up in setupChart on each real bind rather than in the constructor, so it stays null
     * until the first non-fake entry is bound.
     */
    private BarChart chart;
    private TextView yearLabel;
    private LinearLayout periodsLayout;
    private StrategyYearCard yearSummary;
    /**
     * Package-private so that StrategyMenuItemListener can pass it to the item listener; showMenu
     * also uses it as the popup anchor.
     */
    View menuButton;

    public StrategyYearHolder(View itemView) {
        super(itemView);
        yearLabel = itemView.findViewById(R.id.strategy_year_card_item_year_lbl);
        periodsLayout = itemView.findViewById(R.id.strategy_year_card_item_periods_list);
        // The summary helper receives the whole item view and its context.
        yearSummary = new StrategyYearCard(itemView, itemView.getContext());
        menuButton = itemView.findViewById(R.id.strategy_year_card_item_menu);
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            yearLabel.setText(String.valueOf(entry.getYear()));
            bindTotals();
            bindStrategies();
            // Needs entry to be set already, because the axis maximum and the bar values come from
            // the group's totals.
            setupChart(itemView);
            // A new MenuClickOwnerListener replaces the button's listener on each real bind.
            bindMenuClick();
        }
        else{
            yearLabel.setText(null);
            periodsLayout.removeAllViews();
            yearSummary.clearValues();
            // The chart is found by id here because the chart field is still null if no real entry
            // has been bound yet.
            itemView.findViewById(R.id.strategy_year_card_item_chart).setVisibility(View.GONE);
        }
        // Runs after super.bindView() and for fake entries too. This keeps the card itself from
        // taking clicks or showing a pressed state; only its inner rows and menu button respond.
        View v = getClickTarget();
        v.setClickable(false);
        v.setOnClickListener(null);
        v.setBackgroundResource(R.color.transparent);
    }

    private void bindTotals(){
        // Totals are passed in the order income, outcome, deposit, credits, then the currency used
        // to format them.
        yearSummary.setValues(entry.getTotalIncome(),entry.getTotalOutcome(),entry.getTotalDeposit(),entry.getTotalCredits(),entry.getCurrency());
    }

    private void bindMenuClick(){
        menuButton.setOnClickListener(new MenuClickOwnerListener(this));
    }

    /**
     * Package-private and called from MenuClickOwnerListener. It builds a fresh PopupMenu anchored
     * to menuButton each time it is called.
     */
    final void showMenu(){
        PopupMenu popup = new PopupMenu(itemView.getContext(), menuButton);
        //Inflating the Popup using xml file
        popup.getMenuInflater()
                .inflate(R.menu.strategy_year_context_menu, popup.getMenu());

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new StrategyMenuItemListener(this));
        popup.show();
    }

    private void bindStrategies(){
        periodsLayout.removeAllViews();
        // Copied first because Collections.reverse changes its list in place; the copy leaves the
        // group's own list order untouched, and the last strategy is shown first.
        ArrayList<Strategy> list = new ArrayList<>(entry.getStrategies());
        Collections.reverse(list);
        for (Strategy strategy : list){
            // Strategies the user has accepted get a period row, and the rest get a row that
            // prompts setup.
            if (strategy.isUserAccepted) {
                addAcceptedStrategy(strategy);
            }
            else{
                addSetupItem(strategy);
            }
        }
    }

    private void addSetupItem(Strategy strategy){
        NamedIconItem item = new NamedIconItem();
        item.name = strategy.getPeriodDescription();
        item.code = itemView.getContext().getString(R.string.setup);
        item.payload = strategy;
        item.icon = "ic_question";
        // The highlight background color is passed through the item's flags field.
        item.flags = ColorUtils.getHighlightBgColor(itemView.getContext());
        // The row is marked selected when today's date falls within the strategy's startAt to
        // endAt range, as judged by DateHelper.isInRange.
        item.selected = DateHelper.isInRange(new Date(),strategy.startAt,strategy.endAt);
        View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.icon_primary_secondary_text_template,periodsLayout,false);
        // Nested holders are not kept; every bind clears periodsLayout and inflates new rows.
        IconPrimarySecondaryHolder holder = new IconPrimarySecondaryHolder(view);
        holder.setItemListener(itemListener);
        holder.bind(item);
        periodsLayout.addView(view);
    }

    private void addAcceptedStrategy(Strategy strategy){
        View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.strategy_period_item_layout,periodsLayout,false);
        StrategyPeriodHolder holder = new StrategyPeriodHolder(view);
        holder.setItemListener(itemListener);
        holder.bind(strategy);
        periodsLayout.addView(view);
    }

    private void setupChart(View view) {
        Context context = view.getContext();
        chart = view.findViewById(R.id.strategy_year_card_item_chart);
        chart.setVisibility(View.VISIBLE);
        Description desc = chart.getDescription();
        desc.setEnabled(false);

        // Extra padding around the plot, in the order left, top, right, bottom.
        chart.setExtraOffsets(13f, 12f, 13f, 4f);

        // Pinch zoom and scaling are both turned off, so the bars cannot be zoomed.
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        // The x axis is not drawn, so the two bars appear without x labels.
        xAxis.setEnabled(false);
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // With income 1000 and balance 800, chartMax is 1000 and the axis maximum below is 1200,
        // which leaves room above the taller bar for its value label.
        float chartMax = (float)Math.max(entry.getTotalIncome(),entry.getTotalBalance());

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(ColorUtils.getSecondaryTextColor(context));
        leftAxis.setValueFormatter(new CurrencyValueFormatter(entry.getCurrency()));
        leftAxis.setAxisMaximum(1.2f * chartMax);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = chart.getLegend();
        l.setTextSize(12f);
        l.setTextColor(ColorUtils.getSecondaryTextColor(context));
        // Must run after chart is assigned above, because updateChartData writes into it.
        updateChartData();
        // A chartMax of exactly 0 hides the chart: with income 0 and balance -5, max(0, -5) is 0.
        chart.setVisibility(chartMax == 0 ? View.GONE : View.VISIBLE);
    }

    private void updateChartData(){
        Context context = itemView.getContext();
        ArrayList<BarEntry> incomeVals = new ArrayList<>();
        // Income and balance are two separate data sets with one bar each, at x=1 and x=2, so each
        // bar gets its own color and legend entry.
        incomeVals.add(new BarEntry(1f,(float)entry.getTotalIncome()));
        ArrayList<Integer> colorsIncome = new ArrayList<>();
        colorsIncome.add(ColorUtils.getDynamicProfitColor(context));
        BarDataSet barSetIncome = new BarDataSet(incomeVals, context.getString(R.string.total_income));
        barSetIncome.setColors(colorsIncome);
        barSetIncome.setDrawValues(true);
        barSetIncome.setValueTextSize(12f);
        ArrayList<BarEntry> outVals = new ArrayList<>();
        outVals.add(new BarEntry(2f,(float)entry.getTotalBalance()));
        ArrayList<Integer> colorsOutcome = new ArrayList<>();
        colorsOutcome.add(ColorUtils.getDynamicOutcomeColor(context));
        BarDataSet barSetOut = new BarDataSet(outVals, context.getString(R.string.to_spend_plus_on_payments));
        barSetOut.setColors(colorsOutcome);
        barSetOut.setDrawValues(true);
        barSetOut.setValueTextSize(12f);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barSetIncome);
        dataSets.add(barSetOut);
        BarData data = new BarData(dataSets);
        data.setValueTextColor(ColorUtils.getTertiaryTextColor(context));
        data.setValueFormatter(new CurrencyValueFormatter(entry.getCurrency()));
        // Bar width is measured in x units, so bars at 1 and 2 with width 0.5 leave a 0.5 gap
        // between them.
        data.setBarWidth(0.5f);
        data.setHighlightEnabled(false);
        // Fitting the bars pads the x range by half a bar width, so the outer bars are not cut off
        // at the edges.
        chart.setFitBars(true);
        chart.setData(data);
        chart.invalidate();
    }

    @Override
    protected void setMenuResource() {
        // Zero is not a menu id; this card opens its own popup through showMenu instead.
        menuResource = 0;
    }
}
