/*
 * Click handler for the toolbar up arrow: each click pops one pushed screen off the given
 * navigator's stack.
 */
package com.ixrivan.keepfinance.ui.main;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    final MainNavigator navigator;
    BackButtonListener(MainNavigator navigator){
        this.navigator = navigator;
    }

    @Override
    public void onClick(View v) {
        navigator.popBackStack();
    }
}
