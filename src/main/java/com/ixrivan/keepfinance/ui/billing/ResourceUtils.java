/*
 * Resolves theme attributes and resource names to ids or values for the other UI helpers. The
 * attribute lookup reads one styled attribute and gives 0 when it is not a resource reference. The
 * theme lookup returns the full TypedValue after following references. One attribute result is
 * cached in a static field, and name lookups guard against null input and exceptions.
 */
package com.ixrivan.keepfinance.ui.billing;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.log.FileLogger;

public class ResourceUtils {
    public static int resolveAttrResourceId(Context ctx, int attr) {
        // A single-entry attribute array, so index 0 is the requested attribute; 0 is returned
        // when it does not hold a resource id. The TypedArray must be recycled after reading.
        TypedArray a = ctx.obtainStyledAttributes(new int[]{attr});
        int attributeResourceId = a.getResourceId(0, 0);
        a.recycle();
        return attributeResourceId;
    }

    public static TypedValue resolveThemeAttribute(Context ctx, int resourceId) {
        Resources.Theme theme = ctx.getTheme();
        TypedValue tv = new TypedValue();
        // The true argument follows references to the final value, so resourceId is nonzero only
        // when that value came from a resource; ColorUtils uses exactly that test.
        theme.resolveAttribute(resourceId, tv, true);
        return tv;
    }

    /**
     * Zero means not yet resolved, so an attribute that resolves to 0 is looked up again on every
     * call.
     */
    private static int singleSelectItemBackground;

    public static int getSingleSelectItemBackground(Context ctx) {
        if (singleSelectItemBackground == 0) {
            singleSelectItemBackground = resolveAttrResourceId(ctx, R.attr.singleSelectItemBackground);
        }
        return singleSelectItemBackground;
    }

    public static int getResourceIdByName(Context ctx, String name, String defType) {
        // A null name or type returns 0, the same value getIdentifier gives when nothing matches.
        if (name == null || defType == null)
            return 0;

        int id = 0;
        try {
            // The lookup is done in the app's own package, and any exception is logged and gives
            // 0.
            id = ctx.getResources().getIdentifier(name, defType, ctx.getPackageName());
        } catch (Exception e) {
            FileLogger.logException(e);
        }
        return id;
    }
}
