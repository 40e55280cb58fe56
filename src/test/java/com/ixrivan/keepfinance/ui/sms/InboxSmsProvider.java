package com.ixrivan.keepfinance.ui.sms;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test stand-in of the phone's SMS content provider ("sms" authority): serves content://sms/inbox
 * from the rows a test adds, answering the selections SmsReader builds (senders joined with OR,
 * an inclusive date range joined with AND).
 */
public class InboxSmsProvider extends ContentProvider {
    private static final Pattern CONDITION = Pattern.compile("(\\w+) (=|>=|<=) \\?");

    private final List<Object[]> rows = new ArrayList<>();

    /** Registers a fresh, empty inbox for the running test. */
    public static InboxSmsProvider register() {
        return Robolectric.setupContentProvider(InboxSmsProvider.class, "sms");
    }

    public InboxSmsProvider add(long id, String address, long date, String body) {
        rows.add(new Object[]{id, address, date, body});
        return this;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!"inbox".equals(uri.getLastPathSegment())) throw new IllegalArgumentException("Unknown uri " + uri);
        List<String> senders = new ArrayList<>();
        long from = Long.MIN_VALUE;
        long to = Long.MAX_VALUE;
        if (selection != null) {
            Matcher m = CONDITION.matcher(selection);
            int arg = 0;
            while (m.find()) {
                String value = selectionArgs[arg++];
                if (m.group(1).equals("address") && m.group(2).equals("=")) senders.add(value);
                else if (m.group(1).equals("date") && m.group(2).equals(">=")) from = Long.parseLong(value);
                else if (m.group(1).equals("date") && m.group(2).equals("<=")) to = Long.parseLong(value);
                else throw new IllegalArgumentException("Unexpected selection " + selection);
            }
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : rows) {
            long date = (Long) row[2];
            if (!senders.isEmpty() && !senders.contains(row[1])) continue;
            if (date < from || date > to) continue;
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = column(row, projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    private static Object column(Object[] row, String name) {
        switch (name) {
            case "_id": return row[0];
            case "address": return row[1];
            case "date": return row[2];
            case "body": return row[3];
            default: throw new IllegalArgumentException("Unknown column " + name);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
