/*
 * Dexter listener for the second step of the dialog-first permission flow. The user has already
 * seen the explanation, so any rationale prompt is continued at once and the final report is
 * ignored.
 */
package com.ixrivan.keepfinance.ui.activities;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

class ContinueRequestListener implements MultiplePermissionsListener {

    final PermissionRequestDialogCallback dialogCallback;

    ContinueRequestListener(PermissionRequestDialogCallback dialogCallback) {

        this.dialogCallback = dialogCallback;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
        // Without this call Dexter keeps the request pending. No second explanation dialog is
        // shown, because one appeared before this listener was created.
        token.continuePermissionRequest();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {

    }
}
