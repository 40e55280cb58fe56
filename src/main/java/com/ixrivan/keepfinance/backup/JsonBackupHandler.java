/*
 * Backs up a FileJson object by serializing it with JsonHelper into bytes and wrapping them in a
 * BackupFile stamped with the current time. isAvailable is true only when a FileJson was supplied,
 * and restoreBackup does nothing.
 */
package com.ixrivan.keepfinance.backup;

import com.ixrivan.keepfinance.backup.api.BackupFileInfo;
import com.ixrivan.keepfinance.backup.api.BackupHandler;
import com.ixrivan.keepfinance.data.helpers.JsonHelper;
import com.ixrivan.keepfinance.data.syncmodels.FileJson;

import java.util.Date;

public class JsonBackupHandler implements BackupHandler {

    public static final String MIME_TYPE = "application/json";
    private FileJson json;

    public JsonBackupHandler(FileJson json) {
        this.json = json;
    }

    public static BackupFileInfo createDefaultJsonFile() {
        // This placeholder has an empty identifier and null data, so its isEmpty returns true.
        return new BackupFile("", null, false, MIME_TYPE, new Date());
    }

    @Override
    public BackupFileInfo createFile() {
        byte[] b = serializeJson();
        // The identifier comes from the FileJson's fileUuid, so createFile needs a non-null json.
        return new BackupFile(json.fileUuid, b, false, MIME_TYPE, new Date());
    }

    @Override
    public void restoreBackup(BackupFileInfo backupFile) {

    }

    @Override
    public String getMimeType() {
        return MIME_TYPE;
    }

    @Override
    public boolean isAvailable() {
        return json != null;
    }

    private byte[] serializeJson() {
        String jsonString = JsonHelper.toJson(json);
        // String.getBytes without an argument encodes the text with the platform default charset.
        return jsonString.getBytes();
    }
}
