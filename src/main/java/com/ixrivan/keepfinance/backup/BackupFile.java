/*
 * Holds one backup's identifier, raw bytes, MIME type, date and optional tag as plain mutable
 * fields behind the BackupFileInfo interface. Handlers build it either with bytes read from
 * storage, or with null data as a default placeholder that isEmpty then reports as empty.
 */
package com.ixrivan.keepfinance.backup;

import com.ixrivan.keepfinance.backup.api.BackupFileInfo;

import java.util.Date;

public class BackupFile implements BackupFileInfo {

    private String uuid;
    private byte[] data;
    private boolean threadSafe;
    private Date date;
    private String mimeType;
    private String tag;

    public BackupFile(String uuid, byte[] data, boolean threadSafe, String mimeType, Date date) {
        this.uuid = uuid;
        this.data = data;
        this.threadSafe = threadSafe;
        this.mimeType = mimeType;
        this.date = date;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public boolean isEmpty() {
        // Only a null array counts as empty; a zero-length array is reported as not empty.
        return data == null;
    }

    @Override
    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }
}
