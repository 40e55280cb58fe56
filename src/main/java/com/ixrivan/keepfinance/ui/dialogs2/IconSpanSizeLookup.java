/*
 * Span lookup for the icon grid that sizes each position from the owner's items list, which is the
 * same list the adapter shows; headers take the full span count, four here, and all other entries
 * take one column.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.support.v7.widget.GridLayoutManager;

import com.ixrivan.keepfinance.ui.summary2.MultiTemplateEntry;

class IconSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final IconSelectFragment owner;
    final GridLayoutManager layoutManager;

    IconSpanSizeLookup(IconSelectFragment owner, GridLayoutManager layoutManager) {
        this.owner = owner;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int i) {
        // entries with id 0 are headers spanning the whole row
        MultiTemplateEntry item = owner.items.get(i);
        // A null entry counts as a single column.
        if (item != null && item.id == 0) {
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
