/*
 * Lets the user edit a credit-card Account held in editValue. onCreateView inflates the layout,
 * and bindViews wires each field, switch and selector to a helper listener class. refreshViews
 * copies editValue back into the widgets, and saveAndClose hands the result to the account
 * manager. The three kind selectors follow one pattern: a show…Dialog method lists items whose ids
 * are the enum ordinal plus one, preselects the current value, and stores the dialog in the shared
 * dialog field so the matching select listener can dismiss it. bindViews must run before
 * refreshViews, because the fill methods use the widget fields it sets.
 */
package com.ixrivan.keepfinance.ui.account.edit;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.enums.GracePeriodKindEnum;
import com.ixrivan.keepfinance.data.summary.NamedIconItem;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.ui.listfragment.NameIconCurrencyFragment;
import com.ixrivan.keepfinance.ui.adapter.TextDescriptionAdapter;
import com.ixrivan.keepfinance.ui.common.SwitchHelper;
import com.ixrivan.keepfinance.ui.summary3.PeriodDaySelector;
import com.ixrivan.keepfinance.ui.summary3.TextFieldHelper;
import com.ixrivan.keepfinance.ui.callbacks.Resettable;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.rey.material.widget.Switch;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit screen for a credit-card Account. Every control writes straight into editValue through its
 * own listener class, and nothing is persisted until saveAndClose() saves it.
 */
public class CreditCardAccountEditFragment
        extends NameIconCurrencyFragment<Account>
        implements View.OnClickListener, Resettable {
    /**
     * Shows editValue.balance.balance; typed changes go back through BalanceEditWatcher.
     */
    private EditText balanceEdit;

    /**
     * Each of these five edits mirrors one numeric field of editValue.creditCard. Its fill method
     * fills it, and its own watcher reads it back.
     */
    private EditText creditLimitEdit;
    private EditText graceDayCountEdit;
    private EditText creditRateEdit;
    private EditText minPayRateEdit;
    private EditText cashRateEdit;

    /**
     * Mirrors editValue.creditCard.isCashBecomeCredit.
     */
    private Switch isCashCreditSwitch;

    /**
     * Both labels show editValue.currency.symbol, and fillCurrencySymbols refreshes them together
     * whenever the currency changes.
     */
    private TextView balanceCurrencySymbolLabel;
    private TextView creditCardCurrencySymbolLabel;

    /**
     * Each selector shows the hint text of the current enum value and opens its choice dialog when
     * clicked.
     */
    private TextView graceKindSelector;
    private TextView creditPeriodKindSelector;
    private TextView creditRateKindSelector;

    /**
     * Visible only while the grace kind is DayInMonth; see updateReportDayPanel.
     */
    private View reportDayPanel;

    /**
     * Owns the report-day controls inside the inflated view and works on editValue.creditCard
     * directly.
     */
    private PeriodDaySelector reportDayHelper;

    /**
     * Mirrors editValue.isTakeToTotalBalance.
     */
    private Switch takeIntBalanceSwitch;

    /**
     * Mirrors editValue.isShowOnQuickPage.
     */
    private Switch showOnQuickPageSwitch;

    @Override
    public int getLayoutId() {
        return R.string.credit_card;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored fragment can arrive without editValue. A placeholder Account for the current
        // wallet gives later binding a value until the activity is recreated, and the cast assumes
        // the fragment's context is an Activity.
        if (savedInstanceState != null && editValue == null) {
            FileLogger.log("onCreate savedInstanceState != null && editValue == null!! EditValue not exists - recreate activity");
            editValue = new Account(dataManager.getWallet());
            ((Activity) getContext()).recreate();
        }

        // Without this, onCreateOptionsMenu is not called and the edit menu does not appear.
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_account_edit_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        final View fragmentView = inflater.inflate(R.layout.fragment_account_credit_card_edit_layout, container, false);

        bindViews(fragmentView);
        // The listener is told only after bindViews has set up every widget, so it sees a fully
        // wired view.
        listener.onFragmentViewCreated(fragmentView);
        return fragmentView;
    }

    /**
     * super.bindViews runs first so the base fields are bound before this class adds its own.
     * Every bind method here reads editValue, so it must be non-null by now.
     */
    @Override
    protected void bindViews(View result) {
        super.bindViews(result);
        bindBalanceEdit(result);

        bindCreditLimitEdit(result);
        bindGraceDayCountEdit(result);
        bindCreditRateEdit(result);
        bindMinPayRateEdit(result);
        bindCashRateEdit(result);

        bindGraceKindSelector(result);
        bindReportDay(result);
        bindCreditRateKindSelector(result);
        bindCreditPeriodKindSelector(result);

        bindIsCashCreditSwitch(result);

        bindTakeIntBalanceSwitch(result);

        bindShowOnQuickPageSwitch(result);
    }

    private void bindTakeIntBalanceSwitch(View result) {
        takeIntBalanceSwitch = (Switch) result.findViewById(R.id.account_edit_take_int_balance_switch);
        SwitchHelper.bindSwitch(result, R.id.account_edit_take_int_balance_switch, R.id.account_edit_take_int_balance_control);

        takeIntBalanceSwitch.setOnCheckedChangeListener(new TakeIntBalanceSwitchListener(this));
    }

    private void bindShowOnQuickPageSwitch(View result) {
        showOnQuickPageSwitch = (Switch) result.findViewById(R.id.account_edit_take_into_quick_page_switch);
        SwitchHelper.bindSwitch(result, R.id.account_edit_take_into_quick_page_switch, R.id.account_edit_take_into_quick_page_control);

        showOnQuickPageSwitch.setOnCheckedChangeListener(new ShowOnQuickPageSwitchListener(this));
    }

    private void bindIsCashCreditSwitch(View result) {
        isCashCreditSwitch = (Switch) result.findViewById(R.id.account_credit_card_edit_is_cash_credit_switch);
        SwitchHelper.bindSwitch(result, R.id.account_credit_card_edit_is_cash_credit_switch, R.id.account_credit_card_edit_is_cash_credit_panel);
        // The switch is set from editValue before its listener is attached, so this initial
        // setChecked cannot reach CashCreditSwitchListener.
        isCashCreditSwitch.setChecked(editValue.creditCard.isCashBecomeCredit);

        isCashCreditSwitch.setOnCheckedChangeListener(new CashCreditSwitchListener(this));
    }

    private void bindBalanceEdit(View result) {
        balanceEdit = (EditText) result.findViewById(R.id.account_edit_balance_edit);
        TextFieldHelper.applyEditTextStyle(balanceEdit);

        // Once the watcher is attached, any later setText, such as the one in fillBalance, fires
        // it as well.
        balanceEdit.addTextChangedListener(new BalanceEditWatcher(this));

        balanceCurrencySymbolLabel = (TextView) result.findViewById(R.id.account_edit_balance_currency_symbol_lbl);
        creditCardCurrencySymbolLabel = (TextView) result.findViewById(R.id.account_credit_card_edit_balance_currency_symbol_lbl);
    }

    private void bindCreditLimitEdit(View result) {
        creditLimitEdit = (EditText) result.findViewById(R.id.account_credit_card_edit_limit_edit);
        TextFieldHelper.applyEditTextStyle(creditLimitEdit);

        creditLimitEdit.addTextChangedListener(new CreditLimitWatcher(this));
    }

    private void bindGraceDayCountEdit(View result) {
        graceDayCountEdit = (EditText) result.findViewById(R.id.account_credit_card_edit_grace_day_count_selector);
        TextFieldHelper.applyEditTextStyle(graceDayCountEdit);

        graceDayCountEdit.addTextChangedListener(new GraceDayCountWatcher(this));
    }

    private void bindCreditRateEdit(View result) {
        creditRateEdit = (EditText) result.findViewById(R.id.account_credit_card_edit_credit_rate);
        TextFieldHelper.applyEditTextStyle(creditRateEdit);

        creditRateEdit.addTextChangedListener(new CreditRateWatcher(this));
    }

    private void bindMinPayRateEdit(View result) {
        minPayRateEdit = (EditText) result.findViewById(R.id.account_credit_card_edit_min_pay_rate);
        TextFieldHelper.applyEditTextStyle(minPayRateEdit);

        minPayRateEdit.addTextChangedListener(new MinPayRateWatcher(this));
    }

    private void bindCashRateEdit(View result) {
        cashRateEdit = (EditText) result.findViewById(R.id.account_credit_card_edit_cash_rate);
        TextFieldHelper.applyEditTextStyle(cashRateEdit);

        cashRateEdit.addTextChangedListener(new CashRateWatcher(this));
    }

    private void bindGraceKindSelector(View result) {
        graceKindSelector = (TextView) result.findViewById(R.id.account_credit_card_edit_grace_kind_selector);
        graceKindSelector.setOnClickListener(new GraceKindClickListener(this));
    }

    /**
     * Shared by the three show…Dialog methods. Each one overwrites it, and the select listeners
     * dismiss whichever dialog is current.
     */
    MaterialDialog dialog;

    /**
     * Item ids 1 to 4 must stay in the order of GracePeriodKindEnum. The select listener maps an
     * id to values()[id - 1], and preselection maps an ordinal to a list index. For example, a
     * kind with ordinal 2 preselects the third item, whose id is 3, and picking that item gives
     * back values()[2].
     */
    final void showGracePeriodKindDialog() {
        final ArrayList<NamedIconItem> items = new ArrayList<>();
        items.add(NamedIconItem.create(1, getString(R.string.grace_day_in_month), getString(R.string.grace_day_in_month_hint)));
        items.add(NamedIconItem.create(2, getString(R.string.grace_first_purchase), getString(R.string.grace_first_purchase_hint)));
        items.add(NamedIconItem.create(3, getString(R.string.grace_period_next_month), getString(R.string.grace_next_month_hint)));
        items.add(NamedIconItem.create(4, getString(R.string.grace_single_purchase), getString(R.string.grace_single_purchase_hint)));


        final TextDescriptionAdapter adapter = new TextDescriptionAdapter(items);

        // Picking an item runs GracePeriodKindSelectListener, which writes the kind and then
        // refreshes both the hint and the report-day panel.
        adapter.setListener(new GracePeriodKindSelectListener(this));
        adapter.setSelectedEntry(items.get(editValue.creditCard.gracePeriodKind.ordinal()));

        // The adapter handles picks itself, so no list callback is passed, and Cancel only closes
        // the dialog.
        dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.grace_period)
                .adapter(adapter, null)
                .negativeText(R.string.cancel)
                .autoDismiss(true).show();
    }


    private void bindReportDay(View result) {
        reportDayPanel = result.findViewById(R.id.account_credit_card_edit_report_day_panel);

        // Built during binding rather than in refreshViews, so it already exists when
        // updateReportDayPanel calls refresh on it.
        reportDayHelper = new PeriodDaySelector(getContext(), result, dataManager, editValue.creditCard);
    }

    private void bindCreditPeriodKindSelector(View result) {
        creditPeriodKindSelector = (TextView) result.findViewById(R.id.account_credit_card_edit_credit_period_kind_selector);
        creditPeriodKindSelector.setOnClickListener(new CreditPeriodKindClickListener(this));
    }

    private void bindCreditRateKindSelector(View result) {
        creditRateKindSelector = (TextView) result.findViewById(R.id.account_credit_card_edit_credit_rate_kind_selector);
        creditRateKindSelector.setOnClickListener(new CreditRateKindClickListener(this));
    }

    /**
     * Same pattern as the grace dialog, with two items: id 1 maps to ordinal 0 and id 2 to ordinal
     * 1. The item order must therefore match CreditRateKindEnum.
     */
    final void showCreditRateKindDialog() {
        final ArrayList<NamedIconItem> items = new ArrayList<>();
        items.add(NamedIconItem.create(1, getString(R.string.credit_rate_whole_sum), getString(R.string.credit_rate_whole_sum_hint)));
        items.add(NamedIconItem.create(2, getString(R.string.credit_rate_rest_sum), getString(R.string.credit_rate_rest_sum_hint)));


        final TextDescriptionAdapter adapter = new TextDescriptionAdapter(items);

        adapter.setListener(new CreditRateKindSelectListener(this));

        adapter.setSelectedEntry(items.get(editValue.creditCard.creditRateKind.ordinal()));

        dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.credit_rate_kind)
                .adapter(adapter, null)
                .negativeText(R.string.cancel)
                .autoDismiss(true).show();
    }

    /**
     * Same pattern with two items, so the item order must match CreditPeriodKindEnum: id 1 maps to
     * values()[0] and id 2 to values()[1].
     */
    final void showCreditPeriodKindDialog() {
        final ArrayList<NamedIconItem> items = new ArrayList<>();
        items.add(NamedIconItem.create(1, getString(R.string.credit_period_from_begin), getString(R.string.credit_period_from_begin_hint)));
        items.add(NamedIconItem.create(2, getString(R.string.credit_period_after_grace), getString(R.string.credit_period_after_grace_hint)));


        final TextDescriptionAdapter adapter = new TextDescriptionAdapter(items);

        adapter.setListener(new CreditPeriodKindSelectListener(this));

        adapter.setSelectedEntry(items.get(editValue.creditCard.creditPeriodKind.ordinal()));

        dialog = new MaterialDialog.Builder(getContext())
                .title(R.string.credit_period_kind)
                .adapter(adapter, null)
                .negativeText(R.string.cancel)
                .autoDismiss(true).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves first, then broadcasts the change under EDIT_ACCOUNT_TAG with the same object, and
     * only then reports completion. Observers therefore hear of the change after the account
     * manager has been given it.
     */
    @Override
    public void saveAndClose() {
        dataManager.getDataManager().accountManager.saveAccount(editValue);

        dataManager.notifyChanged("EDIT_ACCOUNT_TAG", editValue);
        listener.onEditDone();
    }

    @Override
    public void onNoData() {
        // With no entry loaded, the entry is built from the current editValue.
        entry = new Account(editValue);
    }

    @Override
    protected void refreshViews() {
        // Base fields are filled first, and the rest follow editValue.creditCard and the account
        // flags. Each setText here also fires the watcher bound to that edit.
        super.refreshViews();

        fillBalance();
        fillCreditLimit();
        fillCurrencySymbols();
        fillGraceDayCount();
        fillCreditRate();
        fillMinPayRate();
        fillCashRate();

        updateGraceKindHint();
        updateReportDayPanel();
        updateCreditRateKindHint();
        updateCreditPeriodKindHint();

        fillTakeIntBalance();
        fillShowOnQuickPage();
        updateCurrencyVisibility();
    }

    final void updateReportDayPanel() {
        // Only DayInMonth shows the report-day panel, but the helper is refreshed whether or not
        // the panel is visible.
        boolean isShow = editValue.creditCard.gracePeriodKind == GracePeriodKindEnum.DayInMonth;
        reportDayPanel.setVisibility(isShow ? View.VISIBLE : View.GONE);
        reportDayHelper.refresh();
    }

    protected void fillBalance() {
        final String str = NumberHelper.formatNumberCompact(editValue.balance.balance, true);
        balanceEdit.setText(str);
    }

    protected void fillCreditLimit() {
        final String str = NumberHelper.formatNumberCompact(editValue.creditCard.creditLimit, true);
        creditLimitEdit.setText(str);
    }

    protected void fillCreditRate() {
        final String str = NumberHelper.formatNumberCompact(editValue.creditCard.creditRate, true);
        creditRateEdit.setText(str);
    }

    protected void fillMinPayRate() {
        final String str = NumberHelper.formatNumberCompact(editValue.creditCard.minPayPercentage, true);
        minPayRateEdit.setText(str);
    }

    protected void fillCashRate() {
        final String str = NumberHelper.formatNumberCompact(editValue.creditCard.cashCommissionRate, true);
        cashRateEdit.setText(str);
    }

    protected void fillGraceDayCount() {
        // The day count is shown as plain digits from String.valueOf rather than through
        // formatNumberCompact.
        graceDayCountEdit.setText(String.valueOf(editValue.creditCard.gracePeriodDayCount));
    }

    protected void fillCurrencySymbols() {
        // One symbol feeds both the balance label and the credit-limit label.
        final String symbol = editValue.currency.symbol;
        balanceCurrencySymbolLabel.setText(symbol);
        creditCardCurrencySymbolLabel.setText(symbol);
    }


    protected void fillTakeIntBalance() {
        takeIntBalanceSwitch.setChecked(editValue.isTakeToTotalBalance);
    }

    protected void fillShowOnQuickPage() {
        showOnQuickPageSwitch.setChecked(editValue.isShowOnQuickPage);
    }

    final void updateGraceKindHint() {
        // Any kind without a case leaves displayed null, and setText(null) then clears the
        // selector text.
        String displayed = null;
        switch (editValue.creditCard.gracePeriodKind) {
            case DayInMonth:
                displayed = getString(R.string.grace_day_in_month_hint);
                break;
            case FirstPurchase:
                displayed = getString(R.string.grace_first_purchase_hint);
                break;
            case NextMonth:
                displayed = getString(R.string.grace_next_month_hint);
                break;
            case SinglePurchase:
                displayed = getString(R.string.grace_single_purchase_hint);
                break;
            default:
                break;
        }
        graceKindSelector.setText(displayed);
    }

    final void updateCreditRateKindHint() {
        // Same mapping as updateGraceKindHint, for the two credit-rate kinds; a kind without a
        // case leaves the text empty.
        String displayed = null;
        switch (editValue.creditCard.creditRateKind) {
            case FromWholeSum:
                displayed = getString(R.string.credit_rate_whole_sum_hint);
                break;
            case FromRestSum:
                displayed = getString(R.string.credit_rate_rest_sum_hint);
                break;
        }
        creditRateKindSelector.setText(displayed);
    }


    final void updateCreditPeriodKindHint() {
        // Same mapping for the two credit-period kinds; a kind without a case leaves the text
        // empty.
        String displayed = null;
        switch (editValue.creditCard.creditPeriodKind) {
            case FromBegin:
                displayed = getString(R.string.credit_period_from_begin_hint);
                break;
            case AfterGracePeriod:
                displayed = getString(R.string.credit_period_after_grace_hint);
                break;
        }
        creditPeriodKindSelector.setText(displayed);
    }

    @Override
    protected void refreshCurrency() {
        // Runs after the base class has updated its currency views, so both symbol labels match
        // the new currency.
        super.refreshCurrency();
        fillCurrencySymbols();
    }
}
