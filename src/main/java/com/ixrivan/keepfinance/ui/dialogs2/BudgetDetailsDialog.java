/*
 * Shows every budget plan from a BudgetPlanCalculator in a list inside a dialog with a Close
 * button, using BudgetPlanSpendAdapter. The content reuses the generic list layout with its
 * no-data text hidden. When a plan is passed in as selectedItem, the adapter marks it and the list
 * scrolls to its position; otherwise the list starts at the top.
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
import com.ixrivan.keepfinance.ui.adapter.BudgetPlanSpendAdapter;

public class BudgetDetailsDialog {
    private Context context;
    private WalletDataCache app;
    private BudgetPlanCalculator budget;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BudgetPlanState selectedItem;

    public BudgetDetailsDialog(Context context, WalletDataCache app, BudgetPlanCalculator budget, BudgetPlanState selectedItem) {
        this.context = context;
        this.app= app;
        this.budget = budget;
        this.selectedItem = selectedItem;
    }

    public void show(){
        new MaterialDialog.Builder(context).positiveText(R.string.close).customView(createContentView(), false).show();
    }

    private View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.base_list_fragment_content, null, false);
        view.findViewById(R.id.base_list_fragment_items_no_data_txt).setVisibility(View.GONE);
        // setupList must run first because setupAdapter uses the recyclerView that setupList looks
        // up.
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
        BudgetPlanSpendAdapter adapter = new BudgetPlanSpendAdapter(budget.getPlans());
        recyclerView.setAdapter(adapter);
        if (selectedItem == null) recyclerView.scrollToPosition(0);
        else {
            // The position comes from the adapter's own index lookup, so the scroll target matches
            // the row that setSelectedEntry marks.
            final int pos = adapter.indexOfItem(selectedItem);
            adapter.setSelectedEntry(selectedItem);
            recyclerView.scrollToPosition(pos);
        }
    }
}
