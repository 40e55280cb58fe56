/*
 * Gives the physical display size from system resources in pixels, and the width in dp using the
 * app context's density.
 */
package com.ixrivan.keepfinance.ui.billing;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenMetrics {
    public static float getWidthDp(Context ctx) {
        // System display metrics give the real screen width. For example, 1080 px at a density of
        // 3.0 comes out as 360 dp.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        float density = ctx.getResources().getDisplayMetrics().density;
        return dm.widthPixels / density;
    }

    public static float getScreenWidthPx(Context ctx) {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeightPx(Context ctx) {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
