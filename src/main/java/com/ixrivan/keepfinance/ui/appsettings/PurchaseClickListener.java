package com.ixrivan.keepfinance.ui.appsettings;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;

/**
 * Starts the premium purchase from the hosting activity only once the helper is ready. Otherwise
 * it shows the helper's error details.
 */
class PurchaseClickListener implements View.OnClickListener {
    final PremiumVersionFragment fragment;

    PurchaseClickListener(PremiumVersionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (UiStateHolder.PremiumPurchaseHelper.isReady()) {
            UiStateHolder.PremiumPurchaseHelper.purchase(fragment.getActivity());
        } else {
            UiStateHolder.PremiumPurchaseHelper.showErrorDialog(fragment.getContext(), fragment.getString(R.string.error_occurred), UiStateHolder.PremiumPurchaseHelper.getErrorDetails());
        }
    }
}
