/*
 * Sort mode for income, expense or account listings, plus an index.
 */
package com.ixrivan.keepfinance.data.summary;

public class SortSettings {
    public SortMode sortMode;
    public int index;

    public enum SortMode {ByIncome, ByExpense, ByAccount}
}
