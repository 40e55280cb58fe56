/*
 * Hands the year list loaded on a worker thread to a ResultListener on the thread of the looper
 * passed in, which loadYearsAsync sets to the main looper; a null listener drops the message.
 */
package com.ixrivan.keepfinance.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrivan.keepfinance.data.summary.StrategyGroup;
import com.ixrivan.keepfinance.ui.callbacks.ResultListener;

import java.util.ArrayList;

class StrategyListHandler extends Handler {

    final StrategyManager owner;
    final ResultListener callback;

    StrategyListHandler(StrategyManager owner, Looper mainLooper, ResultListener<ArrayList<StrategyGroup>> listener) {
        super(mainLooper);
        this.owner = owner;
        callback = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            ArrayList<StrategyGroup> result = null;
            if (msg.obj != null) {
                // The cast is unchecked and expects the list posted by StrategyListLoader; a null
                // obj reaches the listener as null.
                result = (ArrayList<StrategyGroup>) msg.obj;
            }
            callback.onResult(result);
        }
    }
}
