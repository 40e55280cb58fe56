/*
 * Base list fragment that shows one reminder per account and drives the per-row dialogs. onAttach
 * builds the adapter from the subclass's enableSwipe list and registers the fragment as a data
 * observer; onDetach unregisters it. A row tap goes through ReminderClickListener to
 * showActionsDialog. That dialog's choice calls payReminder, showDatePicker or showDeleteDialog,
 * and their listeners save accounts and update the adapter and empty state through this fragment.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment2;
import com.ixrivan.keepfinance.ui.adapter.ReminderAdapter;
import com.ixrivan.keepfinance.ui.dialogs.DateTimePickers;
import com.ixrivan.keepfinance.ui.dialogs2.OptionsDialogViewHolder;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;
import com.ixrivan.keepfinance.ui.holder.ReminderHolder;

import java.util.ArrayList;

public abstract class ReminderListFragment extends BaseListFragment2 implements Observer {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_list_fragment_no_toolbar_layout, container, false);
        // The base view has no add button; DebtsFragment and LoansFragment override this method to
        // show one.
        hideAddButton(view);
        initNoDataText(view);
        initRecyclerView(view);
        updateEmptyState();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        // super.onAttach runs first. Android attaches a fragment before onCreateView, so the
        // adapter exists by the time initRecyclerView and updateEmptyState use it.
        super.onAttach(context);
        dataManager.addObserver(this);
        ReminderAdapter ra = new ReminderAdapter(enableSwipe(), false, false, null, false);
        ra.simpleLayout = true;
        adapter = ra;
        adapter.setListener(new ReminderClickListener(this));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dataManager.removeObserver(this);
    }

    void showActionsDialog(final Reminder inputReminder) {
        // The labels in this array are matched as text in ReminderActionListener, so the two must
        // stay in step.
        String[] actions = getResources().getStringArray(R.array.debts_actions);
        // A fresh, expanded ReminderHolder shows the reminder inside the dialog, separate from its
        // row in the list.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.reminder_dashboard_item_layout, null, false);
        ReminderHolder holder = new ReminderHolder(view);
        holder.setDisplayMode(AbstractEntryViewHolder.DisplayMode.LargeExpanded);
        holder.bind(inputReminder);
        OptionsDialogViewHolder dialog = new OptionsDialogViewHolder(getContext(), dataManager, holder, actions);
        dialog.setOptionsListener(new ReminderActionListener(this, dialog, inputReminder));
        dialog.show();
    }

    void showDatePicker(final Reminder inputReminder) {
        // The picker opens at the reminder's next alarm date, which createReminder takes from the
        // account's loanAt.
        DateTimePickers.showDatePicker(new ReminderDateListener(this, inputReminder), getActivity().getFragmentManager(), inputReminder.nextAlarmDate);
    }

    void showDeleteDialog(final Reminder inputReminder) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.reminder_dashboard_item_layout, null, false);
        ReminderHolder holder = new ReminderHolder(view);
        holder.setDisplayMode(AbstractEntryViewHolder.DisplayMode.LargeExpanded);
        holder.bind(inputReminder);
        // A single option; ReminderDeleteListener acts only when this first action is chosen.
        String[] actions = new String[]{getString(R.string.yes_delete_it)};
        OptionsDialogViewHolder dialog = new OptionsDialogViewHolder(getContext(), dataManager, holder, actions);
        dialog.setOptionsListener(new ReminderDeleteListener(this, dialog, actions, inputReminder));
        dialog.show();
    }

    protected abstract void payReminder(Reminder reminder);

    /**
     * Returns the reminders for the list; it is called once, from onAttach.
     */
    protected abstract ArrayList<Reminder> enableSwipe();
}
