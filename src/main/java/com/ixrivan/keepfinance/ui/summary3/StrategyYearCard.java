/*
 * Shows four yearly totals (income, outcome, deposit and credit), each formatted with one shared
 * currency through BalanceFormatter.formatAmount. The constructor looks up the views once.
 * setValues fills all four and clearValues blanks them.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;

public class StrategyYearCard {
    private View rootView;

    private TextView incomeView;
    private TextView outcomeView;
    private TextView depositView;
    private TextView creditView;

    private Context context;

    public StrategyYearCard(View rootView, Context context) {
        this.rootView = rootView;
        this.context = context;
        initViews();
    }

    private void initViews() {
        incomeView = (TextView) rootView.findViewById(R.id.strategy_year_card_item_income_year_value);
        outcomeView = (TextView) rootView.findViewById(R.id.strategy_year_card_item_outcome_year_value);
        depositView = (TextView) rootView.findViewById(R.id.strategy_year_card_item_deposit_year_value);
        creditView = (TextView) rootView.findViewById(R.id.strategy_year_card_item_credit_year_value);
    }

    /**
     * All four amounts are formatted with the single currency passed in; no conversion happens
     * here.
     */
    public void setValues(double income, double outcome, double deposit, double credit, Currency currency) {
        setValue(income, currency, incomeView);
        setValue(outcome, currency, outcomeView);
        setValue(deposit, currency, depositView);
        setValue(credit, currency, creditView);
    }

    /**
     * Blanks all four values by setting null text rather than a zero amount.
     */
    public void clearValues() {
        incomeView.setText(null);
        outcomeView.setText(null);
        depositView.setText(null);
        creditView.setText(null);
    }

    /**
     * Sign and decimal formatting are left entirely to BalanceFormatter.
     */
    private void setValue(double value, Currency currency, TextView view) {
        view.setText(BalanceFormatter.formatAmount(value, currency));
    }
}
