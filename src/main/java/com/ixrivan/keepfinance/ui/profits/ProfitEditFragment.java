/*
 * Edit form for one Profit. bindViews finds each control and attaches a small listener from this
 * package. Each listener writes one field of editValue and calls the matching update method, so
 * the screen follows the model. refreshViews pushes every field of editValue into the controls.
 * The date control runs a chain: pickReplenishKind, then ReplenishKindListener, then
 * pickReplenishDate, then ReplenishDateListener, then updateReplenishDateText. saveAndClose stores
 * the profit and its reminders, rebuilds the operations report, notifies observers and reports the
 * edit as done.
 */
package com.ixrivan.keepfinance.ui.profits;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.ui.adapter.LabelReadOnlyAdapter;
import com.ixrivan.keepfinance.ui.summary3.TextFieldHelper;
import com.ixrivan.keepfinance.ui.dialogs.DateTimePickers;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.dialogs2.LabelPickerDialog;
import com.ixrivan.keepfinance.ui.callbacks.Resettable;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.common.SwitchHelper;
import com.ixrivan.keepfinance.ui.summary3.DateFieldHelper;
import com.ixrivan.keepfinance.ui.listfragment.NameIconCurrencyFragment;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.ixrivan.keepfinance.data.comparators.LabelComparator;
import com.ixrivan.keepfinance.data.summary.LabelItem;
import com.rey.material.widget.Switch;

import java.util.ArrayList;

/**
 * Edit screen for one Profit. Controls write straight into entry, and nothing is stored until
 * reset runs.
 */
public class ProfitEditFragment extends NameIconCurrencyFragment<Profit> implements View.OnClickListener, Resettable {
    /**
     * Bound once in bindViews. Every update method assumes these are set, so refreshViews must not
     * run before bindViews.
     */
    private EditText balanceEdit, replenishSumEdit;
    private TextView balanceCurrencyLabel, replenishCurrencyLabel, replenishAccountEdit;
    private View replenishDateControl, replenishPanel, daysLeftControl, clearAccountImage;
    private TextView changeLabelsLabel;
    private RecyclerView categoriesList;
    private Switch autoReplenishSwitch, daysLeftSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_profit_edit_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu item is handled here; every selection goes to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profit_edit_layout, container, false);
        bindViews(v);
        listener.onFragmentViewCreated(v);
        return v;
    }

    @Override
    protected void bindViews(View v) {
        // The base class binds its own name, icon and currency views first. The init calls below
        // then bind this form's views and listeners.
        super.bindViews(v);
        balanceEdit = (EditText) v.findViewById(R.id.profit_edit_balance_edit);
        TextFieldHelper.applyEditTextStyle(balanceEdit);
        // refreshViews later calls setText on this field, and a TextWatcher also fires for those
        // programmatic changes.
        balanceEdit.addTextChangedListener(new BalanceTextWatcher(this));
        balanceCurrencyLabel = (TextView) v.findViewById(R.id.profit_edit_balance_currency_symbol_lbl);
        replenishCurrencyLabel = (TextView) v.findViewById(R.id.profit_edit_replenish_sum_currency_symbol_lbl);
        initReplenishSum(v);
        initAutoReplenish(v);
        initReplenishDate(v);
        initDaysLeft(v);
        initAccount(v);
        initCategoriesList(v);
        initChangeLabelsLabel(v);
    }

    @Override
    public int getLayoutId() {
        // Picks the add or edit title string by whether editValue is new.
        return editValue.isNew() ? R.string.add_new_profit : R.string.edit_profit;
    }

    private void initCategoriesList(View v) {
        categoriesList = (RecyclerView) v.findViewById(R.id.profit_edit_categories_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        categoriesList.setLayoutManager(layoutManager);
    }

    final void updateLabels() {
        // A new adapter is built from bindLabels on every call, so the list always shows the
        // current labels. The caption reads edit when real items exist, and a no-labels prompt
        // otherwise.
        LabelReadOnlyAdapter adapter = new LabelReadOnlyAdapter(editValue.bindLabels,
                new LabelComparator(),
                false,
                false,
                null);
        categoriesList.setAdapter(adapter);
        if (adapter.hasRealItems()) {
            changeLabelsLabel.setText(R.string.edit);
        } else {
            changeLabelsLabel.setText(R.string.no_labels_change);
        }
    }

    private void initChangeLabelsLabel(View v) {
        changeLabelsLabel = (TextView) v.findViewById(R.id.profit_edit_change_list_lbl);
        changeLabelsLabel.setOnClickListener(new ChangeLabelsClickListener(this));
    }

    final void selectLabels() {
        // The picker gets the profit's current labels as selection and one item for each active
        // label as choices. An empty active set gives an empty choice list.
        ArrayList<LabelItem> allLabels = collectLabelItems();
        LabelsSelectListener listener = new LabelsSelectListener(this);
        new LabelPickerDialog(getContext(),
                dataManager,
                LabelItem.wrapLabels(editValue.bindLabels),
                allLabels,
                listener, false).show();
    }

    private ArrayList<LabelItem> collectLabelItems() {
        ArrayList<LabelItem> res = new ArrayList<>();
        for (Label label : dataManager.getActiveLabels()) {
            res.add(new LabelItem(label));
        }
        return res;
    }

    private void initReplenishSum(View v) {
        replenishSumEdit = (EditText) v.findViewById(R.id.profit_edit_replenish_sum_edit);
        TextFieldHelper.applyEditTextStyle(replenishSumEdit);
        replenishSumEdit.addTextChangedListener(new ReplenishSumTextWatcher(this));
    }


    /**
     * The replenish panel is found here so updateAutoReplenish can show or hide it with the
     * switch.
     */
    private void initAutoReplenish(View v) {
        replenishPanel = v.findViewById(R.id.profit_edit_replenish_panel);
        autoReplenishSwitch = (Switch) v.findViewById(R.id.profit_edit_adjust_auto_replenish_switch);
        SwitchHelper.bindSwitch(v, R.id.profit_edit_adjust_auto_replenish_switch, R.id.profit_edit_adjust_auto_replenish_control);
        autoReplenishSwitch.setOnCheckedChangeListener(new AutoReplenishCheckListener(this));
    }

    private void initDaysLeft(View v) {
        daysLeftControl = v.findViewById(R.id.profit_edit_show_in_days_left_control);
        daysLeftSwitch = (Switch) v.findViewById(R.id.profit_edit_show_in_days_left_switch);
        SwitchHelper.bindSwitch(v, R.id.profit_edit_show_in_days_left_switch, R.id.profit_edit_show_in_days_left_control);
        daysLeftSwitch.setOnCheckedChangeListener(new DaysLeftCheckListener(this));
    }

    private void initReplenishDate(View v) {
        replenishDateControl = v.findViewById(R.id.profit_edit_replenish_date_control);
        replenishDateControl.setOnClickListener(new ReplenishDateClickListener(this));
        View clearReplenishDateImg = replenishDateControl.findViewById(R.id.base_select_date_clear_img);
        clearReplenishDateImg.setOnClickListener(new ClearReplenishDateListener(this));
    }

    /**
     * Runs first when the date control is tapped; the chosen kind then opens the date picker.
     */
    final void pickReplenishKind() {
        ReplenishKindListener listener = new ReplenishKindListener(this);
        DialogFactory.showAccrualActions(getContext(), listener);
    }

    final void pickReplenishDate() {
        ReplenishDateListener listener = new ReplenishDateListener(this);
        // The picker starts from the current replenishDate, which may be null after
        // ClearReplenishDateListener has run.
        DateTimePickers.showDatePicker(listener, getActivity().getFragmentManager(), editValue.replenishDate);
    }

    private void initAccount(View v) {
        replenishAccountEdit = (TextView) v.findViewById(R.id.profit_edit_replenish_account_edit);
        replenishAccountEdit.setOnClickListener(new AccountClickListener(this));
        clearAccountImage = v.findViewById(R.id.icon_name_template_clear_img);
        clearAccountImage.setOnClickListener(new ClearAccountListener(this));
    }

    @Override
    public boolean isValid() {
        if (editValue.name == null || editValue.name.isEmpty()) {
            SnackbarHelper.showMessageRes(getView(), R.string.enter_profit_name);
            return false;
        }
        if (editValue.isAutoReplenish && editValue.replenishDate == null) {
            SnackbarHelper.showMessageRes(getView(), R.string.set_date_for_auto_replenish);
            return false;
        }

        return true;
    }

    @Override
    public void saveAndClose() {
        dataManager.getDataManager().profitManager.saveProfit(editValue);
        dataManager.getDataManager().reminderRepository.updateProfitReminders(editValue.wallet, editValue);
        dataManager.getOperationsReport(true);
        dataManager.notifyChanged("EDIT_PROFIT_TAG", editValue);
        listener.onEditDone();
    }

    @Override
    protected void refreshViews() {
        // Every field of editValue is pushed into its control, including the labels list and the
        // currency-dependent parts.
        super.refreshViews();
        updateBalanceText();
        updateCurrencySymbols();
        updateAutoReplenish();
        updateReplenishDateText();
        updateReplenishSumText();
        updateDaysLeft();
        updateAccountText();
        updateLabels();
        updateCurrencyVisibility();
    }

    final void updateAccountText() {
        // only an active account counts as selected
        Account account = null;
        if (editValue.replenishAccount != null && editValue.replenishAccount.status == ActiveStatusEnum.Active) {
            account = editValue.replenishAccount;
        }
        // If the stored account is not active, the prompt is shown but replenishAccount stays set
        // on the profit.
        if (account != null) {
            String accountText = String.format(getString(R.string.accrual_profit_to_account), editValue.replenishAccount.name);
            replenishAccountEdit.setText(accountText);
        } else {
            replenishAccountEdit.setText(R.string.choose_account_for_interest_accural);
        }
    }

    protected void updateBalanceText() {
        String sumText = NumberHelper.formatNumberCompact(editValue.balance.balance, true);
        balanceEdit.setText(sumText);
    }

    protected void updateReplenishSumText() {
        String sumText = NumberHelper.formatNumberCompact(editValue.replenishSum, true);
        replenishSumEdit.setText(sumText);
    }

    protected void updateAutoReplenish() {
        autoReplenishSwitch.setChecked(editValue.isAutoReplenish);
        // Hiding the panel keeps the replenish sum, date and account on the profit; they only
        // leave the screen.
        replenishPanel.setVisibility(editValue.isAutoReplenish ? View.VISIBLE : View.GONE);
    }

    protected void updateDaysLeft() {
        daysLeftSwitch.setChecked(editValue.isShowInDaysRemain);
    }

    protected void updateCurrencySymbols() {
        balanceCurrencyLabel.setText(editValue.currency.symbol);
        replenishCurrencyLabel.setText(editValue.currency.symbol);
    }

    @Override
    protected void refreshCurrency() {
        super.refreshCurrency();
        updateCurrencySymbols();
    }

    protected void updateReplenishDateText() {
        // The date label is formatted by the schedule kind. Any kind other than these three leaves
        // the label as it was.
        switch (editValue.replenishKind) {
            case Month:
                DateFieldHelper.setDateLabel(replenishDateControl, DateHelper.formatMonthlyDay(editValue.replenishDate, getContext()));
                break;
            case Year:
                DateFieldHelper.setDateLabel(replenishDateControl, DateHelper.formatYearlyDay(editValue.replenishDate, getContext()));
                break;
            case OneTime:
                DateFieldHelper.setDateLabel(replenishDateControl, DateHelper.formatOneTimeDay(editValue.replenishDate, getContext()));
                break;
        }
    }

    @Override
    protected void updateCurrencyVisibility() {
        super.updateCurrencyVisibility();
        boolean isNew = editValue.isNew();
        // Balance editing is turned off only for an existing profit. A new profit's field is left
        // as the layout made it.
        if (!isNew) {
            balanceEdit.setEnabled(isNew);
        }
    }

    @Override
    public void onNoData() {
        // keeps a copy of the entry as it was before editing
        entry = new Profit(editValue);
    }
}
