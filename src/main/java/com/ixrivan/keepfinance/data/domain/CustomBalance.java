/*
 * Models a user-defined balance: a named total in its own currency, scoped by balanceKind and
 * optionally narrowed to chosen accounts held as CustomBalanceAccount links. The wallet
 * constructor builds a new active, expanded entry in the wallet's currency. The full-argument
 * constructor rebuilds one from stored values, and setDataFrom copies state between instances. The
 * included-account list is copied on set and in setDataFrom, so a caller can change its own list
 * afterwards without affecting this entry.
 */
package com.ixrivan.keepfinance.data.domain;

import android.content.Context;

import com.ixrivan.keepfinance.data.contracts.ActiveStatusSettable;
import com.ixrivan.keepfinance.data.contracts.Archivable;
import com.ixrivan.keepfinance.data.dao2.Named;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.domain.enums.CustomBalanceKindEnum;
import com.ixrivan.keepfinance.ui.callbacks.CurrencyHolder;

import java.util.ArrayList;

public class CustomBalance extends AbstractEntry implements Named, ActiveStatusSettable, Archivable, CurrencyHolder {

    public String name;
    public Currency currency;
    public boolean isAccountsIsOwnCurrency;
    /**
     * Private so that writes go through setIncludedAccounts or setDataFrom, both of which store a
     * fresh list. It stays null after any constructor until one of those runs.
     */
    private ArrayList<CustomBalanceAccount> includedAccounts;
    public String includedAccountTypes;
    public boolean isExpanded;
    public CustomBalanceKindEnum balanceKind;
    public Wallet wallet;
    public Wallet accountsWallet;

    public CustomBalance(Wallet wallet, String name) {
        this.wallet = wallet;
        // By default the accounts are taken from the balance's own wallet. accountsWallet is a
        // separate public field, so it can be pointed at another wallet.
        this.accountsWallet = wallet;
        this.name = name;
        this.currency = wallet.walletSettings.currency;
        this.status = ActiveStatusEnum.Active;
        isAccountsIsOwnCurrency = true;
        this.isExpanded = true;
        balanceKind = CustomBalanceKindEnum.AllWalletsAllAccounts;
    }

    public CustomBalance(CustomBalance customBalance){
        fullCopy(customBalance);
    }

    public CustomBalance() {
        // Builds a placeholder rather than a stored row: isFake is set, and id and list position
        // get the sentinel value.
        this.isFake =true;
        this.setId(-99999999);
        this.listPosition = -99999999;
    }

    public CustomBalance(int id, Wallet wallet, String name, Currency currency, boolean isAccountsIsOwnCurrency, CustomBalanceKindEnum balanceKind, String includedAccountTypes, boolean isExpanded) {
        this.setId(id);
        this.wallet = wallet;
        this.name = name;
        this.currency = currency;
        this.isAccountsIsOwnCurrency = isAccountsIsOwnCurrency;
        this.balanceKind = balanceKind;
        this.includedAccountTypes = includedAccountTypes;
        this.isExpanded = isExpanded;
    }

    @Override
    public void setDataFrom(AbstractEntry otherEntry) {
        CustomBalance customBalance = (CustomBalance) otherEntry;
        wallet = customBalance.wallet;
        accountsWallet = customBalance.accountsWallet;
        name = customBalance.name;
        currency = customBalance.currency;
        status = customBalance.status;
        isAccountsIsOwnCurrency = customBalance.isAccountsIsOwnCurrency;
        includedAccountTypes = customBalance.includedAccountTypes;
        isExpanded = customBalance.isExpanded;
        balanceKind = customBalance.balanceKind;
        // The copy is shallow: the CustomBalanceAccount objects are shared, but adding to or
        // removing from either list does not affect the other. A null source list becomes an empty
        // list.
        if (customBalance.includedAccounts != null) {
            includedAccounts = new ArrayList<>(customBalance.includedAccounts);
        } else {
            includedAccounts = new ArrayList<>();
        }
    }

    @Override
    public String getName() {
        return name;
    }

    public ArrayList<CustomBalanceAccount> getIncludedAccounts() {
        // Returns the live list, so changes made through it alter this entry. It may be null if
        // the list was never set.
        return includedAccounts;
    }

    public boolean isAccountsSelected() {
        // True only for a non-null, non-empty list. An empty list counts as no selection.
        return includedAccounts != null && includedAccounts.size() > 0;
    }

    public void setIncludedAccounts(ArrayList<CustomBalanceAccount> bindCustomBalanceAccounts) {
        // A null argument is stored as an empty list, so after this call the field is never null.
        if (bindCustomBalanceAccounts == null) {
            includedAccounts = new ArrayList<>();
        } else {
            includedAccounts = new ArrayList<>(bindCustomBalanceAccounts);
        }
    }

    public ActiveStatusEnum status;

    public ActiveStatusEnum getActiveStatus() {
        return status;
    }

    @Override
    public void setActiveStatus(ActiveStatusEnum status) {
        this.status = status;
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
    public boolean isAllowArchive() {
        // Archiving is always allowed, which is why getErrorArchiveMsg returns null.
        return true;
    }

    @Override
    public String getErrorArchiveMsg(Context context) {
        return null;
    }
}
