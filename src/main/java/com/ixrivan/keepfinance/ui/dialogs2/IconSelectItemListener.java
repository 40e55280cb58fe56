/*
 * Item-tap handler for the icon grid: it forwards the tapped entry to the owner fragment's
 * callback unless its id is 0, which marks a full-width header row.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.summary2.MultiTemplateEntry;

class IconSelectItemListener implements ViewBinder<MultiTemplateEntry> {
    final IconSelectFragment owner;

    IconSelectItemListener(IconSelectFragment owner) {
        this.owner = owner;
    }

    /**
     * @param UIitem в контексте данного класса - данные вместе с их отображением
     */
    @Override
    public void onItemAction(View UIitem, MultiTemplateEntry dataItem, ItemAction itemMenu) {

        MultiTemplateEntry icon = dataItem;

        if (icon.id != 0) {
            owner.callback.onValue(icon);
        }
    }
}
