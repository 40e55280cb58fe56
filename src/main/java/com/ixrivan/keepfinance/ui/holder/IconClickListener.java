/*
 * Handles taps on the header icon: it asks the holder's current entry for a fresh adapter and
 * sends that adapter a Click action with the entry.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;

import com.ixrivan.keepfinance.data.domain.AbstractNameIconEntry;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.AdapterProvider;

class IconClickListener implements View.OnClickListener {
    /**
     * The holder type is raw, so holder.entry is seen as AbstractNameIconEntry and must be cast to
     * AdapterProvider in onClick.
     */
    final BaseListTextHeaderIconViewHolder holder;

    IconClickListener(BaseListTextHeaderIconViewHolder holder) {
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        ((AdapterProvider) (AbstractNameIconEntry) holder.entry).createAdapter()
                .onItemAction(v, holder.entry, ItemAction.Click);
    }
}
