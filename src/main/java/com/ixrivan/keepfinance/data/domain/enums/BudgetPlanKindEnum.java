/*
 * Two plan kinds, System and User; System has ordinal 0.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum BudgetPlanKindEnum {
    System,
    User
}
