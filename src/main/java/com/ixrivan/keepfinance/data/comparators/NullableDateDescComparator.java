/*
 * Orders operation tree items by date from latest to earliest, still placing items with a null
 * date first; two undated items tie.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.summary.OperationTreeItem;

import java.util.Comparator;

public class NullableDateDescComparator implements Comparator {

    @Override
    public int compare(Object animal1, Object animal2) {
        OperationTreeItem first = (OperationTreeItem) animal1;
        OperationTreeItem second = (OperationTreeItem) animal2;
        return compareDatesDesc(first, second);
    }

    public int compareDatesDesc(OperationTreeItem first, OperationTreeItem second) {
        if (second.date == null) {
            return first.date == null ? 0 : 1;
        }
        if (first.date == null) {
            return -1;
        }
        // Swapping the operands of compareTo reverses the natural order, so with d1 before d2 the
        // result is d2, d1.
        return second.date.compareTo(first.date);
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

}
