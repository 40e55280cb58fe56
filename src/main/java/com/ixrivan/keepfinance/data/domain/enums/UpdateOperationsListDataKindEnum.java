/*
 * Two list update kinds, ToAdd or ToRemove, in that order.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum UpdateOperationsListDataKindEnum {
    ToAdd,
    ToRemove
}
