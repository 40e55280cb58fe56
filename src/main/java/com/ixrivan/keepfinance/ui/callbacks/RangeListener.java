package com.ixrivan.keepfinance.ui.callbacks;

/**
 * Reports a list item dragged from one position to another.
 */
public interface RangeListener {
    void onItemMoved(int fromPosition, int toPosition);
}
