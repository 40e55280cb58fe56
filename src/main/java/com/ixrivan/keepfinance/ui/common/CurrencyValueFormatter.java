/*
 * Formats chart numbers as currency amounts for both axis labels and value labels, using
 * BalanceFormatter and the currency given to the constructor. An exact zero produces an empty
 * string, so zero labels are not drawn.
 */
package com.ixrivan.keepfinance.ui.common;

import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CurrencyValueFormatter implements IAxisValueFormatter, IValueFormatter {
    private Currency currency;

    public CurrencyValueFormatter(Currency currency) {
        this.currency = currency;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // The float is truncated toward zero before formatting: 12.9 becomes 12, and -0.5 passes
        // the zero check and is then formatted as 0.
        return value != 0 ? BalanceFormatter.formatAmount((int)value, currency) : "";
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return value != 0 ? BalanceFormatter.formatAmount((int)value, currency) : "";
    }
}
