/*
 * Lists reminders in one of three row layouts, optionally with a trailing placeholder entry. The
 * constructor copies the items, stores the edit flag and actions, and picks a sort order by layout
 * mode. It then adds the placeholder before sorting, so the placeholder is ordered together with
 * the real reminders. Each bind sets switch visibility and display mode before binding the
 * reminder.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.comparators.ReminderDaysComparator;
import com.ixrivan.keepfinance.data.comparators.ReminderKindComparator;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;
import com.ixrivan.keepfinance.ui.holder.ReminderHolder;

import java.util.ArrayList;

public class ReminderAdapter extends BaseListAdapter<Reminder, ReminderHolder> {

    /**
     * Read in onCreateViewHolder, so it must be set before rows are created; when true it takes
     * precedence over useDetailedLayout.
     */
    public boolean simpleLayout;
    private boolean useDetailedLayout;
    public ReminderAdapter(ArrayList<Reminder> items, boolean withEmptyItem, boolean editable, BaseEntryAction<AbstractEntry>[] actions, boolean useDetailedLayout) {
        super();
        this.items = new ArrayList<>(items);
        this.editable = editable;
        this.actions = actions;
        this.useDetailedLayout = useDetailedLayout;
        // The detailed layout sorts by ReminderKindComparator and the dashboard layout by
        // ReminderDaysComparator; sortItems below uses the comparator chosen here.
        if (useDetailedLayout)
            comparator = new ReminderKindComparator();
        else
            comparator = new ReminderDaysComparator();

        if (withEmptyItem) {
            addEmptyItem();
        }
        // itemListener holds a display mode, which onBindViewHolder applies to every holder.
        itemDisplayMode = AbstractEntryViewHolder.DisplayMode.LargeExpanded;
        sortItems();

    }


    @Override
    public ReminderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Precedence: simple layout first, then detailed, otherwise the dashboard layout.
        int layoutId = simpleLayout ? R.layout.simple_debt_reminder_item_layout
                : useDetailedLayout ? R.layout.reminder_item_layout : R.layout.reminder_dashboard_item_layout;

        itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new ReminderHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ReminderHolder holder, int position) {
        Reminder item = items.get(position);
        // The switch is shown only in the detailed layout.
        holder.setShowSwitch(useDetailedLayout);
        holder.setDisplayMode(itemDisplayMode);
        holder.bind(item);
        holder.setItemListener(listener);
        holder.setLongClickEnabled(editable);
        holder.setItemDecorators(actions);
        restoreSelection(item, holder.itemView);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Appends a blank Reminder through addItem and sets hasFakeEntry.
     */
    public void addEmptyItem() {
        addItem(new Reminder());
        hasFakeEntry = true;
    }
}
