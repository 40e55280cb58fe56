package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;

/**
 * One row of a plan report: name, actual balance, plan, remains and a note in brackets drawn in
 * remainsNoteColor. All amounts come already formatted.
 */
public class SummaryRow extends AbstractEntry {
    public String name;
    public String balance;
    public String plan;
    public String remains;
    public String remainsNote;
    public int remainsNoteColor;

    public SummaryRow(String name, int remainsNoteColor, String balance, String plan, String remains, String remainsNote) {
        this.name = name;
        this.remainsNoteColor = remainsNoteColor;
        this.balance = balance;
        this.plan = plan;
        this.remains = remains;
        this.remainsNote = remainsNote;
    }

    @Override
    public void setDataFrom(AbstractEntry abstractEntry) {

    }
}
