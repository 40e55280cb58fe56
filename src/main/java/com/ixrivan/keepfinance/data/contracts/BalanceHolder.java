/*
 * Exposes an entry's Balance object to code that works with any balance-carrying entry.
 */
package com.ixrivan.keepfinance.data.contracts;

import com.ixrivan.keepfinance.data.domain.Balance;

public interface BalanceHolder {
    Balance getBalance();
}
