/*
 * Renders the expenditure breakdown for a period as a RecyclerView list and re-renders it when the
 * wallet reports a balance change. Data flows from a BudgetCollection through reloadData, which
 * picks the item set by mode flags, into renderList, which builds a fresh ExpenditureAdapter and a
 * click listener tied to the matching operations report. recalcAndUpdateUi swaps in new data, or
 * the wallet's current month summary, and does nothing after detach, which also unregisters the
 * observer.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.summary.BudgetCollection;
import com.ixrivan.keepfinance.data.summary.ExpenditureBudget;
import com.ixrivan.keepfinance.data.summary.OperationsFilter;
import com.ixrivan.keepfinance.data.summary.OperationsListByDate;
import com.ixrivan.keepfinance.data.summary.PeriodData;
import com.ixrivan.keepfinance.data.comparators.ValueDescComparator;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.ui.adapter.ExpenditureAdapter;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;

import java.util.ArrayList;

public class DashboardExpenditureMonthTemplate implements Observer {

    Context context;
    private View rootView;

    private WalletDataCache wallet;
    private BudgetCollection monthData;
    protected ExpenditureAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * In summaryMode with excludeOthers false the list holds percentage copies; summaryMode also
     * forces the list visible and makes item clicks use the summary report.
     */
    public boolean summaryMode;
    public boolean excludeOthers;
    public boolean showAll;
    /**
     * Set once by detach and never cleared, so it blocks every later recalcAndUpdateUi.
     */
    private boolean detached;
    private boolean showHeader;

    public DashboardExpenditureMonthTemplate(Context context, View rootView, WalletDataCache wallet, BudgetCollection monthData, boolean summaryMode, boolean excludeOthers, boolean showHeader){
        this.context = context;
        this.rootView = rootView;
        this.wallet = wallet;
        this.monthData = monthData;
        this.summaryMode = summaryMode;
        this.excludeOthers = excludeOthers;
        this.showHeader = showHeader;
        wallet.addObserver(this);
        reloadData();
    }

    public void recalcAndUpdateUi(BudgetCollection newData){
        if (detached) return;
        try {
            // A null argument means rebuild from the wallet's current operations report; if that
            // report is also null, the previous monthData is kept and rendered again.
            if (newData != null)
                this.monthData = newData;
            else {
                OperationsListByDate operations = wallet.getOperationsReport(false);
                if (operations != null)
                    this.monthData = operations.expendituresSummary;
            }
            reloadData();
        } catch (Exception ex){
            FileLogger.log("-----------DashboardExpenditureMonthTemplate recalcAndUpdateUi exception----------");
            FileLogger.logException(ex);
            FileLogger.log("-----------DashboardExpenditureMonthTemplate recalcAndUpdateUi exception----------");
        }

    }

    private void reloadData() {
        ArrayList<ExpenditureBudget> data;
        // In a summary view without excludeOthers, the copies carry percentages relative to the
        // spent total; otherwise showAll chooses between every copy and only the spent copies.
        if (summaryMode && !excludeOthers){
            data = monthData.getCopiesWithPercent(monthData.getSpentTotal());
        } else {
            data = showAll? monthData.getAllCopies(): monthData.getSpentCopies();
        }
        renderList(data);
    }

    private void renderList(ArrayList<ExpenditureBudget> filteredList) {
        if (filteredList == null || filteredList.size() == 0) {
            rootView.setVisibility(View.GONE);
        } else {
            // A non-empty list is made visible only when expenses are enabled or summaryMode or
            // showHeader forces it; otherwise the view keeps the visibility it already had.
            if (wallet.getWalletPreferences().showExpenses || summaryMode || showHeader)
                rootView.setVisibility(View.VISIBLE);
            adapter = new ExpenditureAdapter(filteredList, new ValueDescComparator(), excludeOthers, false, showHeader, null);
            adapter.setDisplayMode(AbstractEntryViewHolder.DisplayMode.LargeExpandedNoDivider);
            PeriodData summaryData = wallet.getCachedSummaryReport();
            OperationsListByDate month;
            // Item clicks need an operations report that matches what is shown: normally the
            // cached month report, or one rebuilt from the cached summary period when in
            // summaryMode and a summary exists.
            if (!summaryMode || summaryData == null)
                month = wallet.getCachedOperationsReport();
            else
                month = new OperationsListByDate(wallet.getWallet(), summaryData.getOperations(),
                        summaryData.getExpenditures(), summaryData.getProfits(), getLabelFilterOf(summaryData));

            adapter.setListener(new ExpenditureItemClickListener(this, month));
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            // The layout manager and the RecyclerView binding are set again on each render, so
            // repeated renders replace state instead of adding to it.
            recyclerView = (RecyclerView) rootView.findViewById(R.id.dashboard_expenditure_month_list_view);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setFocusable(false);
            recyclerView.setFocusableInTouchMode(false);
            if (showHeader)
                recyclerView.setBackgroundColor(ColorUtils.getWindowBackgroundColor(context));
        }
    }

    private OperationsFilter getLabelFilterOf(PeriodData summaryData) {
        // renderList only calls this with a non-null summary.
        return summaryData == null ? null : summaryData.buildLabelFilter();
    }

    @Override
    public void onChanged(String what, Object data) {
        switch (what){
            case "WALLET_BALANCE_CHANGED_TAG":
                recalcAndUpdateUi(null);
                break;
        }
    }

    public void detach() {
        detached = true;
        wallet.removeObserver(this);
    }
}
