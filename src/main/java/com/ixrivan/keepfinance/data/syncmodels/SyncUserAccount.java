/*
 * Holds a user account's email, name and kind as public sync fields.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import com.ixrivan.keepfinance.data.domain.enums.UserAccountKindEnum;

public class SyncUserAccount extends SyncAbstractEntry {

    public String email;
    public UserAccountKindEnum kind;
    public String name;
}
