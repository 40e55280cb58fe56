/*
 * Handles a widget theme picker choice: it stores the WidgetThemeEnum in the wallet preferences,
 * saves them, then refreshes every widget through the fragment.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import com.ixrivan.keepfinance.data.domain.enums.WidgetThemeEnum;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;

class WidgetThemeChangeListener implements ValueListener<Integer> {
    final AppSettingsFragment fragment;
    final int initialOrdinal;

    WidgetThemeChangeListener(AppSettingsFragment fragment, int initialOrdinal) {
        this.fragment = fragment;
        this.initialOrdinal = initialOrdinal;
    }

    @Override
    public void onValue(Integer value) {
        // Re-picking the current theme returns early without saving or refreshing any widget.
        if (initialOrdinal == value)
            return;
        WidgetThemeEnum theme = WidgetThemeEnum.values()[value];
        fragment.dataManager.getWalletPreferences().widgetTheme = theme;
        // Saving comes before refreshWidget, which passes this same dataManager to the widget
        // updaters.
        fragment.dataManager.getDataManager().walletDao.save(fragment.dataManager.getWalletPreferences());
        fragment.refreshWidget();
    }
}
