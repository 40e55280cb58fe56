/*
 * Names six child kinds, with Account first and PlanPurchase last.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum ChildKindEnum {
    Account,
    Profit,
    Expenditure,
    Label,
    Budget,
    PlanPurchase
}
