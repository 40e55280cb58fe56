/*
 * Mutable form state for a transfer between two accounts. It holds the source and target accounts
 * and wallets, the amounts, labels, description, date, an optional credit card purchase period and
 * a linked OperationTreeItem. The date defaults to the moment of construction. convertAmount fills
 * convertedAmount from sourceAmount, converting between the two accounts' currencies when they
 * differ.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.contracts.LabelsHolder;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.CreditCardPurchasePeriod;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Wallet;
import com.ixrivan.keepfinance.manager.CurrencyManager;
import com.ixrivan.keepfinance.ui.callbacks.DateHolder;

import java.util.ArrayList;
import java.util.Date;

public class TransferDraft extends AbstractEntry implements LabelsHolder, DateHolder {

    public Wallet wallet;
    public Account fromAccount;
    public Account toAccount;
    public double sourceAmount;
    public double convertedAmount;
    public ArrayList<Label> labels;
    public String description;
    public Date date;
    public Wallet fromWallet;
    public Wallet toWallet;
    public CreditCardPurchasePeriod purchasePeriod;
    public OperationTreeItem operationItem;
    public double amount;


    public TransferDraft(Wallet wallet){
        this.wallet = wallet;
        date = new Date();
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {

    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public void setDate(Date date) {
        this.date = date;
    }

    public void convertAmount(){
        // When either account is missing, or both use the same currency code, the amount passes
        // through unchanged; for example, 100 from one USD account to another gives 100. Otherwise
        // it goes through CurrencyManager.convertAmountBack.
        if (!this.isSameCurrency() && fromAccount != null && toAccount != null){
            this.convertedAmount = CurrencyManager.convertAmountBack(fromAccount.currency, toAccount.currency, this.sourceAmount);
        }else{
            this.convertedAmount = this.sourceAmount;
        }
    }

    public boolean isSameCurrency() {
        // Compares currency codes, and is false while either account is unset.
        return fromAccount != null && toAccount != null && fromAccount.currency.currencyCode.equals(toAccount.currency.currencyCode);
    }

    @Override
    public ArrayList<Label> getLabels() {
        return labels;
    }

    public boolean involvesOtherWallet(){

        // True when either account belongs to a wallet whose id differs from this draft's wallet.
        // False while either account is unset.
        return toAccount != null && fromAccount != null && (wallet.getId() != toAccount.wallet.getId() || wallet.getId() != fromAccount.wallet.getId());
    }

}
