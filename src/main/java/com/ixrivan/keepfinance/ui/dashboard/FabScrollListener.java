/*
 * Scroll callback that shows or hides both floating action buttons of the fragment. It does
 * nothing unless the hideFabsOnScroll wallet preference is on.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.support.v4.widget.NestedScrollView;

class FabScrollListener implements NestedScrollView.OnScrollChangeListener {

    private final DashboardFragment fragment;

    public FabScrollListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    // Hides the FABs while scrolling down and shows them again near the top.
    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (fragment.dataManager.getWalletPreferences().hideFabsOnScroll) {
            // A downward step of 10 pixels or more hides the buttons. Smaller or upward steps show
            // them only within 40 pixels of the top: a move from 200 to 150 hides nothing and
            // shows nothing, so hidden buttons stay hidden.
            if ((scrollY == 0) || scrollY - oldScrollY < 10) {
                if (scrollY <= 40) {
                    fragment.fabNormal.show();
                    fragment.fabMini.show();
                }
            } else {
                fragment.fabNormal.hide();
                fragment.fabMini.hide();
            }
        }
    }
}
