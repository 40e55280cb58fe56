/*
 * Static helpers that show a long-duration Snackbar anchored on the given view: one takes a
 * string, one a string resource, and one a string plus a single action button. Any exception from
 * building or showing the Snackbar is swallowed. One such case is Snackbar.make finding no
 * suitable parent, and the caller then gets no sign that nothing appeared.
 */
package com.ixrivan.keepfinance.ui.common;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarHelper {

    public static void showMessage(View coordinatorLayout, String message) {
        try {
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
        } catch (Exception ignored) {

        }
    }

    public static void showMessageRes(View coordinatorLayout, int messageRes) {
        try {
            Snackbar.make(coordinatorLayout, messageRes, Snackbar.LENGTH_LONG).show();
        } catch (Exception ignored) {

        }
    }

    public static void showMessageWithAction(View coordinatorLayout, String message, String actionText,
                                             View.OnClickListener listener) {
        try {
            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
                    .setAction(actionText, listener).show();
        } catch (Exception ignored) {

        }
    }

}
