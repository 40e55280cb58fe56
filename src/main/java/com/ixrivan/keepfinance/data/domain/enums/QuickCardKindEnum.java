/*
 * Two card sizes, Big or Small, with Big declared first.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum QuickCardKindEnum
{
    Big,
    Small
}
