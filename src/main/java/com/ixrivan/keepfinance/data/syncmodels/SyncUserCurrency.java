/*
 * Stores a rate between two currencies, each named by a String id.
 */
package com.ixrivan.keepfinance.data.syncmodels;

public class SyncUserCurrency extends SyncAbstractEntry {

    public String currencyFromId;
    public String currencyToId;

    public double rate;
}
