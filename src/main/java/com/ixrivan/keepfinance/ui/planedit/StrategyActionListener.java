/*
 * Dispatches strategy list row actions by type. Click edits or opens the item, ActionOne selects
 * it, and ActionTwo asks to delete it; any other action is ignored. It implements the raw
 * ViewBinder type, so items arrive as Object and StrategiesFragment checks their class.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.view.View;

import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;

class StrategyActionListener implements ViewBinder {

    final StrategiesFragment fragment;

    StrategyActionListener(StrategiesFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(View view, Object item, ItemAction action) {
        switch (action)
        {
            case Click:
                fragment.onItemEdit(item);
                break;
            case ActionOne:
                fragment.onItemClick(item);
                break;
            case ActionTwo:
                fragment.onItemDelete(item);
                break;
            }
        }

}
