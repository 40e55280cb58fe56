/*
 * Handles the bulk-action popup menu of the SMS dialog. Each of the three recognised items runs
 * one batch action on the shared controller and dismisses the dialog. It then re-checks for new
 * SMS, clears the controller's isParsed flag and reopens the parse dialog. Unrecognised ids return
 * false, so the click is reported as not consumed.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;

class ActionMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    final SmsDialogButtonCallback host;
    final MaterialDialog dialog;

    ActionMenuClickListener(SmsDialogButtonCallback host, MaterialDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The three branches differ only in the batch call. The dismiss comes before the reload
        // steps, so the old dialog is closed before showParseNewestDialog runs.
        switch (item.getItemId()) {
            case R.id.action_delete_undefined:
                host.controller.deleteUnknownItems();
                dialog.dismiss();
                host.controller.checkNewSmsAndShow();
                host.controller.isParsed = false;
                host.controller.showParseNewestDialog();
                return true;
            case R.id.action_delete_defined:
                host.controller.deleteDefinedItems();
                dialog.dismiss();
                host.controller.checkNewSmsAndShow();
                host.controller.isParsed = false;
                host.controller.showParseNewestDialog();
                return true;
            case R.id.action_save_all:
                host.controller.markUsedOperationsAll();
                dialog.dismiss();
                host.controller.checkNewSmsAndShow();
                host.controller.isParsed = false;
                host.controller.showParseNewestDialog();
                return true;
            default:
                return false;
        }
    }
}
