/*
 * Sorts money boxes so every non-fake box comes before every fake one, and non-fake boxes follow
 * case-insensitive name order. Two fakes, or a pair where either name is null, compare equal.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;

import java.util.Comparator;

public class AccountMoneyBoxComparator implements Comparator {

    @Override
    public int compare(Object animal1, Object animal2) {
        AccountMoneyBox first = (AccountMoneyBox) animal1;
        AccountMoneyBox second = (AccountMoneyBox) animal2;
        return compareMoneyBoxes(first, second);
    }

    public int compareMoneyBoxes(AccountMoneyBox first, AccountMoneyBox second) {
        if (first == null || second == null) {
            return 0;
        }
        // A fake first argument returns 1 and a fake second argument returns -1, pushing fakes to
        // the end.
        if (first.isFake && !second.isFake) {
            return 1;
        } else if (!first.isFake && second.isFake) {
            return -1;
        } else {
            if (first.isFake && second.isFake) {
                return 0;
            }
            // compareToIgnoreCase puts "apple" before "Banana", which case-sensitive compareTo
            // would reverse.
            if (first.name != null && second.name != null) {
                return first.name.compareToIgnoreCase(second.name);
            } else {
                return 0;
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

}
