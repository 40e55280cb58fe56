/*
 * Orders currency-account rates by the declaration order of their account's kind enum, earliest
 * constant first. Rates whose accounts share a kind compare equal, and so does any pair with a
 * null argument.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.summary.CurrencyAccountRate;

import java.util.Comparator;

public class KindComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        CurrencyAccountRate first = (CurrencyAccountRate) obj1;
        CurrencyAccountRate second = (CurrencyAccountRate) obj2;
        return compareKinds(first, second);
    }

    public int compareKinds(CurrencyAccountRate first, CurrencyAccountRate second) {
        if (first == null || second == null) {
            return 0;
        }
        // Reads account.kind on both sides, so each rate needs a non-null account and kind, or
        // this throws NullPointerException.
        if (first.account.kind.ordinal() < second.account.kind.ordinal()) {
            return -1;
        } else if (first.account.kind.ordinal() > second.account.kind.ordinal()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

}
