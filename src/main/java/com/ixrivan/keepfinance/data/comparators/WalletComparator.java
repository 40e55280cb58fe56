/*
 * Orders wallets with fake ones last and the rest by case-sensitive name. Two fakes, or a null
 * argument, compare equal.
 */
package com.ixrivan.keepfinance.data.comparators;

import com.ixrivan.keepfinance.data.domain.Wallet;

import java.util.Comparator;

public class WalletComparator implements Comparator {

    @Override
    public int compare(Object animal1, Object animal2) {
        Wallet first = (Wallet) animal1;
        Wallet second = (Wallet) animal2;
        return compareWallets(first, second);
    }

    public int compareWallets(Wallet first, Wallet second) {
        if (first == null || second == null) {
            return 0;
        }
        if (first.isFake) {
            return second.isFake ? 0 : 1;
        }
        if (second.isFake) {
            return -1;
        }
        // Case-sensitive compareTo puts "Card" before "cash", and each non-fake wallet needs a
        // non-null name.
        return first.name.compareTo(second.name);
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

}
