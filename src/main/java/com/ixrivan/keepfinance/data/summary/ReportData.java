package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;

import java.util.ArrayList;

public class ReportData extends AbstractEntry {
    public ArrayList<SmsTemplateEntry> summaries;
    public ArrayList<SmsTemplateGroup> transfers;
    public ArrayList<ProfitSmsTemplateGroup> expenses;

    /**
     * All three lists start empty rather than null, so callers can add to them or iterate them at
     * once.
     */
    public ReportData() {
        summaries = new ArrayList<>();
        transfers = new ArrayList<>();
        expenses = new ArrayList<>();
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {

    }
}
