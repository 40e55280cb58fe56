/*
 * Pairs a user account with a wallet; only the wallet can be read back.
 */
package com.ixrivan.keepfinance.report;

import com.ixrivan.keepfinance.data.domain.UserAccount;
import com.ixrivan.keepfinance.data.domain.Wallet;

public class WalletContext {
    private UserAccount userAccount;
    private Wallet wallet;

    public WalletContext(UserAccount userAccount, Wallet wallet) {
        this.userAccount = userAccount;
        this.wallet = wallet;
    }

    public Wallet getWallet(){
        return wallet;
    }
}
