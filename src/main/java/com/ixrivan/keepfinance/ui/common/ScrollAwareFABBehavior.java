/*
 * Reacts to nested scrolls inside the parent CoordinatorLayout by hiding or showing the button
 * according to the sign of dy. The constructor that takes a Context and an AttributeSet is the one
 * CoordinatorLayout needs in order to create the behavior from a layout attribute.
 */
package com.ixrivan.keepfinance.ui.common;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;

/**
 * Hides the FAB while scrolling down and shows it again while scrolling up.
 */
public class ScrollAwareFABBehavior extends CoordinatorLayout.Behavior<FloatingActionButton> {

    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                               View target, int dx, int dy, int dxConsumed, int dyConsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dx, dy, dxConsumed, dyConsumed);
        // The visibility checks mean that only the first scroll event in a direction calls hide or
        // show; later events in the same direction do nothing.
        if (dy > 0 && child.getVisibility() == View.VISIBLE) {
            child.hide();
        } else if (dy < 0 && child.getVisibility() != View.VISIBLE) {
            child.show();
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        // Returning true accepts nested scrolls on every axis, including horizontal ones, even
        // though only dy is acted on.
        return true;
    }
}
