/*
 * Dismisses the owner's progress dialog if one is showing.
 */
package com.ixrivan.keepfinance.ui.summary3;

class HideProgressRunnable implements Runnable {
    final ProgressDialogHelper owner;

    HideProgressRunnable(ProgressDialogHelper owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.progressDialog != null) {
            owner.progressDialog.dismiss();
            // Clearing the field makes a second run do nothing.
            owner.progressDialog = null;
        }
    }
}
