/*
 * Lets the user review budget plans in an editable list and, on Save, writes them back. show
 * builds the list with BudgetDashboardEditAdapter over budget.getPlans() and wires the positive
 * button to BudgetSaveCallback, which calls saveBudget and then notifies the app cache. The Cancel
 * button has no callback here.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.BudgetPlanCalculator;
import com.ixrivan.keepfinance.data.summary.BudgetPlanState;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.adapter.BudgetDashboardEditAdapter;

import java.util.ArrayList;

public class BudgetSaveDialog {
    /**
     * Package access so BudgetSaveCallback can send the change notification through it.
     */
    WalletDataCache app;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BudgetPlanCalculator budget;
    private Context context;

    public BudgetSaveDialog(Context context, WalletDataCache app, BudgetPlanCalculator budget) {
        this.context = context;
        this.app= app;
        this.budget = budget;
    }

    public void show(){
        new MaterialDialog.Builder(context).positiveText(R.string.save).negativeText(R.string.cancel).customView(createContentView(), false).onPositive(new BudgetSaveCallback(this)).show();
    }

    /**
     * A null plan list saves nothing. A carryOver of -1 marks a plan to skip; any other value
     * replaces currentMonthPlan and that plan is saved on its own. For example, carryOver 300 sets
     * currentMonthPlan to 300 and calls saveCurrent, while -1 leaves the plan untouched.
     */
    final void saveBudget() {
        ArrayList<BudgetPlanState> plans = budget.getPlans();
        if (plans!=null) {
            for (BudgetPlanState s : plans) {
                if (s.carryOver != -1) {
                    s.budgetPlanCurrent.currentMonthPlan = s.carryOver;
                    app.getDataManager().budgetService.saveCurrent(s.budgetPlanCurrent);
                }
            }
        }
    }

    private View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.base_list_fragment_content, null, false);
        view.findViewById(R.id.base_list_fragment_items_no_data_txt).setVisibility(View.GONE);
        setupList(view);
        setupAdapter();
        return view;
    }

    private void setupList(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.base_list_fragment_items_view);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void setupAdapter() {
        BudgetDashboardEditAdapter adapter = new BudgetDashboardEditAdapter(budget.getPlans());
        recyclerView.setAdapter(adapter);
    }

}
