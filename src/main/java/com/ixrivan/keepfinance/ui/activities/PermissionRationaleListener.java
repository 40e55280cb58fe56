/*
 * Dexter listener for the permission flow that starts without a dialog. When Android asks for a
 * rationale, it shows the permissions explanation, and the user's OK resumes the pending request
 * through RationaleContinueCallback. The final report is ignored.
 */
package com.ixrivan.keepfinance.ui.activities;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

class PermissionRationaleListener implements MultiplePermissionsListener{

    final MainActivity activity;

    PermissionRationaleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
        // The token is passed to the dialog callback, so the request stays pending until the user
        // confirms the dialog.
        DialogFactory.showTitledMessageDialog(activity, activity.getString(R.string.permissions_title), activity.getString(R.string.permissions_hint), R.string.ok, new RationaleContinueCallback(this, token));
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {

    }
}
