/*
 * Shows a notice dialog at most once within a fixed date window. The constructor computes the
 * window and checks whether the stored last-shown date already falls inside it. shouldShow
 * combines that check with preference checks. show records the current date and saves the
 * preferences through the wallet DAO, so later instances in the same window decline to show.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DiscountPremiumDialog {
    private Context context;
    private WalletDataCache app;
    private Date startDate;
    private Date endDate;
    /**
     * Computed once at construction; true when the stored last-shown date lies inside the window.
     */
    private boolean alreadyShown;

    public DiscountPremiumDialog(Context context, WalletDataCache app) {
        this.context = context;
        this.app = app;
        initPeriod();
        checkShownInPeriod();
    }

    public void show() {
        markShown();
        View content = LayoutInflater.from(context).inflate(R.layout.discount_premium_content, null, false);
        new MaterialDialog.Builder(context)
                .negativeText(R.string.ok)
                .customView(content, false)
                .show();
    }

    /**
     * All four conditions must hold: not yet shown in this window, verifyPassword returning false,
     * the current time inside the window, and premiumDisabled unset.
     */
    public boolean shouldShow() {
        return !alreadyShown
                && !app.getWalletPreferences().verifyPassword()
                && DateHelper.isInRange(new Date(), startDate, endDate)
                && !app.getWalletPreferences().premiumDisabled;
    }

    private void checkShownInPeriod() {
        Date lastShown = this.app.getWalletPreferences().lastShownDate;
        this.alreadyShown = lastShown != null &&
                DateHelper.isInRange(lastShown, this.startDate, this.endDate);
    }

    private void markShown() {
        this.app.getWalletPreferences().lastShownDate = new Date();
        this.app.getDataManager().walletDao.save(this.app.getWalletPreferences());
    }

    private void initPeriod() {
        // The calendar starts at the current moment, so its time fields keep their values;
        // startOfDay and endOfDay then widen both dates to whole days. Calendar.MONTH counts from
        // zero.
        GregorianCalendar calendar = new GregorianCalendar();

        calendar.set(Calendar.YEAR, 2018);
        calendar.set(Calendar.MONTH, 3);
        calendar.set(Calendar.DAY_OF_MONTH, 29);
        this.startDate = DateHelper.startOfDay(calendar.getTime());

        calendar.set(Calendar.YEAR, 2018);
        calendar.set(Calendar.MONTH, 4);
        calendar.set(Calendar.DAY_OF_MONTH, 9);
        this.endDate = DateHelper.endOfDay(calendar.getTime());
    }
}
