/*
 * Orders label items with fakes last and selected items before unselected ones, and sorts
 * unselected items by case-sensitive getName(). Selected items compare equal to each other, so a
 * stable sort keeps their input order.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.summary.LabelItem;

import java.util.Comparator;

public class NamedFlagComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        LabelItem first = (LabelItem) obj1;
        LabelItem second = (LabelItem) obj2;
        return compareNamedFlags(first, second);
    }

    public int compareNamedFlags(LabelItem first, LabelItem second) {
        if (first == null || second == null) {
            return 0;
        }
        // Fake items go last, and two fakes tie.
        if (first.isFake) {
            return second.isFake ? 0 : 1;
        }
        if (second.isFake) {
            return -1;
        }
        if (first.selected && !second.selected) {
            return -1;
        } else if (!first.selected && second.selected) {
            return 1;
        } else {
            // getName() must be non-null for unselected, non-fake items, since compareTo is called
            // on it.
            if (first.selected && second.selected) {
                return 0;
            }
            return first.getName().compareTo(second.getName());
        }
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

}
