/*
 * Renders a mixed list of AbstractEntry items, choosing one of four row styles from each item's
 * runtime type. getItemViewType maps the class to a ViewType ordinal, createHolder turns the
 * ordinal back into a layout and a holder, and bindHolder fills the row. Only NamedCurrencyEntry
 * items whose selected flag is set get a click listener. The caller's list is kept as given,
 * neither sorted nor copied.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.NameColorEntry;
import com.ixrivan.keepfinance.data.summary.NamedCountEntry;
import com.ixrivan.keepfinance.data.summary.NamedCountEntryAlt;
import com.ixrivan.keepfinance.data.summary.NamedCurrencyEntry;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;
import com.ixrivan.keepfinance.ui.holder.BalanceTwoItemHolder;
import com.ixrivan.keepfinance.ui.holder.BaseListTextHeaderViewHolder;
import com.ixrivan.keepfinance.ui.holder.IconBalanceTwoDescriptionViewHolder;

import java.util.ArrayList;

public class EntryListAdapter extends BaseListAdapter<AbstractEntry, RecyclerView.ViewHolder>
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

    public EntryListAdapter(ArrayList<AbstractEntry> entries)
    {
        super();

        this.items = entries;
    }

    public AbstractEntryViewHolder createHolder(ViewGroup parent, int viewType){
        AbstractEntryViewHolder holderResult;
        ViewType vt = ViewType.values()[viewType];

        switch (vt)
        {
            //<editor-fold desc="SMALL INFO">
            case SmallInfo:
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.base_list_text_header_item_layout, parent, false);

                // SmallInfo reuses the header layout but, unlike the Header case, does not set it
                // highlighted; NamedCountEntry items get this style.
                holderResult = new BaseListTextHeaderViewHolder(v);
                break;
            //</editor-fold>
            //<editor-fold desc="WITH ICON">
            case WithIcon:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.icon_balance_two_description_item_layout, parent, false);

                holderResult = new IconBalanceTwoDescriptionViewHolder(v);
                break;
            //</editor-fold>
            //<editor-fold desc="NO ICON">
            case NoIcon:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.no_icon_balance_two_description_item_layout, parent, false);

                // NameColorEntry items get this style, which puts BalanceTwoItemHolder on the
                // no-icon layout.
                holderResult = new BalanceTwoItemHolder(v);
                break;
            //</editor-fold>
            //<editor-fold desc="HEADER">
            case Header:
            // Header, and any ordinal not listed above, gives a highlighted header row.
            default:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.base_list_text_header_item_layout, parent, false);
                holderResult = new BaseListTextHeaderViewHolder(v);
                ((BaseListTextHeaderViewHolder) holderResult).setHighlighted(true);
                break;
            //</editor-fold>
        }

        return holderResult;
    }
    public void bindHolder(AbstractEntryViewHolder holder, int position)
    {
        AbstractEntry item = items.get(position);
        // The listener is cleared first so that a recycled holder which last showed a selected
        // NamedCurrencyEntry does not stay clickable for another item; for an unselected entry or
        // any other type it stays null.
        holder.setItemListener(null);
        if (item instanceof NamedCurrencyEntry) {
            if (((NamedCurrencyEntry) item).selected) {
                holder.setItemListener(listener);
            }
        }
        holder.bind(item);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        restoreSelection(item, holder.itemView);
    }

    /**
     * The order of the constants fixes the view type numbers; Header must remain first for the 0
     * fallback in getItemViewType to mean a header.
     */
    enum ViewType{
        Header,
        WithIcon,
        SmallInfo,
        NoIcon;
    }
    @Override
    public int getItemViewType(int position)
    {
        AbstractEntry item =items.get(position);

        // The type checks run in order and the first match wins, so an item that matches more than
        // one listed type takes the earlier style.
        if(item instanceof NamedCurrencyEntry)
        {
            return ViewType.WithIcon.ordinal();
        }
        else if(item instanceof NamedCountEntryAlt)
        {
            return ViewType.Header.ordinal();
        }
        else if(item instanceof NamedCountEntry)
        {
            return ViewType.SmallInfo.ordinal();
        }
        else if(item instanceof NameColorEntry)
        {
            return ViewType.NoIcon.ordinal();
        }

        // 0 is Header's ordinal, so any other entry type is shown as a highlighted header.
        return 0;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

}
