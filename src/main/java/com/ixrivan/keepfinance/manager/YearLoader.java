/*
 * Runnable that loadYearAsync starts on a new thread: it runs getOrCreateYear for one year against
 * the caller's group list, which appends a newly built and saved group when the year is missing.
 * It then posts that group, or null when the year already existed, to the handler as message obj.
 */
package com.ixrivan.keepfinance.manager;

import android.os.Handler;
import android.os.Message;

import com.ixrivan.keepfinance.data.summary.StrategyGroup;
import com.ixrivan.keepfinance.report.WalletDataCache;

import java.util.ArrayList;

class YearLoader implements Runnable {

    final StrategyManager owner;
    final int year;
    final ArrayList<StrategyGroup> strategies;
    final WalletDataCache cache;
    final Handler handler;

    YearLoader(StrategyManager owner, int year, ArrayList<StrategyGroup> strategies, WalletDataCache cache, Handler handler) {
        this.owner = owner;
        this.year = year;
        this.strategies = strategies;
        this.cache = cache;
        this.handler = handler;
    }

    @Override
    public void run() {
        StrategyGroup result = owner.getOrCreateYear(year, strategies, cache);
        Message message = new Message();
        message.obj = result;
        handler.sendMessage(message);
    }
}
