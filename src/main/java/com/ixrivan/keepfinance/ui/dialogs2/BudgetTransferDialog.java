/*
 * Shows budget plans for a transfer after loading off the UI thread. show only starts
 * loadInBackground, which opens a progress dialog and runs ReportLoadTask on a thread with a
 * BudgetTransferHandler, whose message calls showDialog. showDialog builds the dates and a
 * BudgetPlanTransferAdapter list and wires Save to ConfirmClickListener. saveTransfer applies the
 * adjustments against the source period and broadcasts BUDGET_REMAINS_TRANSFERED.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.BudgetPlanCalculator;
import com.ixrivan.keepfinance.data.summary.BudgetPlanState;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.adapter.BudgetPlanTransferAdapter;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;

public class BudgetTransferDialog {
    WalletDataCache app;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * The constructor does not set this field, yet bindDates and loadItems read it, so it has to
     * hold a calculator by the time showDialog runs. Package access lets other classes here assign
     * it.
     */
    BudgetPlanCalculator budget;
    private Context context;
    /**
     * The calculator given to the constructor. Its getGoing() period is copied onto each listed
     * plan and passed to applyPlanAdjustments.
     */
    private BudgetPlanCalculator budgetSource;
    private MaterialDialog progressDialog;

    public BudgetTransferDialog(Context context, WalletDataCache app, BudgetPlanCalculator budget) {
        this.context = context;
        this.app= app;
        this.budgetSource = budget;
    }

    public void show(){
        loadInBackground();
    }

    private View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.budget_transfer_dialog_layout, null, false);
        // setupViews runs first because loadItems needs the recyclerView that setupList assigns.
        setupViews(view);
        loadItems();
        return view;
    }

    private void setupViews(View view) {
        bindDates(view);
        setupList(view);
    }

    private void setupList(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.budget_transfer_list);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    private void loadItems() {
        ArrayList<BudgetPlanState> plans = budget.getPlans();
        // Each plan in budget is given the source's period, so every row uses the period that
        // saveTransfer later passes on. With no source, the plans keep their own period.
        if (budgetSource !=null){
            for (BudgetPlanState state : plans){
                state.setGoing(budgetSource.getGoing());
            }
        }
        BudgetPlanTransferAdapter adapter = new BudgetPlanTransferAdapter(plans);
        recyclerView.setAdapter(adapter);
    }

    private void bindDates(View view) {
        TextView txtDates = (TextView) view.findViewById(R.id.budget_transfer_date);
        Date startAt = budget.getGoing().startAt;
        Date endAt = budget.getGoing().endAt;
        final String of = DateHelper.formatDateLocal(startAt);
        final String to = DateHelper.formatDateLocal(endAt);
        final String txt = of+" - "+to;
        txtDates.setText(txt);
    }

    private void loadInBackground() {
        String msg = context.getString(R.string.building_report);
        // The progress dialog is created before the worker starts, so showDialog can dismiss it
        // without a null check.
        progressDialog = DialogFactory.createIndeterminateProgress(context,msg);
        final BudgetTransferHandler handler = new BudgetTransferHandler(this, Looper.getMainLooper());
        Thread thread = new Thread(new ReportLoadTask(this, handler));
        thread.start();
    }

    final void showDialog(){
        progressDialog.dismiss();
        View view = createContentView();
        new MaterialDialog.Builder(context).positiveText(R.string.save).negativeText(R.string.cancel).customView(view, false).onPositive(new ConfirmClickListener(this)).show();
    }

    final void saveTransfer(){
        app.getDataManager().budgetService.applyPlanAdjustments(budget.getPlans(), budgetSource.getGoing());
        app.notifyChanged("BUDGET_REMAINS_TRANSFERED",null);
    }

}
