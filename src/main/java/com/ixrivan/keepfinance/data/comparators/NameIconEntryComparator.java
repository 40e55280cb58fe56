/*
 * Generic list order for AbstractNameIconEntry subclasses. When both entries have listPosition -1,
 * fakes go last and the rest sort by case-sensitive name; otherwise the higher listPosition comes
 * first.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.domain.AbstractNameIconEntry;

import java.util.Comparator;

public class NameIconEntryComparator<T extends AbstractNameIconEntry> implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        T first = (T) obj1;
        T second = (T) obj2;
        return compareEntries(first, second);
    }

    public int compareEntries(T first, T second) {
        if (first == null || second == null) {
            return 0;
        }

        // Only the case where both positions are -1 looks at isFake or name. Positions 4 and -1 go
        // to the else branch and return -1, so 4 sorts first.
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
