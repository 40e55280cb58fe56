/*
 * Five reminder states, with WaitFirst first and Done last in declared order.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum ReminderStateEnum {
    WaitFirst,
    Occurred,
    Hold,
    Cancelled,
    Done
}
