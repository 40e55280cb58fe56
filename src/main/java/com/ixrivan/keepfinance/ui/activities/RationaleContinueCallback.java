/*
 * Dialog callback that resumes a pending Dexter request when the user confirms the rationale
 * dialog, by continuing the token it holds.
 */
package com.ixrivan.keepfinance.ui.activities;

import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.karumi.dexter.PermissionToken;

class RationaleContinueCallback implements ValueListener<com.afollestad.materialdialogs.DialogAction> {

    final PermissionRationaleListener rationaleListener;
    final PermissionToken token;

    RationaleContinueCallback(PermissionRationaleListener rationaleListener, PermissionToken token) {
        this.rationaleListener = rationaleListener;
        this.token = token;
    }

    @Override
    public void onValue(com.afollestad.materialdialogs.DialogAction dialog) {
        // Dexter leaves the request unfinished until the token is continued or cancelled.
        token.continuePermissionRequest();
    }
}
