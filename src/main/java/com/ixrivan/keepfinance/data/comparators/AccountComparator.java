/*
 * Orders Account objects for a list. When both accounts have listPosition -1, they go by the
 * declaration order of their kind enum; otherwise they go by listPosition from highest to lowest.
 * A null argument makes the pair compare equal.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.domain.Account;

import java.util.Comparator;

public class AccountComparator implements Comparator {

    /**
     * The raw Comparator hands in Objects, so any element that is not an Account throws
     * ClassCastException here.
     */
    @Override
    public int compare(Object animal1, Object animal2) {
        Account first = (Account) animal1;
        Account second = (Account) animal2;
        return compareAccounts(first, second);
    }

    public int compareAccounts(Account first, Account second) {
        if (first == null || second == null) {
            return 0;
        }
        // A mixed pair, such as positions 2 and -1, takes the else branch, where -1 is the lower
        // position and sorts last.
        if (first.listPosition == -1 && second.listPosition == -1) {
            if (first.kind.ordinal() < second.kind.ordinal()) {
                return -1;
            } else if (first.kind.ordinal() > second.kind.ordinal()) {
                return 1;
            } else {
                return 0;
            }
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
