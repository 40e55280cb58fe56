/*
 * Holds a title, a subtitle and a color resource id together in public fields that callers may
 * change.
 */
package com.ixrivan.keepfinance.ui.summary2;

public class LabelItem {
    public String title;
    public String subtitle;
    public int colorRes;

    public LabelItem(String title, String subtitle, int colorRes) {
        this.title = title;
        this.subtitle = subtitle;
        this.colorRes = colorRes;
    }
}
