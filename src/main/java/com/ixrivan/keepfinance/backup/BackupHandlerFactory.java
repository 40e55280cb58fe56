/*
 * Maps a MIME type to the matching handler's default, data-less backup file; any other type gives
 * null.
 */
package com.ixrivan.keepfinance.backup;

import com.ixrivan.keepfinance.backup.api.BackupFileInfo;

public class BackupHandlerFactory {

    public BackupFileInfo createDefaultFile(String mimeType){
        // mimeType must not be null, because equals is called on it.
        if(mimeType.equals(SqliteBackupHandler.MIME_TYPE))
            return SqliteBackupHandler.createDefaultBackupFile();
        else if(mimeType.equals(JsonBackupHandler.MIME_TYPE))
            return JsonBackupHandler.createDefaultJsonFile();
        return null;
    }


}
