/*
 * Three balance kinds, with AllWalletsAllAccounts first and CustomBalance last.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum CustomBalanceKindEnum {
    AllWalletsAllAccounts,
    WalletAllAccounts,
    CustomBalance
}
