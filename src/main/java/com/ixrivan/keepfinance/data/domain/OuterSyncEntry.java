/*
 * OuterSyncEntry records a sync file by its name, either with a stored id or without one;
 * setDataFrom copies just that name.
 */
package com.ixrivan.keepfinance.data.domain;

/**
 * Holds a file name only.
 */
public class OuterSyncEntry extends AbstractEntry {
    public String fileName;

    public OuterSyncEntry(int id, String fileName) {
        this.setId(id);
        this.fileName = fileName;
    }

    public OuterSyncEntry(String fileName) {
        this.fileName = fileName;
    }
    @Override
    public void setDataFrom(AbstractEntry entry) {
        this.fileName = ((OuterSyncEntry) entry).fileName;
    }
}
