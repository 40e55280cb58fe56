/*
 * Generic ordering for AbstractEntry subclasses: fake entries go last and the rest ascend by
 * getId(), so id 3 precedes id 7. Subclasses fix the type parameter.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;

import java.util.Comparator;

public class EntryIdComparator<T extends AbstractEntry> implements Comparator {

    /**
     * Because of erasure, the casts to T only check against AbstractEntry at the call below, and a
     * non-entry throws ClassCastException.
     */
    @Override
    public int compare(Object obj1, Object obj2) {
        T first = (T) obj1;
        T second = (T) obj2;
        return compareById(first, second);
    }

    public int compareById(T first, T second) {
        if (first == null || second == null) {
            return 0;
        }
        if (first.isFake) {
            return second.isFake ? 0 : 1;
        }
        if (second.isFake) {
            return -1;
        }
        if (first.getId() < second.getId()) {
            return -1;
        } else if (first.getId() > second.getId()) {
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
