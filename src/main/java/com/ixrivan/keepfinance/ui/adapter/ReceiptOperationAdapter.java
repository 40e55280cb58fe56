/*
 * Shows receipt operations as a RecyclerView list. Each row inflates
 * receipt_operation_item_layout, and the operation is bound into a ReceiptOperationHolder with the
 * base adapter's listener, long-click flag, decorators and selection state.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.ReceiptOperation;
import com.ixrivan.keepfinance.ui.holder.ReceiptOperationHolder;

import java.util.ArrayList;

public class ReceiptOperationAdapter extends BaseListAdapter<ReceiptOperation, ReceiptOperationHolder>{

	public ReceiptOperationAdapter(ArrayList<ReceiptOperation> items) {
		super();
		// The list is copied, so later additions or removals in the caller's list do not change
		// the rows.
		this.items = new ArrayList<>(items);
	}

	@Override
	public ReceiptOperationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater
				.from(parent.getContext())
				.inflate(R.layout.receipt_operation_item_layout, parent, false);
		return new ReceiptOperationHolder(itemView);
	}

	@Override
	public void onBindViewHolder(ReceiptOperationHolder holder, int position) {
		ReceiptOperation item = items.get(position);
		holder.bind(item);
		holder.setItemListener(listener);
		holder.setLongClickEnabled(editable);
		holder.setItemDecorators(actions);
		// Runs after the other setup, so a recycled row's selected state matches this operation.
		restoreSelection(item, holder.itemView);

	}



	@Override
	public int getItemCount() {
		return items.size();
	}
}
