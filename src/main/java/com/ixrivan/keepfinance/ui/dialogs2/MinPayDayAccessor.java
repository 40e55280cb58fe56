/*
 * Exposes the period copy's minPurchaseMonthDay to PeriodDaySelector as a report day, reading and
 * writing the CreditCardPeriodSettingsDialog field directly, with values passed through unchanged.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.contracts.ReportDayHolder;

class MinPayDayAccessor implements ReportDayHolder {
    final CreditCardPeriodSettingsDialog owner;

    MinPayDayAccessor(CreditCardPeriodSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public int getReportDay() {
        return owner.period.minPurchaseMonthDay;
    }

    @Override
    public void setReportDay(int day) {
        owner.period.minPurchaseMonthDay = day;
    }
}
