package com.ixrivan.keepfinance.data.summary;

/**
 * One message read from the phone's SMS inbox: its inbox id, date in epoch milliseconds, text and
 * sender address. OperationGroup collects them per sender.
 */
public class InboxSms {
    public long id;
    public long date;
    public String body;
    public String address;

    public InboxSms(long id, long date, String body, String address) {
        this.id = id;
        this.date = date;
        this.body = body;
        this.address = address;
    }

    /**
     * The SMS pickers list these objects, so a row shows the message text.
     */
    @Override
    public String toString() {
        return this.body;
    }
}
