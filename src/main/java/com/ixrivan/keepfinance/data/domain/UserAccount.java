/*
 * Holds an account's email, name and kind, with kind starting as Local.
 */
package com.ixrivan.keepfinance.data.domain;

import com.ixrivan.keepfinance.data.domain.enums.UserAccountKindEnum;

public class UserAccount extends AbstractEntry {
    public String email;
    public String name;
    public UserAccountKindEnum kind = UserAccountKindEnum.Local;


    @Override
    public void setDataFrom(AbstractEntry abstractEntry) {
        // The cast throws ClassCastException if the entry passed in is not a UserAccount.
        UserAccount account = (UserAccount) abstractEntry;
        kind = account.kind;
        email = account.email;
        name = account.name;
    }
}
