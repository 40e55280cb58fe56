/*
 * Describes a backup file's identifier, bytes, MIME type, date and tag; data, date and tag can
 * change after creation.
 */
package com.ixrivan.keepfinance.backup.api;

import java.util.Date;

public interface BackupFileInfo {

    public String getUuid();

    public byte[] getData();

    void setTag(String tag);

    public String getMimeType();

    public Date getDate();

    public boolean isEmpty();

    public void setData(byte[] data);

    void setDate(Date date);

    String getTag();
}
