/*
 * Forwards a tap on a day card to the holder's ViewBinder as an ItemAction.Click with the holder's
 * current model, and does nothing when no listener is set.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;

import com.ixrivan.keepfinance.ui.d.ItemAction;

class ByDayClickListener implements View.OnClickListener {

    final ByDayCardHolder holder;

    ByDayClickListener(ByDayCardHolder holder) {

        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.listener != null) {
            holder.listener.onItemAction(v, holder.model, ItemAction.Click);
        }
    }
}
