/*
 * Click handler for the buy-coffee view of PremiumVersionFragment. When the shared
 * UiStateHolder.screenHost reports it is available, the click starts the coffee purchase for the
 * fragment's activity; otherwise the host shows its error together with its payload.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;

class CoffeeClickListener implements View.OnClickListener {
    final PremiumVersionFragment fragment;

    CoffeeClickListener(PremiumVersionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (UiStateHolder.screenHost.isAvailable()) {
            UiStateHolder.screenHost.buyCoffee(fragment.getActivity());
        } else {
            UiStateHolder.screenHost.showError(fragment.getContext(), fragment.getString(R.string.error_occurred), UiStateHolder.screenHost.getPayload());
        }
    }
}
