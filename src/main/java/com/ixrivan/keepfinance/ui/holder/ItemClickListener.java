package com.ixrivan.keepfinance.ui.holder;

import android.view.View;

import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;

/**
 * Forwards a click on the row as ItemAction.Click with the holder's current item.
 */
class ItemClickListener implements View.OnClickListener {


    final HeaderItemHolder holder;
    final ViewBinder listener;

    ItemClickListener(HeaderItemHolder holder,  ViewBinder listener){

        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Reads holder.item at click time, so a reused holder reports the item it was bound to
        // last.
        listener.onItemAction(v, holder.item, ItemAction.Click);
    }
}
