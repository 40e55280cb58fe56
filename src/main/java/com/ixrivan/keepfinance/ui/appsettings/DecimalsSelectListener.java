/*
 * Receives the item chosen in the decimals dialog and stores its index directly as the decimals
 * count, so the second entry ("1") gives one decimal; the text view is then refreshed.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

class DecimalsSelectListener implements MaterialDialog.ListCallbackSingleChoice {
    final WalletBaseSettingsFragment fragment;

    DecimalsSelectListener(WalletBaseSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        fragment.setDecimalsCount(which);
        fragment.updateDecimalsView();
        // Returning true accepts the selection.
        return true;
    }
}
