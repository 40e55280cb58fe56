/*
 * Three template kinds, Income, Outcome or AskAlways, declared in that order.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum SmsTemplateKind {
    Income,
    Outcome,
    AskAlways
}
