/*
 * Toggles the quick-pay fragment's comment panel. Opening shows the panel and the keyboard on
 * commentEdit, and closing hides the keyboard, hides the panel and clears the comment text, so a
 * closed panel keeps no comment.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.view.View;

import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;

class SearchToggleListener implements View.OnClickListener {
    final DashboardQuickPayFragment f;

    SearchToggleListener(DashboardQuickPayFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View view) {
        boolean isOpened = f.commentPanel.getVisibility() == View.VISIBLE;
        if (!isOpened) {
            f.commentPanel.setVisibility(View.VISIBLE);
            KeyboardUtils.showKeyboard(f.getContext(), f.commentEdit);
        } else {
            KeyboardUtils.hideKeyboard(f.getContext(), f.commentEdit);
            f.commentPanel.setVisibility(View.GONE);
            f.commentEdit.setText(null);
        }
    }
}
