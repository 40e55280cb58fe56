/*
 * Receives the option picked in the confirmation dialog opened by
 * DashboardOperationsFragment.showCancelConfirm. It closes the dialog, then asks the fragment to
 * cancel the stored operation only when the picked text matches the first action string.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.view.View;

import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs2.OptionsDialogViewHolder;

class CancelConfirmListener implements ViewBinder<String> {

    final DashboardOperationsFragment fragment;
    final OptionsDialogViewHolder dialog;
    final String[] actions;
    final OperationTreeItem operation;

    CancelConfirmListener(DashboardOperationsFragment fragment, OptionsDialogViewHolder dialog, String[] actions, OperationTreeItem operation) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.actions = actions;
        this.operation = operation;
    }

    @Override
    public void onItemAction(View v, String data, ItemAction ItemAction) {
        dialog.dismiss();
        // The pick is compared by text against actions[0], the same array the dialog shows, so any
        // other pick only dismisses the dialog.
        if (data.equals(actions[0])) {
            fragment.cancelOperation(operation);
        }
    }
}
