/*
 * Gives a static filter that returns the active receipt operations linked to one operation.
 */
package com.ixrivan.keepfinance.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.dao2.ReceiptOperationDao;
import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.ReceiptOperation;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.dao.EntityDao;

import java.util.ArrayList;

public class ReceiptOperationRepository extends EntityDao<ReceiptOperation> {

    public ReceiptOperationRepository(Context context, DaoRegistry registry, ReceiptOperationDao table) {
        super(context, registry, table);
    }

    /**
     * Uses the caller's registry and open database and never opens or closes a connection itself,
     * so the caller owns the connection. Rows whose status is not Active are dropped, and the rest
     * keep the DAO's order.
     */
    public static ArrayList<ReceiptOperation> loadActiveReceipts(DaoRegistry registry, SQLiteDatabase database, Operation operation) {
        ArrayList<ReceiptOperation> allReceiptOperations = registry.getReceiptOperations().getReceiptOperations(database, operation);
        ArrayList<ReceiptOperation> res = new ArrayList<>();
        for(ReceiptOperation ro : allReceiptOperations) {
            if(ro.status == ActiveStatusEnum.Active) {
                res.add(ro);
            }
        }
        return res;
    }

}
