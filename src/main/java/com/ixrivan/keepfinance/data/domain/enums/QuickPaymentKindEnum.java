/*
 * Five quick payment kinds, including Separator and a Fake kind.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum QuickPaymentKindEnum {
    Account,
    Expenditure,
    PaymentTemplate,
    Separator,
    Fake
}
