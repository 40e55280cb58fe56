/*
 * Four default summary periods, with Today first and Custom last.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum SummaryDefaultPeriodKindEnum {
    Today,
    Yesterday,
    ThisPeriod,
    Custom
}
