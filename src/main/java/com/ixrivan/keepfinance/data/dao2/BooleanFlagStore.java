/*
 * Get/set contract for a single boolean, taking no database handle.
 */
package com.ixrivan.keepfinance.data.dao2;

public interface BooleanFlagStore {
    void setFlag(boolean value);

    boolean getFlag();
}
