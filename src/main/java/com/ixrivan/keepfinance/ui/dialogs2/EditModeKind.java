/*
 * Page that edits a deposit Income: it inflates a form once, binds each field to one working
 * income object and hands that object back through provide() and buildIncome(). Each active wallet
 * account becomes a CurrencyAccountRate row that this page observes, so editing a row updates the
 * remaining-sum label. onEntry swaps in another income and, once the view exists, rebuilds only
 * the account rows. In Fixed mode the currency and deposit selectors are disabled after binding.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.Income;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.summary.CurrencyAccountRate;
import com.ixrivan.keepfinance.observer.Observer;
import com.ixrivan.keepfinance.ui.adapter.IncomeSumAccountAdapter;
import com.ixrivan.keepfinance.ui.common.SwitchHelper;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;
import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;
import com.ixrivan.keepfinance.ui.holder.IncomeSumAccountHolder;
import com.ixrivan.keepfinance.ui.callbacks.EntryListener;
import com.ixrivan.keepfinance.ui.callbacks.PrepareListener;
import com.ixrivan.keepfinance.ui.callbacks.Provider;
import com.ixrivan.keepfinance.ui.summary3.CalculatorField;
import com.ixrivan.keepfinance.ui.summary3.CurrencySelector;
import com.ixrivan.keepfinance.ui.summary3.DateTimeFieldHelper;
import com.ixrivan.keepfinance.ui.summary3.IconNameTemplate;
import com.ixrivan.keepfinance.ui.summary3.LabelsSelectorTemplate;
import com.ixrivan.keepfinance.ui.summary3.MultilineTextHelper;
import com.ixrivan.keepfinance.ui.summary3.SwitchTemplateView;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.rey.material.widget.Switch;

import java.util.ArrayList;

public  class EditModeKind extends PageFragment implements Observer, PrepareListener, EntryListener<Income>, Provider {

    /**
     * Fixed disables the currency and deposit selectors once they are bound; CanEdit leaves them
     * enabled.
     */
    public enum EditMode {Fixed, CanEdit}

    private EditMode mode;
    private Switch distributeSwitch;
    private EditText sumEdit;
    private EditText descriptionEdit;
    private View categoryView;
    private View dateTimeControl;
    private Switch hideRemindersSwitch;
    private View distributePanel;
    private TextView totalSumLabel;
    private CurrencySelector currencySelector;
    private ProfitPickerDialog profitPicker;
    private IconNameTemplate<Profit> profitSelector;
    private LabelsSelectorTemplate labelsSelector;
    protected IncomeSumAccountAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    private CalculatorField calculatorField;
    protected RecyclerView recyclerView;
    /**
     * Working object that the fields read and write; onEntry replaces it with a different
     * instance.
     */
    Income income;
    /**
     * Read once in the constructor. When it is empty, the distribute control is hidden and
     * bindAccounts creates no adapter, so adapter stays null.
     */
    private ArrayList<Account> accounts;
    private View capitalizationPanel;
    SwitchTemplateView capitalizationTemplate;

    public EditModeKind(final Context context, final WalletDataCache cache, final EditMode mode) {
        super(context, cache);
        this.mode = mode;
        // A fresh income for the cache's wallet lets the form bind even if onEntry is never
        // called.
        income = new Income(cache.getWallet());
        accounts = cache.getActiveWalletAccounts();
    }

    @Override
    public Object provide() {
        // Goes through buildIncome, so each call may rewrite the account row sums before the
        // income is returned.
        return buildIncome();
    }

    @Override
    public View createView() {
        // Inflates and binds only on the first call; later calls return the same view without
        // refreshing it.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.add_deposit_income_layout_no_toolbar, null, false);
            bindViews(view);
            refreshAll();
        }
        return view;
    }

    @Override
    protected void bindViews(final View view) {
        bindDateTime(view);
        bindCurrency(view);
        bindSum(view);
        bindHideReminders(view);
        bindCapitalization(view);
        bindCategory(view);
        bindTotalLabel(view);
        // Account rates are seeded from income.sum and defaultReplenishAccount at this point.
        // onEntry must run before createView for the chosen account to be prefilled.
        bindAccounts(view);
        bindLabels(view);
        // Has to come after bindSum, because CalculatorField is given sumEdit, which is still null
        // before bindSum runs.
        bindCalculator(view);
        bindDescription(view);
    }

    private void bindDescription(final View view) {
        descriptionEdit = (EditText) view.findViewById(R.id.operation_description_edit);
        descriptionEdit.setText(income.description);
        descriptionEdit.addTextChangedListener(new DescriptionWatcher(this));
        MultilineTextHelper.setupMultilineInput(descriptionEdit);
        KeyboardUtils.setupKeyboard(descriptionEdit);
    }

    protected void refreshDescription() {
        descriptionEdit.setText(income.description);
    }

    private void bindCalculator(final View view) {
        calculatorField = new CalculatorField(context, database, view, sumEdit);
    }

    private void bindLabels(final View view) {
        final FormLabelsListener labelsListener = new FormLabelsListener(this);
        // Receives the labels list of the income current at bind time; onEntry rebinds only the
        // account rows, not this selector.
        labelsSelector = new LabelsSelectorTemplate(context, view.findViewById(R.id.base_labels_layout), view.findViewById(R.id.image_button_layout), database, income.labels, labelsListener, false, false, true);
    }

    @Override
    public CharSequence getTitle() {
        return context.getString(R.string.accrual_deposit_percatages);
    }

    /**
     * Called only once, from createView, after binding; it leaves out the labels and
     * refreshCapitalizationVisibility.
     */
    protected void refreshAll() {
        refreshSum();
        refreshCurrency();
        refreshDate();
        refreshHideReminders();
        refreshDistribute();
        refreshProfit();
        refreshTotal();
        refreshDescription();
    }

    private void bindTotalLabel(final View view) {
        totalSumLabel = (TextView) view.findViewById(R.id.add_profit_distribute_total_sum_lbl);
    }

    private void bindHideReminders(final View view) {
        hideRemindersSwitch = (Switch) view.findViewById(R.id.add_profit_hide_reminder_switch);
        SwitchHelper.bindSwitch(view, R.id.add_profit_hide_reminder_switch, R.id.add_profit_hide_reminder_control);
        hideRemindersSwitch.setOnCheckedChangeListener(new HideRemindersSwitchListener(this));
    }

    private void bindCapitalization( final View view ) {
        distributePanel = view.findViewById(R.id.add_profit_distribute_panel);
        capitalizationPanel = view.findViewById(R.id.add_deposit_income_is_capitalization);
        distributeSwitch = (Switch) capitalizationPanel.findViewById(R.id.switch_template_switch);
        // The switch is inverted: checked means distributeToAccounts is false, so the interest
        // stays on this deposit.
        capitalizationTemplate = new SwitchTemplateView(context, capitalizationPanel, context.getString(R.string.interest_capitalization), context.getString(R.string.accrual_to_this_deposit),
                context.getString(R.string.distribute_to_accounts), !income.distributeToAccounts );

        // With no accounts, no listener is attached, so toggling the switch has no effect from
        // this page.
        if( accounts.size() == 0 ) {
            final View distributeView = view.findViewById(R.id.add_profit_put_to_accounts_control);
            // findViewById returns null when the id is missing from the inflated layout, and this
            // check covers that case.
            if( distributeView != null ) {
                distributeView.setVisibility(View.GONE);
            }
        } else {
            distributeSwitch.setOnCheckedChangeListener(new DistributeSwitchListener(this));
        }
    }

    private void bindDateTime(final View view) {
        dateTimeControl = view.findViewById(R.id.add_profit_date_time_control);
        DateTimeFieldHelper.setupDateTimeField(((Activity) context).getFragmentManager(), dateTimeControl, income, true, false);
    }

    private void bindCurrency(final View view) {
        currencySelector = new CurrencySelector(context, view.findViewById( R.id.add_profit_currency_edit ), database, income, null, this, CurrencySelector.DisplayMode.Symbol );
        // Disabled after construction, so the selector still shows the income's currency.
        if( mode == EditMode.Fixed )
            currencySelector.setEnabled(false);
    }

    private void bindCategory(final View view) {
        categoryView = view.findViewById(R.id.add_profit_category_edit_selector);
        final ProfitSelectionListener categoryListener = new ProfitSelectionListener(this);
        // The deposit picker lists only profits that pass the OnlyDeposits filter.
        profitPicker = new ProfitPickerDialog(context, database, categoryListener, ProfitSelectorList.ProfitFilter.OnlyDeposits);
        profitSelector = new IconNameTemplate<Profit>(context, categoryView, context.getString(R.string.select_deposit), profitPicker, income.profit);
        if( mode == EditMode.Fixed )
            profitSelector.setEnabled(false);
    }


    private void bindSum(final View view) {
        sumEdit = (EditText) view.findViewById(R.id.add_profit_sum_edit);
        sumEdit.addTextChangedListener(new SumWatcher(this));
        KeyboardUtils.setupKeyboard(sumEdit);
    }

    protected void refreshTotal() {
        // Three outcomes. A zero sum shows a prompt. A null adapter, which happens when there are
        // no accounts, shows no-data. Otherwise the label shows what is left to distribute.
        if (income.sum == 0) {
            totalSumLabel.setText(context.getString(R.string.enter_income_sum));
        } else if (adapter != null) {
            final StringBuilder builder = new StringBuilder();
            final double sumLeftToDistributed = income.getSumLeftToDistributed(adapter.getItems());
            // If the helper returns 40.0 with a currency symbol of $, the label reads the "left"
            // text, then 40.0 and $, separated by spaces.
            if (sumLeftToDistributed > 0) {
                builder.append(context.getString(R.string.left));
                builder.append(' ');
                builder.append(sumLeftToDistributed);
                builder.append(' ');
                builder.append(income.currency.symbol);
            } else if (sumLeftToDistributed == 0.0) {
                builder.append(context.getString(R.string.whole_sum_distributed));
            } else {
                builder.append(sumLeftToDistributed);
                builder.append(income.currency.symbol);
            }
            totalSumLabel.setText(builder.toString());
        } else
            totalSumLabel.setText(context.getString(R.string.no_data_to_display));
    }

    protected void refreshCurrency() {
        currencySelector.refreshText();
    }

    protected void refreshDate() {
        DateTimeFieldHelper.setDateTimeText(dateTimeControl, DateHelper.formatDateLocal(income.getDate()), DateHelper.formatTime(income.getDate()));
    }

    protected void refreshHideReminders() {
        hideRemindersSwitch.setChecked(income.hideReminders);
    }

    protected void refreshDistribute() {
        distributeSwitch.setChecked(!income.distributeToAccounts);
        distributePanel.setVisibility(income.distributeToAccounts ? View.VISIBLE : View.GONE);
    }

    protected void refreshProfit() {
        profitSelector.bind(income.profit);
    }

    @Override
    protected void setupAdapter() {
    }

    /**
     * Changes the income only when the chosen deposit has auto-replenish on. Then it forces
     * distribution on, copies the deposit's replenish sum and resolves its replenish account
     * through the database. Otherwise every field stays as it was.
     */
    protected void applyAutoReplenish() {
        if (income.profit != null) {
            final boolean isAutoReplenish = income.profit.isAutoReplenish;
            if (isAutoReplenish) {
                // isAutoReplenish is always true inside this branch, so distribution is switched
                // on.
                income.distributeToAccounts = isAutoReplenish;
                income.sum = income.profit.replenishSum;
                income.defaultReplenishAccount = database.getActualAccount(income.profit.replenishAccount);
            }
        }
    }

    protected void refreshSum() {
        // A zero sum empties the field rather than filling it with a zero.
        if (income.sum != 0) {
            final String text = NumberHelper.formatNumberCompact(income.sum, true);
            sumEdit.setText(text);
        } else {
            sumEdit.setText(null);
        }
    }

    /**
     * Replaces the income and applies the deposit's auto-replenish values. Once the view exists (a
     * new entry after More), the account rows are rebuilt for the new income; the other views are
     * refreshed by the caller.
     */
    public void onEntry(final Income income) {
        this.income = income;
        applyAutoReplenish();
        // Before createView the view is still null; bindViews will build the rows later from the
        // replaced income.
        if (view != null)
            bindAccounts(view);
    }

    /**
     * When distribution is off but a default account and a nonzero sum exist, the whole sum goes
     * to that account's row and distribution is turned on. For example, a sum of 500 with default
     * account B among A, B and C gives A 0, B 500, C 0. If no row matches, every row becomes 0 and
     * the flag stays false. Once the flag is true, later calls skip this branch.
     */
    public Income buildIncome() {
        if (!income.distributeToAccounts && income.defaultReplenishAccount != null && income.sum != 0 && income.accountDistributions != null) {
            for (final CurrencyAccountRate rate : income.accountDistributions) {
                if (rate.account.getId() == income.defaultReplenishAccount.getId()) {
                    rate.sum = income.sum;
                    income.distributeToAccounts = true;
                } else {
                    rate.sum = 0;
                }
            }
        }
        return income;
    }

    @Override
    public void onNoData() {

    }

    protected void bindAccounts(final View view) {
        if (accounts.size() > 0) {
            // Each call builds new rate objects through buildAccountRates and a new adapter,
            // replacing the previous rows.
            adapter = new IncomeSumAccountAdapter(buildAccountRates(), false, false, null);
            recyclerView = (RecyclerView) view.findViewById(R.id.add_profit_account_rv);
            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Returns early when no deposit is chosen. If the income's currency code differs from the
     * deposit's, for example USD against EUR, the switch is unchecked and the capitalization panel
     * is hidden; otherwise the panel is shown.
     */
    final void refreshCapitalizationVisibility() {
        if (income.profit == null)
            return;
        final Currency currency = this.income.currency;
        final Currency profitCurrency = income.profit.currency;
        if (!currency.currencyCode.equals(profitCurrency.currencyCode)) {
            distributeSwitch.setChecked(false);
            capitalizationPanel.setVisibility(View.GONE);
        } else {
            capitalizationPanel.setVisibility(View.VISIBLE);
        }
    }

    private void applyCurrencyToAdapter() {
        if (adapter != null)
            adapter.setCurrency(income.currency);
    }

    /**
     * Each row takes the income's currency and this page as an observer. Only the default
     * replenish account's row is seeded with income.sum; the others keep the row's initial sum.
     * The list is also stored in income.accountDistributions, where buildIncome later rewrites it.
     */
    private ArrayList<CurrencyAccountRate> buildAccountRates() {
        final ArrayList<CurrencyAccountRate> accountRates = new ArrayList<CurrencyAccountRate>();
        for (final Account account : accounts) {
            final CurrencyAccountRate rate = new CurrencyAccountRate();
            rate.currency = income.currency;
            rate.account = account;
            rate.addObserver(this);
            if (income.defaultReplenishAccount != null && account.getId() == income.defaultReplenishAccount.getId()) {
                rate.sum = income.sum;
            }
            accountRates.add(rate);
        }
        income.accountDistributions = accountRates;
        return accountRates;
    }

    @Override
    public void onChanged(final String tag, final Object data) {
        // Only change notifications from a row holder trigger a total refresh; other tags are
        // ignored.
        if (tag.equals(IncomeSumAccountHolder.CHANGED_TAG)) {
            refreshTotal();
        }
    }

    @Override
    public void refresh() {
        // After the base refresh, this page detaches itself from every current row, so later edits
        // to those rows no longer update the total.
        super.refresh();
        if (adapter != null && adapter.getItems() != null) {
            for (final CurrencyAccountRate rate : adapter.getItems()) {
                rate.removeObserver(this);
            }
        }
    }

    @Override
    public void onCurrencyChanged() {
        // The visibility check runs first, then the rows take the new currency, so the total is
        // formatted with the updated symbol.
        refreshCapitalizationVisibility();
        applyCurrencyToAdapter();
        refreshTotal();
    }
}
