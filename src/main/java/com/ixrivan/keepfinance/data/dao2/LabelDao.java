/*
 * Adds two label operations to BaseDao, both qualified by wallet id and a LabelKindEnum: binding a
 * label id to a record id, and listing T entries for an item.
 */
package com.ixrivan.keepfinance.data.dao2;

import android.database.sqlite.SQLiteDatabase;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.enums.LabelKindEnum;

import java.util.ArrayList;

public interface LabelDao<T extends AbstractEntry> extends BaseDao<T> {
    int addLabelBind(SQLiteDatabase db, int walletId, int labelId, int recordId, LabelKindEnum operationKind);

    ArrayList<T> getLabelsByKind(SQLiteDatabase db, int walletId, int itemId, LabelKindEnum operationKind);
}
