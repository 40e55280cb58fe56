/*
 * Runs when the user confirms the explanation dialog shown on the showTotals path. It asks Dexter
 * for the collected permissions, and ContinueRequestListener continues any rationale prompt
 * without a second dialog.
 */
package com.ixrivan.keepfinance.ui.activities;

import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.karumi.dexter.Dexter;

import java.util.ArrayList;

class PermissionRequestDialogCallback implements ValueListener<com.afollestad.materialdialogs.DialogAction> {

    final MainActivity activity;
    /**
     * The permission name strings collected by MainActivity.requestPermissions, such as storage
     * and SMS access.
     */
    final ArrayList permissions;


    PermissionRequestDialogCallback(MainActivity activity, ArrayList permissions) {

        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onValue(com.afollestad.materialdialogs.DialogAction dialog) {
        Dexter.withActivity(activity)
                .withPermissions(permissions)
                .withListener(new ContinueRequestListener(this)).check();
    }
}
