/*
 * Records a table name together with the time it was last updated. The constructors cover a name
 * only, a name with a time, and a stored row with an id. setDataFrom copies both fields but not
 * the id.
 */
package com.ixrivan.keepfinance.data.domain;

import java.util.Date;

public class InnerSyncTable extends AbstractEntry{

    public String tableName;
    public Date tableUpdatedAt;

    public InnerSyncTable(String tableName ) {
        this.tableName = tableName;
    }

    public InnerSyncTable(String tableName , Date updatedAt) {
        this.tableName = tableName;
        this.tableUpdatedAt = updatedAt;
    }

    public InnerSyncTable(int id, String tableName, Date updatedAt) {
        this.setId(id);
        this.tableName = tableName;
        this.tableUpdatedAt = updatedAt;
    }

    @Override
    public void setDataFrom(AbstractEntry otherEntry) {
        InnerSyncTable other = (InnerSyncTable) otherEntry;
        this.tableName = other.tableName;
        this.tableUpdatedAt = other.tableUpdatedAt;
    }
}
