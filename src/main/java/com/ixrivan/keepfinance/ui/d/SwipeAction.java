/*
 * Choices of action for a swipe; None means no action.
 */
package com.ixrivan.keepfinance.ui.d;

public enum SwipeAction {
    None, Save, Archive, Edit, Delete
}
