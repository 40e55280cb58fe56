/*
 * Describes a named wallet owned by a UserAccount, with a kind that starts as Personal, period
 * settings held in a MonthlyPeriod, and a deletion flag. A default Account is reached only through
 * its getter and setter.
 */
package com.ixrivan.keepfinance.data.domain;

import com.ixrivan.keepfinance.data.dao2.Named;
import com.ixrivan.keepfinance.data.domain.enums.WalletKindEnum;
import com.ixrivan.keepfinance.data.summary.MonthlyPeriod;

//кошелек пользователя
public class Wallet extends AbstractEntry implements Named {
    /**
     * Copies references, so both wallets then share the same userAccount and walletSettings
     * objects. defaultAccount is not copied.
     */
    @Override
    public void setDataFrom(AbstractEntry o) {
        Wallet w = (Wallet) o;
        this.userAccount = w.userAccount;
        this.name = w.name;
        this.kind = w.kind;
        this.walletSettings = w.walletSettings;
        this.isDeleted = w.isDeleted;

    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Builds a placeholder wallet with the inherited isFake flag set and the fixed id -99999999.
     * All other fields keep their defaults.
     */
    public static Wallet CreateFake() {
        Wallet wallet = new Wallet();
        wallet.isFake = true;
        wallet.setId(-99999999);
        return wallet;
    }

    public String name;

    public UserAccount userAccount;

    private Account defaultAccount;

    public boolean isDeleted;

    public WalletKindEnum kind = WalletKindEnum.Personal;

    /**
     * Each new Wallet gets its own MonthlyPeriod, but setDataFrom can replace it with one shared
     * by another wallet.
     */
    public MonthlyPeriod walletSettings = new MonthlyPeriod();

    public Account getDefaultAccount() {
        return defaultAccount;
    }

    public void setDefaultAccount(Account defaultAccount) {
        this.defaultAccount = defaultAccount;
    }
}
