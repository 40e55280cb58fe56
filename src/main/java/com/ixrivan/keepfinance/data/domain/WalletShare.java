/*
 * Records that a wallet is shared with an email address and whether that share is active.
 * setDataFrom copies all three fields.
 */
package com.ixrivan.keepfinance.data.domain;

public class WalletShare extends AbstractEntry {

    @Override
    public void setDataFrom(AbstractEntry o) {
        WalletShare other = (WalletShare) o;
        this.wallet = other.wallet;
        this.emailSharedFor = other.emailSharedFor;
        this.isActive = other.isActive;
    }

    public Wallet wallet;
    public String emailSharedFor;
    public boolean isActive;


}
