/*
 * A list page showing how a sum on an account is split over the account's money boxes. onEntry
 * supplies the AccountAllocation and triggers adapter setup. createView inflates the layout once
 * and fills the account header and two hint rows. Show mode lists the account's active money boxes
 * read-only. The other modes list the transfer's allocations, and onRefresh redraws the
 * undistributed remainder.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;
import com.ixrivan.keepfinance.data.summary.AccountAllocation;
import com.ixrivan.keepfinance.data.summary.MoneyBoxAllocation;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.adapter.AccountMoneyBoxAdapter;
import com.ixrivan.keepfinance.ui.adapter.DepositDistributionAdapter;
import com.ixrivan.keepfinance.ui.callbacks.EntryListener;
import com.ixrivan.keepfinance.ui.callbacks.RefreshListener;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.outcome.fragments.ListPageFragment;
import com.ixrivan.keepfinance.ui.holder.AccountHolder;
import com.ixrivan.keepfinance.ui.holder.DepositDistributionHolder;
import com.ixrivan.keepfinance.util.NumberHelper;

import java.util.ArrayList;

public class MoneyBoxDistributionView extends ListPageFragment<MoneyBoxAllocation, DepositDistributionHolder>
        implements RefreshListener, EntryListener<AccountAllocation> {
    /**
     * Must be set through onEntry before the view is created, because hint binding reads its
     * account, sum and currency.
     */
    public AccountAllocation transfer;
    /**
     * Fixed in the constructor; it decides the adapter, the first hint row and whether the
     * snackbar hint appears.
     */
    private DistributionMode mode;
    /**
     * Null until setTitle is called; getTitle returns it as is.
     */
    private String title;
    //hints
    private TextView firstHintLabel;
    private TextView firstHintText;
    private TextView secondHintLabel;
    private TextView secondHintText;

    /**
     * Set only in Show mode; updateVisibility checks it to tell Show mode apart from the others.
     */
    private AccountMoneyBoxAdapter moneyBoxAdapter;

    public MoneyBoxDistributionView(Context context, WalletDataCache app, MoneyBoxAllocation item, DistributionMode mode) {
        super(context, app, item);
        this.mode = mode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void initAdapter() {
        // No adapter is built here; setupAdapter builds it once a transfer is known.
        this.emptyMessage = context.getString(R.string.nothing_in_money_box);
    }

    @Override
    public View createView() {
        // Inflated and bound only once; later calls, including the one in setupAdapter, return the
        // same view.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.depost_money_box_distribution_layout, null, false);
            bindViews(view);
        }
        return view;
    }

    @Override
    protected void bindViews(View view) {
        bindEmptyView(view);
        initHints(view);
        showAutoDistributeHint(view);
    }

    @Override
    protected void setupAdapter() {

        // Setup waits for both a transfer and a mode. onEntry calls this again, so an early
        // call does nothing.
        if (transfer == null || mode == null) return;

        View view = createView();

        if (mode == DistributionMode.Show) {
            // Show mode bypasses the base adapter and binds its own recycler view and layout
            // manager to the same list id.
            ArrayList<AccountMoneyBox> list = this.transfer.account.accountDeposit.getActiveMoneyBoxList();
            moneyBoxAdapter = new AccountMoneyBoxAdapter(list, false, null);

            recyclerView = (RecyclerView) view.findViewById(R.id.base_list_fragment_items_view);

            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(moneyBoxAdapter);
        } else {
            // The adapter gets the same allocation list object the transfer holds, together with
            // this view and the mode.
            adapter = new DepositDistributionAdapter(this.transfer.moneyBoxAllocations, this, mode);
            bindRecycler(view);
        }

        updateVisibility();

    }

    @Override
    public void updateVisibility() {
        // moneyBoxAdapter is non-null only in Show mode; the other modes use the base class visibility
        // logic.
        if (moneyBoxAdapter != null)
            if (moneyBoxAdapter.hasRealItems()) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        else
        super.updateVisibility();
    }

    @Override
    public CharSequence getTitle() {
        return this.title;
    }

    private void initHints(View view) {
        AccountHolder h = new AccountHolder(view);
        h.bind(this.transfer.account);

        firstHintLabel = (TextView) view.findViewById(R.id.deposit_money_box_dist_first_hint_lbl);
        firstHintText = (TextView) view.findViewById(R.id.deposit_money_box_dist_first_hint_txt);
        secondHintLabel = (TextView) view.findViewById(R.id.deposit_money_box_dist_second_hint_lbl);
        secondHintText = (TextView) view.findViewById(R.id.deposit_money_box_dist_second_hint_txt);

        secondHintLabel.setText(R.string.undistributed_sum);

        // The formatted transfer sum, a space, then the currency symbol; only the Take and Put
        // modes display it.
        String accountSumText = NumberHelper.formatNumber(this.transfer.sum, false) + " " + this.transfer.currency.symbol;

        // Distribution and Show hide the first row; Take and Put label it as the sum to take or
        // put and show the full transfer sum.
        switch (this.mode) {
            case Distribution:
            case Show:
                firstHintLabel.setVisibility(View.GONE);
                firstHintText.setVisibility(View.GONE);
                break;
            case Take:
                firstHintLabel.setText(R.string.sum_to_take);
                firstHintText.setText(accountSumText);
                break;
            case Put:
                firstHintLabel.setText(R.string.sum_to_put);
                firstHintText.setText(accountSumText);
                break;
        }

        updateUndistributedSum();
    }

    private void showAutoDistributeHint(View view) {
        // Only Take and Put show the auto-distribute snackbar hint; the other modes show nothing.
        switch (this.mode) {
            case Take:
            case Put:
                SnackbarHelper.showMessageRes(view, R.string.may_leave_sum_distribute_auto);
                break;
        }
    }

    private void updateUndistributedSum() {
        // The remainder is rounded to three decimals before formatting, so for example 0.1 + 0.2,
        // which is 0.30000000000000004 as a double, becomes 0.3.
        double undistributedSum = transfer.getRemainder();
        String undText = NumberHelper.formatNumber(NumberHelper.roundThreeDecimals((undistributedSum)), false) + " " + this.transfer.currency.symbol;
        secondHintText.setText(undText);

    }

    @Override
    public void onEntry(AccountAllocation transfer) {
        this.transfer = transfer;
        // Each call rebuilds the adapter for the new transfer.
        this.setupAdapter();
    }

    @Override
    public void onRefresh() {
        // Only the undistributed text is redrawn here, not the list.
        this.updateUndistributedSum();
    }

    @Override
    public void onNoData() {

    }

    /**
     * Distribution, Put and Take list the transfer's allocations; Show lists the account's active
     * money boxes.
     */
    public enum DistributionMode {
        Distribution, Put, Take, Show
    }
}
