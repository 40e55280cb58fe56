package com.ixrivan.keepfinance.ui.holder;

import android.view.View;

import com.ixrivan.keepfinance.ui.enums.ItemActionType;
import com.ixrivan.keepfinance.ui.listeners.OnItemActionListener;

/**
 * Forwards a click on the row as ItemActionType.Click with the holder's current item.
 */
class ItemClickListener implements View.OnClickListener {


    final HeaderItemHolder holder;
    final OnItemActionListener listener;

    ItemClickListener(HeaderItemHolder holder,  OnItemActionListener listener){

        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Reads holder.item at click time, so a reused holder reports the item it was bound to
        // last.
        listener.onItemAction(v, holder.item, ItemActionType.Click);
    }
}
