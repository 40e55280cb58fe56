/*
 * Shows the wallet's total balance and a progress bar counting down to the nearest expected
 * profit, and redraws both whenever the shared WalletDataCache reports a balance, account or
 * reminder change. The constructor registers the panel as an observer of the cache and then looks
 * up its views. refresh, or a matching onChanged tag, rebuilds both parts from the cache's current
 * summaries. detach unregisters the panel. A separate static helper pushes the cache's share text
 * to the balance notification and to home-screen widgets.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.data.domain.CurrencyBalance;
import com.ixrivan.keepfinance.data.summary.TextOptions;
import com.ixrivan.keepfinance.report.BalanceCalculator;
import com.ixrivan.keepfinance.report.NearestReplenishFinder;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.NotificationHelper;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.ixrivan.keepfinance.widgets.BalanceWithMeAppWidget;

import java.util.Date;
import java.util.GregorianCalendar;

public class BalanceWithDaysPanel implements Observer {
    private ProgressBar leftIndicatorProgress;
    private TextView leftIndicatorDaysLabel;
    private View leftIndicatorControl;
    private TextView balanceValueView;
    private WalletDataCache accountStore;

    private Context context;
    private View rootView;

    /**
     * The constructor does not draw anything, so the views keep their layout text until refresh is
     * called or a matching change notification arrives.
     */
    public BalanceWithDaysPanel(Context context, View rootView, WalletDataCache accountStore) {
        this.context = context;
        this.rootView = rootView;
        this.accountStore = accountStore;
        this.accountStore.addObserver(this);
        findViews();
    }

    public void refresh() {
        updateBalance();
        updateDaysLeft();
    }

    private void findViews() {
        balanceValueView = (TextView) rootView.findViewById(R.id.balance_with_days_balance_value);
        leftIndicatorControl = rootView.findViewById(R.id.balance_with_days_left_indicator_control);
        leftIndicatorProgress = (ProgressBar) rootView.findViewById(R.id.balance_with_days_left_indicator_progress);
        leftIndicatorDaysLabel = (TextView) rootView.findViewById(R.id.balance_with_days_left_indicator_days_lbl);
    }

    protected void updateBalance() {
        BalanceCalculator balance = accountStore.getWalletSummary();
        CurrencyBalance curBalance = balance.getTotalBalance();
        // The amount is formatted with the wallet's configured decimal count, then normalized, and
        // finally followed by a space and the currency symbol.
        String balanceStr = NumberHelper.formatWithDecimals(curBalance.balance, balance.wallet.walletSettings.decimalsCount);
        balanceStr = NumberHelper.normalizeNumberString(balanceStr);
        balanceStr = balanceStr + " " + curBalance.currency.symbol;
        balanceValueView.setText(balanceStr);
    }

    protected void updateDaysLeft() {
        boolean visible = false;
        StringBuilder nearNSB = new StringBuilder();
        NearestReplenishFinder finder = accountStore.getProfitReminderSummary();
        // A positive daysRemain gives "name in N days", zero gives "name today", and a negative
        // value leaves visible false, so the indicator is hidden.
        if (finder.daysRemain > 0) {
            nearNSB.append(finder.nearestProfitName);
            nearNSB.append(' ');
            nearNSB.append(context.getString(R.string.in));
            nearNSB.append(' ');
            nearNSB.append(finder.daysRemain);
            nearNSB.append(' ');
            nearNSB.append(context.getString(R.string.days_short));
            visible = true;
        } else if (finder.daysRemain == 0) {
            nearNSB.append(finder.nearestProfitName);
            nearNSB.append(' ');
            nearNSB.append(context.getString(R.string.today));
            visible = true;
        }

        if (visible) {
            // The bar's maximum is the number of days in the current month and its progress is
            // that minus daysRemain. For example, a 30-day month with 5 days remaining shows 25 of
            // 30.
            GregorianCalendar c = new GregorianCalendar();
            c.setTime(new Date());
            int daysInMonth = c.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
            int passed = daysInMonth - finder.daysRemain;
            leftIndicatorProgress.setMax(daysInMonth);
            leftIndicatorProgress.setProgress(passed);
            leftIndicatorDaysLabel.setText(nearNSB.toString());
        }

        // Visibility is only changed when the layout contains the control view.
        if (leftIndicatorControl != null) {
            leftIndicatorControl.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onChanged(String tag, Object value) {
        // Only these three tags trigger a redraw; any other tag is ignored.
        if (tag.equals("WALLET_BALANCE_CHANGED_TAG") ||
                tag.equals("REMINDERS_CHANGED_TAG") ||
                tag.equals("ACCOUNT_BALANCE_CHANGED_TAG"))
            refresh();
    }

    /**
     * Removes the panel from the cache's observers, so later changes no longer redraw views that
     * may be gone.
     */
    public void detach() {
        accountStore.removeObserver(this);
    }

    /**
     * This helper does not use any panel instance. An exception from building the share text,
     * showing the notification or updating widgets is logged and swallowed. If the notification
     * step throws, the widget update is skipped.
     */
    public static void refreshWidgets(Context context, WalletDataCache accountStore) {
        try {
            TextOptions options = accountStore.getBalanceShareText();

            NotificationHelper.showBalanceNotification(context,
                    accountStore,
                    accountStore.getWallet(),
                    options.title,
                    options.hint,
                    options.values);

            BalanceWithMeAppWidget.updateAllWidgets(context,
                    accountStore.getWalletPreferences().getHiddenIds(),
                    options.value,
                    options.hint);
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }
}
