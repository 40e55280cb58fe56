/*
 * Adapts a currency pair to TransferAmounts. The from-sum slot carries the rate and the to-sum
 * slot carries the converted value, and recalcConvertedValue and resetAmounts move between the two
 * through baseValue.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.contracts.TransferAmounts;
import com.ixrivan.keepfinance.data.domain.Currency;

public class CurrencyPairRate implements TransferAmounts {

    public Currency fromCurrency;
    public Currency toCurrency;

    public double rate;
    public double baseValue;
    public double convertedValue;

    public CurrencyPairRate(Currency fromCurrency, Currency toCurrency) {
        this.fromCurrency = fromCurrency;
        this.toCurrency = toCurrency;
    }

    @Override
    public Currency getFromCurrency() {
        return fromCurrency;
    }

    @Override
    public Currency getToCurrency() {
        return toCurrency;
    }

    /**
     * The from-sum accessors read and write rate rather than an amount.
     */
    @Override
    public double getFromSum() {
        return rate;
    }

    @Override
    public void setFromSum(double value) {
        this.rate = value;
    }

    @Override
    public double getToSum() {
        return convertedValue;
    }

    @Override
    public void setToSum(double value) {
        this.convertedValue = value;
    }

    @Override
    public void recalcConvertedValue() {
        // Base 100 at rate 0.5 gives 50.
        convertedValue = baseValue * rate;
    }

    @Override
    public void resetAmounts() {
        // Derives rate back from the converted value, e.g. 50 over base 100 gives 0.5; rate is
        // kept when either value is zero.
        if (baseValue != 0 && convertedValue != 0) rate = convertedValue / baseValue;
    }
}
