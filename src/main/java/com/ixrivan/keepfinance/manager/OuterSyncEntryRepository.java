/*
 * Records which backup uuids have already been handled and filters incoming backup lists against
 * those records. saveSyncEntry stores one uuid, and filterNew later uses the stored uuids to drop
 * backups already seen. Both methods open the database around their own work and close it before
 * returning.
 */
package com.ixrivan.keepfinance.manager;

import android.content.Context;

import com.ixrivan.keepfinance.backup.api.BackupFileInfo;
import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.dao2.OuterSyncEntryDao;
import com.ixrivan.keepfinance.data.domain.OuterSyncEntry;
import com.ixrivan.keepfinance.dao.EntityDao;

import java.util.ArrayList;

public class OuterSyncEntryRepository extends EntityDao<OuterSyncEntry> {

    public OuterSyncEntryRepository(Context context, DaoRegistry registry, OuterSyncEntryDao table) {
        super(context, registry, table);
    }

    /**
     * Wraps the uuid in a new OuterSyncEntry and hands it to the DAO's update call with the open
     * database.
     */
    public void saveSyncEntry(String uuid) {
        openDatabase();
        OuterSyncEntry osye = new OuterSyncEntry(uuid);
        factory.getOuterSyncEntries().update(database, osye);
        closeDatabase();
    }

    /**
     * Keeps each incoming backup whose uuid has no stored entry, in input order; an empty input
     * still opens and closes the database and returns an empty list.
     */
    public ArrayList<BackupFileInfo> filterNew(ArrayList<BackupFileInfo> incomingBackups) {
        ArrayList<BackupFileInfo> res = new ArrayList<>();
        openDatabase();
        for(BackupFileInfo backupFileInfo : incomingBackups) {
            OuterSyncEntry outerSyncEntry = factory.getOuterSyncEntries().findOuterSyncEntry(database, backupFileInfo.getUuid());
            if(outerSyncEntry == null) {
                //backup does not exist in db
                res.add(backupFileInfo);
            }
        }
        closeDatabase();

        return res;
    }
}
