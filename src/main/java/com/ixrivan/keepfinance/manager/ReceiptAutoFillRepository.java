/*
 * Loads every receipt auto-fill row through the DAO that was passed to the constructor.
 */
package com.ixrivan.keepfinance.manager;

import android.content.Context;

import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.dao2.ReceiptAutoFillDao;
import com.ixrivan.keepfinance.data.domain.ReceiptAutoFill;
import com.ixrivan.keepfinance.dao.EntityDao;

import java.util.ArrayList;

public class ReceiptAutoFillRepository extends EntityDao<ReceiptAutoFill> {

    public ReceiptAutoFillRepository(Context context, DaoRegistry registry, ReceiptAutoFillDao table) {
        super(context, registry, table);
    }

    /**
     * Opens the database and returns the table's getAll result directly, without filtering.
     */
    public ArrayList<ReceiptAutoFill> loadAutoFills() {
        openDatabase();
        return table.getAll(database);
    }

}
