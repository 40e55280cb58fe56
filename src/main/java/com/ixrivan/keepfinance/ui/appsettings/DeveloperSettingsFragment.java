/*
 * Builds the developer settings screen from developer_settings_layout. It has two switches bound
 * to fields of the wallet preferences, plus buttons that view the log file, e-mail it, or clear
 * sync data. The switch listeners only change the in-memory preferences object, and onStop writes
 * that object through walletDao, so toggles are persisted when the screen stops. The two log
 * buttons call back into ensureLogFileExists before doing anything.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.common.SwitchHelper;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;
import com.rey.material.widget.Switch;

public class DeveloperSettingsFragment extends BaseEditFragment2 {


    @Override
    public int getLayoutId() {
        return R.string.developer;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Persists whatever the switch listeners changed on the shared preferences object. Without
        // this save, the toggles would stay in memory only.
        dataManager.getDataManager().walletDao.save(dataManager.getWalletPreferences());

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.developer_settings_layout, container, false);
        // Hands the inflated view to the host listener before the switches and buttons are wired.
        listener.onFragmentViewCreated(v);

        setupLogSwitch(v);
        setupSmsSwitch(v);
        setupLogButtons(v);

        return v;
    }

    private void setupLogSwitch(View v) {
        SwitchHelper.bindSwitch(v, R.id.developer_settings_log_on_switch, R.id.developer_settings_log_on_control);
        Switch switch1 = (Switch) v.findViewById(R.id.developer_settings_log_on_switch);
        // The switch is restored from isHideBalances, and its listener writes through
        // setHideBalances.
        switch1.setOnCheckedChangeListener(new LogSwitchListener(this));
        switch1.setChecked(dataManager.getWalletPreferences().isHideBalances());
    }

    private void setupSmsSwitch(View v) {
        SwitchHelper.bindSwitch(v, R.id.developer_settings_save_sms_switch, R.id.developer_settings_save_sms_control);
        Switch switch2 = (Switch) v.findViewById(R.id.developer_settings_save_sms_switch);
        switch2.setOnCheckedChangeListener(new SmsSwitchListener(this));
        switch2.setChecked(dataManager.getWalletPreferences().saveSmsInReceiver);
    }

    private void setupLogButtons(View v) {
        v.findViewById(R.id.view_log_file).setOnClickListener(new ViewLogFileClickListener(this));

        v.findViewById(R.id.send_log_file).setOnClickListener(new SendLogFileClickListener(this));

        v.findViewById(R.id.clean_sync).setOnClickListener(new CleanSyncClickListener(this));
    }


    /**
     * Returns whether FileLogger reports a log file. When it does not, a dismiss-only dialog with
     * no value listener is shown, so callers can simply return on false.
     */
    final boolean ensureLogFileExists() {
        boolean logFileExists = FileLogger.logFileExists();
        if (!logFileExists) {
            DialogFactory.showOptionDialog(getContext(), getString(R.string.no_log_file_found), getString(R.string.close), (ValueListener) null);
        }
        return logFileExists;
    }


}
