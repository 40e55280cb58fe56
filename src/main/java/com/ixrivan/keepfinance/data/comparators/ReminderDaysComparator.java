/*
 * Orders reminders by getDaysRemain() ascending, so a reminder with 1 day remaining comes before
 * one with 10. Equal counts and null arguments compare equal.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.domain.Reminder;

import java.util.Comparator;

public class ReminderDaysComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        Reminder first = (Reminder) obj1;
        Reminder second = (Reminder) obj2;
        return compareDaysRemain(first, second);
    }

    public int compareDaysRemain(Reminder first, Reminder second) {
        if (first == null || second == null) {
            return 0;
        }
        // Comparing with < and > gives the correct sign even where subtracting the two values
        // could overflow.
        if (first.getDaysRemain() < second.getDaysRemain()) {
            return -1;
        } else if (first.getDaysRemain() > second.getDaysRemain()) {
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
