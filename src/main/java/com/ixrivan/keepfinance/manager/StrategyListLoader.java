/*
 * Runnable that loadYearsAsync runs on a new thread: it calls loadYears, which reads and writes
 * the database, then posts the resulting list as message obj so the handler delivers it on the
 * main thread.
 */
package com.ixrivan.keepfinance.manager;

import android.os.Handler;
import android.os.Message;

import com.ixrivan.keepfinance.data.summary.StrategyGroup;
import com.ixrivan.keepfinance.report.WalletDataCache;

import java.util.ArrayList;

class StrategyListLoader implements Runnable {

    final StrategyManager owner;
    final WalletDataCache cache;
    final Handler handler;

    StrategyListLoader(StrategyManager owner, WalletDataCache cache, Handler handler) {
        this.owner = owner;
        this.cache = cache;
        this.handler = handler;
    }

    @Override
    public void run() {
        ArrayList<StrategyGroup> result = owner.loadYears(cache);
        Message message = new Message();
        message.obj = result;
        handler.sendMessage(message);
    }
}
