/*
 * Renders balance rows in a RecyclerView, choosing a layout for each row from its BalanceRowKind.
 * getItemViewType turns a row's kind into its ordinal, RecyclerView passes that number to
 * onCreateViewHolder, and createHolder turns it back into the kind to pick the layout and holder.
 * Binding then fills the holder from the same row and restores its selection look.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.BalanceRow;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;
import com.ixrivan.keepfinance.ui.holder.BalanceCurrencyHolder;
import com.ixrivan.keepfinance.ui.holder.BaseListTextHeaderViewHolder;

import java.util.ArrayList;

public class BalanceCurrencyAdapter extends BaseListAdapter<BalanceRow, RecyclerView.ViewHolder>
{
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindHolder((AbstractEntryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public BalanceCurrencyAdapter(ArrayList<BalanceRow> rows){
        super();
        // The caller's list is kept as is, without copying or sorting, so rows stay in the given
        // order and later changes to that list are what later binds read.
        this.items = rows;
    }

    public AbstractEntryViewHolder createHolder(ViewGroup parent, int viewType){
        AbstractEntryViewHolder holderResult;
        // viewType always comes from getItemViewType, so indexing values() with it gives back the
        // row's kind; both sides use the same ordinals, so reordering the enum keeps them in step.
        BalanceRow.BalanceRowKind rowKind = BalanceRow.BalanceRowKind.values()[viewType];
        switch(rowKind) {
            case Header: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.base_list_text_header_item_layout, parent, false);

                holderResult = new BaseListTextHeaderViewHolder(v);
                ((BaseListTextHeaderViewHolder) holderResult).setHighlighted(true);
            }break;
            case GeneralBalance: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.balance_currency_balance_item_layout, parent, false);
                holderResult = new BalanceCurrencyHolder(v);
            } break;
            case WalletCurrencyBalance: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.balance_currency_in_wallet_item_layout, parent, false);
                holderResult = new BalanceCurrencyHolder(v);
            }break;
            case ForeignCurrencyBalance: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.balance_currency_foreign_item_layout, parent, false);
                holderResult = new BalanceCurrencyHolder(v);
            } break;
            default:
                holderResult = null;
                break;
        }
        return holderResult;
    }

    public void bindHolder(AbstractEntryViewHolder holder, int position)
    {
        BalanceRow balanceRow = items.get(position);
        holder.bind(balanceRow);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        // Selection is restored on every bind because holders are reused for other positions as
        // the list scrolls.
        restoreSelection(balanceRow, holder.itemView);
    }

    @Override
    public int getItemViewType(int position)
    {
        return items.get(position).getKind().ordinal();
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }
}
