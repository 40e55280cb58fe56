/*
 * Two credit period kinds: FromBegin, declared first, or AfterGracePeriod.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum CreditPeriodKindEnum {
    FromBegin,
    AfterGracePeriod
}
