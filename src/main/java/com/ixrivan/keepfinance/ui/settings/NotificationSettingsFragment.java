/*
 * Edits notification preferences on an AppSettings object that onAttach loads from the data
 * manager and that every listener and time provider in this package changes directly. onCreateView
 * builds each section by binding its switch, attaching a listener and, where there is one, a time
 * field, then calls refreshSections to sync labels with the settings. Nothing is saved on toggle.
 * onStop writes the whole settings object through walletDao and reschedules alarms, so edits
 * persist whenever the screen stops.
 */
package com.ixrivan.keepfinance.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.common.SwitchHelper;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;
import com.ixrivan.keepfinance.ui.summary3.TimeFieldHelper;
import com.ixrivan.keepfinance.util.DateHelper;
import com.rey.material.widget.Switch;

public class NotificationSettingsFragment extends BaseEditFragment2 implements View.OnClickListener{
    private Switch noOpSwitch;
    private Switch remindSwitch;
    private Switch smsSwitch;
    private Switch balanceSwitch;
    private Switch creditCardSwitch;

    private View noOpTimeLabel;
    private View remindTimeLabel;
    private View maxTimeLabel;
    private View creditCardTimeLabel;
    /**
     * Package-private so the switch listeners and time providers can read and write the same
     * instance, with no copy to merge back.
     */
    AppSettings settings;

    @Override
    public int getLayoutId() {
        // Returns a string resource id, not a layout; the layout itself is inflated in
        // onCreateView.
        return R.string.notifications;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The settings must be loaded here, before onCreateView, because every init method reads
        // them to set the initial switch states.
        settings = dataManager.getWalletPreferences();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saving on every stop is the only persistence path for this screen; alarms are
        // rescheduled afterwards so they use the times just saved.
        dataManager.getDataManager().walletDao.save(settings);
        MainActivity.scheduleAlarms(getContext(), dataManager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_settings_notifications_layout, container, false);
        initNoOpSection(view);
        initRemindSection(view);
        initSmsSection(view);
        initMaxTimeSection(view);
        initBalanceSection(view);
        initCreditCardSection(view);
        // Runs after all init methods so label visibility and time text match the settings even if
        // a setChecked call above fired no change event. The update methods need the labels found
        // during init, so this order must hold.
        refreshSections();
        listener.onFragmentViewCreated(view);
        return view;
    }

    /**
     * Covers only the sections with time labels. The SMS and balance sections have no label to
     * update.
     */
    public void refreshSections() {
        updateNoOpSection();
        updateRemindSection();
        updateMaxTimeSection();
        updateCreditCardSection();
    }

    private void initCreditCardSection(View root) {
        SwitchHelper.bindSwitch(root, R.id.app_settings_show_credit_card_switch, R.id.app_settings_show_credit_card_notification_control);

        creditCardSwitch = (Switch) root.findViewById(R.id.app_settings_show_credit_card_switch);
        creditCardTimeLabel = root.findViewById(R.id.app_settings_show_credit_card_time_label);

        // The listener is attached before setChecked, so restoring the saved state can route
        // through CreditCardSwitchListener and redraw the section.
        creditCardSwitch.setOnCheckedChangeListener(new CreditCardSwitchListener(this));
        CreditCardTimeProvider ccProvider = new CreditCardTimeProvider(this);
        TimeFieldHelper.setupTimeField(getActivity().getFragmentManager(), creditCardTimeLabel, ccProvider, true);

        creditCardSwitch.setChecked(settings.showCreditCardNotifications);
    }

    private void initNoOpSection(View root) {
        SwitchHelper.bindSwitch(root, R.id.app_settings_show_no_op_notification_switch, R.id.app_settings_show_no_op_notification_control);

        noOpSwitch = (Switch) root.findViewById(R.id.app_settings_show_no_op_notification_switch);
        noOpTimeLabel = root.findViewById(R.id.app_settings_show_no_op_notification_time_label);

        noOpSwitch.setOnCheckedChangeListener(new NoOpSwitchListener(this));

        NoOpTimeProvider timeProvider = new NoOpTimeProvider(this);
        TimeFieldHelper.setupTimeField(getActivity().getFragmentManager(), noOpTimeLabel, timeProvider, true);
        noOpSwitch.setChecked(settings.showNoOperationsNotifications);
    }

    final void updateNoOpSection() {
        // A disabled notification hides its time label entirely (GONE), so it takes no space in
        // the layout. The text is still refreshed, so it is current when the label is shown again.
        noOpTimeLabel.setVisibility(settings.showNoOperationsNotifications ? View.VISIBLE : View.GONE);
        TimeFieldHelper.setTimeText(noOpTimeLabel, DateHelper.formatTime(settings.noOperationsNotificationTime));
    }

    final void updateCreditCardSection() {
        creditCardTimeLabel.setVisibility(settings.showCreditCardNotifications ?
                View.VISIBLE : View.GONE);
        TimeFieldHelper.setTimeText(creditCardTimeLabel, DateHelper.formatTime(settings.creditCardNotificationTime));
    }

    private void initRemindSection(View root) {
        SwitchHelper.bindSwitch(root, R.id.app_settings_show_remind_notification_switch, R.id.app_settings_show_remind_notification_control);

        remindSwitch = (Switch) root.findViewById(R.id.app_settings_show_remind_notification_switch);
        remindTimeLabel = root.findViewById(R.id.app_settings_show_remind_notification_time_label);

        remindSwitch.setOnCheckedChangeListener(new RemindSwitchListener(this));

        RemindTimeProvider timeProvider = new RemindTimeProvider(this);
        TimeFieldHelper.setupTimeField(getActivity().getFragmentManager(), remindTimeLabel, timeProvider, true);
        remindSwitch.setChecked(settings.showRemindNotifications);
    }

    final void updateRemindSection() {
        remindTimeLabel.setVisibility(settings.showRemindNotifications ? View.VISIBLE : View.GONE);
        TimeFieldHelper.setTimeText(remindTimeLabel, DateHelper.formatTime(settings.remindNotificationTime));
    }

    private void initSmsSection(View root) {
        SwitchHelper.bindSwitch(root, R.id.app_settings_show_sms_notification_switch, R.id.app_settings_show_sms_notification_control);

        smsSwitch = (Switch) root.findViewById(R.id.app_settings_show_sms_notification_switch);

        smsSwitch.setOnCheckedChangeListener(new SmsSwitchListener(this));
        smsSwitch.setChecked(settings.showSmsNotifications);
    }

    private void initBalanceSection(View root) {
        SwitchHelper.bindSwitch(root, R.id.app_settings_show_balance_notification_switch, R.id.app_settings_show_balance_notification_control);

        balanceSwitch = (Switch) root.findViewById(R.id.app_settings_show_balance_notification_switch);

        // Unlike the other sections, the state is set before the listener is attached. Opening the
        // screen therefore never cancels the balance notification or refreshes widgets.
        balanceSwitch.setChecked(settings.showBalanceNotifications);
        balanceSwitch.setOnCheckedChangeListener(new BalanceSwitchListener(this));
    }

    private void initMaxTimeSection(View root) {
        // The max-time field has no switch, so its label is always visible and only its text is
        // refreshed.
        maxTimeLabel = root.findViewById(R.id.app_settings_max_time_notification_time_label);

        MaxTimeProvider timeProvider = new MaxTimeProvider(this);
        TimeFieldHelper.setupTimeField(getActivity().getFragmentManager(), maxTimeLabel, timeProvider, true);
    }

    private void updateMaxTimeSection() {
        // Goes through getStartDateTime, the same getter MaxTimeProvider reads, so the label shows
        // what the picker edits.
        TimeFieldHelper.setTimeText(maxTimeLabel, DateHelper.formatTime(settings.getStartDateTime()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
