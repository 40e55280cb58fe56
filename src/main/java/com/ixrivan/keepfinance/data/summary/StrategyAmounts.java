/*
 * Holds a strategy's base amount with a gain and a loss, clamping negative gains and losses to
 * zero; the total adds the clamped gain to the base and leaves the loss out. For example, a base
 * of 100 with a gain of -5 gives a total of 100.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.Strategy;

public class StrategyAmounts {

    private Strategy strategy;
    private double gain;
    private double loss;
    private double baseAmount;

    public StrategyAmounts(Strategy strategy, double baseAmount, double gain, double loss) {
        this.strategy = strategy;
        this.baseAmount = baseAmount;
        this.gain = gain;
        this.loss = loss;
    }

    public double getBaseAmount() {
        return baseAmount;
    }

    public double getGain() {
        return gain > 0 ? gain : 0;
    }

    public double getLoss() {
        return loss > 0 ? loss : 0;
    }

    public double getTotal() {
        return getBaseAmount() + getGain();
    }
}
