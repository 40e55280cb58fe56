/*
 * Three public span values held together, with no behaviour of their own.
 */
package com.ixrivan.keepfinance.log;

public class GridSpans {
    public int firstSpan;
    public int secondSpan;
    public int thirdSpan;
}
