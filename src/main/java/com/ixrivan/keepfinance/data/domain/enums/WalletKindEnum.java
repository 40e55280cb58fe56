package com.ixrivan.keepfinance.data.domain.enums;

/**
 * Two wallet kinds, Personal or Shared; Wallet defaults to Personal.
 */
public enum WalletKindEnum {
    Personal,
    Shared
}
