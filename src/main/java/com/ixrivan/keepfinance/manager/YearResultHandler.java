/*
 * Main-looper handler paired with YearLoader: it casts the posted obj to a StrategyGroup and
 * passes it to the listener. A null result, meaning the year was already present, reaches the
 * listener as null; a null listener drops the message.
 */
package com.ixrivan.keepfinance.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrivan.keepfinance.data.summary.StrategyGroup;
import com.ixrivan.keepfinance.ui.callbacks.ResultListener;

class YearResultHandler extends Handler {

    final StrategyManager owner;
    final ResultListener callback;

    YearResultHandler(StrategyManager owner, Looper mainLooper, ResultListener<StrategyGroup> listener) {
        super(mainLooper);
        this.owner = owner;
        this.callback = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) {
            StrategyGroup result = null;
            if (msg.obj != null) {
                result = (StrategyGroup) msg.obj;
            }
            callback.onResult(result);
        }
    }
}
