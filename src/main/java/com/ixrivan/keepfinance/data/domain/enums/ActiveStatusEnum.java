/*
 * Three lifecycle states: Active, Archived or Deleted, in that order.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum ActiveStatusEnum {
    Active,
    Archived,
    Deleted
}
