/*
 * Shows operations grouped under date headers in a RecyclerView and filters them through a
 * CategoryListFilter. buildItems flattens an OperationsListByDate into one list: a "today" header
 * and its entries, a "yesterday" header and its entries, then the week, month and older lists
 * split into per-day groups, and finally a footer entry. RecyclerView positions are resolved
 * through the filter instead of items, so the count, view type and binding all follow the filtered
 * list. setData rebuilds items and runs the filter again.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.summary.OperationDayGroup;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.data.summary.OperationsListByDate;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.e.CategoryListFilter;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;
import com.ixrivan.keepfinance.ui.holder.BaseListTextHeaderViewHolder;
import com.ixrivan.keepfinance.ui.holder.OperationItemHolder;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;
import java.util.Comparator;

public class GroupedEntryAdapter extends BaseListAdapter<OperationTreeItem, RecyclerView.ViewHolder> implements Filterable {

    /**
     * buildItems reads header strings through this, so it must be set before buildItems runs, as
     * the constructor does.
     */
    private Context context;

    private CategoryListFilter entryFilter;

    /**
     * Header rows use 0 and entry rows use 1; viewTypeOf maps items to these values and
     * createItemHolder maps them back to layouts.
     */
    private int headerViewType = 0, itemViewType = 1;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((AbstractEntryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public GroupedEntryAdapter(Context context, OperationsListByDate data, Comparator<OperationTreeItem> comparator, boolean editable, BaseEntryAction<AbstractEntry>[] actions) {
        super();
        this.context = context;
        items = buildItems(data);
        this.comparator = comparator;
        this.editable = editable;
        this.actions = actions;
        // The filter is given this adapter only after items has been built.
        entryFilter = new CategoryListFilter(this);
    }

    /**
     * Returns a new list over the unfiltered items, headers and footer included; the entries
     * themselves are shared, not copied.
     */
    public ArrayList<OperationTreeItem> getItems2() {
        return new ArrayList<>(items);
    }

    public AbstractEntryViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Headers get their own layout and are highlighted; any other view type gets an operation
        // row.
        if (viewType == headerViewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_list_text_header_item_layout, parent, false);
            BaseListTextHeaderViewHolder holder = new BaseListTextHeaderViewHolder(v);
            holder.setHighlighted(true);
            return holder;
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.operation_item_layout, parent, false);
            return new OperationItemHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions index the filter's result, not items, so they agree with getItemCount.
        return viewTypeOf(entryFilter.getItem(position));
    }

    public void bindItemHolder(AbstractEntryViewHolder holder, int position) {
        OperationTreeItem item = entryFilter.getItem(position);
        int vt = viewTypeOf(item);
        holder.bind(item);
        // Header rows get no item listener and no long click, so only entry rows react to taps and
        // long presses; decorators are set on both kinds.
        holder.setItemListener(vt == itemViewType ? listener : null);
        holder.setLongClickEnabled(vt == itemViewType ? editable : false);
        holder.setItemDecorators(actions);
        restoreSelection(item, holder.itemView);
    }


    @Override
    public int getItemCount() {
        return entryFilter.getFilteredItems().size();
    }

    /**
     * Raises hasFakeEntry and appends an entry made with the no-argument constructor. buildItems
     * always calls this, so even an empty OperationsListByDate yields a one-item list.
     */
    private void addFooter(ArrayList<OperationTreeItem> items) {
        hasFakeEntry = true;
        items.add(new OperationTreeItem());
    }

    public void setData(OperationsListByDate data) {
        items = buildItems(data);
        // Filter.filter works asynchronously, so the filtered list, and with it getItemCount,
        // changes only after the filter publishes its results.
        entryFilter.filter("");
    }


    private int viewTypeOf(OperationTreeItem item) {
        // A null balance marks a header row; any item with a balance is an entry row.
        if (item.balance == null) {
            return headerViewType;
        } else {
            return itemViewType;
        }
    }

    private ArrayList<OperationTreeItem> buildItems(OperationsListByDate data) {
        ArrayList<OperationTreeItem> items = new ArrayList<>();

        // Null and empty lists are skipped, so no header appears without entries beneath it.
        if (data.todayItems != null && data.todayItems.size() > 0) {
            items.add(new OperationTreeItem(context.getString(R.string.today)));
            items.addAll(data.todayItems);
        }

        if (data.yesterdayItems != null && data.yesterdayItems.size() > 0) {
            items.add(new OperationTreeItem(context.getString(R.string.yesterday)));
            items.addAll(data.yesterdayItems);
        }


        // Unlike today and yesterday, these three lists get one date header per day group instead
        // of a single header for the whole list.
        if (data.thisWeekItems != null && data.thisWeekItems.size() > 0) {
            appendGroups(data.thisWeekItems, items);
        }

        if (data.thisMonthItems != null && data.thisMonthItems.size() > 0) {
            appendGroups(data.thisMonthItems, items);
        }

        if (data.olderItems != null && data.olderItems.size() > 0) {
            appendGroups(data.olderItems, items);
        }


        addFooter(items);

        return items;
    }

    // Groups the entries by day and writes each group after a date header
    private void appendGroups(ArrayList<OperationTreeItem> sources, ArrayList<OperationTreeItem> out) {
        ArrayList<OperationDayGroup> groups = new ArrayList<>();
        for (OperationTreeItem item : sources) {
            OperationDayGroup group = findOrCreateGroup(groups, item);
            group.addItem(item);
        }
        for (OperationDayGroup group : groups) {
            out.add(new OperationTreeItem(DateHelper.formatWeekdayDayMonth(group.getDay())));
            out.addAll(group.getItems());
        }
    }

    /**
     * Linear search over the groups built so far: the first group whose containsItem accepts
     * current is reused, and otherwise a new group keyed on the start of current.date is appended.
     * Groups therefore follow the order in which their first item occurs in sources. For items
     * dated Monday, Tuesday, Monday, where the third joins Monday's group, the output is the
     * Monday header, two Monday entries, the Tuesday header and the Tuesday entry.
     */
    private OperationDayGroup findOrCreateGroup(ArrayList<OperationDayGroup> groups, OperationTreeItem current) {
        for (OperationDayGroup group : groups) {
            if (group.containsItem(current)) return group;
        }
        OperationDayGroup group = new OperationDayGroup(DateHelper.startOfDay(current.date));
        groups.add(group);
        return group;
    }


    @Override
    public Filter getFilter() {
        return entryFilter;
    }
}
