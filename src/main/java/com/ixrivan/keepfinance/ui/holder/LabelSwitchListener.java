/*
 * Writes the switch state into the holder's current entry and, when an item listener is set,
 * reports it as an ItemAction.Click. Because the entry is read at event time, a toggle after a
 * rebind lands on the newly bound item.
 */
package com.ixrivan.keepfinance.ui.holder;

import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.rey.material.widget.Switch;

class LabelSwitchListener implements Switch.OnCheckedChangeListener {
    final LabelSwitchHolder holder;

    LabelSwitchListener(LabelSwitchHolder holder){

        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        holder.entry.selected = checked;
        if (holder.itemListener != null) {
            holder.itemListener.onItemAction(view, holder.entry, ItemAction.Click);
        }
    }
}
