package com.ixrivan.keepfinance.ui.billing;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * The contextual action bar takes the place of the toolbar: the toolbar is hidden while an action
 * mode runs and shown again when it ends.
 */
public class ActionModeUi {

    public static void onActionModeStarted(AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
    }

    public static void onActionModeFinished(AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null)
            actionBar.show();
    }
}
