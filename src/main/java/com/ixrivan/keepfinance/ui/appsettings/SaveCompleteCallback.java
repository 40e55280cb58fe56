/*
 * Completion handler for the strategy reload that starts after a settings save. It ignores the
 * loaded groups, reloads the data caches, hides the progress dialog and only then ends editing
 * through onEditDone.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import com.ixrivan.keepfinance.data.summary.StrategyGroup;
import com.ixrivan.keepfinance.ui.callbacks.ResultListener;

import java.util.ArrayList;

class SaveCompleteCallback implements ResultListener<ArrayList<StrategyGroup>> {
    final WalletBaseSettingsFragment fragment;

    SaveCompleteCallback(WalletBaseSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(ArrayList<StrategyGroup> arrayList) {
        fragment.dataManager.reloadCaches();
        fragment.hideProgress();
        fragment.listener.onEditDone();
    }
}
