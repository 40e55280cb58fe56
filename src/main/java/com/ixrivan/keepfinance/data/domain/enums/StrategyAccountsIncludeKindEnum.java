/*
 * Two account inclusion kinds: SimpleAndDeposits or SelectedAccounts, in that order.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum StrategyAccountsIncludeKindEnum {
    SimpleAndDeposits,
    SelectedAccounts
}
