package com.view.compat.proxy;

import android.os.Build;
import android.view.View;

/**
 * Position reader for views on systems before API 11, which have no View.getX/getY.
 */
public final class ViewProxy {
    /**
     * True where View.getX/getY do not exist.
     */
    public static final boolean NEEDS_PROXY = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;

    private final View view;

    private ViewProxy(View view) {
        this.view = view;
    }

    public static ViewProxy wrap(View view) {
        return new ViewProxy(view);
    }

    /**
     * Without translation support the position is the layout position.
     */
    public float getX() {
        return view.getLeft();
    }

    public float getY() {
        return view.getTop();
    }
}
