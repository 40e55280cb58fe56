/*
 * Handles the delete confirmation dialog for a reminder row. The account is archived rather than
 * removed from storage, then dropped from the data manager and from the list.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.Reminder;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs2.OptionsDialogViewHolder;

class ReminderDeleteListener implements ViewBinder<String> {
    private final ReminderListFragment fragment;
    private final OptionsDialogViewHolder dialog;
    /**
     * Options shown in the dialog; index 0 is the confirmation label built in showDeleteDialog.
     */
    private final String[] actions;
    private final Reminder reminder;

    ReminderDeleteListener(ReminderListFragment reminderListFragment, OptionsDialogViewHolder dialogViewHolder, String[] inputActions, Reminder inputReminder) {
        this.fragment = reminderListFragment;
        this.dialog = dialogViewHolder;
        this.actions = inputActions;
        this.reminder = inputReminder;
    }

    @Override
    public void onItemAction(View view, String item, ItemAction action) {
        // The dialog is dismissed whatever was chosen.
        dialog.dismiss();
        // The only option is the delete confirmation: archive the account and drop it from the list
        if (item.equals(actions[0])) {
            reminder.accountOperationWith.status = ActiveStatusEnum.Archived;
            // The archived status is saved before the account leaves the in-memory data manager.
            // The empty state is refreshed last, after the adapter has lost the row.
            fragment.dataManager.getDataManager().accountManager.saveAccount(reminder.accountOperationWith);
            fragment.dataManager.removeAccount(reminder.accountOperationWith);
            fragment.adapter.removeItem(reminder);
            fragment.updateEmptyState();
        }
    }
}
