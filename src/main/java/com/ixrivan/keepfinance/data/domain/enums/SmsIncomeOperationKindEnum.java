/*
 * Nine SMS operation kinds; Unknown comes first with ordinal zero, followed by Income and
 * Purchase.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum SmsIncomeOperationKindEnum {
    Unknown,
    Income,
    Purchase,
    MoneyOrderOnThisAccount,
    MoneyOrderOnThisAccountFromAnotherWallet,
    MoneyOrderFromThisAccountToAnotherWallet,
    MoneyOrderFromThisAccount,
    PayForCredit,
    DepositPercentages
}
