/*
 * Shows per-account balance summaries for a date period in a RecyclerView and rebuilds them from
 * the wallet cache's operations report when the cache signals a balance change or a finished sync.
 * The constructor registers as an observer and then calls loadData before init, because setupList
 * attaches the adapter that loadData creates. Row clicks go to an EntryItemClickListener that is
 * given this panel, and openEntry shows a balance report dialog for one summary. Call unsubscribe
 * to stop receiving notifications.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.data.summary.AccountPeriodSummary;
import com.ixrivan.keepfinance.data.summary.AccountSummaries;
import com.ixrivan.keepfinance.data.summary.DatePeriod;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.adapter.AccountAdapter2;
import com.ixrivan.keepfinance.ui.dialogs2.SaldoReportDialog;

public class AccountsSaldoPanel implements Observer {
    private AccountAdapter2 adapter;
    private View noDataView;

    private View view;
    private Context context;
    private DatePeriod data;
    private AccountSummaries accountsData;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private WalletDataCache wallet;

    public AccountsSaldoPanel(Context context, WalletDataCache wallet, View view, DatePeriod data) {
        this.context = context;
        this.wallet = wallet;
        this.view = view;
        this.data = data;
        wallet.addObserver(this);
        loadData();
        init();
    }

    /**
     * Each call builds a new summary set and a new adapter, so a refresh replaces the list
     * contents instead of updating them.
     */
    private void loadData() {
        accountsData = new AccountSummaries(data);
        accountsData.addOperations(wallet.getOperationsReport(false).operations);

        adapter = new AccountAdapter2(accountsData.getEntries());
        adapter.setListener(new EntryItemClickListener(this));
    }

    final void openEntry(final AccountPeriodSummary accountPeriodSummary) {
        SaldoReportDialog dlg = new SaldoReportDialog(context, wallet);
        dlg.show(accountPeriodSummary);
    }

    private void refresh() {
        loadData();
        // If the list has not been set up yet, setupList builds it around the new adapter;
        // otherwise only the adapter is swapped in.
        if (recyclerView == null) {
            setupList();
        } else {
            recyclerView.setAdapter(adapter);
        }
        updateNoDataVisibility();
    }

    private void init() {
        setupList();
        updateNoDataVisibility();
    }

    private void setupList() {
        // noDataView is looked up here, so updateNoDataVisibility needs setupList to have run
        // first.
        noDataView = view.findViewById(R.id.dashboard_accounts_saldo_list_view_no_data_txt);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.dashboard_accounts_saldo_list_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
    }

    private void updateNoDataVisibility() {
        // The placeholder is shown only when the adapter reports no real items.
        noDataView.setVisibility(adapter.hasRealItems() ? View.GONE : View.VISIBLE);
    }

    public void unsubscribe() {
        wallet.removeObserver(this);
    }

    @Override
    public void onChanged(String message, Object data) {
        // Both tags lead to the same full reload; any other message is ignored.
        if (message.equals("WALLET_BALANCE_CHANGED_TAG")) {
            refresh();
        } else if (message.equals("SYNC_FINISHED_TAG")) {
            refresh();
        }
    }


}
