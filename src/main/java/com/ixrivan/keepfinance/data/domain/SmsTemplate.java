/*
 * Describes how to recognise a bank SMS: the sender number, body hints, the decimal and thousand
 * separators, and the currency symbol used to read the sum. It also names the default account and
 * an optional expenditure or profit for automatic operations. isCorrectNumber and isCorrectBody
 * decide whether a message matches. Bound labels are exposed through LabelsSource and copied into
 * each matching SmsIncome.
 */
package com.ixrivan.keepfinance.data.domain;

import android.content.Context;

import com.ixrivan.keepfinance.data.contracts.ActiveStatusSettable;
import com.ixrivan.keepfinance.data.contracts.Archivable;
import com.ixrivan.keepfinance.data.contracts.LabelsSource;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.SmsTemplateKind;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;

public class SmsTemplate extends AbstractEntry implements ActiveStatusSettable, Archivable, LabelsSource {

    public SmsTemplateKind kind;
    public Wallet wallet;
    public String number;
    public String hintOne;
    public String hintTwo;
    public String hintThree;
    public Account defaultAccount;
    public char doubleSeparator;
    public char thousandSeparator;
    public String currencySymbol;
    public boolean isSumHasSpaces;
    public boolean isSwitchedOn;

    public boolean isAutoOperation;
    public Expenditure autoOperationOutcome;
    public Profit autoOperationProfit;

    public ActiveStatusEnum status;

    public ArrayList<Label> bindLabels;

    /**
     * A placeholder template marked isFake, with a fixed negative id and an empty label list.
     */
    public SmsTemplate() {
        super();
        isFake = true;
        setId(-99999999);
        bindLabels = new ArrayList<>();
    }

    public SmsTemplate(SmsTemplate other) {
        this.fullCopy(other);
    }

    /**
     * The decimal separator starts at Character.MIN_VALUE, which getDoubleSeparator treats as
     * unset and answers with '.'.
     */
    public SmsTemplate(Wallet wallet) {
        this.wallet = wallet;
        this.status = ActiveStatusEnum.Active;
        this.doubleSeparator = Character.MIN_VALUE;
        bindLabels = new ArrayList<>();
    }


    /**
     * Leaves kind, hintTwo, hintThree, thousandSeparator, isSumHasSpaces and isSwitchedOn at their
     * Java defaults.
     */
    public SmsTemplate(int id, Wallet wallet, String number, String hintOne, char doubleSeparator, String currencySymbol, Account defaultAccount, ActiveStatusEnum status,
                       boolean isAutoOperation, Expenditure autoOperationOutcome, Profit autoOperationProfit) {
        setId(id);
        this.wallet = wallet;
        this.number = number;
        this.hintOne = hintOne;
        this.defaultAccount = defaultAccount;
        this.doubleSeparator = doubleSeparator;
        this.currencySymbol = currencySymbol;
        this.status = status;
        this.isAutoOperation = isAutoOperation;
        this.autoOperationOutcome = autoOperationOutcome;
        this.autoOperationProfit = autoOperationProfit;
        bindLabels = new ArrayList<>();
    }

    /**
     * Copies the label list into a new ArrayList, so the two templates share Label objects but not
     * the list. other.bindLabels must be non-null. The id is not copied.
     */
    @Override
    public void setDataFrom(AbstractEntry entry) {
        SmsTemplate other = (SmsTemplate) entry;
        this.kind = other.kind;
        this.isSwitchedOn = other.isSwitchedOn;
        this.wallet = other.wallet;
        this.number = other.number;
        this.hintOne = other.hintOne;
        this.hintTwo = other.hintTwo;
        this.hintThree = other.hintThree;
        this.defaultAccount = other.defaultAccount;
        this.doubleSeparator = other.doubleSeparator;
        this.currencySymbol = other.currencySymbol;
        this.status = other.status;

        this.isAutoOperation = other.isAutoOperation;
        this.autoOperationOutcome = other.autoOperationOutcome;
        this.autoOperationProfit = other.autoOperationProfit;
        this.isSumHasSpaces = other.isSumHasSpaces;
        this.bindLabels = new ArrayList<>(other.bindLabels);
        this.thousandSeparator = other.thousandSeparator;

    }

    public boolean hasLabels() {
        return bindLabels != null && bindLabels.size() > 0;
    }

    public ActiveStatusEnum getActiveStatus() {
        return status;
    }

    @Override
    public void setActiveStatus(ActiveStatusEnum newStatus) {
        status = newStatus;
    }


    @Override
    public boolean isAllowArchive() {
        return true;
    }


    @Override
    public String getErrorArchiveMsg(Context context) {
        return null;
    }


    @Override
    public String toString() {
        return number + "\u2022" + hintOne;
    }

    public char getDoubleSeparator() {
        return doubleSeparator!=Character.MIN_VALUE ? doubleSeparator : '.';
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * A null number is treated as empty. A template number of "***" matches any sender. Otherwise
     * the sender matches when it equals the template number ignoring case, or contains it. For
     * example, template "bank" matches sender "MyBank". The template's own number must be
     * non-null.
     */
    public boolean isCorrectNumber(String number) {
        if (number == null)
            number = "";
        number = number.toLowerCase();
        String thisNumber = this.number.toLowerCase();
        // "***" matches any sender
        return this.number.equalsIgnoreCase("***") || number.equalsIgnoreCase(this.number) || number.contains(thisNumber);
    }


    /**
     * The lower-cased body must contain hintOne and every comma-separated part of hintTwo; an
     * empty hintTwo adds no condition. Parts are not trimmed, so hintTwo "paid, card" requires
     * "paid" and " card" with its leading space. hintThree is not checked here.
     */
    public boolean isCorrectBody(String body) {
        if (body == null)
            body = "";
        body = body.toLowerCase();
        String h1 = hintOne.toLowerCase();
        boolean h2 = StringHelper.isEmpty(hintTwo);
        if (!h2) {
            String[] elements = hintTwo.toLowerCase().split(",");
            h2 = true;
            for (int i = 0; i < elements.length; i++) {
                h2 = h2 && body.contains(elements[i]);
            }
        }
        return body.contains(h1) && h2;
    }

    /**
     * Both this and isProfitTemplate can be true at once when both auto targets are set.
     */
    public boolean isPurchaseTemplate() {
        return isAutoOperation && autoOperationOutcome != null;
    }

    public boolean isProfitTemplate() {
        return isAutoOperation && autoOperationProfit != null;
    }


    @Override
    public String getName() {
        return hintTwo;
    }

    @Override
    public ArrayList<Label> getLabels() {
        return bindLabels;
    }

    /**
     * Stores the given list itself, not a copy. A null list is allowed, and hasLabels then reports
     * no labels.
     */
    public void setLabels(ArrayList<Label> bindLabels){
        this.bindLabels = bindLabels;
    }

}
