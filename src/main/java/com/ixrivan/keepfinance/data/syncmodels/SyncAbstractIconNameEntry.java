/*
 * Adds an icon, a name and an int color to the base sync entry.
 */
package com.ixrivan.keepfinance.data.syncmodels;

public class SyncAbstractIconNameEntry extends SyncAbstractEntry {
    public String icon;
    public String name;
    public int color;
}
