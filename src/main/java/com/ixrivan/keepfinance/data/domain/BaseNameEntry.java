/*
 * Lightweight named entry with a currency and colour, filled only by its constructor; setDataFrom
 * copies nothing.
 */
package com.ixrivan.keepfinance.data.domain;

public class BaseNameEntry extends AbstractNameIconCurrencyEntry {

    public BaseNameEntry(String name, Currency currency, int color){
        super();
        this.name=name;
        this.currency=currency;
        this.color=color;
    }


    @Override
    public void setDataFrom(AbstractEntry entry) {
    }

}
