/*
 * Shows account money boxes in a RecyclerView, one AccountMoneyBoxHolder row per box, using the
 * item list, comparator, listener, edit flag and row actions held in the shared BaseListAdapter
 * state. The constructor copies the given list and always appends one blank AccountMoneyBox,
 * marked by hasFakeEntry. It sorts only after that, so the blank box is ordered by
 * AccountMoneyBoxComparator along with the real ones. Binding reads each row straight from items
 * by position.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.comparators.AccountMoneyBoxComparator;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.holder.AccountMoneyBoxHolder;

import java.util.ArrayList;

public class AccountMoneyBoxAdapter extends BaseListAdapter<AccountMoneyBox, AccountMoneyBoxHolder> {

    public AccountMoneyBoxAdapter(ArrayList<AccountMoneyBox> items, boolean editable, BaseEntryAction<AbstractEntry>[] actions) {
        // Copying means the added blank box and any reordering affect this adapter's list, not the
        // caller's.
        this.items = new ArrayList<>(items);
        this.comparator = new AccountMoneyBoxComparator();
        this.editable = editable;
        this.actions = actions;
        // Runs after the comparator is set and before sortItems, so the blank box takes part in
        // the same sort as the real boxes.
        addBlankAccountMoneyBox();
        sortItems();
    }

    @Override
    public AccountMoneyBoxHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_list_fragment_account_money_box_item_layout, parent, false);
        return new AccountMoneyBoxHolder(view);
    }

    @Override
    public void onBindViewHolder(AccountMoneyBoxHolder holder, int position) {
        AccountMoneyBox moneyBox = items.get(position);
        holder.bind(moneyBox);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        restoreSelection(moneyBox, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Public, so callers can add a blank box later. Each call appends one more new
     * AccountMoneyBox, and nothing here checks whether a blank one already exists.
     */
    public void addBlankAccountMoneyBox() {
        addItem(new AccountMoneyBox());
        hasFakeEntry = true;
    }
}
