/*
 * Shows a list of budget plans on the dashboard and keeps it current by observing wallet change
 * events. The constructor registers with the wallet and builds the RecyclerView, and that setup
 * ends in a first refresh. refresh hides the whole root view unless a budget exists and budgets
 * are enabled in preferences. onChanged either recalculates the BudgetPlanCalculator or replaces
 * it, depending on the event, and detach unregisters the observer.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.summary.BudgetPlanCalculator;
import com.ixrivan.keepfinance.data.summary.OperationsListByDate;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.ui.adapter.BudgetDashboardAdapter;

public class DashboardBudgetsTemplate implements Observer {

    Context context;
    private View rootView;

    WalletDataCache wallet;
    /**
     * Package-private so RemindersEditClickListener can pass it to the save dialog; a sync event
     * replaces this instance.
     */
    BudgetPlanCalculator budgetData;
    private BudgetDashboardAdapter budgetAdapter;
    private RecyclerView.LayoutManager budgetLayoutManager;
    private RecyclerView budgetList;

    public DashboardBudgetsTemplate(Context context, View rootView, WalletDataCache wallet,
                                    BudgetPlanCalculator data) {
        this.context = context;
        this.rootView = rootView;
        this.wallet = wallet;
        this.budgetData = data;
        wallet.addObserver(this);
        setupList();
    }

    public void refresh() {
        try {
            if (budgetData.hasBudget() && wallet.getWalletPreferences().showBudgets) {
                rootView.setVisibility(View.VISIBLE);
                // A new adapter is built on every visible refresh instead of updating the old one,
                // so the list always reflects getPlansToShow at that moment.
                budgetAdapter = new BudgetDashboardAdapter(budgetData.getPlansToShow());
                budgetList.setAdapter(budgetAdapter);
            } else {
                rootView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Any failure during refresh is logged and swallowed, and the view keeps whatever
            // state it reached before the failure.
            FileLogger.logException(ex);
        }
    }

    private void setupList() {
        budgetList = (RecyclerView) rootView.findViewById(R.id.dashboard_expenses_budgets_list_view);
        budgetLayoutManager = new LinearLayoutManager(context);
        budgetList.setLayoutManager(budgetLayoutManager);
        budgetList.setFocusable(false);
        budgetList.setFocusableInTouchMode(false);
        setupEditButton();
        refresh();
    }

    private void setupEditButton() {
        rootView.findViewById(R.id.dashboard_reminders_edit).setOnClickListener(
                new RemindersEditClickListener(this));
    }

    public void detach() {
        wallet.removeObserver(this);
    }

    @Override
    public void onChanged(String what, Object data) {
        switch (what) {
            case "WALLET_BALANCE_CHANGED_TAG":
                OperationsListByDate opData = wallet.getOperationsReport(false);
                // A balance change recomputes the existing calculator from a fresh operations
                // report before redrawing.
                budgetData.calculate(opData, false);
                refresh();
                break;
            case "BUDGET_REMAINS_TRANSFERED":
            case "BUDGET_CURRENT_CHANGED":
                // These events only redraw from the calculator as it stands; nothing is
                // recalculated.
                refresh();
                break;
            case "SYNC_FINISHED_TAG":
                // After a sync the calculator instance itself is replaced, so dialogs opened later
                // get the new one through budgetData.
                budgetData = wallet.getDataManager().budgetService.getOrCreateBudget(wallet.getWallet());
                budgetData.calculate(wallet.getOperationsReport(false), false);
                refresh();
                break;
        }
    }
}
