/*
 * Second page of the credit editor. It shows the rate, the back and pay sums, the opened, closed
 * and pay dates, and the remind and obligatory switches for entry's accountCredit. setupViews
 * binds the views and attaches watchers, date bindings and switch listeners, which are classes of
 * this package that hold a reference back to this fragment. loadFormValues copies the model into
 * the views each time the page is selected. The watchers share the updating flag: while it is
 * true, recalculateCredit returns at once. When a watcher changes the model outside that window,
 * recalculateCredit lets calculateCreditInfo compute the sums and rewrites both sum fields.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment;
import com.ixrivan.keepfinance.ui.common.SwitchHelper;
import com.ixrivan.keepfinance.ui.dialogs.DateTimePickers;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.summary3.DateFieldHelper;
import com.ixrivan.keepfinance.ui.summary3.TextFieldHelper;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.rey.material.widget.Switch;

public class AccountCreditAdditionalFragment extends BaseEditFragment<Account> {
    private View openedAtControl;
    private View closedAtControl;

    EditText rateEdit;
    private EditText backSumEdit;
    private EditText paySumEdit;
    private TextView backSumCurrencyLabel;
    private TextView payCurrencyLabel;
    private View payAtControl;
    private Switch remindMeSwitch;
    private Switch obligatorySwitch;
    /**
     * True while the form is filled in code, so the watchers do not recalculate.
     */
    boolean updating;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_credit_edit_addintional_content, container, false);
        // A restore from saved state can arrive without an entry. A placeholder Account for the
        // current wallet is then set so the code below does not dereference null, and the activity
        // is recreated to rebuild the editor.
        if (savedInstanceState != null && entry == null) {
            FileLogger.log("onCreate savedInstanceState != null && editValue == null!! EditValue not exists - recreate activity");
            entry = new Account(dataManager.getWallet());
            Activity activity = (Activity) getContext();
            activity.recreate();
        }
        setupViews(view);
        return view;
    }


    @Override
    public int getLayoutId() {
        // Returns a string resource for the title: the add text for an unsaved credit, the edit
        // text otherwise.
        if (entry.isNew())
            return R.string.add_new_credit;
        else
            return R.string.edit_credit;

    }

    @Override
    protected void setupViews(View layout) {
        // suppress recalculation by the text watchers while the views are set up
        updating = true;
        // The base class binds its own views first. The flag stays set until every watcher and
        // listener below is attached.
        super.setupViews(layout);
        rateEdit = (EditText) layout.findViewById(R.id.account_credit_edit_additional_rate_edit);
        backSumEdit = (EditText) layout.findViewById(R.id.account_credit_edit_additional_back_sum_edit);
        paySumEdit = (EditText) layout.findViewById(R.id.account_credit_edit_additional_pay_sum_edit);
        backSumCurrencyLabel = (TextView) layout.findViewById(R.id.account_credit_edit_additional_back_sum_currency_symbol_lbl);
        payCurrencyLabel = (TextView) layout.findViewById(R.id.account_credit_edit_additional_pay_sum_currency_symbol_lbl);

        TextFieldHelper.applyEditTextStyle(rateEdit);
        rateEdit.addTextChangedListener(new AccountRateTextWatcher(this));

        TextFieldHelper.applyEditTextStyle(backSumEdit);
        backSumEdit.addTextChangedListener(new CreditBackSumWatcher(this));

        TextFieldHelper.applyEditTextStyle(paySumEdit);
        paySumEdit.addTextChangedListener(new CreditPaySumWatcher(this));

        initDateControls(layout);
        initSwitches(layout);

        updating = false;
    }

    private void initDateControls(View layout) {
        openedAtControl = layout.findViewById(R.id.account_credit_edit_additional_opened_at_control);

        closedAtControl = layout.findViewById(R.id.account_credit_edit_additional_closed_at_control);
        payAtControl = layout.findViewById(R.id.account_credit_edit_additional_pay_at_control);

        initOpenedAtPicker();
        initClosedAtPicker();
        initPayAtControl();

    }

    private void initSwitches(View layout) {
        // Each switch id is passed with the id of its surrounding control. The switches are then
        // looked up again to attach the listeners that carry their state to the model.
        SwitchHelper.bindSwitch(layout,
                R.id.account_credit_edit_additional_remind_me_switch,
                R.id.account_credit_edit_additional_remind_me_control);

        SwitchHelper.bindSwitch(layout,
                R.id.account_credit_edit_additional_is_obligatory_switch,
                R.id.account_credit_edit_additional_is_obligatory_control);

       remindMeSwitch = (Switch) layout.findViewById(R.id.account_credit_edit_additional_remind_me_switch);
       obligatorySwitch = (Switch) layout.findViewById(R.id.account_credit_edit_additional_is_obligatory_switch);

        remindMeSwitch.setOnCheckedChangeListener(new IdleSwitchListener(this));
        obligatorySwitch.setOnCheckedChangeListener(new ObligatorySwitchListener(this));
    }


    /**
     * Called by AccountCreditEditFragment.onPageSelected to push the model into the views.
     * The updating flag keeps the watchers from recalculating while the texts are set.
     */
    public void loadFormValues() {
        // Does nothing until the view exists, because the fields it writes are bound in
        // setupViews.
        if (contentView == null) return;
        updating = true;

        // A negative rate leaves the rate field as it was.
        if (entry.accountCredit.rateIncrease >= 0)
            rateEdit.setText(NumberHelper.formatNumberCompact(entry.accountCredit.rateIncrease, true));

        // Sums and currency labels read the current model, so values changed on the general page
        // appear here each time the page is selected.
        refreshSums();
        setCurrencySymbols();

        refreshOpenedAt();
        refreshClosedAt();
        refreshPayAt();
        refreshObligatory();

        updating = false;
    }

    private void setCurrencySymbols() {
        // Both labels take the symbol of the parent account's currency.
        backSumCurrencyLabel.setText(entry.accountCredit.parentAccount.currency.symbol);
        payCurrencyLabel.setText(entry.accountCredit.parentAccount.currency.symbol);
    }

    private void initOpenedAtPicker() {
        OpenedDateBinding openedDateBinding = new OpenedDateBinding(this);
        DateFieldHelper.setupDateFieldWithClear(getActivity().getFragmentManager(), openedAtControl, openedDateBinding, true);
    }

    private void initClosedAtPicker() {
        ClosedDateBinding closedDateBinding = new ClosedDateBinding(this);
        DateFieldHelper.setupDateFieldWithClear(getActivity().getFragmentManager(), closedAtControl, closedDateBinding, true);

    }

    private void initPayAtControl() {
        // Taps on the control and taps on its clear icon are handled by separate listeners. The
        // icon is found inside the control by a shared id.
        payAtControl.setOnClickListener(new CreditOpenClickListener(this));
        payAtControl.findViewById(R.id.base_select_date_clear_img).setOnClickListener(new ClearPayDateClickListener(this));
    }

    final void showPayKindSelector() {
        // Opens the pay kind choice; CreditPayKindListener receives the picked kind.
        CreditPayKindListener listener = new CreditPayKindListener(this);
        DialogFactory.showDepositEnrollActions(getContext(), listener);
    }

    final void showPayDatePicker() {
        PayDateListener listener = new PayDateListener(this);
        // The picker starts from the current pay date.
        DateTimePickers.showDatePicker(listener, getActivity().getFragmentManager(), entry.accountCredit.payDate);
    }


    @Override
    public void saveAndClose() {

    }

    @Override
    public boolean isValid() {
        return true;
    }


    @Override
    public void onNoData() {
        // When no data is supplied, draftEntry becomes a copy of the entry.
        draftEntry = new Account(entry);
    }

    private void refreshOpenedAt() {
        DateFieldHelper.setDateLabel(openedAtControl,
                DateHelper.formatDateLocal(entry.accountCredit.openedAt));
    }

    private void refreshClosedAt() {
        DateFieldHelper.setDateLabel(closedAtControl, DateHelper.formatDateLocal(entry.accountCredit.closedAt));
    }

    final void refreshPayAt() {
        // The yearly format is written first, so a payKind outside the three cases below still
        // shows a label. Each case then overwrites it with its own format; for example, Month uses
        // formatMonthlyDay.
        DateFieldHelper.setDateLabel(payAtControl, DateHelper.formatYearlyDay(entry.accountCredit.payDate, getContext()));
        switch (entry.accountCredit.payKind) {
            case Month:
                DateFieldHelper.setDateLabel(payAtControl, DateHelper.formatMonthlyDay(entry.accountCredit.payDate, getContext()));
                break;
            case Year:
                DateFieldHelper.setDateLabel(payAtControl, DateHelper.formatYearlyDay(entry.accountCredit.payDate, getContext()));
                break;
            case OneTime:
                DateFieldHelper.setDateLabel(payAtControl, DateHelper.formatOneTimeDay(entry.accountCredit.payDate, getContext()));
                break;
        }
    }

    private void refreshSums() {
        // Writes both fields in compact number format. It is called from loadFormValues while the
        // updating flag is set, and from recalculateCredit after a successful calculation.
        backSumEdit.setText(NumberHelper.formatNumberCompact(entry.accountCredit.backSum, true));
        paySumEdit.setText(NumberHelper.formatNumberCompact(entry.accountCredit.paySum, true));
    }

    private void refreshObligatory() {
        // The remind switch shows isAutoReplenish.
        obligatorySwitch.setChecked(entry.accountCredit.isObligatory);
        remindMeSwitch.setChecked(entry.accountCredit.isAutoReplenish);
    }

    final void recalculateCredit() {
        // Returns at once during setup or loadFormValues, so text written by code does not start a
        // recalculation.
        if (updating) return;
        // calculateCreditInfo reports whether it produced new values. Only then are the sum fields
        // rewritten; a false result leaves the typed text in place.
        if (entry.accountCredit.calculateCreditInfo())
            refreshSums();
    }


}
