/*
 * Base fields inherited by the sync models: local id, list position, uuid, and creation and update
 * times.
 */
package com.ixrivan.keepfinance.data.syncmodels;

import java.util.Date;

public class SyncAbstractEntry {
    public int id;
    public int listPosition;
    public String uuid;
    public Date createdAt;
    public Date updatedAt;
}
