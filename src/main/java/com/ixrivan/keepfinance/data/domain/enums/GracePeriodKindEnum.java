/*
 * Four grace period kinds, with DayInMonth first and SinglePurchase last.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum GracePeriodKindEnum {
    DayInMonth,
    FirstPurchase,
    NextMonth,
    SinglePurchase
}
