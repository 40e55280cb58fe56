/*
 * Home-screen widget that shows two balance strings and four tap targets: open the app, add
 * expense, add income and add transfer. updateBalanceWidget builds the RemoteViews with theme
 * colours, fills in the texts and wires each tap to a broadcast back to this provider; onReceive
 * then turns those broadcasts into activity launches. onUpdate and onDeleted keep
 * WalletDataCache's list of balance widget ids in step with the system, and updateAllWidgets
 * redraws every id in a caller-supplied list with new texts.
 */
package com.ixrivan.keepfinance.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.summary.TextOptions;
import com.ixrivan.keepfinance.data.domain.enums.WidgetThemeEnum;
import com.ixrivan.keepfinance.ui.activities.IHaveWidgetActionActivity;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;

import java.util.ArrayList;

public class BalanceWithMeAppWidget extends AppWidgetProvider {

    /**
     * The Dark theme uses the translucent dark colour and the dark background; any other theme
     * value falls back to the overlay colour and the light background. The same colour tints the
     * label, both values and the three action buttons. iHave fills the main value and daysBalance
     * fills the extra value.
     */
    public static void updateBalanceWidget(Context context, AppWidgetManager appWidgetManager,
                                           int appWidgetId, String iHave, String daysBalance,
                                           WidgetThemeEnum theme) {
        RemoteViews iHaveRemoteViews = new RemoteViews(context.getPackageName(),
                R.layout.balance_with_me_app_widget);

        int color = theme == WidgetThemeEnum.Dark ? ColorUtils.getTranslucentDarkColor(context) : ColorUtils.getOverlayColor(context);
        int background = theme == WidgetThemeEnum.Dark ? R.drawable.widget_i_have_dark_background : R.drawable.widget_i_have_light_background;

        iHaveRemoteViews.setTextColor(R.id.balance_with_me_widget_i_have_lbl, color);
        iHaveRemoteViews.setTextColor(R.id.balance_with_days_balance_value, color);
        iHaveRemoteViews.setTextColor(R.id.balance_with_days_extra_balance_value, color);
        iHaveRemoteViews.setInt(R.id.balance_with_me_widget_add_expense_btn, "setColorFilter", color);
        iHaveRemoteViews.setInt(R.id.balance_with_me_widget_add_income_btn, "setColorFilter", color);
        iHaveRemoteViews.setInt(R.id.balance_with_me_widget_add_transfer_btn, "setColorFilter", color);
        iHaveRemoteViews.setInt(R.id.balance_with_me_widget_panel, "setBackgroundResource", background);
        iHaveRemoteViews.setTextViewText(R.id.balance_with_days_balance_value, iHave);
        iHaveRemoteViews.setTextViewText(R.id.balance_with_days_extra_balance_value, daysBalance);
        bindOpenAppIntent(context, iHaveRemoteViews, appWidgetId);
        bindAddExpenseIntent(context, iHaveRemoteViews, appWidgetId);
        bindAddIncomeIntent(context, iHaveRemoteViews, appWidgetId);
        bindAddTransferIntent(context, iHaveRemoteViews, appWidgetId);
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, iHaveRemoteViews);
    }

    /**
     * Each tap sends a broadcast to this provider rather than starting an activity directly. The
     * request code is the widget id, and Intents that differ in action do not match for
     * PendingIntent lookup, so the four bind methods yield four distinct PendingIntents per
     * widget. With flags 0, an existing matching PendingIntent is returned as it is.
     */
    public static void bindOpenAppIntent(Context context, RemoteViews remoteViews, int appWidgetId) {
        Intent openAppIntent = new Intent(context, BalanceWithMeAppWidget.class);
        openAppIntent.setAction("com.ixrivan.keepfinance.OPEN_APP_ACTION");
        openAppIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent openPendingIntent = PendingIntent.getBroadcast(context, appWidgetId,
                openAppIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.balance_with_me_widget_app_icon, openPendingIntent);
    }

    /**
     * Same pattern as bindOpenAppIntent, but with an action that onReceive forwards to
     * IHaveWidgetActionActivity.
     */
    public static void bindAddExpenseIntent(Context context, RemoteViews remoteViews, int appWidgetId) {
        Intent expenseIntent = new Intent(context, BalanceWithMeAppWidget.class);
        expenseIntent.setAction("com.ixrivan.keepfinance.ADD_OUTCOME_ACTION");
        expenseIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent expensePendingIntent = PendingIntent.getBroadcast(context, appWidgetId,
                expenseIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.balance_with_me_widget_add_expense_btn, expensePendingIntent);
    }

    /**
     * Income button, using the same request-code scheme and told apart only by its action.
     */
    public static void bindAddIncomeIntent(Context context, RemoteViews remoteViews, int appWidgetId) {
        Intent openAppIntent = new Intent(context, BalanceWithMeAppWidget.class);
        openAppIntent.setAction("com.ixrivan.keepfinance.ADD_INCOME_ACTION");
        openAppIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent openPendingIntent = PendingIntent.getBroadcast(context, appWidgetId,
                openAppIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.balance_with_me_widget_add_income_btn, openPendingIntent);
    }

    /**
     * Transfer button, using the same request-code scheme and told apart only by its action.
     */
    public static void bindAddTransferIntent(Context context, RemoteViews remoteViews, int appWidgetId) {
        Intent openAppIntent = new Intent(context, BalanceWithMeAppWidget.class);
        openAppIntent.setAction("com.ixrivan.keepfinance.ADD_TRANSFER_ACTION");
        openAppIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent openPendingIntent = PendingIntent.getBroadcast(context, appWidgetId,
                openAppIntent, 0);
        remoteViews.setOnClickPendingIntent(R.id.balance_with_me_widget_add_transfer_btn, openPendingIntent);
    }

    /**
     * Redraws only the ids passed in. The theme is read from preferences for each widget, so every
     * widget gets the current theme.
     */
    public static void updateAllWidgets(Context context, ArrayList<Integer> iHaveIds,
                                        String iHaveText, String daysText) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        WalletDataCache walletDataCache = WalletDataCache.getInstance(context);
        for (Integer appWidgetId : iHaveIds) {
            BalanceWithMeAppWidget.updateBalanceWidget(context, appWidgetManager, appWidgetId,
                    iHaveText, daysText, walletDataCache.getWalletPreferences().widgetTheme);
        }
    }

    /**
     * super.onReceive dispatches the standard widget broadcasts to onUpdate and onDeleted; those
     * system actions lack the app prefix, so only this app's tap broadcasts reach the branches
     * below. FLAG_ACTIVITY_NEW_TASK is needed because a receiver context has no activity task to
     * start into.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (intent.getAction().equals("com.ixrivan.keepfinance.OPEN_APP_ACTION")) {
            Intent iMainActivity = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(iMainActivity);
        } else if (intent.getAction().contains("com.ixrivan.keepfinance.")) {
            Intent iWidgetActivity = new Intent(context, IHaveWidgetActionActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iWidgetActivity.setAction(intent.getAction());
            context.startActivity(iWidgetActivity);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        WalletDataCache walletDataCache = WalletDataCache.getInstance(context);
        // The share text is fetched once and used for every widget in this batch: value becomes
        // the main balance and hint the extra line.
        TextOptions shareOptions = walletDataCache.getBalanceShareText();
        for (int appWidgetId : appWidgetIds) {
            FileLogger.log("Update widget with id: " + String.valueOf(appWidgetId));
            // Called for each id before that widget is drawn; onDeleted calls removeBalanceWidgetId
            // for the same ids.
            walletDataCache.addBalanceWidgetId(appWidgetId);
            updateBalanceWidget(context, appWidgetManager, appWidgetId, shareOptions.value,
                    shareOptions.hint, walletDataCache.getWalletPreferences().widgetTheme);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    /**
     * Removes each deleted id from the balance id list that onUpdate fills.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        WalletDataCache walletDataCache = WalletDataCache.getInstance(context);
        for (int appWidgetId : appWidgetIds) {
            FileLogger.log("Delete widget with id: " + String.valueOf(appWidgetId));
            walletDataCache.removeBalanceWidgetId(appWidgetId);
        }
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

}
