/*
 * Orders payment templates the way NameIconEntryComparator orders its entries. When both have
 * listPosition -1, fakes go last and the rest follow case-sensitive name order; otherwise
 * templates run from the highest listPosition to the lowest.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.domain.PaymentTemplate;

import java.util.Comparator;

public class PaymentTemplateComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        PaymentTemplate first = (PaymentTemplate) obj1;
        PaymentTemplate second = (PaymentTemplate) obj2;
        return compareTemplates(first, second);
    }

    public int compareTemplates(PaymentTemplate first, PaymentTemplate second) {
        if (first == null || second == null) {
            return 0;
        }

        // A fake template with a set position is ranked only by position, since isFake is read
        // just when both positions are -1.
        if (first.listPosition == -1 && second.listPosition == -1) {
            if (first.isFake) {
                return second.isFake ? 0 : 1;
            }
            if (second.isFake) {
                return -1;
            }
            return first.name.compareTo(second.name);
        } else {
            if (first.listPosition < second.listPosition) {
                return 1;
            } else if (first.listPosition > second.listPosition) {
                return -1;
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
