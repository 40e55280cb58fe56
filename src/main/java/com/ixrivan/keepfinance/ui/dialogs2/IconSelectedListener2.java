/*
 * Applies an icon picked in LabelEditDialog's selector: the entry's key becomes the label's icon,
 * and its id is drawn with the current color.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.summary2.MultiTemplateEntry;

class IconSelectedListener2 implements ValueListener<MultiTemplateEntry> {
    final LabelEditDialog owner;

    IconSelectedListener2(LabelEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onValue(MultiTemplateEntry value) {
        owner.iconKey = value.icon;
        owner.applyIcon(value.id, owner.selectedColor);
    }
}
