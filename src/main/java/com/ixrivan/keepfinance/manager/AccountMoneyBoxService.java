/*
 * Binds the generic entity data-access base to AccountMoneyBox, passing the context and the DAO
 * straight to the superclass constructor.
 */
package com.ixrivan.keepfinance.manager;

import android.content.Context;

import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;
import com.ixrivan.keepfinance.dao.EntityDao;

public class AccountMoneyBoxService extends EntityDao<AccountMoneyBox> {

    public AccountMoneyBoxService(Context context, BaseDao<AccountMoneyBox> dao){
        super(context, dao);
    }
}
