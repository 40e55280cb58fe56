/*
 * Takes a chosen icon entry, stores its icon name on the owner's edit value, then shows its image
 * with the current color.
 */
package com.ixrivan.keepfinance.ui.listfragment;

import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.summary2.MultiTemplateEntry;

class IconPickListener implements ValueListener<MultiTemplateEntry> {
    final NameIconEditFragment owner;

    IconPickListener(NameIconEditFragment nameIconEditFragment) {
        owner = nameIconEditFragment;
    }

    @Override
    public void onValue(MultiTemplateEntry item) {
        owner.editValue.icon = item.icon;
        // The image id comes from the entry, while the color is the one already on the edit value.
        owner.applyIconAndColor(item.id, owner.editValue.color);
    }
}
