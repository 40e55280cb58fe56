/*
 * Five hold durations, ordered from OneHour up to Week.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum HoldTimeKindEnum {
    OneHour,
    FourHour,
    Tomorrow,
    TreeDays,
    Week
}
