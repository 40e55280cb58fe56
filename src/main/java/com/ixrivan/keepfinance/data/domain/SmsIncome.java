/*
 * Records one incoming bank SMS together with what was parsed from it: the card, the main sum, the
 * time received and the matched SmsTemplate. Later steps fill the operation created from it, its
 * kind and the parser state. Fields prefixed temp carry draft choices made while the SMS is
 * processed. The currency helpers read the matched template's default account, falling back to the
 * template or the wallet.
 */
package com.ixrivan.keepfinance.data.domain;

import com.ixrivan.keepfinance.data.domain.enums.SmsIncomeOperationKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SmsIncomeParserState;
import com.ixrivan.keepfinance.data.domain.enums.SmsKindEnum;
import com.ixrivan.keepfinance.data.summary.TransferDraft;
import com.ixrivan.keepfinance.util.NumberHelper;

import java.util.ArrayList;
import java.util.Date;

public class SmsIncome extends AbstractEntry {
    public Wallet wallet;
    public String fullSms;
    public String card;
    public double sumOne;
    public Date inboxDateTime;
    public SmsKindEnum smsKind;
    public int smsTemplateId;
    public Operation smsOperation;
    public String smsId;
    public SmsIncomeParserState smsIncomeParserState;
    public SmsIncomeOperationKindEnum smsIncomeOperationKind;

    public SmsTemplate smsTemplate;

    public double sumTwo;
    public boolean keepAccountBalance;
    public boolean saveOperations;

    public Expenditure tempSmsExpenditure;
    public Profit tempSmsProfit;
    public Income tempSmsIncome;
    public Outcome tempSmsOutcome;
    public ArrayList<Label> tempLabels;

    public TransferDraft tempMoveMoneyInfo;

    public SmsIncome() {
        super();
    }

    /**
     * Used for a newly received message: kind Inbox, parser state Idle, operation kind Unknown.
     * The template's bound labels are copied into a new list, so editing tempLabels leaves the
     * template unchanged.
     */
    public SmsIncome(Wallet wallet, String fullSms, String card, double sumOne, Date inboxDateTime, SmsTemplate smsTemplate) {
        this.wallet = wallet;
        this.fullSms = fullSms;
        this.card = card;
        this.sumOne = sumOne;
        this.inboxDateTime = inboxDateTime;
        this.smsKind = SmsKindEnum.Inbox;
        this.smsTemplate = smsTemplate;
        this.smsIncomeParserState = SmsIncomeParserState.Idle;
        this.smsIncomeOperationKind = SmsIncomeOperationKindEnum.Unknown;
        if (smsTemplate != null && smsTemplate.hasLabels()) {
            tempLabels = new ArrayList<>(smsTemplate.bindLabels);
        }

    }

    /**
     * Used when loading a stored record: only smsTemplateId is set and smsTemplate stays null, so
     * the currency helpers need smsTemplate assigned first. The parser state is reset to Idle,
     * whatever state it had before.
     */
    public SmsIncome(int id, Wallet wallet, String fullSms, String card, double sumOne, Date inboxDateTime, SmsKindEnum smsKind, int smsTemplateId, Operation smsOperation, String smsId, SmsIncomeOperationKindEnum smsIncomeOperationKind) {
        setId(id);
        this.wallet = wallet;
        this.fullSms = fullSms;
        this.card = card;
        this.sumOne = sumOne;
        this.inboxDateTime = inboxDateTime;
        this.smsKind = smsKind;
        this.smsTemplateId = smsTemplateId;
        this.smsOperation = smsOperation;
        this.smsId = smsId;
        this.smsIncomeParserState = SmsIncomeParserState.Idle;
        this.smsIncomeOperationKind = smsIncomeOperationKind;
    }


    /**
     * Copies the stored fields and the two flags. It does not copy smsTemplate, sumTwo or any temp
     * draft fields, and it does not copy the id.
     */
    @Override
    public void setDataFrom(AbstractEntry entry) {
        SmsIncome other = (SmsIncome) entry;
        this.wallet = other.wallet;
        this.fullSms = other.fullSms;
        this.card = other.card;
        this.sumOne = other.sumOne;
        this.inboxDateTime = other.inboxDateTime;
        this.smsKind = other.smsKind;
        this.smsTemplateId = other.smsTemplateId;
        this.smsOperation = other.smsOperation;
        this.smsId = other.smsId;
        this.smsIncomeParserState = other.smsIncomeParserState;
        this.smsIncomeOperationKind = other.smsIncomeOperationKind;
        this.keepAccountBalance = other.keepAccountBalance;
        this.saveOperations = other.saveOperations;
    }

    /**
     * Requires smsTemplate to be set. The default account's currency symbol takes precedence over
     * the symbol written on the template.
     */
    public String getCurrencySymbol() {
        return smsTemplate.defaultAccount != null ? smsTemplate.defaultAccount.currency.symbol : smsTemplate.getCurrencySymbol();
    }

    /**
     * Falls back to the wallet's currency when the template has no default account.
     */
    public Currency getBindAccountCurrency() {
        return smsTemplate.defaultAccount != null ? smsTemplate.defaultAccount.currency : wallet.walletSettings.currency;
    }

    /**
     * Joins card, separator, formatted sumOne and currency symbol with no spaces added, so sep
     * must supply any spacing needed.
     */
    public String getSimpleTitle(String sep) {
        String currencySymbol = getCurrencySymbol();
        String initSum = NumberHelper.formatNumber(sumOne, false);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(card);
        stringBuilder.append(sep);
        stringBuilder.append(initSum);
        stringBuilder.append(currencySymbol);
        return stringBuilder.toString();

    }
}
