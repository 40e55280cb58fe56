/*
 * Edits a money box held inside a deposit. Text watchers and the auto-replenish listener write the
 * balance, percentage, minimum replenishment, desired sum and auto-replenish flag into editValue
 * as they change, and refreshViews pushes editValue back into the widgets; that setText in turn
 * fires the watchers, so each shown number is parsed back into its field. isValid caps the box
 * balance at what the deposit's parent account has left after the other boxes and opens a dialog
 * whose MoneyBoxDialogCallback can apply that cap. saveAndClose stores nothing itself and hands
 * editValue on only through an EDIT_MONEY_BOX_TAG notification.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;
import com.ixrivan.keepfinance.ui.listfragment.NameIconEditFragment;
import com.ixrivan.keepfinance.ui.callbacks.Resettable;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.common.SwitchHelper;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.summary3.DateFieldHelper;
import com.ixrivan.keepfinance.ui.summary3.TextFieldHelper;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.ixrivan.keepfinance.util.StringHelper;
import com.rey.material.widget.Switch;

public class AccountMoneyBoxEditFragment extends NameIconEditFragment<AccountMoneyBox>  implements View.OnClickListener, Resettable {

    private Switch accrualSwitch;

    private TextView currencySymbolLabel;

    /**
     * Package-private so MoneyBoxPercentageWatcher can rewrite the field when a value above 100 is
     * typed.
     */
    EditText percentageEdit;

    private EditText minReplenishEdit;

    private EditText desireSumEdit;

    private TextView desireCurrencyLabel;

    private TextView partFromCurrencyLabel;

    private View endDateControl;

    private EditText balanceEdit;

    private View accrualControl;

    private View accrualParamsPanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_account_edit_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_account_money_box_layout, container, false);
        bindViews(v);
        // refreshViews needs every field that bindViews looks up, so it has to come after binding.
        refreshViews();

        listener.onFragmentViewCreated(v);
        return v;
    }

    @Override
    public boolean isValid() {
        // Example: parent balance 1000, all boxes together 700 and this existing box holds 200.
        // Without this box the others hold 500, so at most 500 is available, and a balance of 600
        // fails the check.
        double sumWithoutCurrentMoneyBox = editValue.deposit.getTotalMoneyBoxSum();
        if (!editValue.isNew()) {
            sumWithoutCurrentMoneyBox -= editValue.deposit.getMoneyBoxBalanceById(editValue.getId());
        }
        double maxAvailableSum = editValue.deposit.parentAccount.balance.balance - sumWithoutCurrentMoneyBox;
        boolean ok = editValue.balance <= maxAvailableSum;
        if (!ok) {
            MoneyBoxDialogCallback cb = new MoneyBoxDialogCallback(this, maxAvailableSum);
            // A positive remainder gets a two-button dialog that offers to use it. With nothing
            // left (0 or less) only the option to change the sum is offered.
            if (maxAvailableSum > 0) {
                String msg = String.format(getString(R.string.money_box_sum_more_then_deposit_balance), NumberHelper.formatNumber(maxAvailableSum, false) + " " + editValue.deposit.parentAccount.currency.symbol);

                // The message includes the maximum sum, formatted and followed by the parent
                // account's currency symbol.
                DialogFactory.showTwoButtonDialog(getContext(), StringHelper.collapseDots(msg), getString(R.string.use_available_sum), getString(R.string.change_sum),  cb);
            } else {
                String msg = getString(R.string.no_available_sum_for_money_box);
                DialogFactory.showOptionDialog(getContext(), msg, getString(R.string.change_sum), cb);
            }

        }

        // The name is checked only after the balance has passed, so at most one message or dialog
        // appears per attempt.
        if (ok && ((editValue.name == null) || editValue.name.isEmpty())) {
            SnackbarHelper.showMessageRes(getView(), R.string.enter_name);
            ok = false;
        }


        // Returns false while the dialog is open. Choosing the available sum only changes the
        // balance and redraws the fields, so the user has to save again.
        return ok;
    }

    @Override
    public void saveAndClose() {
        // No storage call here: the edited box leaves this fragment only through the notification
        // and onEditDone.
        dataManager.notifyChanged("EDIT_MONEY_BOX_TAG", editValue);
        listener.onEditDone();
    }


    @Override
    public int getLayoutId() {
        // Returns a title string resource that depends on whether the box is new.
        if (editValue.isNew())
            return R.string.add_money_box_position;
        else
            return R.string.edit_money_box;
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);

        balanceEdit = v.findViewById(R.id.account_deposit_edit_money_box_balance_edit);
        percentageEdit = v.findViewById(R.id.account_deposit_edit_money_box_adjust_accrual_percentages_edit);
        minReplenishEdit = v.findViewById(R.id.account_deposit_edit_money_box_adjust_accrual_min_sum_edit);
        desireSumEdit = v.findViewById(R.id.account_deposit_edit_money_box_desire_sum_edit);
        currencySymbolLabel = v.findViewById(R.id.account_deposit_edit_money_box_currency_symbol_lbl);
        desireCurrencyLabel = v.findViewById(R.id.account_deposit_edit_money_box_desire_sum_currency_lbl);
        partFromCurrencyLabel = v.findViewById(R.id.account_deposit_edit_money_box_part_from_currency_lbl);
        endDateControl = v.findViewById(R.id.account_deposit_edit_money_box_end_date_control);


        TextFieldHelper.applyEditTextStyle(balanceEdit);
        balanceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Parsed on every change, including text set by refreshViews or by
                // MoneyBoxDialogCallback.
                editValue.balance = NumberHelper.parseNumber(s.toString());
            }
        });



        TextFieldHelper.applyEditTextStyle(percentageEdit);
        // This watcher clamps the percentage at 100 instead of storing the raw value.
        percentageEdit.addTextChangedListener(new MoneyBoxPercentageWatcher(this));

        TextFieldHelper.applyEditTextStyle(minReplenishEdit);
        minReplenishEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editValue.minReplenishSum = NumberHelper.parseNumber(s.toString());
            }
        });


        TextFieldHelper.applyEditTextStyle(desireSumEdit);
        desireSumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editValue.desireSum = NumberHelper.parseNumber(s.toString());
            }
        });



        // The date field is given editValue itself, so a picked or cleared end date goes straight
        // into the box without going through a separate copy.
        DateFieldHelper.setupDateFieldWithClear(getActivity().getFragmentManager(), endDateControl, editValue, true);



        SwitchHelper.bindSwitch(v, R.id.account_deposit_edit_money_box_adjust_accrual_switch, R.id.account_deposit_edit_money_box_adjust_accrual_control);
        accrualControl = v.findViewById(R.id.account_deposit_edit_money_box_adjust_accrual_control);

        accrualSwitch = v.findViewById(R.id.account_deposit_edit_money_box_adjust_accrual_switch);
        accrualParamsPanel = v.findViewById(R.id.account_edit_deposit_auto_accrual_params_panel);
        // Toggling writes isAutoReplenish and shows or hides accrualParamsPanel through
        // updateAutoAccrualViews.
        accrualSwitch.setOnCheckedChangeListener(new MoneyBoxAutoReplenishListener(this));

    }

    @Override
    protected void refreshViews() {
        super.refreshViews();
        // Each setText fires the matching watcher, so editValue ends up holding the parsed form of
        // the formatted number.
        balanceEdit.setText(NumberHelper.formatNumberCompact(editValue.balance, true));
        percentageEdit.setText(NumberHelper.formatNumberCompact(editValue.percentageFromReplenishSum, true));
        minReplenishEdit.setText(NumberHelper.formatNumberCompact(editValue.minReplenishSum, true));
        desireSumEdit.setText(NumberHelper.formatNumberCompact(editValue.desireSum, true));
        // The box has no currency of its own here: all three labels show the symbol of the
        // deposit's parent account.
        currencySymbolLabel.setText(editValue.deposit.parentAccount.currency.symbol);
        desireCurrencyLabel.setText(editValue.deposit.parentAccount.currency.symbol);
        partFromCurrencyLabel.setText(editValue.deposit.parentAccount.currency.symbol);
        DateFieldHelper.setDateLabel(endDateControl, DateHelper.formatDateLocal(editValue.endDate));
        updateAutoAccrualViews();
    }

    final void updateAutoAccrualViews() {
        accrualSwitch.setChecked(editValue.isAutoReplenish);
        // The accrual parameters are visible only while isAutoReplenish is true; GONE also removes
        // them from the layout.
        accrualParamsPanel.setVisibility(editValue.isAutoReplenish ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNoData() {
        // With no loaded data, entry is built from editValue through AccountMoneyBox's constructor
        // that takes an AccountMoneyBox.
        entry = new AccountMoneyBox(editValue);
    }
}
