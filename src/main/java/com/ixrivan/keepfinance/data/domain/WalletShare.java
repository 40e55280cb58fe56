package com.ixrivan.keepfinance.data.domain;

public class WalletShare extends AbstractEntry {

    /**
     * Deliberately empty, so wallet, emailSharedFor and isActive are never copied by this method.
     */
    @Override
    public void setDataFrom(AbstractEntry o) {

    }

    public Wallet wallet;
    public String emailSharedFor;
    public boolean isActive;


}
