/*
 * Three rate increase periods: Day, Month or Year, in that order.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum RateIncreaseKindEnum {
    Day,
    Month,
    Year
}
