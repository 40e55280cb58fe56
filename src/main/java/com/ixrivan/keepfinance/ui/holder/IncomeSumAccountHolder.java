/*
 * Binds a CurrencyAccountRate into an editable row where the user types an income sum for an
 * account. When the income currency differs from the account's, the user can also edit the
 * exchange rate or the converted accrual. Three watchers feed edits back: the sum watcher updates
 * entry.sum and the accrual; the rate watcher updates entry.rate and the accrual; the accrual
 * watcher updates the value and the rate. refreshAccrual and refreshRate raise the two ignore
 * flags, so text written from code does not re-trigger the watcher on that same field.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.CurrencyAccountRate;
import com.ixrivan.keepfinance.manager.CurrencyManager;
import com.ixrivan.keepfinance.ui.summary3.TextFieldHelper;
import com.ixrivan.keepfinance.util.NumberHelper;

public class IncomeSumAccountHolder extends AbstractEntryViewHolder<CurrencyAccountRate> {
    private TextView nameText;
    private TextView kindText;
    private EditText balanceEdit;
    private TextView balanceCurrencyText;
    private View ratePanel;
    private TextView accountCurrencyText;
    private EditText accrualEdit;
    private EditText rateEdit;
    private TextView currencySymbolText;
    private View dividerView;
    /**
     * The watchers are kept so the previous one can be detached on rebind. Otherwise each bind
     * would add one more watcher to the same field.
     */
    private IncomeSumWatcher sumWatcher;
    private IncomeRateWatcher rateWatcher;
    private IncomeAccrualWatcher accrualWatcher;
    // Set while the field is filled from code, so its watcher ignores the change.
    boolean ignoreRateChange;
    boolean ignoreAccrualChange;
    /**
     * Tag that IncomeSumWatcher passes to notifyChanged when the typed sum changes.
     */
    public static String CHANGED_TAG = "INCOME_SUM_CHANGED_TAG";

    public IncomeSumAccountHolder(View v) {
        super(v);
        dividerView = v.findViewById(R.id.income_sum_account_item_divider);
        nameText = v.findViewById(R.id.income_sum_account_item_name_txt);
        kindText = v.findViewById(R.id.income_sum_account_item_kind_txt);
        balanceEdit = v.findViewById(R.id.income_sum_account_item_balance_edit);
        balanceCurrencyText = v.findViewById(R.id.income_sum_account_item_balance_currency_lbl);
        ratePanel = v.findViewById(R.id.income_sum_account_item_account_rate_panel);
        accountCurrencyText = v.findViewById(R.id.income_sum_account_item_account_currency_lbl);
        accrualEdit = v.findViewById(R.id.income_sum_account_item_account_to_accrual_sum_lbl);
        rateEdit = v.findViewById(R.id.income_sum_account_item_account_money_course_edit);
        // The rate panel views are looked up even when the currencies match; updateCurrencyRate
        // decides whether the panel is shown.
        currencySymbolText = v.findViewById(R.id.converted_currency_symbol_only_lbl);
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            dividerView.setVisibility(View.VISIBLE);
            // The old watcher is removed before the setText calls below. Otherwise filling the
            // field with the stored sum would run it and report a change the user never made.
            if (sumWatcher != null)
                balanceEdit.removeTextChangedListener(sumWatcher);
            nameText.setText(entry.account.name);
            kindText.setText(entry.account.getAccountInfo(itemView.getContext()));
            // A sum of zero or less leaves the field empty instead of showing 0.
            if (entry.sum > 0) {
                String value = NumberHelper.formatNumberCompact(entry.sum, false);
                balanceEdit.setText(value);
            } else
                balanceEdit.setText(null);
            balanceCurrencyText.setText(entry.currency.symbol);
            // Runs on every bind, because a recycled row can receive an entry with a different
            // currency pair.
            updateCurrencyRate();
            TextFieldHelper.applyEditTextStyle(balanceEdit);
            // The new watcher is attached only after the field already holds the bound value.
            sumWatcher = new IncomeSumWatcher(this);
            balanceEdit.addTextChangedListener(sumWatcher);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    private void updateCurrencyRate() {
        // When the currency codes match, the rate is fixed at 1 and recalculated. The kind line is
        // shown in place of the rate panel.
        if (entry.currency.currencyCode
                .equals(entry.account.currency.currencyCode)) {
            entry.rate = 1d;
            entry.calculate();
            kindText.setVisibility(View.VISIBLE);
            ratePanel.setVisibility(View.GONE);
        } else {
            // Any rate the entry held is replaced by the one from CurrencyManager. The panel then
            // reads "1<account symbol> =" followed by the editable rate and the account symbol
            // again.
            entry.rate = CurrencyManager.getRate(entry.currency, entry.account.currency);
            kindText.setVisibility(View.GONE);
            ratePanel.setVisibility(View.VISIBLE);
            accountCurrencyText.setText("1" + entry.account.currency.symbol + " =");
            currencySymbolText.setText(" " + entry.account.currency.symbol);
            TextFieldHelper.applyEditTextStyle(rateEdit);
            // The previous rate watcher is still attached at this point. It returns early because
            // refreshRate sets ignoreRateChange around its write.
            refreshRate();
            if (rateWatcher != null)
                rateEdit.removeTextChangedListener(rateWatcher);
            rateWatcher = new IncomeRateWatcher(this);
            rateEdit.addTextChangedListener(rateWatcher);
            TextFieldHelper.applyEditTextStyle(accrualEdit);
            // Same pattern as the rate field: refreshAccrual fills the field while the old accrual
            // watcher is silenced by ignoreAccrualChange. Only after that is the watcher swapped.
            refreshAccrual();
            if (accrualWatcher != null)
                accrualEdit.removeTextChangedListener(accrualWatcher);
            accrualWatcher = new IncomeAccrualWatcher(this);
            accrualEdit.addTextChangedListener(accrualWatcher);
        }
    }

    /**
     * Recomputes the accrual with entry.calculate and writes it rounded to three decimals, or
     * clears the field when the result is not positive. For example, 12.34567 is shown as
     * "12.346". The null check covers layouts without the accrual field.
     */
    final void refreshAccrual() {
        if (accrualEdit != null) {
            ignoreAccrualChange = true;
            double calculated = this.entry.calculate();
            if (calculated > 0)
                accrualEdit.setText(String.valueOf(NumberHelper.roundThreeDecimals(calculated)));
            else
                accrualEdit.setText(null);
            ignoreAccrualChange = false;
        }
    }

    /**
     * Shows NumberHelper.reciprocal of entry.rate, the orientation that IncomeRateWatcher inverts
     * back. Unlike the accrual field, this value is not rounded before display.
     */
    final void refreshRate() {
        if (rateEdit != null) {
            ignoreRateChange = true;
            rateEdit.setText(String.valueOf(NumberHelper.reciprocal(entry.rate)));
            ignoreRateChange = false;
        }
    }


    @Override
    protected void setMenuResource() {
        // Android never assigns 0 as a resource id, so this row type selects no menu resource.
        menuResource = 0;
    }


}
