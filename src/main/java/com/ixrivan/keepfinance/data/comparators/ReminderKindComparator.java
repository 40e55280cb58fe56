/*
 * Orders reminders by the declaration order of their reminderKind enum constant, earliest constant
 * first. Reminders of the same kind, and pairs with a null argument, compare equal.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.domain.Reminder;

import java.util.Comparator;

public class ReminderKindComparator implements Comparator {

    @Override
    public int compare(Object obj1, Object obj2) {
        Reminder first = (Reminder) obj1;
        Reminder second = (Reminder) obj2;
        return compareReminderKinds(first, second);
    }

    public int compareReminderKinds(Reminder first, Reminder second) {
        if (first == null || second == null) {
            return 0;
        }
        // ordinal() follows enum declaration order, so reordering the constants changes this sort;
        // reminderKind must be non-null.
        if (first.reminderKind.ordinal() < second.reminderKind.ordinal()) {
            return -1;
        } else if (first.reminderKind.ordinal() > second.reminderKind.ordinal()) {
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
