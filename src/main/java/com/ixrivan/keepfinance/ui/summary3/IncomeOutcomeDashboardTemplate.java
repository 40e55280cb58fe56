/*
 * Fills four text fields with this month's income and with today's, this week's and this month's
 * outcome, each formatted with the wallet's decimal count and currency symbol. The constructor
 * registers as a wallet observer, looks up the views and renders once. Each balance change
 * re-renders from a fresh operations report, and detach unregisters the observer.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.summary.OperationsListByDate;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.ixrivan.keepfinance.observer.Observer;

public class IncomeOutcomeDashboardTemplate implements Observer {

    private Context context;
    private View rootView;

    private TextView thisMonthIncome;
    private TextView todayOutcome;
    private TextView thisWeekOutcome;
    private TextView thisMonthOutcome;
    private WalletDataCache wallet;

    public IncomeOutcomeDashboardTemplate(Context context, View rootView, WalletDataCache wallet) {
        this.context = context;
        this.rootView = rootView;
        this.wallet = wallet;
        wallet.addObserver(this);
        bindViews();
        refresh();
    }

    private void bindViews() {
        thisMonthIncome = (TextView) rootView.findViewById(R.id.income_outcome_dash_this_month_income_edit);
        todayOutcome = (TextView) rootView.findViewById(R.id.income_outcome_dash_today_outcome_edit);
        thisWeekOutcome = (TextView) rootView.findViewById(R.id.income_outcome_dash_this_week_outcome_edit);
        thisMonthOutcome = (TextView) rootView.findViewById(R.id.income_outcome_dash_this_month_outcome_edit);
    }

    public void refresh() {
        // One report supplies all four totals, so the fields always show figures from the same
        // snapshot.
        OperationsListByDate forMonth = wallet.getOperationsReport(false);

        //month income
        String totalStringExpression = "%1$s " + wallet.getWallet().walletSettings.currency.symbol;
        // The pattern puts the number in %1$s, then a space and the currency symbol; for example,
        // a normalized 1250.50 with symbol € reads "1250.50 €".
        String totalString = NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(forMonth.incomeMonthTotal, wallet.getWallet().walletSettings.decimalsCount));

        // A null normalized string clears the field instead of showing the symbol alone; the same
        // rule repeats for each of the other three totals.
        if (totalString != null) {
            thisMonthIncome.setText(String.format(totalStringExpression, totalString));
        } else {
            thisMonthIncome.setText(null);
        }

        //today outcome
        totalString = NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(forMonth.outcomeToday, wallet.getWallet().walletSettings.decimalsCount));
        if (totalString != null) {
            todayOutcome.setText(String.format(totalStringExpression, totalString));
        } else {
            todayOutcome.setText(null);
        }

        //week outcome
        totalString = NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(forMonth.outcomeWeekTotal, wallet.getWallet().walletSettings.decimalsCount));
        if (totalString != null) {
            thisWeekOutcome.setText(String.format(totalStringExpression, totalString));
        } else {
            thisWeekOutcome.setText(null);
        }

        //month outcome
        totalString = NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(forMonth.outcomeMonthTotal, wallet.getWallet().walletSettings.decimalsCount));
        if (totalString != null) {
            thisMonthOutcome.setText(String.format(totalStringExpression, totalString));
        } else {
            thisMonthOutcome.setText(null);
        }
    }

    @Override
    public void onChanged(String what, Object data) {
        // Only the balance-changed event triggers a redraw; every other event name is ignored.
        switch (what) {
            case "WALLET_BALANCE_CHANGED_TAG":
                refresh();
                break;
        }
    }

    public void detach() {
        wallet.removeObserver(this);
    }
}
