/*
 * Renders a mixed list of AbstractEntry items, picking one of four row styles from each item's
 * runtime type. getItemViewType maps the item's class to a ViewType ordinal, and createHolder maps
 * that ordinal back to a layout and a holder. bindHolder then fills the row and sets the click
 * listener only for StrategyRecord items. The caller's list is kept as given, without copying or
 * sorting.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.SummaryRow;
import com.ixrivan.keepfinance.data.summary.NamedCountEntryAlt;
import com.ixrivan.keepfinance.data.summary.NamedCurrencyEntry;
import com.ixrivan.keepfinance.data.summary.StrategyRecord;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;
import com.ixrivan.keepfinance.ui.holder.BalanceTwoDescriptionHolder;
import com.ixrivan.keepfinance.ui.holder.BaseListTextHeaderViewHolder;
import com.ixrivan.keepfinance.ui.holder.IconBalanceTwoDescriptionViewHolder;
import com.ixrivan.keepfinance.ui.holder.PeriodTitleHolder;

import java.util.ArrayList;

public class DividedEntryListAdapter extends BaseListAdapter<AbstractEntry, RecyclerView.ViewHolder>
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

    public DividedEntryListAdapter(ArrayList<AbstractEntry> entries)
    {
        super();

        this.items = entries;
    }

    public AbstractEntryViewHolder createHolder(ViewGroup parent, int viewType){
        AbstractEntryViewHolder holderResult;
        // viewType comes from getItemViewType, so here it is always a valid ViewType ordinal.
        ViewType vt = ViewType.values()[viewType];

        switch (vt)
        {
            //<editor-fold desc="SMALL INFO">
            case SmallInfo:
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.text_description_with_divider_item_layout, parent, false);

                // StrategyRecord items land here; their rows use the divider layout with
                // PeriodTitleHolder.
                holderResult = new PeriodTitleHolder(v);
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

                holderResult = new BalanceTwoDescriptionHolder(v);
                break;
            //</editor-fold>
            //<editor-fold desc="HEADER">
            case Header:
            // Header and any ordinal not listed above share the highlighted header layout;
            // NamedCountEntryAlt items and items of none of the listed types end up here.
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
        // Clearing first matters because holders are recycled: a holder last bound to a
        // StrategyRecord would otherwise keep its listener when it is reused for another kind of
        // item.
        holder.setItemListener(null);
        if (item instanceof StrategyRecord) {
            holder.setItemListener(listener);
        }
        holder.bind(item);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        restoreSelection(item, holder.itemView);
    }

    /**
     * The order of the constants fixes the ordinals used as view types; Header must stay first
     * because getItemViewType falls back to 0 for unknown items.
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

        // The checks run top to bottom and the first match wins, so an item that is an instance of
        // more than one listed type gets the earlier style.
        if(item instanceof NamedCurrencyEntry)
        {
            return ViewType.WithIcon.ordinal();
        }
        else if(item instanceof NamedCountEntryAlt)
        {
            return ViewType.Header.ordinal();
        }
        else if(item instanceof StrategyRecord)
        {
            return ViewType.SmallInfo.ordinal();
        }
        else if(item instanceof SummaryRow)
        {
            return ViewType.NoIcon.ordinal();
        }

        // 0 is Header's ordinal, so an item of none of these types is drawn as a highlighted
        // header.
        return 0;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }
}
