/*
 * Two rate kinds, FromWholeSum or FromRestSum, in declaration order.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum CreditRateKindEnum {
    FromWholeSum,
    FromRestSum
}
