/*
 * Listener for the widget's outcome dialog. On any dialog action it refreshes the home-screen
 * balance widgets and then finishes the widget activity.
 */
package com.ixrivan.keepfinance.ui.activities;

import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.DialogListener;
import com.ixrivan.keepfinance.ui.summary3.BalanceWithDaysPanel;

class OutcomeDialogCallback implements DialogListener {
    final IHaveWidgetActionActivity activity;
    final WalletDataCache dataProvider;

    OutcomeDialogCallback(IHaveWidgetActionActivity activity, WalletDataCache dataProvider) {
        this.activity = activity;
        this.dataProvider = dataProvider;
    }

    @Override
    public void onDialogAction(com.afollestad.materialdialogs.DialogAction dialog) {
        // The refresh comes before finish(), so the activity can still serve as the widget update
        // context.
        BalanceWithDaysPanel.refreshWidgets(activity, dataProvider);
        activity.finish();
    }
}
