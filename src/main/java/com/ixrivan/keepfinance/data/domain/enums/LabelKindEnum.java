/*
 * Six label kinds, from Profit through SmsTemplate, in declared order.
 */
package com.ixrivan.keepfinance.data.domain.enums;

public enum LabelKindEnum {
    Profit,
    Expenditure,
    Account,
    Operation,
    PaymentTemplate,
    SmsTemplate
}
