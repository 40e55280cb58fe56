/*
 * Four actions, with Profit first and QrCodeScanner last in declared order.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum FabActionKindEnum {
    Profit,
    Expense,
    Transition,
    QrCodeScanner
}
