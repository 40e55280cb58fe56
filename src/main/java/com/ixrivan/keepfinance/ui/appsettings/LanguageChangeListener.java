/*
 * Handles a language picker choice: it saves the chosen language code, applies it to the host
 * BaseActivity and recreates the activity, unless the choice matches the starting state.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.main.BaseActivity;
import com.ixrivan.keepfinance.util.DeviceUtils;

class LanguageChangeListener implements ValueListener<Integer> {
    final AppSettingsFragment fragment;
    final int initialIndex;
    final String initialLanguage;

    LanguageChangeListener(AppSettingsFragment fragment, int initialIndex, String initialLanguage) {
        this.fragment = fragment;
        this.initialIndex = initialIndex;
        this.initialLanguage = initialLanguage;
    }

    @Override
    public void onValue(Integer value) {
        // The first check skips re-picking the starting row. The second also catches an index that
        // maps to the same code, such as when initialIndex was -1 because the current language was
        // not listed.
        if (initialIndex == value)
            return;
        String lang = DeviceUtils.languageCodes.get(value);
        if (lang.equals(initialLanguage))
            return;
        // The language code is saved before the activity is recreated.
        fragment.dataManager.getWalletPreferences().language = lang;
        fragment.dataManager.getDataManager().walletDao.save(fragment.dataManager.getWalletPreferences());
        ((BaseActivity) fragment.getActivity()).applyLanguage(lang);
        fragment.getActivity().recreate();
    }
}
