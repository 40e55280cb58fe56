/*
 * Queries the device SMS inbox through the content resolver and turns each row into an InboxSms,
 * optionally filtered by sender addresses and an inclusive date range; readConversations then
 * groups those messages into OperationGroups keyed by sender address. The constructor must set the
 * column names and inbox URI before any query runs. The WalletDataCache passed in does two jobs:
 * it receives a SHOW_MSG_ERROR notification carrying the collected exception messages, and its
 * preferences decide whether the query is written to the file log.
 */
package com.ixrivan.keepfinance.ui.sms;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.Telephony;

import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.summary.InboxSms;
import com.ixrivan.keepfinance.data.summary.OperationGroup;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;
import java.util.Date;

public class SmsReader {
    private Context context;
    private WalletDataCache dataManager;
    /**
     * Literal defaults used below KitKat; initColumnNames overwrites all five with the Telephony
     * constants on KitKat and later.
     */
    private static String INBOX_URI = "content://sms/inbox";
    private static String ID_COLUMN = "_id";
    private static String ADDRESS_COLUMN = "address";
    private static String BODY_COLUMN = "body";
    private static String DATE_COLUMN = "date";

    /**
     * Writes shared static fields, so each constructor call reapplies the same values and repeated
     * calls change nothing.
     */
    private static void initColumnNames() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            INBOX_URI = Telephony.Sms.Inbox.CONTENT_URI.toString();
            ID_COLUMN = BaseColumns._ID;
            ADDRESS_COLUMN = Telephony.TextBasedSmsColumns.ADDRESS;
            BODY_COLUMN = Telephony.TextBasedSmsColumns.BODY;
            DATE_COLUMN = Telephony.TextBasedSmsColumns.DATE;
        }
    }

    public SmsReader(Context context, WalletDataCache listener) {
        this.context = context;
        this.dataManager = listener;
        initColumnNames();
    }

    /**
     * The selection uses placeholders with the values kept in a separate list, so addresses never
     * enter the SQL text. Example with addresses {A, B} and both dates set: where becomes "(
     * ADDRESS_COLUMN = ? OR ADDRESS_COLUMN = ? ) and DATE_COLUMN >= ? and DATE_COLUMN <= ?", and
     * args are A, B, start millis, end millis. With no addresses and either date null, where stays
     * empty and args stays null, so the whole inbox is returned.
     */
    public ArrayList<InboxSms> readMessages(String[] addresses, Date startDate, Date endDate) {
        ArrayList<InboxSms> messages = new ArrayList<>();

        String errors = "";
        try {
            Uri uri = Uri.parse(INBOX_URI);
            String where = "";
            ArrayList<String> l = new ArrayList<>();

            if (addresses != null) {
                for (String address : addresses) {
                    where = (!StringHelper.isEmpty(where) ? where + " OR " : "") + ADDRESS_COLUMN + " = ?";
                    l.add(address);
                }
            }

            // The date filter applies only when both bounds are given; the address conditions are
            // wrapped in parentheses so the OR list binds before the AND.
            if (startDate != null && endDate != null) {
                where = (!StringHelper.isEmpty(where) ? "( " + where + " ) and " : where);

                where = where + DATE_COLUMN + " >= ? and " + DATE_COLUMN + " <= ?";
                l.add(String.valueOf(startDate.getTime()));
                l.add(String.valueOf(endDate.getTime()));
            }

            String[] args = null;
            if (l.size() > 0) {
                args = l.toArray(new String[l.size()]);
            }
            logQuery(where, l);
            Cursor cursor = context.getContentResolver().query(uri, new String[]{ID_COLUMN, ADDRESS_COLUMN, DATE_COLUMN, BODY_COLUMN}, where, args, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // A failure on one row is logged and appended to errors, and the loop moves on
                    // to the next row.
                    try {
                        long id = cursor.getLong(cursor.getColumnIndex(ID_COLUMN));
                        String address = cursor.getString(cursor.getColumnIndex(ADDRESS_COLUMN));
                        long timeMillis = cursor.getLong(cursor.getColumnIndex(DATE_COLUMN));
                        String body = cursor.getString(cursor.getColumnIndex(BODY_COLUMN));

                        messages.add(new InboxSms(id, timeMillis, body, address));
                    } catch (Exception e) {
                        FileLogger.logException(e);
                        errors += e.getMessage();
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            FileLogger.logException(e);
            errors += e.getMessage();
        }
        // Errors from row reads and from the query itself are reported once, as one concatenated
        // string.
        if (!StringHelper.isEmpty(errors))
            dataManager.notifyChanged("SHOW_MSG_ERROR", errors);
        return messages;
    }

    public ArrayList<OperationGroup> readConversations(String[] addresses, Date startDate, Date endDate) {
        ArrayList<InboxSms> messages = readMessages(addresses, startDate, endDate);
        ArrayList<OperationGroup> res = new ArrayList<>();
        for (InboxSms message : messages) {
            addToConversation(res, message);
        }
        return res;
    }

    /**
     * Linear search for a group whose name equals the sender. Groups keep the order in which
     * senders first appear, and messages within a group keep cursor order.
     */
    private void addToConversation(ArrayList<OperationGroup> groups, InboxSms message) {
        OperationGroup foundOperationGroup = null;
        for (OperationGroup g : groups) {
            if (g.name.equals(message.address)) {
                foundOperationGroup = g;
                break;
            }
        }

        if (foundOperationGroup == null) {
            foundOperationGroup = new OperationGroup(message.address);
            groups.add(foundOperationGroup);
        }

        foundOperationGroup.items.add(message);
    }

    /**
     * Writes the where clause and each argument to the file log only when isHideBalances() returns
     * true; otherwise it returns at once.
     */
    private void logQuery(String where, ArrayList<String> args) {
        if (!dataManager.getWalletPreferences().isHideBalances()) {
            return;
        }
        FileLogger.log("[SmsReader] : where : " + where);
        FileLogger.log("[SmsReader] : where list args : ");
        for (String s : args) {
            FileLogger.log("[SmsReader] : arg : " + s);
        }
    }
}
