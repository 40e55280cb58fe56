/*
 * An item handler set only on single-select label pages. It calls selectSingle to clear every
 * other item's check, and tests singleSelect again so that the flag's value at click time decides.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.view.View;

import com.ixrivan.keepfinance.data.summary.LabelItem;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class SingleSelectClickListener implements ViewBinder<LabelItem> {
    final LabelSelectionFragment owner;

    SingleSelectClickListener(LabelSelectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemAction(View view, LabelItem labelItem, ItemAction action) {
        if (owner.singleSelect) {
            owner.selectSingle(labelItem);
        }
    }
}
