/*
 * Two credit card purchase kinds: a Purchase or a Cash one.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum CreditCardPurchaseKindEnum {
    Purchase,
    Cash
}
