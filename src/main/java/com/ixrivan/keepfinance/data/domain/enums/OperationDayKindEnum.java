/*
 * Five day groups, from Today to Older, in increasing age.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum OperationDayKindEnum {
    Today,
    Yesterday,
    ThisWeek,
    ThisMonth,
    Older
}
