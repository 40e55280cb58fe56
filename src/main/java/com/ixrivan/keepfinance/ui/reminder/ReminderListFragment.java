/*
 * Shows the active reminders in a list with swipe-to-archive, an add button that opens a kind
 * chooser, and a menu entry that opens the archive. Row clicks are handled by
 * ReminderClickListener. onAttach registers the fragment as an observer and builds the adapter,
 * and onDetach unregisters it. Edits reported through onChanged are merged into the adapter by
 * UUID, and archive swipes remove the row; both paths clear the reminder cache. Editing a reminder
 * filled from an entry first passes through a confirmation dialog answered by
 * UnbindConfirmListener.
 */
package com.ixrivan.keepfinance.ui.reminder;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.ui.actions.ArchiveAction;
import com.ixrivan.keepfinance.ui.actions.BaseEntryAction;
import com.ixrivan.keepfinance.ui.adapter.ReminderAdapter;
import com.ixrivan.keepfinance.ui.callbacks.EntryActionListener;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.d.SwipeAction;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment2;

public class ReminderListFragment extends BaseListFragment2 implements View.OnClickListener, Observer, EntryActionListener {
    @Override
    public int getLayoutId() {
        return R.string.reminders;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called, and the archive menu item never
        // appears.
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.base_list_fragment_actions_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // Returning true consumes the archive item; any other item returns false so that other
            // handlers can process it.
            case R.id.action_context_menu_archive:
                ReminderArchiveFragment fragment=new ReminderArchiveFragment();
                fragmentListener.openFragment(fragment);
                return true;
            default:
                break;
        }
        return false;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The observer is paired with removeObserver in onDetach, so onChanged arrives only while
        // the fragment is attached.
        dataManager.addObserver(this);
        // The adapter must exist before attachItemClickListener, which sets its item listener.
        adapter=new ReminderAdapter(dataManager.getActiveReminders(), true,true,enableSwipe(),true);
        attachItemClickListener();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dataManager.removeObserver(this);
    }

    /**
     * Supplies a single swipe action, an ArchiveAction bound to the reminder repository, which
     * reports back to this fragment through onEntryAction.
     */
    public BaseEntryAction<AbstractEntry>[] enableSwipe() {
        BaseEntryAction<AbstractEntry> archiveAction=new ArchiveAction(dataManager.getDataManager().reminderRepository,this);
        return new BaseEntryAction[]{archiveAction};
    }

    @Override
    protected String getNoDataMessage() {
        return getString(R.string.here_will_be_your_reminders);
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.base_list_fragment_fab_add){
            showCreateDialog();
        }
    }

    private void showCreateDialog() {
        ValueListener<Integer> kindListener=new ReminderKindListener(this);
        DialogFactory.showReminderActions(getContext(), kindListener);
    }

    private void attachItemClickListener() {
        itemClickListener=new ReminderClickListener(this);
        adapter.setListener(itemClickListener);
    }

    @Override
    public void onChanged(String tag, Object value) {
        // Only this tag changes the list contents; any other tag only triggers
        // adapter.onDataChanged below.
        if (tag.equals("EDIT_REMINDER_TAG")) {
            AbstractEntry entry = (AbstractEntry) value;
            AbstractEntry oldEntry = adapter.findByUuid(entry.getUuid());

            // A known UUID is updated in place so that the row keeps its position; an unknown UUID
            // is added as a new row.
            if (oldEntry != null) {
                oldEntry.setDataFrom(entry);
                adapter.refreshItem(oldEntry);
            }
            else adapter.addItem(entry);
            dataManager.clearReminderCache();
        }
        adapter.onDataChanged();
    }

    @Override
    public void onEntryAction(SwipeAction action, AbstractEntry entry) {
        if (action == SwipeAction.Archive) {
            updateEmptyState();
            adapter.removeItem(entry);
            // Clearing the cache keeps a later getActiveReminders from returning the archived
            // reminder.
            dataManager.clearReminderCache();

            updateEmptyState();
        }
    }

    // A reminder filled from an entry must be unbound before editing; returns true when the confirmation dialog was shown.
    boolean confirmUnbind(Reminder reminder) {
        boolean result=reminder.isFillByEntry;
        if (result){
            String message=null;
            // Income names the bound profit, while Deposit and Credit name the bound account; any
            // other kind leaves the message null.
            switch (reminder.reminderKind){
                case Income:
                    message=String.format(getString(R.string.this_reminding_bind_to_profit),reminder.profitToIncrease.name);
                    break;
                case Deposit:
                case Credit:
                    message=String.format(getString(R.string.this_reminding_bind_to_account),reminder.accountOperationWith.name);
                    break;
                default:break;
            }
            ValueListener<DialogAction> confirmListener=new UnbindConfirmListener(this,reminder);
            DialogFactory.showTwoButtonDialog(getContext(),message,getString(R.string.ok_unbind),
                    getString(R.string.no_cancel_editing),confirmListener);
        }
        // True tells the caller not to open the editor itself, because the dialog's listener opens
        // it only on a positive answer.
        return result;
    }

    void showReminderEditor(Reminder reminder) {
        ReminderEditFragment fragment=new ReminderEditFragment();
        // The editor works on a new Reminder built from the listed one rather than on the
        // adapter's instance; the listed row is refreshed later through onChanged.
        Reminder tempReminderCopy=new Reminder(reminder);
        fragment.onEntry(tempReminderCopy);
        fragmentListener.openFragment(fragment);
    }
}
