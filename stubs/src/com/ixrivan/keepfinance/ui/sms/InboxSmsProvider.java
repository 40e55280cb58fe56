package com.ixrivan.keepfinance.ui.sms;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the phone's SMS inbox (the device's SMS content provider, "sms" authority): serves
 * content://sms/inbox from the rows added to it, answering the selections SmsReader builds (senders
 * joined with OR, an inclusive date range joined with AND). The starter and the tests register it
 * with Robolectric and fill it with add or from a data file (load).
 */
public class InboxSmsProvider extends ContentProvider {
    private static final Pattern CONDITION = Pattern.compile("(\\w+) (=|>=|<=) \\?");

    private final List<Object[]> rows = new ArrayList<>();

    public InboxSmsProvider add(long id, String address, long date, String body) {
        rows.add(new Object[]{id, address, date, body});
        return this;
    }

    /**
     * Adds the SMS of a data file, one a line: {@code days ago;HH:mm;sender;text} (the time of
     * day of the day that many days before today); the line number is the SMS id.
     */
    public InboxSmsProvider load(File file) throws IOException {
        long id = 0;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            id++;
            if (line.trim().isEmpty()) continue;
            String[] parts = line.split(";", 4);
            String[] time = parts[1].split(":");
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(parts[0].trim()));
            date.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
            date.set(Calendar.MINUTE, Integer.parseInt(time[1]));
            date.set(Calendar.SECOND, 0);
            date.set(Calendar.MILLISECOND, 0);
            add(id, parts[2], date.getTimeInMillis(), parts[3]);
        }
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
