/*
 * Lists accounts sorted with AccountComparator and inflates one of several row layouts chosen by a
 * display mode. Each account is bound to an AccountHolder together with the adapter's listener,
 * editable flag and actions. An optional blank Account row is added through addEmptyItem and
 * marked by hasFakeEntry.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.comparators.AccountComparator;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;
import com.ixrivan.keepfinance.ui.holder.AccountHolder;

import java.util.ArrayList;

public class AccountAdapter extends BaseListAdapter<Account, AccountHolder> {

    private AbstractEntryViewHolder.DisplayMode layoutType;

    /**
     * Works on a copy of data, so sorting and the blank row leave the caller's list unchanged; the
     * display mode is always LargeExpanded.
     */
    public AccountAdapter(ArrayList<Account> data, boolean hasAddNew, boolean isLongClickEnabled, BaseEntryAction<AbstractEntry>[] actions) {
        items = new ArrayList<>(data);
        comparator = new AccountComparator();
        editable = isLongClickEnabled;
        this.actions = actions;
        // The blank row is added before sorting, so the comparator places it like any other row.
        if (hasAddNew) addEmptyItem();
        sortItems();
        layoutType = AbstractEntryViewHolder.DisplayMode.LargeExpanded;
    }

    public AccountAdapter(ArrayList<Account> data, boolean hasAddNew,
                          boolean isLongClickEnabled, BaseEntryAction<AbstractEntry>[] actions, AbstractEntryViewHolder.DisplayMode layoutType) {
        // Unlike the first constructor, this one uses the caller's list itself, so the blank row
        // and the sort also change data.
        items = data;
        comparator = new AccountComparator();
        editable = isLongClickEnabled;
        this.actions = actions;
        if (hasAddNew) addEmptyItem();
        sortItems();
        // layoutType must not be null, because createHolder switches on it.
        this.layoutType = layoutType;
    }

    @Override
    public AccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AccountHolder createHolder(ViewGroup parent, int viewType) {
        int resId;
        // Any mode not listed falls back to the LargeExpanded layout.
        switch (layoutType) {
            case LargeExpanded:
                resId = R.layout.base_list_fragment_account_item_layout;
                break;
            case SmallWithoutKind:
                resId = R.layout.account_no_description_item_layout;
                break;
            case LargeExpandedNoDivider:
                resId = R.layout.base_list_fragment_account_no_divider_item_layout;
                break;
            default:
                resId = R.layout.base_list_fragment_account_item_layout;
                break;
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
        return new AccountHolder(v);
    }

    @Override
    public void onBindViewHolder(AccountHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(AccountHolder holder, int position) {
        Account account = items.get(position);
        holder.bind(account);
        // Listener, long-click flag and decorators are set on every bind, so each holder reflects
        // the adapter's current values.
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);


        if (!isSelectionEnabled())
            restoreSelection(account, holder.itemView);
        else {
            restoreSelectionState(account, holder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addEmptyItem() {
        addItem(new Account());
        hasFakeEntry = true;
    }
}
