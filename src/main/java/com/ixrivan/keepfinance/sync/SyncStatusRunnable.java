/*
 * Runs the sync work on the thread that executes this runnable, then sends the resulting status to
 * the handler so the result is handled on the handler's thread.
 */
package com.ixrivan.keepfinance.sync;

import android.os.Handler;
import android.os.Message;

import com.ixrivan.keepfinance.data.domain.enums.SuccessStatusEnum;

class SyncStatusRunnable implements Runnable {
    final SyncManager syncManager;
    final Handler handler;

    SyncStatusRunnable(SyncManager syncManager, Handler handler) {
        this.syncManager = syncManager;
        this.handler = handler;
    }

    @Override
    public void run() {
        SuccessStatusEnum status = syncManager.syncLoadedFilesAndSendMyData();
        Message m = new Message();
        // Message args hold ints, so the ordinal is sent and SyncHandler maps it back.
        m.arg1 = status.ordinal();
        handler.sendMessage(m);
    }
}
