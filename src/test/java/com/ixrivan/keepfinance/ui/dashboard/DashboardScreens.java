package com.ixrivan.keepfinance.ui.dashboard;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.dialogs2.SmsParserDialogController;

import static com.ixrivan.keepfinance.ui.ScreenDriver.shown;

/**
 * The dashboard's three pages (SettingsScreen's pager) and the process-wide state its screens
 * keep, as a new process has it.
 */
public final class DashboardScreens {
    private DashboardScreens() {
    }

    /** The once-per-process flags of the dashboard screens and the shared SMS panel controller. */
    public static void freshProcess() {
        UiStateHolder.isSmsParseErrorShown = false;
        UiStateHolder.isDarkTheme = false;
        UiStateHolder.isEnabled = false;
        UiStateHolder.counter = 0;
        UiStateHolder.isNewPeriodMessageShown = false;
        UiStateHolder.walletCreatedAt = null;
        UiStateHolder.reportStartDate = null;
        UiStateHolder.reportEndDate = null;
        TestApp.setStatic(SmsParserDialogController.class, "instance", null);
    }

    /** The page of the dashboard pager of that type. */
    public static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        for (Fragment f : shown(activity).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("No dashboard page " + type.getSimpleName());
    }

    /** The view with the id inside the latest dialog, or null. */
    public static View inDialog(Dialog dialog, int id) {
        return dialog.getWindow().getDecorView().findViewById(id);
    }
}
