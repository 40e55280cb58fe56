/*
 * Back-stack listener that MainNavigator adds once to the support FragmentManager; it holds the
 * navigator, and its callback takes no action when the stack changes.
 */
package com.ixrivan.keepfinance.ui.main;

import android.support.v4.app.FragmentManager;

class BackStackChangedListener implements FragmentManager.OnBackStackChangedListener {
    final MainNavigator navigator;
    BackStackChangedListener(MainNavigator navigator){
        this.navigator = navigator;
    }
    @Override
    public void onBackStackChanged() {
    }
}
