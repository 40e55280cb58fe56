/*
 * Runs on the main looper and calls notifyDataSetChanged only when the RecyclerView is not
 * computing a layout. Otherwise it posts a fresh runnable through postAndNotify and tries again on
 * a later message.
 */
package com.ixrivan.keepfinance.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.ixrivan.keepfinance.log.FileLogger;

/**
 * Отложенное обновление адаптера списка
 */
class PostNotifyRunnable implements Runnable {
    //адаптер списка
    final BaseListAdapter adapter;
    //список
    final RecyclerView recyclerView;

    PostNotifyRunnable(BaseListAdapter adapter, RecyclerView recyclerView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        // RecyclerView throws if it is notified while computing a layout.
        if (!recyclerView.isComputingLayout()) {
            FileLogger.log("[BaseListFragmentAdapter] : postAndNotifyAdapter finish - notifyDataSetChanged");
            adapter.notifyDataSetChanged();
        } else {
            adapter.postAndNotify(recyclerView);
        }
    }
}
