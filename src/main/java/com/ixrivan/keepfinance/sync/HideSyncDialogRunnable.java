/*
 * Logs, then dismisses the sync manager's current dialog and clears the reference; the dialog must
 * be set before this runs, or the call fails on null.
 */
package com.ixrivan.keepfinance.sync;

import com.ixrivan.keepfinance.log.FileLogger;

class HideSyncDialogRunnable implements Runnable {
    final SyncManager syncManager;

    HideSyncDialogRunnable(SyncManager syncManager) {
        this.syncManager = syncManager;
    }

    @Override
    public void run() {
        FileLogger.log("[SyncManager] : HIDE SYNC DIALOG ------------------------");
        syncManager.syncDialog.dismiss();
        syncManager.syncDialog = null;
    }
}
