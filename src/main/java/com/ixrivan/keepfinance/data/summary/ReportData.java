/*
 * Holds summary entries and purchase and income template groups in lists that start empty.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.domain.AbstractEntry;

import java.util.ArrayList;

public class ReportData extends AbstractEntry {
    public ArrayList<SmsTemplateEntry> summaries;
    public ArrayList<SmsTemplateGroup> purchaseTemplates;
    public ArrayList<ProfitSmsTemplateGroup> incomeTemplates;

    /**
     * All three lists start non-null, so callers can add without checking for null.
     */
    public ReportData() {
        summaries = new ArrayList<>();
        purchaseTemplates = new ArrayList<>();
        incomeTemplates = new ArrayList<>();
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {

    }
}
