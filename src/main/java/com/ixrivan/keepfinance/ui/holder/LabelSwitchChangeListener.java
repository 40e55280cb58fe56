/*
 * Writes a label row's switch state back into its entry through BooleanFlagStore, then reports the
 * change to the row's item listener as a plain Click.
 */
package com.ixrivan.keepfinance.ui.holder;

import com.ixrivan.keepfinance.data.dao2.BooleanFlagStore;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.rey.material.widget.Switch;

class LabelSwitchChangeListener implements Switch.OnCheckedChangeListener {
    final LabelItemHolder holder;

    LabelSwitchChangeListener(LabelItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        ((BooleanFlagStore) holder.entry).setFlag(checked);
        // The flag is stored even when no item listener is set.
        if (holder.itemListener != null) {
            holder.itemListener.onItemAction(view, holder.entry, ItemAction.Click);
        }
    }
}
