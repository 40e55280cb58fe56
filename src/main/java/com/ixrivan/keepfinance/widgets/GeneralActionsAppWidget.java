/*
 * Widget with the app icon and three add buttons but no balance text. updateWidget applies the
 * theme tint and background, then reuses BalanceWithMeAppWidget's bind methods, so tap broadcasts
 * are addressed to BalanceWithMeAppWidget and handled by its onReceive rather than by this class.
 * onUpdate and onDeleted maintain WalletDataCache's actions widget id list, which is separate from
 * the balance list.
 */
package com.ixrivan.keepfinance.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.domain.enums.WidgetThemeEnum;
import com.ixrivan.keepfinance.ui.activities.IHaveWidgetActionActivity;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;

import java.util.ArrayList;

public class GeneralActionsAppWidget extends AppWidgetProvider {

    /**
     * Theme choice matches the balance widget: Dark gives the translucent dark tint and the dark
     * background, and anything else gives the overlay tint and the light background. Only the
     * three buttons are tinted, and the panel background is set.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId, WidgetThemeEnum theme) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.general_actions_app_widget);

        int color = theme == WidgetThemeEnum.Dark ? ColorUtils.getTranslucentDarkColor(context) : ColorUtils.getOverlayColor(context);
        int background = theme == WidgetThemeEnum.Dark ? R.drawable.widget_i_have_dark_background : R.drawable.widget_i_have_light_background;

        remoteViews.setInt(R.id.balance_with_me_widget_add_expense_btn, "setColorFilter", color);
        remoteViews.setInt(R.id.balance_with_me_widget_add_income_btn, "setColorFilter", color);
        remoteViews.setInt(R.id.balance_with_me_widget_add_transfer_btn, "setColorFilter", color);
        remoteViews.setInt(R.id.widget_panel, "setBackgroundResource", background);

        // These intents name BalanceWithMeAppWidget as their target and use this widget's id as
        // the request code, so taps here reach that class.
        BalanceWithMeAppWidget.bindOpenAppIntent(context, remoteViews, appWidgetId);
        BalanceWithMeAppWidget.bindAddExpenseIntent(context, remoteViews, appWidgetId);
        BalanceWithMeAppWidget.bindAddIncomeIntent(context, remoteViews, appWidgetId);
        BalanceWithMeAppWidget.bindAddTransferIntent(context, remoteViews, appWidgetId);
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * Redraws each id in the list with the theme current at call time; ids not in the list are
     * left as they were drawn.
     */
    public static void updateAllWidgets(Context context, ArrayList<Integer> ids) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        WalletDataCache walletDataCache = WalletDataCache.getInstance(context);
        for (Integer appWidgetId : ids) {
            updateWidget(context, appWidgetManager, appWidgetId,
                    walletDataCache.getWalletPreferences().widgetTheme);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        WalletDataCache walletDataCache = WalletDataCache.getInstance(context);
        // Each widget is drawn first, then addActionsWidgetId is called with its id.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId,
                    walletDataCache.getWalletPreferences().widgetTheme);
            walletDataCache.addActionsWidgetId(appWidgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        WalletDataCache walletDataCache = WalletDataCache.getInstance(context);
        for (int appWidgetId : appWidgetIds) {
            // On removal this provider calls removeActionsWidgetId for each id, while the balance
            // widget calls removeBalanceWidgetId.
            walletDataCache.removeActionsWidgetId(appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    /**
     * super.onReceive still dispatches system widget broadcasts. The tap broadcasts set up in
     * updateWidget are addressed to BalanceWithMeAppWidget, so they arrive there, not here. The
     * routing below matches that class: open-app goes to MainActivity, and other app-prefixed
     * actions go to IHaveWidgetActionActivity with the action copied, both in a new task.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        if (intent.getAction().equals("com.ixrivan.keepfinance.OPEN_APP_ACTION")) {
            Intent iMainActivity = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(iMainActivity);
        } else if (intent.getAction().contains("com.ixrivan.keepfinance.")) {
            Intent iWidgetActionActivity = new Intent(context, IHaveWidgetActionActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iWidgetActionActivity.setAction(intent.getAction());
            context.startActivity(iWidgetActionActivity);
        }
    }
}
