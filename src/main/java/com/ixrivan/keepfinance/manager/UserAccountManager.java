package com.ixrivan.keepfinance.manager;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.dao.EntityDao;
import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.domain.UserAccount;
import com.ixrivan.keepfinance.data.domain.enums.UserAccountKindEnum;

public class UserAccountManager extends EntityDao<UserAccount> {
    public UserAccountManager(Context context, BaseDao<UserAccount> table) {
        super(context, table);
    }

    /**
     * The table's last record is returned as the local account.
     */
    public UserAccount loadLocalAccount() {
        openDatabase();
        UserAccount userAccount = table.getLast(database);
        closeDatabase();
        return userAccount;
    }

    /**
     * Builds a Local-kind account with the localized "me" name and a fixed placeholder email, then
     * writes it through the table.
     */
    public UserAccount createLocalAccount() {
        UserAccount userAccount = new UserAccount();
        userAccount.kind = UserAccountKindEnum.Local;
        userAccount.name = getString(R.string.me);
        userAccount.email = "local@local";
        openDatabaseForWrite();
        table.update(database, userAccount);
        closeDatabase();
        return userAccount;
    }
}
