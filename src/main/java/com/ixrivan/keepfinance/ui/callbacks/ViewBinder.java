package com.ixrivan.keepfinance.ui.callbacks;

import android.view.View;

import com.ixrivan.keepfinance.ui.d.ItemAction;

/**
 * Fills the given view from the object; action carries the item-level action.
 */
public interface ViewBinder<T> {
    void bindView(View view, T obj, ItemAction action);
}
