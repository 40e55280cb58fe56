/*
 * Shows the money-box allocations of a deposit in a RecyclerView, keeping only those whose money
 * box is active. The constructor filters the caller's list into a fresh list, assigns a
 * PaymentItemComparator and sorts. RecyclerView's onCreateViewHolder and onBindViewHolder pass
 * straight through to createItemHolder and bindItemHolder. Each bind hands the holder the
 * adapter-wide display mode, item listener and change listener together with its allocation.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.comparators.PaymentItemComparator;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.summary.MoneyBoxAllocation;
import com.ixrivan.keepfinance.ui.dialogs2.MoneyBoxDistributionView;
import com.ixrivan.keepfinance.ui.callbacks.RefreshListener;
import com.ixrivan.keepfinance.ui.holder.DepositDistributionHolder;

import java.util.ArrayList;

public class DepositDistributionAdapter extends BaseListAdapter<MoneyBoxAllocation, DepositDistributionHolder> {

    /**
     * Given to every holder on bind and set only in the constructor, so it stays fixed for the
     * adapter's lifetime.
     */
    private MoneyBoxDistributionView.DistributionMode displayMode;
    private RefreshListener distributionTarget;

    @Override
    public void onBindViewHolder(DepositDistributionHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override
    public DepositDistributionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public DepositDistributionAdapter(ArrayList<MoneyBoxAllocation> data, RefreshListener distributionTarget, MoneyBoxDistributionView.DistributionMode displayMode) {
        super();
        // Filtering into a new list leaves the caller's list unchanged. Every allocation needs a
        // non-null moneyBox, or the loop throws NullPointerException. An empty or all-inactive
        // input gives an empty adapter.
        ArrayList<MoneyBoxAllocation> these = new ArrayList<>();
        for (MoneyBoxAllocation allocation : data) {
            if (allocation.moneyBox.status == ActiveStatusEnum.Active)
                these.add(allocation);
        }
        items = these;

        this.displayMode = displayMode;

        // The comparator has to be assigned before sortItems runs, because the sort uses it.
        comparator = new PaymentItemComparator();
        sortItems();
        this.distributionTarget = distributionTarget;

    }


    public DepositDistributionHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.deposit_mb_distribution_item_layout, parent, false);
        return new DepositDistributionHolder(v);
    }

    /**
     * The listener, change listener and mode are pushed on every bind, so a recycled holder never
     * keeps the values of the row it showed before.
     */
    public void bindItemHolder(DepositDistributionHolder holder, int position) {
        MoneyBoxAllocation item = items.get(position);
        holder.setItemListener(listener);
        holder.setChangeListener(distributionTarget);
        holder.setDisplayMode(displayMode);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
