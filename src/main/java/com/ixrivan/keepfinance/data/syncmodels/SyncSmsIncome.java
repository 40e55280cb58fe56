/*
 * A received SMS kept in full with its inbox time, kind and parse state, plus values taken from
 * it: two sums, a card string and an operation kind. Links to the SMS template, operation and
 * wallet are int ids only, with no uuid fields.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.SmsIncomeOperationKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SmsIncomeParserState;
import com.ixrivan.keepfinance.data.domain.enums.SmsKindEnum;

import java.util.Date;

public class SyncSmsIncome extends SyncAbstractEntry {
    public String fullSms;
    public Date inboxDateTime;
    public SmsKindEnum smsKind;
    public int smsTemplateId;
    public int smsOperationId;
    public double sumOne;
    public double sumTwo;
    public String card;
    public String smsId;
    public int walletId;
    public SmsIncomeOperationKindEnum smsIncomeOperationKind;
    public SmsIncomeParserState smsIncomeParserState;
}
