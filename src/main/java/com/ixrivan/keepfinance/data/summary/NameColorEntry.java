/*
 * Plain display entry holding a name, a color, three free-text hints and an archived flag.
 * setDataFrom is empty, so copying another entry into it changes nothing.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.AbstractNameIconCurrencyEntry;

public class NameColorEntry extends AbstractNameIconCurrencyEntry {
    public String hintOne;
    public String hintTwo;
    public String hintThree;
    public boolean archived;
    public NameColorEntry(String name,int color,  String hintOne, String hintTwo, String hintThree){
        this.name = name;
        this.color = color;
        this.hintOne = hintOne;
        this.hintTwo = hintTwo;
        this.hintThree = hintThree;
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {

    }
}
