/*
 * Sync form of a currency: letter code, numeric code, nominal, a default course value and an int
 * string code.
 */
package com.ixrivan.keepfinance.data.syncmodels;

public class SyncCurrency  extends SyncAbstractEntry {
    public String currencyCode;
    public double defaultCourseToRub;
    public int currencyNumCode;
    public int courseNominal;
    public int currencyAndroidStringCode;
}
