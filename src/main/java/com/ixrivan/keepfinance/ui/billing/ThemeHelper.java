package com.ixrivan.keepfinance.ui.billing;

import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;

import com.ixrivan.keepfinance.R;

/**
 * Follow-up to Activity.setTheme: the window's status bar takes the colorPrimaryDark of the theme
 * just set (Android 5 and later).
 */
public class ThemeHelper {

    public static void applyTheme(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue tv = ResourceUtils.resolveThemeAttribute(activity, R.attr.colorPrimaryDark);
            // An unresolved attribute leaves type TYPE_NULL; the window keeps its color then.
            if (tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                activity.getWindow().setStatusBarColor(tv.data);
            }
        }
    }
}
