/*
 * Shows the report day of the month held by a ReportDayHolder and lets the user change it. A tap
 * on the label opens a day picker through PeriodDayClickListener. The picked value comes back
 * through ReportDayCallback, which writes it to the settings and calls refresh. The constructor
 * only wires the label, so refresh must be called to draw it the first time.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.contracts.ReportDayHolder;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.util.DateHelper;

public class PeriodDaySelector {
    private Context context;
    private View rootView;
    private TextView periodDayView;
    ReportDayHolder settings;
    private WalletDataCache walletProvider;

    public PeriodDaySelector(Context context, View rootView, WalletDataCache walletProvider, ReportDayHolder settings) {
        this.context = context;
        this.rootView = rootView;
        this.walletProvider = walletProvider;
        this.settings = settings;
        initView(rootView);
    }

    private void initView(View rootView) {
        periodDayView = (TextView) rootView.findViewById(R.id.wallet_base_settings_period_day_selector);
        periodDayView.setOnClickListener(new PeriodDayClickListener(this));
        periodDayView.setGravity(Gravity.CENTER_VERTICAL);
    }

    final void showDayPicker() {
        ReportDayCallback listener = new ReportDayCallback(this);
        // The picker uses zero-based positions while the settings store day numbers starting at 1.
        // So day 15 opens at position 14, and ReportDayCallback adds the 1 back.
        int value = settings.getReportDay() - 1;
        DialogFactory.showReportingDayPicker(context, value, listener);
    }

    public void refresh() {
        periodDayView.setText(DateHelper.formatDayOfMonth(settings.getReportDay(), context));
    }
}
