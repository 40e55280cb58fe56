/*
 * Routes the option picked in the operation menu dialog. It dismisses the dialog, matches the
 * picked text against localized strings for repeat, edit, cancel and view receipt, and calls the
 * matching fragment method with the stored operation. Cancel accepts either of two strings and
 * only opens the confirmation dialog; text that matches nothing only dismisses.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.dialogs2.OptionsDialogViewHolder;

class OperationActionListener implements ViewBinder<String> {

    final DashboardOperationsFragment fragment;
    final OptionsDialogViewHolder dialog;
    final OperationTreeItem operation;

    OperationActionListener(DashboardOperationsFragment fragment, OptionsDialogViewHolder dialog, OperationTreeItem operation) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.operation = operation;
    }

    @Override
    public void onItemAction(View v, String data, ItemAction ItemAction) {
        dialog.dismiss();

        // Labels are looked up on each pick and compared by text, so they must equal the entries
        // in the menu's string arrays for a pick to do anything.
        String viewReceiptTxt = fragment.getString(R.string.view_receipt);
        String repeatTxt = fragment.getString(R.string.repeat);
        String editTxt = fragment.getString(R.string.edit);
        String cancelTxt = fragment.getString(R.string.to_cancel);
        String cancelTxtEn = fragment.getString(R.string.cancel_delete_en);
        if (repeatTxt.equals(data)) {
            fragment.repeatOperation(operation);
        } else if (editTxt.equals(data)) {
            fragment.editOperation(operation);
        } else if (cancelTxt.equals(data) || cancelTxtEn.equals(data)) {
            fragment.showCancelConfirm(operation);
        } else if (viewReceiptTxt.equals(data)) {
            fragment.openReceiptOutcome(operation);
        }
    }
}
