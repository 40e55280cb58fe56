/*
 * Searches an activity's window depth-first for a visible TextView whose text equals the given
 * string exactly, after idling the main looper so posted views are attached. A view that is not
 * VISIBLE hides its whole subtree from the search.
 */
package com.ixrivan.keepfinance.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Finds text the user sees in an activity's window, e.g. the message of a Snackbar the screen
 * showed.
 */
public final class ShownText {
    private ShownText() {
    }

    public static boolean in(Activity activity, String text) {
        ScreenDriver.idle();
        return contains(activity.getWindow().getDecorView(), text);
    }

    private static boolean contains(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
