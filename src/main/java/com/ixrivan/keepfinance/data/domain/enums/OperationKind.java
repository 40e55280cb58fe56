/*
 * Eight operation kinds; Unknown is declared first, so its ordinal is zero.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum OperationKind {
    Unknown,
    TransitionFrom,
    TransitionTo,
    MinusCreditPercentageAfterCreation,
    ChangeCreditPercentage,
    AddNewIncome,
    AddNewIncomeDistributeToAccount,
    AddNewOutcome

}
