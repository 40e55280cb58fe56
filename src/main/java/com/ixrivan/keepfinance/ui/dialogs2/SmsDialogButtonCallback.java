/*
 * Handles every button of the SMS results dialog, and the mode that showSmsDialog passes in sets
 * what each button does. In history mode the dialog closes and either button shows the saving
 * dialog and starts a worker thread that reports to a main-looper handler. In newest mode the
 * positive button closes the dialog and rechecks, and any other button opens an action menu
 * anchored to the pager view.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.os.Looper;
import android.widget.PopupMenu;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;

class SmsDialogButtonCallback implements MaterialDialog.SingleButtonCallback {
    final SmsParserDialogController controller;
    final boolean isDialogFromSmsDialog;

    SmsDialogButtonCallback(SmsParserDialogController controller, boolean isDialogFromSmsDialog) {
        this.controller = controller;
        this.isDialogFromSmsDialog = isDialogFromSmsDialog;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        if (isDialogFromSmsDialog) {
            dialog.dismiss();
            // Positive runs RefreshRunnable, whose MainThreadHandler rechecks SMS and then
            // dismisses the saving dialog; negative runs SaveRunnable with a ReloadHandler. In
            // both branches the saving dialog is requested before the thread starts.
            if (which == DialogAction.POSITIVE) {
                MainThreadHandler handler = new MainThreadHandler(this, Looper.getMainLooper());
                Thread thread = new Thread(new RefreshRunnable(this, handler));
                controller.showSavingDialogOnUiThread();
                thread.start();
            } else if (which == DialogAction.NEGATIVE) {
                ReloadHandler handler = new ReloadHandler(this, Looper.getMainLooper());
                Thread thread = new Thread(new SaveRunnable(this, handler));

                controller.showSavingDialogOnUiThread();
                thread.start();
            }
        } else {
            if (which == DialogAction.POSITIVE) {
                dialog.dismiss();
                controller.checkNewSmsAndShow();
            } else {
                PopupMenu popupMenu = new PopupMenu(controller.context, controller.dialogAdapter.getView());
                popupMenu.getMenuInflater().inflate(R.menu.sms_parser_newest_dialog_actions, popupMenu.getMenu());

                ActionMenuClickListener clickListener =
                        new ActionMenuClickListener(this, dialog);
                popupMenu.setOnMenuItemClickListener(clickListener);
                popupMenu.show();
            }

        }
    }
}
