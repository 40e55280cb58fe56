/*
 * Text prompt settings; value starts as "0".
 */
package com.ixrivan.keepfinance.data.summary;

public class TextOptions {
    public String title;
    public String hint;
    public String value = "0";
    public String[] values;
}
