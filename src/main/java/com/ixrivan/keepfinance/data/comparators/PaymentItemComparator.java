/*
 * Orders money-box allocations so fake ones come last and the rest follow the case-sensitive
 * natural order of moneyBox.name. A null argument ties.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.summary.MoneyBoxAllocation;

import java.util.Comparator;

public class PaymentItemComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        MoneyBoxAllocation first = (MoneyBoxAllocation) obj1;
        MoneyBoxAllocation second = (MoneyBoxAllocation) obj2;
        return comparePaymentItems(first, second);
    }

    public int comparePaymentItems(MoneyBoxAllocation first, MoneyBoxAllocation second) {
        if (first == null || second == null) {
            return 0;
        }
        if (first.isFake) {
            return second.isFake ? 0 : 1;
        }
        if (second.isFake) {
            return -1;
        }
        // Case-sensitive String order puts every uppercase ASCII letter before lowercase, so "Zoo"
        // precedes "apple". Both moneyBox and its name must be non-null here.
        return first.moneyBox.name.compareTo(second.moneyBox.name);
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

}
