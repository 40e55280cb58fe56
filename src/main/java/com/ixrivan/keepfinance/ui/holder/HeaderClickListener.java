/*
 * Forwards a click on a list header row to the ViewBinder as ItemAction.Click, passing the row
 * view and the header text.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;

import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class HeaderClickListener implements View.OnClickListener{
    final ViewBinder listener;
    final ListHeaderHolder holder;
    HeaderClickListener(ListHeaderHolder holder, ViewBinder listener) {
        this.holder=holder;
        this.listener=listener;
    }
    @Override
    public void onClick(View v) {
        // Does nothing when built without a listener.
        if (listener != null) {
            listener.onItemAction(holder.itemView, holder.headerText, ItemAction.Click);
        }
    }
}
