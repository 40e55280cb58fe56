/*
 * Edits an exchange rate and a converted sum for a transfer between two currencies, backed by a
 * TransferAmounts model. The model's from-sum value holds the rate, while the rate field shows its
 * reciprocal. The two text watchers push user edits into the model and rewrite the other field.
 * The updatingRate and updatingSum flags stay set while this class writes a field, so the watchers
 * ignore those writes.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.contracts.TransferAmounts;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.manager.CurrencyManager;
import com.ixrivan.keepfinance.util.NumberHelper;

public class RateConverter {
    TransferAmounts model;

    /**
     * True only while updateRateText writes the rate field, so RateTextWatcher skips that change.
     */
    boolean updatingRate;
    boolean updatingSum;

    private Context context;
    private View rootView;
    private int containerId;
    private View container;

    private TextView convertedSymbolView;
    private TextView convertedToSymbolView;
    private TextView convertedSymbolOnlyView;

    private EditText rateEdit;
    private EditText convertedSumEdit;

    public RateConverter(Context context, View rootView, int containerId, TransferAmounts model) {
        this.context = context;
        this.rootView = rootView;
        this.containerId = containerId;
        this.model = model;
        initViews();
        recalcRate();
        refresh();
    }

    public void setVisible(boolean value) {
        container.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    /**
     * Resets the rate to the currency pair's rate from CurrencyManager and lets the model
     * recompute its converted value.
     */
    public void recalcRate() {
        double rate = CurrencyManager.getRate(model.getFromCurrency(), model.getToCurrency());
        model.setFromSum(rate);
        model.recalcConvertedValue();
    }

    /**
     * Курс по паре сумм; если одна из сумм нулевая, берётся курс валют
     */
    public void setRateFromAmounts(double from, double to) {
        // A zero amount gives no usable ratio and would divide by zero, so the currency rate is
        // used instead.
        if (from == 0 || to == 0) {
            recalcRate();
        } else {
            // Stores to divided by from; for example, 100 converted to 9000 stores 90.
            model.setFromSum(to / from);
            model.recalcConvertedValue();
        }
    }

    public void refresh() {
        updateCurrencyLabels();
        updateRateText();
        updateSumText();
    }

    public void updateCurrencyLabels() {
        if (model != null) {
            Currency currencyTo = model.getToCurrency();
            if (currencyTo != null) {
                convertedSymbolView.setText("1" + currencyTo.symbol + " = ");
                convertedSymbolOnlyView.setText(" " + currencyTo.symbol);
            }
            Currency currencyFrom = model.getFromCurrency();
            if (currencyFrom != null) {
                convertedToSymbolView.setText(" " +currencyFrom.symbol);
            }
        }
    }

    final void updateRateText() {
        updatingRate = true;
        // The field shows the reciprocal of the stored value, so a stored 90 appears as about
        // 0.0111. RateTextWatcher inverts the typed value back.
        rateEdit.setText(String.valueOf(NumberHelper.reciprocal(model.getFromSum())));
        updatingRate = false;
    }

    final void updateSumText() {
        updatingSum = true;
        double toSum = model.getToSum();
        // A zero or negative sum leaves the field empty instead of showing 0.
        if (toSum > 0)
            convertedSumEdit.setText(String.valueOf(NumberHelper.roundThreeDecimals(toSum)));
        else
            convertedSumEdit.setText(null);
        updatingSum = false;
    }

    private void initViews() {
        container = rootView.findViewById(containerId);
        setVisible(false);
        convertedSymbolView = (TextView) container.findViewById(R.id.converted_currency_symbol_lbl);
        rateEdit = (EditText) container.findViewById(R.id.rate_edit);
        convertedSumEdit = (EditText) container.findViewById(R.id.converted_sum_edit);
        convertedToSymbolView = (TextView) container.findViewById(R.id.converted_currency_to_symbol_lbl);
        convertedSymbolOnlyView = (TextView) container.findViewById(R.id.converted_currency_symbol_only_lbl);
        setupRateEdit();
        setupSumEdit();
    }

    private void setupRateEdit() {
        TextFieldHelper.applyEditTextStyle(rateEdit);
        // The rate text is set before the watcher is attached, so this first write never reaches
        // the model.
        updateRateText();
        rateEdit.addTextChangedListener(new RateTextWatcher(this));
    }

    private void setupSumEdit() {
        TextFieldHelper.applyEditTextStyle(convertedSumEdit);
        convertedSumEdit.addTextChangedListener(new ConvertedSumTextWatcher(this));
    }
}
