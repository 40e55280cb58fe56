/*
 * On click, gives the quick-pay fragment's sumEdit field input focus and shows the soft keyboard
 * for it, so the user can type into it at once.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.view.View;

import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;

class ClickFocusSearchListener implements View.OnClickListener {
    final DashboardQuickPayFragment f;

    ClickFocusSearchListener(DashboardQuickPayFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View view) {
        f.sumEdit.requestFocus();
        KeyboardUtils.showKeyboard(f.getContext(), f.sumEdit);
    }
}
