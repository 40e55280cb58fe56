/*
 * Three parser states: Idle, OK and Deleted, in that order.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum SmsIncomeParserState {
    Idle,
    OK,
    Deleted
}
