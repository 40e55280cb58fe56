/*
 * Sets an ImageView's drawable from a resource name and tints it, unless the icon is a multi-icon
 * or no color is given.
 */
package com.ixrivan.keepfinance.ui.billing;

import android.content.Context;
import android.widget.ImageView;

import com.ixrivan.keepfinance.ui.summary2.MultiTemplateEntry;

public class ImageUtils {
    public static void setIconWithTint(Context ctx, ImageView iw, String icon, int iconColor) {
        iw.setImageResource(ResourceUtils.getResourceIdByName(ctx, icon, "drawable"));
        // A tint is applied only for a single icon with a nonzero color. A multi-icon, or color 0,
        // clears any filter, except that Integer.MIN_VALUE leaves the current filter as it is.
        if (!MultiTemplateEntry.isMultiIcon(icon) && iconColor != 0) {
            iw.setColorFilter(iconColor);
        } else if (iconColor != Integer.MIN_VALUE) {
            iw.clearColorFilter();
        }
    }
}
