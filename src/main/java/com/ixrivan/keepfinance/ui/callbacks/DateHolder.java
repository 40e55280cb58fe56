/*
 * Object that stores a single Date which callers can set and read back.
 */
package com.ixrivan.keepfinance.ui.callbacks;

import java.util.Date;

public interface DateHolder {
    void setDate(Date date);
    Date getDate();
}
