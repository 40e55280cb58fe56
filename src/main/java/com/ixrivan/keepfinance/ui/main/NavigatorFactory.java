/*
 * Picks the navigator for an activity; every call returns a new NavDrawer built around the given
 * activity.
 */
package com.ixrivan.keepfinance.ui.main;

import com.ixrivan.keepfinance.ui.activities.navdrawer.NavDrawer;
import com.ixrivan.keepfinance.ui.callbacks.OptionsScreen;

public class NavigatorFactory {
    public static OptionsScreen createNavigator(BaseActivity activity){
        return new NavDrawer(activity);
    }
}
