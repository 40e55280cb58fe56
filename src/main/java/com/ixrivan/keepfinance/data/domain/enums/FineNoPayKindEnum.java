/*
 * Three fine kinds; the trailing comma after the last one is allowed.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum FineNoPayKindEnum
{
    PercentagesOnly,
    FixSumOnly,
    PercentageAndFixSum,
}
