package com.view.compat;

import android.view.View;

import com.view.compat.proxy.ViewProxy;

/**
 * Chooses per call between ViewProxy and the View's own getX/getY, based on ViewProxy.NEEDS_PROXY.
 * No instances are made.
 */
public final class ViewPositionCompat {
    /**
     * Gets the X position of the given <code>view</code>, read through the proxy where one is needed.
     */
    public static float getX(View view) {
        if (ViewProxy.NEEDS_PROXY) {
            return ViewProxy.wrap(view).getX();
        } else {
            return PositionFallback.getX(view);
        }
    }

    /**
     * Gets the Y position of the given <code>view</code>, read through the proxy where one is needed.
     */
    public static float getY(View view) {
        if (ViewProxy.NEEDS_PROXY) {
            return ViewProxy.wrap(view).getY();
        } else {
            return PositionFallback.getY(view);
        }
    }

    /**
     * The direct path, used only when ViewProxy.NEEDS_PROXY is false.
     */
    private static final class PositionFallback {
        static float getX(View view) {
            return view.getX();
        }

        static float getY(View view) {
            return view.getY();
        }
    }
}
