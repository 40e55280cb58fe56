/*
 * Lists the current wallet's archived reminders and lets the user restore one. A tap on a non-fake
 * item opens a yes/no dialog, and a positive answer sets the reminder Active, saves it, removes it
 * from the list and announces the change under the same tag the edit screen uses. The screen has
 * no add button, and it passes no swipe actions to its adapter.
 */
package com.ixrivan.keepfinance.ui.reminder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.adapter.ReminderAdapter;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment2;

import java.util.ArrayList;

public class ReminderArchiveFragment extends BaseListFragment2 {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The archived list is loaded and the adapter built each time the fragment attaches.
        ArrayList<Reminder> data = dataManager.getDataManager().reminderRepository.loadArchivedReminders(dataManager.getWallet());
        adapter = new ReminderAdapter(data, false, false, enableSwipe(), false);

        setUpAdapterListener();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected String getNoDataMessage() {
        return getString(R.string.nothing_in_archive);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        View fab = rootView.findViewById(R.id.base_list_fragment_fab_add);
        // Nothing is created from the archive, so the add button is hidden.
        fab.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onClick(View v) {

    }

    private void setUpAdapterListener() {
        // The click listener is kept in the base class field and also handed to the adapter, so
        // item actions reach showRestoreConfirm.
        itemClickListener = new ArchiveItemClickListener(this);

        adapter.setListener(itemClickListener);
    }

    void showRestoreConfirm(Reminder value) {
        // The reminder's toString fills the format placeholder of the restore question.
        String message = String.format(getString(R.string.would_like_to_restore), value.toString());

        ValueListener<DialogAction> listener = new RestoreDialogListener(this, value);

        DialogFactory.showTwoButtonDialog(getContext(), message,
                getString(R.string.yes), getString(R.string.no), listener);
    }

    void restoreReminder(Reminder reminder) {
        // Setting the status to Active before saving is what moves the reminder out of the
        // archived set.
        reminder.status = ActiveStatusEnum.Active;

        dataManager.getDataManager().reminderRepository.saveReminder(reminder);
        // Removing the item before updating the empty state shows the no-data message once the
        // last reminder is restored.
        adapter.removeItem(reminder);
        updateEmptyState();

        // Uses the same tag the edit fragment sends after saving, so other screens react to a
        // restore as to an edit.
        dataManager.notifyChanged("EDIT_REMINDER_TAG", reminder);
    }

    @Override
    public int getLayoutId() {
        // Returns a string resource, the archive title, as the edit fragment does with its titles.
        return R.string.reminders_archive;
    }

    /**
     * Returning null gives the adapter no swipe actions.
     */
    public BaseEntryAction<AbstractEntry>[] enableSwipe() {
        return null;
    }
}
