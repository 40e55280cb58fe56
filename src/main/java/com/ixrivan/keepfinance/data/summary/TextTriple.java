/*
 * Three independent string slots.
 */
package com.ixrivan.keepfinance.data.summary;

public class TextTriple {
    public String first;
    public String second;
    public String third;
}
