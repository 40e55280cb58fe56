/*
 * Edits a deposit's dates, rate, accrual switches, extra fee schedule and gain account, writing
 * each change straight into the shared editValue through small listener classes in this package.
 * onCreateView binds the controls, attaches the listeners and then fills every control from
 * editValue. The extra fee runs as a chain: tapping the fee control opens a kind picker, the
 * chosen kind opens a date picker, and a picked or cleared date redraws the label through
 * refreshFeeDate. workingCopy is a separate Account built from editValue in onNoData and handed to
 * the gain account dialog.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;
import com.ixrivan.keepfinance.ui.callbacks.DateHolder;
import com.ixrivan.keepfinance.ui.callbacks.EntryListener;
import com.ixrivan.keepfinance.ui.common.SwitchHelper;
import com.ixrivan.keepfinance.ui.dialogs.DateTimePickers;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.summary3.DateFieldHelper;
import com.ixrivan.keepfinance.ui.summary3.TextFieldHelper;
import com.ixrivan.keepfinance.util.DateHelper;
import com.rey.material.widget.Switch;

/**
 * Deposit settings tab. The listeners in this package write straight into editValue, so
 * onEntry must run before the view is built.
 */
public class DepositEditContentFragment extends BaseEditFragment2 implements EntryListener<Account> {
    private EditText rateEdit;
    private Switch autoAccrualSwitch;
    private Switch capitalizationSwitch;
    private Switch remindMeSwitch;
    private View autoAccrualPanel;
    /**
     * Package-visible because CapitalizationSwitchListener toggles its visibility.
     */
    TextView gainAccountText;
    private View openedAtControl;
    private View closedAtControl;
    private View feeDateControl;
    /**
     * Set by onEntry and read and written directly by the listener classes here; it is null until
     * onEntry runs.
     */
    Account editValue;
    /**
     * Rebuilt from editValue in onNoData and passed to the gain account dialog as its account
     * argument, separately from editValue.
     */
    Account workingCopy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // editValue is a plain field, so a restored fragment comes back without it; a blank
        // Account for the current wallet is assigned and the activity is recreated.
        if (savedInstanceState != null && editValue == null) {
            FileLogger.log("onCreate savedInstanceState != null && editValue == null!! EditValue not exists - recreate activity");
            editValue = new Account(dataManager.getWallet());
            ((Activity) getContext()).recreate();
        }
        // This tab adds no menu items; the parent editor owns Save and Distribute.
        setHasOptionsMenu(false);
        setMenuVisibility(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_account_deposit_edit_content, container, false);
        SwitchHelper.bindSwitch(fragmentView, R.id.account_edit_remind_me_switch, R.id.account_edit_remind_me_control);
        // bindViews and initAutoAccrualViews must run before refreshViews, which writes into the
        // controls they look up; refreshing first would dereference null fields.
        bindViews(fragmentView);
        initRateField(fragmentView);
        initAutoAccrualViews(fragmentView);
        refreshViews();
        return fragmentView;
    }

    @Override
    public void onEntry(Account editValue) {
        // Storing the account and rebuilding workingCopy happen together, so workingCopy starts
        // from the account passed in.
        this.editValue = editValue;
        onNoData();
    }

    @Override
    public void onNoData() {
        workingCopy = new Account(editValue);
    }

    private void bindViews(View view) {
        openedAtControl = view.findViewById(R.id.account_deposit_edit_opened_at_control);
        closedAtControl = view.findViewById(R.id.account_deposit_edit_closed_at_control);
        feeDateControl = view.findViewById(R.id.account_deposit_edit_fee_date_control);
        bindOpenedAtPicker();
        bindClosedAtPicker();
        bindFeeDateControl();
    }

    private void initAutoAccrualViews(View view) {
        SwitchHelper.bindSwitch(view, R.id.account_edit_auto_accrual_switch, R.id.account_edit_auto_accrual_control);
        SwitchHelper.bindSwitch(view, R.id.account_edit_is_capitalization_switch, R.id.account_edit_is_capitalization_control);
        SwitchHelper.bindSwitch(view, R.id.account_edit_remind_me_switch, R.id.account_edit_remind_me_control);
        autoAccrualSwitch = view.findViewById(R.id.account_edit_auto_accrual_switch);
        capitalizationSwitch = view.findViewById(R.id.account_edit_is_capitalization_switch);
        autoAccrualPanel = view.findViewById(R.id.account_edit_deposit_auto_accrual_panel);
        gainAccountText = view.findViewById(R.id.account_deposit_gain_account_edit);
        // The auto-accrual and remind-me switches both write the one isAutoReplenish flag, and
        // refreshAutoReplenish sets both switches from it.
        autoAccrualSwitch.setOnCheckedChangeListener(new AutoReplenishSwitchListener(this));
        capitalizationSwitch.setOnCheckedChangeListener(new CapitalizationSwitchListener(this));
        remindMeSwitch = view.findViewById(R.id.account_edit_remind_me_switch);
        remindMeSwitch.setOnCheckedChangeListener(new RemindMeSwitchListener(this));
        bindGainAccountClick();
    }

    final void showFeeKindPicker() {
        // The chosen index is mapped to a fee kind by ExtraFeeKindSelectListener, which then opens
        // the fee date picker.
        ExtraFeeKindSelectListener listener = new ExtraFeeKindSelectListener(this);
        DialogFactory.showAccrualActions(this.getContext(), listener);

    }

    private void bindGainAccountClick() {
        gainAccountText.setOnClickListener(new GainAccountClickListener(this));
    }

    private void initRateField(View fragmentView) {
        rateEdit = fragmentView.findViewById(R.id.account_deposit_edit_rate_edit);
        TextFieldHelper.applyEditTextStyle(rateEdit);
        rateEdit.addTextChangedListener(new DepositRateTextWatcher(this));
    }


    private void bindOpenedAtPicker() {
        DateHolder holder = new OpenedAtDateAccessor(this);
        // The holder reads and writes openedAt on editValue, so a picked or cleared date lands on
        // the account immediately.
        DateFieldHelper.setupDateFieldWithClear(getActivity().getFragmentManager(), openedAtControl, holder, true);
    }

    private void bindClosedAtPicker() {
        ClosedAtDateAccessor holder = new ClosedAtDateAccessor(this);
        DateFieldHelper.setupDateFieldWithClear(getActivity().getFragmentManager(), closedAtControl, holder, true);
    }

    private void bindFeeDateControl() {
        feeDateControl.setOnClickListener(new ExtraFeeDateClickListener(this));
        // The clear icon sits inside the fee control but has its own listener, so tapping it
        // clears the date instead of opening the kind picker.
        feeDateControl.findViewById(R.id.base_select_date_clear_img).setOnClickListener(new ClearExtraFeeDateClickListener(this));
    }

    final void showFeeDatePicker() {
        // The picker opens at the current extraFeeDate; the kind chosen just before decides how
        // refreshFeeDate later formats the picked day.
        DateTimePickers.showDatePicker(new ExtraFeeDateSetListener(this), getActivity().getFragmentManager(), editValue.accountDeposit.extraFeeDate);
    }


    private void refreshViews() {
        refreshOpenedAt();
        refreshClosedAt();
        refreshFeeDate();
        refreshRate();
        refreshAutoReplenish();
        refreshCapitalization();
        refreshGainAccount();
    }

    private void refreshOpenedAt() {
        DateFieldHelper.setDateLabel(openedAtControl, DateHelper.formatDateLocal(editValue.accountDeposit.openedAt));
    }

    private void refreshClosedAt() {
        DateFieldHelper.setDateLabel(closedAtControl, DateHelper.formatDateLocal(editValue.accountDeposit.closedAt));
    }

    final void refreshFeeDate() {
        // extraFeeKind must be non-null, since switching on a null enum throws
        // NullPointerException; the same date is shown as a monthly, yearly or one-time day by
        // kind, and any other kind leaves the label untouched.
        switch (editValue.accountDeposit.extraFeeKind) {
            case Month:
                DateFieldHelper.setDateLabel(feeDateControl, DateHelper.formatMonthlyDay(editValue.accountDeposit.extraFeeDate, getContext()));
                return;
            case Year:
                DateFieldHelper.setDateLabel(feeDateControl, DateHelper.formatYearlyDay(editValue.accountDeposit.extraFeeDate, getContext()));
                return;
            case OneTime:
                DateFieldHelper.setDateLabel(feeDateControl, DateHelper.formatOneTimeDay(editValue.accountDeposit.extraFeeDate, getContext()));
        }
    }

    private void refreshRate() {
        // A negative rate leaves the field as inflated; setText here also fires the
        // DepositRateTextWatcher attached earlier in initRateField.
        if (editValue.accountDeposit.rateIncrease >= 0)
            rateEdit.setText(String.valueOf(editValue.accountDeposit.rateIncrease));
    }

    private void refreshAutoReplenish() {
        // Both switches show the single isAutoReplenish flag.
        remindMeSwitch.setChecked(editValue.accountDeposit.isAutoReplenish);
        autoAccrualSwitch.setChecked(editValue.accountDeposit.isAutoReplenish);
    }

    private void refreshCapitalization() {
        capitalizationSwitch.setChecked(editValue.accountDeposit.isCapitalization);
        // The gain account label is visible only while capitalization is off.
        int visibility = editValue.accountDeposit.isCapitalization ? View.GONE : View.VISIBLE;
        gainAccountText.setVisibility(visibility);
    }

    final void refreshGainAccount() {
        // With no gain account the label keeps its current text; otherwise the account name fills
        // the accrual_profit_to_account pattern.
        if (editValue.accountDeposit.gainAccount != null) {
            String gainAccountStr = String.format(getString(R.string.accrual_profit_to_account), editValue.accountDeposit.gainAccount.name);
            gainAccountText.setText(gainAccountStr);
        }
    }

    @Override
    public int getLayoutId() {
        // The layout is inflated directly in onCreateView rather than taken from this id.
        return 0;
    }
}
