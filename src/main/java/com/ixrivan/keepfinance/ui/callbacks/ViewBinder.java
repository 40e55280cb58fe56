package com.ixrivan.keepfinance.ui.callbacks;

import android.view.View;

import com.ixrivan.keepfinance.ui.d.ItemAction;

/**
 * Called when a list item is acted on: the item's view and object, and the action (click, edit,
 * delete, switch).
 */
public interface ViewBinder<T> {
    void onItemAction(View view, T obj, ItemAction action);
}
