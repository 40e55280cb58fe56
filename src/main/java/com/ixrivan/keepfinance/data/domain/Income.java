/*
 * Models an income being entered: a sum in a currency, taken from a Profit and sent either to a
 * replenish account or split across several accounts. getSumLeftToDistributed records the split
 * and reports how much remains unassigned. calcResultMoneyToAccount converts the amount leaving
 * the profit into the target account's currency. setDataFrom copies every field by reference, so
 * lists and related objects are shared between the two instances.
 */
package com.ixrivan.keepfinance.data.domain;

import com.ixrivan.keepfinance.data.contracts.LabelsHolder;
import com.ixrivan.keepfinance.data.summary.CurrencyAccountRate;
import com.ixrivan.keepfinance.data.summary.OperationTreeItem;
import com.ixrivan.keepfinance.manager.CurrencyManager;
import com.ixrivan.keepfinance.ui.callbacks.CurrencyHolder;
import com.ixrivan.keepfinance.ui.callbacks.DateHolder;
import com.ixrivan.keepfinance.util.NumberHelper;

import java.util.ArrayList;
import java.util.Date;

public class Income extends AbstractEntry implements LabelsHolder, CurrencyHolder, DateHolder {
    public double sum;
    public Currency currency;
    public double resultMoneyFromProfit;
    public double resultMoneyToAccount;
    public Profit profit;
    public Account defaultReplenishAccount;
    public boolean distributeToAccounts;
    public ArrayList<CurrencyAccountRate> accountDistributions;
    /**
     * Defaults to the moment the object is created.
     */
    public Date operationDate = new Date();
    public String description;
    public OperationTreeItem previousOperationInfo;
    public ArrayList<Label> labels;
    public double currencyRate;
    public boolean isFromSms;
    public boolean hideReminders;

    public Income(Wallet wallet) {
        // Only currency and hideReminders are set here; the wallet itself is not kept.
        this.currency = wallet.walletSettings.currency;
        this.hideReminders = true;
    }

    @Override
    public Date getDate() {
        return operationDate;
    }

    @Override
    public void setDate(Date operationDate) {
        this.operationDate = operationDate;
    }

    public double getSumLeftToDistributed (ArrayList<CurrencyAccountRate> currencyAccountRates) {
        // Side effect: the given list becomes accountDistributions. For example, a sum of 100 with
        // splits of 30.5 and 20.25 returns 49.25, rounded to three decimals.
        this.accountDistributions = currencyAccountRates;
        return NumberHelper.roundThreeDecimals(Double.valueOf(sum - getDistributedSum(currencyAccountRates)));
    }

    public double getDistributedSum(ArrayList<CurrencyAccountRate> currencyAccountRates) {
        // This local sum shadows the field. A null list yields 0.
        double sum = 0;
        if (currencyAccountRates!=null){
            for (CurrencyAccountRate currencyAccountRate : currencyAccountRates){
                sum+=currencyAccountRate.sum;
            }
        }
        return sum;
    }

    @Override
    public void setDataFrom(AbstractEntry otherEntry) {
        Income other = (Income) otherEntry;
        this.sum = other.sum;
        this.currency = other.currency;
        this.resultMoneyFromProfit = other.resultMoneyFromProfit;
        this.resultMoneyToAccount = other.resultMoneyToAccount;
        this.profit = other.profit;
        this.defaultReplenishAccount = other.defaultReplenishAccount;
        this.distributeToAccounts = other.distributeToAccounts;
        // Shared rather than copied: changes to the distribution or label lists made through
        // either instance are seen by both.
        this.accountDistributions = other.accountDistributions;
        this.operationDate = other.operationDate;
        this.description = other.description;
        this.previousOperationInfo = other.previousOperationInfo;
        this.labels = other.labels;
        this.currencyRate = other.currencyRate;
        this.isFromSms = other.isFromSms;
        this.hideReminders = other.hideReminders;
    }

    public void calcResultMoneyToAccount() {
        // Conversion happens only when a replenish account exists and its currency code differs
        // from this income's. For example, 200 from the profit at currencyRate 0.5 gives 100.
        // Without a positive rate, the amount goes through CurrencyManager.convertAmountBack
        // instead. resultMoneyFromProfit must be set before this call, because the result is
        // derived from it.
        if (defaultReplenishAccount!=null&&!defaultReplenishAccount.currency.currencyCode.equals(currency.currencyCode)) {
            if (currencyRate > 0) {
                resultMoneyToAccount = resultMoneyFromProfit * currencyRate;
            } else {
                resultMoneyToAccount = CurrencyManager.convertAmountBack(currency, defaultReplenishAccount.currency, resultMoneyFromProfit);
            }
        } else {
            resultMoneyToAccount = resultMoneyFromProfit;
        }
    }

    @Override
    public Currency getCurrency() {
        return currency;
    }

    @Override
    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    @Override
    public ArrayList<Label> getLabels() {
        return labels;
    }
}
