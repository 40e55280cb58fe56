/*
 * Shows budget plan states as a RecyclerView list. Each row inflates
 * budget_plan_spend_item_template, and the state is bound into a BudgetSpendHolder with the
 * listener, long-click flag and decorators held by BaseListAdapter.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.BudgetPlanState;
import com.ixrivan.keepfinance.ui.holder.BudgetSpendHolder;

import java.util.ArrayList;

public class BudgetPlanSpendAdapter extends BaseListAdapter<BudgetPlanState, BudgetSpendHolder> {

	public BudgetPlanSpendAdapter(ArrayList<BudgetPlanState> items) {
		super();
		// The list is copied, so adding or removing entries in the caller's list later does not
		// change what the adapter shows.
		this.items = new ArrayList<>(items);
	}

	@Override
	public BudgetSpendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater
				.from(parent.getContext())
				.inflate(R.layout.budget_plan_spend_item_template, parent, false);
		return new BudgetSpendHolder(itemView);
	}

	@Override
	public void onBindViewHolder(BudgetSpendHolder holder, int position) {
		BudgetPlanState item = items.get(position);
		holder.bind(item);
		holder.setItemListener(listener);
		holder.setLongClickEnabled(editable);
		holder.setItemDecorators(actions);
		// Runs last, so a recycled row's selected state matches this item rather than the item it
		// showed before.
		restoreSelection(item, holder.itemView);
	}


	@Override
	public int getItemCount() {
		return items.size();
	}
}
