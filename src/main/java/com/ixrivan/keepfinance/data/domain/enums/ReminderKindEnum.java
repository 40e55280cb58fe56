/*
 * Six reminder kinds, with ObligatoryPayment first and Fake last.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum ReminderKindEnum {
    ObligatoryPayment,
    Credit,
    Income,
    Deposit,
    MoveMoney,
    Fake
}
