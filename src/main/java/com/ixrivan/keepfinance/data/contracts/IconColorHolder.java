/*
 * Exposes an entry's icon name and colour value for display.
 */
package com.ixrivan.keepfinance.data.contracts;

public interface IconColorHolder {
    String getIcon();
    int getColor();
}
