/*
 * Lists six account kinds, with General first and Fake last.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum AccountKindEnum {
    General,
    Deposit,
    Credit,
    CreditCard,
    SimpleLoan,
    Fake
}
