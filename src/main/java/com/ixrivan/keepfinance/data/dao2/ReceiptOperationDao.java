/*
 * BaseDao fixed to ReceiptOperation, adding a listing of receipt operations keyed by an Operation
 * object rather than an id.
 */
package com.ixrivan.keepfinance.data.dao2;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.domain.Operation;
import com.ixrivan.keepfinance.data.domain.ReceiptOperation;

import java.util.ArrayList;

public interface ReceiptOperationDao extends BaseDao<ReceiptOperation> {
    ArrayList<ReceiptOperation> getReceiptOperations(SQLiteDatabase db, Operation operation);
}
