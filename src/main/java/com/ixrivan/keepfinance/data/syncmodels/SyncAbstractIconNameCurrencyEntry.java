/*
 * Adds a currency, stored as both an id and a code, to the icon-and-name base.
 */
package com.ixrivan.keepfinance.data.syncmodels;

public class SyncAbstractIconNameCurrencyEntry extends SyncAbstractIconNameEntry {
    public String currencyCode;
    public int currencyId;
}
