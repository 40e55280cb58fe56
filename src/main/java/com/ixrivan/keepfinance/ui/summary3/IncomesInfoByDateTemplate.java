/*
 * Lists income categories with positive amounts in a RecyclerView and re-renders the list when the
 * wallet balance changes. Data moves from a ProfitTracker through reloadData, which filters
 * against the tracker's total, into renderList, which builds a new CategoryAdapter whose item
 * clicks open the matching operations. recalcAndUpdateUi replaces the tracker, falling back to the
 * wallet's current report, and does nothing once detach has run.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.summary.OperationsListByDate;
import com.ixrivan.keepfinance.data.summary.ProfitSummary;
import com.ixrivan.keepfinance.data.summary.ProfitTracker;
import com.ixrivan.keepfinance.data.comparators.WeightComparator;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.ui.adapter.CategoryAdapter;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;

import java.util.ArrayList;

public class IncomesInfoByDateTemplate implements Observer {

    Context context;
    private View rootView;

    WalletDataCache wallet;
    private ProfitTracker data;
    protected CategoryAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * Package-visible so IncomesItemClickListener can choose the summary report over the month
     * report; it also forces the list visible.
     */
    public boolean showTotal;
    private boolean detached;
    private boolean showHeader;

    public IncomesInfoByDateTemplate(Context context, View rootView, WalletDataCache wallet, ProfitTracker data, boolean showTotal, boolean showHeader){
        this.context = context;
        this.rootView = rootView;
        this.wallet = wallet;
        this.data = data;
        this.showTotal = showTotal;
        this.showHeader = showHeader;
        wallet.addObserver(this);
        reloadData();
    }

    public void recalcAndUpdateUi(ProfitTracker newData){
        // detached is never reset, so a detached template ignores all later updates.
        if (detached) return;
        try {
            if (newData != null)
                this.data = newData;
            else {
                // With no new tracker, the current month's profitsSummary is used; if the report
                // is null, the old tracker is kept and rendered again.
                OperationsListByDate operations = wallet.getOperationsReport(false);
                if (operations != null)
                    this.data = operations.profitsSummary;
            }
            reloadData();
        } catch (Exception ex){
            // Failures are logged between marker lines and swallowed, and the list keeps what it
            // last showed.
            FileLogger.log("-----------IncomesInfoByDateTemplate recalcAndUpdateUi exception----------");
            FileLogger.logException(ex);
            FileLogger.log("-----------IncomesInfoByDateTemplate recalcAndUpdateUi exception----------");
        }

    }

    private void reloadData() {
        // Entries are filtered against the tracker's own total; an empty result hides the section
        // in renderList.
        ArrayList<ProfitSummary> filteredList = data.filterPositive(data.getTotal());
        renderList(filteredList);
    }

    private void renderList(ArrayList<ProfitSummary> filteredList) {
        if (filteredList.size() == 0) {
            rootView.setVisibility(View.GONE);
        } else {
            // A non-empty list is made visible only if profits are enabled or showTotal or
            // showHeader forces it; otherwise the view keeps its previous visibility.
            if (wallet.getWalletPreferences().showProfits || showTotal || showHeader)
                rootView.setVisibility(View.VISIBLE);
            // Each render builds a fresh adapter and layout manager and looks up the RecyclerView
            // again, so the click listener and the sort order are reset every time.
            adapter = new CategoryAdapter(filteredList, new WeightComparator(), true, false, null, showHeader);
            adapter.setDisplayMode(AbstractEntryViewHolder.DisplayMode.LargeExpandedNoDivider);

            adapter.setListener(new IncomesItemClickListener(this));
            layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.dashboard_profit_month_list_view);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.setFocusable(false);
            recyclerView.setFocusableInTouchMode(false);
            if (showHeader)
                recyclerView.setBackgroundColor(ColorUtils.getWindowBackgroundColor(context));
        }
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
