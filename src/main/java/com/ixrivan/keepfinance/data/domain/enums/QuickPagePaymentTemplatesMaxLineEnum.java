/*
 * Four line limits: NoLimit first, then one to three lines.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum QuickPagePaymentTemplatesMaxLineEnum {
    NoLimit,
    OneLine,
    TwoLines,
    ThreeLines;
}
