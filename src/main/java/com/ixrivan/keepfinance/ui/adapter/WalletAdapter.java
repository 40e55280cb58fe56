/*
 * Lists Wallet items as deletable label rows in a RecyclerView. The constructor copies the
 * wallets, sets a WalletComparator, stores the editable, actions and deletable settings,
 * optionally adds a fake wallet, and then sorts. Each bind pushes those settings into a
 * WalletViewHolder and restores the row's selection.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.comparators.WalletComparator;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;
import com.ixrivan.keepfinance.ui.holder.WalletViewHolder;

import java.util.ArrayList;

public class WalletAdapter extends BaseListAdapter<Wallet, WalletViewHolder>
{
    private AbstractEntryViewHolder.DisplayMode displayMode;

    @Override
    public void onBindViewHolder(WalletViewHolder holder, int position)
    {
        bindHolder(holder, position);
    }

    @Override
    public WalletViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }

    public WalletAdapter(ArrayList<Wallet> entries,boolean withFake,boolean isEditable,BaseEntryAction<AbstractEntry>[] actions, boolean isItemsDeletable){
        this.items = new ArrayList<>(entries);
        this.comparator=new WalletComparator();
        this.editable = isEditable;
        this.actions = actions;
        this.deletable = isItemsDeletable;
        // The fake wallet is added before sortItems, so it takes part in the first sort along with
        // the real wallets.
        if(withFake)
            addFakeWallet();
        sortItems();
        displayMode=AbstractEntryViewHolder.DisplayMode.LargeExpanded;
    }

    public WalletViewHolder createHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.label_deletable_item_layout, parent, false);

        return new WalletViewHolder(v);
    }

    public void bindHolder(final WalletViewHolder holder, int position)
    {
        Wallet item = items.get(position);
        // setDeletable runs before bind, so the flag is already in place when the holder is filled
        // from the wallet.
        holder.setDeletable(deletable);
        holder.bind(item);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        restoreSelection(item, holder.itemView);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * This is set only in the constructor, from isItemsDeletable, and is applied to every holder
     * on bind.
     */
    private boolean deletable;

    public void addFakeWallet()
    {
        addItem(Wallet.CreateFake());
        // hasFakeEntry is inherited and marks that the list now holds the fake wallet;
        // addFakeWallet sets it on every call.
        hasFakeEntry = true;
    }
}
