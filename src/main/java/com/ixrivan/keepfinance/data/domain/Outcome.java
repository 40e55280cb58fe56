/*
 * Outcome holds the editable state of one expense: wallet, expenditure, account, amounts, date,
 * description, labels and receipt lines. A new instance starts with the current time and the
 * wallet's default currency. The amount in the account's currency is kept in
 * resultMoneyFromAccount, and calcResultMoneyToExpenditure derives the amount in the expenditure's
 * currency from it. The DateHolder and LabelsHolder methods simply expose operationDate and
 * labels.
 */
package com.ixrivan.keepfinance.data.domain;

import com.ixrivan.keepfinance.data.contracts.LabelsHolder;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.manager.CurrencyManager;
import com.ixrivan.keepfinance.ui.callbacks.DateHolder;

import java.util.ArrayList;
import java.util.Date;

public class Outcome extends AbstractNameIconCurrencyEntry implements LabelsHolder, DateHolder {
    public Wallet wallet;
    public Expenditure expenditure;
    public Account account;
    public double sum;
    public Date operationDate;

    //сумма расхода в валюте статьи
    public double resultMoneyToExpenditure;

    //сумма расхода в валюте счета
    public double resultMoneyFromAccount;

    public String description;

    public OperationTreeItem previousOperationInfo;

    public ArrayList<Label> labels;

    public ArrayList<ReceiptOperation> receiptOperations;

    public double currencyRate;

    public boolean isOftenPayment;

    /**
     * The wallet and its walletSettings must be non-null here, because the default currency is
     * read from them.
     */
    public Outcome(Wallet wallet) {
        this.wallet = wallet;
        this.operationDate = new Date();
        currency = wallet.walletSettings.currency;
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {
        // The cast requires an Outcome, and the id is not copied. The labels and receiptOperations
        // lists become shared with the source, so changing one instance's list also changes the
        // other's.
        Outcome other = (Outcome) entry;
        this.name = other.name;
        this.icon = other.icon;
        this.color = other.color;
        this.currency = other.currency;
        this.wallet = other.wallet;
        this.expenditure = other.expenditure;
        this.account = other.account;
        this.sum = other.sum;
        this.operationDate = other.operationDate;
        this.resultMoneyToExpenditure = other.resultMoneyToExpenditure;
        this.resultMoneyFromAccount = other.resultMoneyFromAccount;
        this.description = other.description;
        this.previousOperationInfo = other.previousOperationInfo;
        this.labels = other.labels;
        this.receiptOperations = other.receiptOperations;
        this.currencyRate = other.currencyRate;
        this.isOftenPayment = other.isOftenPayment;
    }

    @Override
    public Date getDate() {
        return operationDate;
    }

    @Override
    public void setDate(Date date) {
        operationDate = date;
    }

    /**
     * resultMoneyFromAccount must be set before this is called. Conversion happens only when both
     * account and expenditure are present and their currency codes differ. Otherwise the amount is
     * copied unchanged; for example, a USD account with a USD expenditure keeps 25.0 as 25.0.
     */
    public void calcResultMoneyToExpenditure() {
        if (account != null &&
                expenditure != null &&
                !account.currency.currencyCode.equals(expenditure.currency.currencyCode)) {

            resultMoneyToExpenditure = CurrencyManager.convertAmountBack(account.currency, expenditure.currency, resultMoneyFromAccount);
        } else {
            resultMoneyToExpenditure = resultMoneyFromAccount;
        }
    }

    @Override
    public ArrayList<Label> getLabels() {
        return labels;
    }
}
