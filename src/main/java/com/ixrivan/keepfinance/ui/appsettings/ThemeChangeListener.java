/*
 * Handles a colour theme picker choice by setting ThemeColor in the wallet preferences, applying
 * it to the host BaseActivity, recreating the activity and saving the preferences.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.d.ThemeColor;
import com.ixrivan.keepfinance.ui.main.BaseActivity;

class ThemeChangeListener implements ValueListener<Integer> {
    final AppSettingsFragment fragment;
    final int initialOrdinal;

    ThemeChangeListener(AppSettingsFragment fragment, int initialOrdinal) {
        this.fragment = fragment;
        this.initialOrdinal = initialOrdinal;
    }

    @Override
    public void onValue(Integer value) {
        // Choosing the row that was already selected returns early, so nothing is saved and no
        // recreate happens.
        if (initialOrdinal == value)
            return;
        // The index is used directly as an enum ordinal, so an index outside ThemeColor.values()
        // would throw.
        ThemeColor theme = ThemeColor.values()[value];
        fragment.dataManager.getWalletPreferences().colorTheme = theme;
        ((BaseActivity) fragment.getActivity()).applyTheme(theme);
        fragment.getActivity().recreate();
        fragment.dataManager.getDataManager().walletDao.save(fragment.dataManager.getWalletPreferences());
    }
}
