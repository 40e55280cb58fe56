/*
 * Six profit kinds, with User first and Deposit last in declared order.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum ProfitKindEnum {
    User,
    UserAll,
    FreeDefaultCategory,
    FreeAllIncomes,
    Credit,
    Deposit
}
