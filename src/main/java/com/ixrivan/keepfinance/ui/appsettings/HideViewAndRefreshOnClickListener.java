/*
 * Hides the view given at construction, then asks the SettingsScreen holder to start a sync.
 * Hiding happens before startSync runs.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.view.View;

class HideViewAndRefreshOnClickListener implements View.OnClickListener {

    final SettingsScreen holder;
    final View view;

    HideViewAndRefreshOnClickListener(SettingsScreen holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setVisibility(View.GONE);
        holder.startSync();
    }

}
