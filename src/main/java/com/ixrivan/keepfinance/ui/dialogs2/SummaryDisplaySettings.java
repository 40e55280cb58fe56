/*
 * Edits two summary display preferences, the default report period and whether the chart is shown,
 * in a dialog. The constructor copies both from the wallet preferences into defaultPeriod and
 * showChart. The switch and period listeners change only these copies. The Save button runs
 * SummarySettingsSaver, which writes them back and persists them. Cancel leaves the stored
 * preferences untouched, though the in-memory copies keep any edits for a later show call.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.enums.SummaryDefaultPeriodKindEnum;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.common.SwitchHelper;
import com.rey.material.widget.Switch;

public class SummaryDisplaySettings {
    protected WalletDataCache host;
    protected Context context;
    private Switch chartSwitch;
    private TextView periodText;
    SummaryDefaultPeriodKindEnum defaultPeriod;
    boolean showChart;

    public SummaryDisplaySettings(Context context, WalletDataCache host) {
        this.context = context;
        this.host = host;
        AppSettings s = host.getWalletPreferences();
        defaultPeriod = s.summaryPeriod;
        showChart = s.showSummaryChart;
    }

    public void show() {
        // Content is inflated again on each call, so every show binds fresh views from the current
        // field values.
        SummarySettingsSaver saver = new SummarySettingsSaver(this);
        new MaterialDialog.Builder(context)
                .negativeText(R.string.cancel)
                .positiveText(R.string.save)
                .customView(createContent(), false)
                .onPositive(new SaveButtonCallback(this, saver))
                .show();
    }

    private View createContent() {
        View content = LayoutInflater.from(context).inflate(R.layout.summary_display_settings_content, null, false);
        bindViews(content);
        return content;
    }

    private void bindViews(View content) {
        bindPeriod(content);
        bindChartSwitch(content);
    }

    private void bindChartSwitch(View content) {
        chartSwitch = (Switch) content.findViewById(R.id.summary_display_setting_show_chart_switch);
        SwitchHelper.bindSwitch(content, R.id.summary_display_setting_show_chart_switch, R.id.summary_display_setting_show_chart_control);
        // The checked state is set before the listener is attached, so this initial value is not
        // reported back as a change.
        chartSwitch.setChecked(showChart);
        chartSwitch.setOnCheckedChangeListener(new ShowChartSwitchListener(this));
    }


    private void bindPeriod(View content) {
        periodText = (TextView) content.findViewById(R.id.summary_display_setting_default_report_period);
        periodText.setOnClickListener(new PeriodClickListener(this));
        // Runs after periodText is assigned above, which updatePeriodText needs.
        updatePeriodText();
    }

    final void updatePeriodText() {
        switch (defaultPeriod) {
            case Today:
                periodText.setText(context.getString(R.string.today));
                break;
            case Yesterday:
                periodText.setText(context.getString(R.string.yesterday));
                break;
            case ThisPeriod:
                periodText.setText(context.getString(R.string.this_report_period));
                break;
        }
    }

    final void showPeriodPicker() {
        // The current period's ordinal preselects its row, matching how PeriodSelectListener maps
        // a position back to a constant.
        int default_index = defaultPeriod.ordinal();
        new MaterialDialog.Builder(context)
                .title(R.string.select_default_period)
                .items(R.array.summary_adjust_default_period)
                .positiveText(R.string.select)
                .negativeText(R.string.cancel)
                .autoDismiss(true)
                .itemsCallbackSingleChoice(default_index, new PeriodSelectListener(this))
                .show();
    }
}
