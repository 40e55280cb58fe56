/*
 * Three fee kinds: a Month, a Year or a OneTime fee.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum ExtraFeeKindEnum {
    Month,
    Year,
    OneTime
}
