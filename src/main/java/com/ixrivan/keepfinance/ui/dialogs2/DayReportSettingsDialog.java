/*
 * Dialog that edits the day report sum on a copy of the wallet's AppSettings. showDialog inflates
 * the form, whose sum edit is watched by DayReportSumWatcher; on Save, DayReportSettingsSaver
 * copies the edited settings back into the wallet preferences and persists them. Unlike the other
 * pages here, it is a plain class rather than a PageFragment.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;
import com.ixrivan.keepfinance.ui.callbacks.SelectListener;
import com.ixrivan.keepfinance.util.NumberHelper;

public class DayReportSettingsDialog {
    protected Context context;
    protected WalletDataCache dataManager;
    AppSettings settings;
    EditText sumEdit;

    public DayReportSettingsDialog(Context context, WalletDataCache fragment) {
        this.context = context;
        this.dataManager = fragment;

        AppSettings tempSettings = fragment.getWalletPreferences();
        // Typing changes only this copy until Save, so Cancel simply drops it.
        settings = new AppSettings(tempSettings);
    }

    /**
     * No validation step: Save persists through DayReportSettingsSaver, and Cancel leaves the
     * stored settings untouched.
     */
    public void showDialog(SelectListener onFinish) {
        DayReportSettingsSaver saver = new DayReportSettingsSaver(this);
        new MaterialDialog.Builder(context)
                .negativeText(R.string.cancel)
                .positiveText(R.string.save)
                .customView(inflateView(), false)
                .onPositive(new DayReportSettingsClickListener(this, saver))
                .show();
    }

    private void bindViews(View rootView) {
        initSumEdit(rootView);
    }

    private void initSumEdit(View rootView) {
        sumEdit = (EditText) rootView.findViewById(R.id.by_day_report_settings_sum_edit);
        // The initial text comes from the copy and is set before the watcher is attached, so
        // filling the field does not trigger DayReportSumWatcher.
        sumEdit.setText(NumberHelper.formatNumberCompact(settings.dayReportSum, false));
        sumEdit.addTextChangedListener(new DayReportSumWatcher(this));
        KeyboardUtils.showKeyboardOnFocus(sumEdit);
    }

    private View inflateView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.by_day_report_settings_layout, null, false);
        bindViews(rootView);
        return rootView;
    }
}
