/*
 * Edits a budget plan: name, icon, currency, day, week and month amounts, a
 * take-from-previous-month switch and the set of expenditures the plan covers. bindViews wires
 * every field to a small listener class that calls back into this fragment, and refreshViews in
 * onStart fills them from editValue. The extra menu can replace the plan's expenditures with those
 * not covered by any user plan in the adapter given through setBudgetPlansAdapter. Saving, allowed
 * once a name and expenses are set, persists the plan, shifts the current-period plan, notifies
 * the cache and tells the host editing is done.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.app.Activity;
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
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.comparators.ExpenditureListComparator;
import com.ixrivan.keepfinance.data.domain.BudgetPlan;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.enums.BudgetPlanKindEnum;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.ui.adapter.BaseListAdapter;
import com.ixrivan.keepfinance.ui.adapter.BudgetPlanAdapter;
import com.ixrivan.keepfinance.ui.adapter.ExpenditureAdapter2;
import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;
import com.ixrivan.keepfinance.ui.callbacks.Resettable;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.common.SwitchHelper;
import com.ixrivan.keepfinance.ui.dialogs2.ExpenditurePicker;
import com.ixrivan.keepfinance.ui.listfragment.NameIconCurrencyFragment;
import com.ixrivan.keepfinance.ui.summary3.TextFieldHelper;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.rey.material.widget.Switch;

import java.util.ArrayList;

public class BudgetPlanEditFragment extends NameIconCurrencyFragment<BudgetPlan>
        implements View.OnClickListener, Resettable {
    /**
     * Created in setupChangeList, preloaded with the plan's expenditures at bind time.
     */
    ExpenditurePicker expenseSelector;
    private EditText dayEdit;
    private EditText weekEdit;
    private EditText monthEdit;
    private Switch takeBalancesSwitch;
    private TextView daySymbolView;
    private TextView weekSymbolView;
    private TextView monthSymbolView;
    private View changeListLabel;
    private RecyclerView categoriesList;
    private View changeListExtra;
    /**
     * Null until setBudgetPlansAdapter is called; applyExpenseSelection computes a selection only
     * when it is set.
     */
    private BaseListAdapter budgetPlansAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When restored from saved state without an edit value, a fresh plan for the wallet is
        // assigned and the host activity recreated; getContext() must be an Activity here.
        if (savedInstanceState != null && editValue == null) {
            FileLogger.log("onCreate savedInstanceState != null && editValue == null!! EditValue not exists - recreate activity");
            editValue = new BudgetPlan(dataManager.getWallet());
            ((Activity) getContext()).recreate();
        }
        // Enables onCreateOptionsMenu; chosen items go to onOptionsItemSelected, which saves on
        // menu_action_save after validation.
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        FileLogger.log("onSaveInstanceState bundle = " + outState.toString());
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_account_edit_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_budget_plan_edit_layout,
                container, false);
        bindViews(view);
        // The host listener comes from onAttach and is null after detach.
        listener.onFragmentViewCreated(view);
        return view;
    }

    @Override
    protected void bindViews(View view) {
        // The parent binds name, icon and currency first; the later steps read editValue, so it
        // must be set before onCreateView.
        super.bindViews(view);
        setupTakeBalances(view);
        setupDayField(view);
        setupWeekField(view);
        setupMonthField(view);
        setupChangeList(view);
        setupCategoriesList(view);
        setupExtraButton(view);
    }

    private void setupCategoriesList(View view) {
        categoriesList = (RecyclerView) view.findViewById(R.id.budget_plan_edit_categories_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        categoriesList.setLayoutManager(layoutManager);
        View panel = view.findViewById(R.id.budget_plan_edit_change_list_panel);
        // Visibility is decided once, at bind time. System plans hide the change-list panel, so
        // their expenditure set is not edited here.
        if (editValue.planKind == BudgetPlanKindEnum.System) {
            panel.setVisibility(View.GONE);
        } else {
            panel.setVisibility(View.VISIBLE);
        }
    }

    final void showExpensesList() {
        ArrayList<Expenditure> expenses = editValue.getBudgetExpenses();
        // A new adapter is built from the plan's current expenses on each call, so it shows any
        // list set through setBudgetExpenses just before.
        ExpenditureAdapter2 adapter = new ExpenditureAdapter2(expenses, new ExpenditureListComparator(), false, false, null);
        adapter.setLayoutStyle(ExpenditureAdapter2.LayoutStyle.OneRowStringNoDivider);
        categoriesList.setAdapter(adapter);
    }


    private void setupChangeList(View view) {
        ExpenditureListCallback callback = new ExpenditureListCallback(this);
        expenseSelector = new ExpenditurePicker(getContext(), dataManager, null);
        // The picker starts from the plan's expenditures as they are at bind time; changes come
        // back through ExpenditureListCallback.
        expenseSelector.setFixedList(callback, editValue.getBudgetExpenses());
        changeListLabel = view.findViewById(R.id.budget_plan_edit_change_list_lbl);
        changeListLabel.setOnClickListener(new ExpensesClickListener(this));
    }

    private void setupExtraButton(View view) {
        changeListExtra = view.findViewById(R.id.budget_plan_edit_change_list_extra);
        changeListExtra.setOnClickListener(new AddClickListener(this));
    }

    final void showExtraMenu() {
        PopupMenu popupMenu = new PopupMenu(getContext(), changeListExtra);
        MenuInflater inflater = popupMenu.getMenuInflater();
        Menu menu = popupMenu.getMenu();
        inflater.inflate(R.menu.budgets_expenses_extra_dialog_actions, menu);
        // The extra menu's choices go to SelectAllRemainsMenuListener, which leads to
        // applyExpenseSelection.
        popupMenu.setOnMenuItemClickListener(new SelectAllRemainsMenuListener(this));
        popupMenu.show();
    }

    // Selects every expenditure not yet covered by a user budget plan
    final void applyExpenseSelection() {
        boolean hasUncoveredExpenses = false;
        // Needs setBudgetPlansAdapter to have been called with a BudgetPlanAdapter, or the cast below
        // throws.
        if (budgetPlansAdapter != null) {
            BudgetPlanAdapter adapter = ((BudgetPlanAdapter) budgetPlansAdapter);
            ArrayList<Expenditure> expenseBudgets = new ArrayList<>();
            ArrayList<BudgetPlan> budgets = adapter.getItems();
            // Example: active expenditures A, B and C with user plans covering A and C leave [B].
            // Non-user plans are skipped, so an expenditure covered only by them still counts as
            // uncovered.
            for (Expenditure expenditure : dataManager.getActiveExpenditures()) {
                boolean involved = false;
                for (BudgetPlan budget : budgets) {
                    if (budget.planKind != BudgetPlanKindEnum.User) {
                        continue;
                    }
                    if (!budget.isExpenseInThisBudget(expenditure)) {
                        continue;
                    }
                    involved = true;
                    break;
                }
                if (!involved) {
                    expenseBudgets.add(expenditure);
                }
            }

            // Any uncovered expenditure suppresses the snackbar and replaces the plan's list; with
            // none left, the chosen list stays.
            hasUncoveredExpenses = !expenseBudgets.isEmpty();
            if (hasUncoveredExpenses)
                editValue.setBudgetExpenses(expenseBudgets);

            // The list is redrawn even when the plan's expenses were left unchanged.
            showExpensesList();
        }
        // Also true when no adapter was set, so the snackbar appears without any selection being
        // made.
        if (!hasUncoveredExpenses) {
            SnackbarHelper.showMessageRes(changeListExtra, R.string.all_categories_involved);
        }

    }

    private void setupTakeBalances(View view) {
        takeBalancesSwitch = (Switch) view.findViewById(R.id.budget_plan_edit_take_balances_switch);
        takeBalancesSwitch.
                setChecked(editValue.shouldTakeFromPreviousMonth);
        SwitchHelper.bindSwitch(view,
                R.id.budget_plan_edit_take_balances_switch,
                R.id.budget_plan_edit_take_balances_control);
        takeBalancesSwitch.
                setOnCheckedChangeListener(new TakeFromPreviousMonthListener(this));
    }

    private void setupDayField(View view) {
        dayEdit = (EditText) view.findViewById(R.id.budget_plan_edit_day_edit);
        TextFieldHelper.applyEditTextStyle(dayEdit);
        dayEdit.
                addTextChangedListener(
                        new DayTextWatcher(this));
        daySymbolView = (TextView) view.
                findViewById(R.id.budget_plan_edit_day_currency_symbol_lbl);
    }

    private void setupWeekField(View view) {
        weekEdit = (EditText) view.findViewById(R.id.budget_plan_edit_week_edit);
        TextFieldHelper.applyEditTextStyle(weekEdit);
        weekEdit.
                addTextChangedListener(
                        new WeekTextWatcher(this));
        weekSymbolView = (TextView) view.
                findViewById(R.id.budget_plan_edit_week_currency_symbol_lbl);
    }

    private void setupMonthField(View view) {
        monthEdit = (EditText) view.findViewById(R.id.budget_plan_edit_month_edit);
        TextFieldHelper.applyEditTextStyle(monthEdit);
        // Only the month field, the last amount field, gets the keyboard done action.
        KeyboardUtils.setupDoneAction(monthEdit, null);
        monthEdit.
                addTextChangedListener(
                        new MonthTextWatcher(this));
        monthSymbolView = (TextView) view.
                findViewById(R.id.budget_plan_edit_month_currency_symbol_lbl);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only delegates; the save handling lives in NameIconEditFragment.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void saveAndClose() {
        // Order matters: persist the plan, then adjust and persist the current period, then notify
        // the cache under the tag, then hand back to the host.
        dataManager.getDataManager().budgetService.savePlan(editValue);
        updateCurrentPeriodPlan();
        dataManager.notifyChanged("EDIT_BUDGET_PLAN_TAG", editValue);
        listener.onEditDone();
    }

    @Override
    protected void refreshViews() {
        super.refreshViews();
        showDayPlan();
        showWeekPlan();
        showMonthPlan();
        showTakeBalances();
        // Reads editValue.currency.symbol, so the plan must have a currency by the time the views
        // refresh.
        showCurrencySymbols();
        showExpensesList();
    }

    // Moves the current period's plan along with a changed monthly plan
    private void updateCurrentPeriodPlan() {
        if (editValue.isCurrentPeriodPlanExists()) {
            // Example: monthPlan 500 against a current monthly plan of 450, with
            // deltaFromPreviousPlan 50, sets the current monthly plan to 550 and saves it. Without
            // a current-period plan nothing is changed.
            boolean planChanged = editValue.monthPlan != (editValue.budgetPlanCurrentPeriod.currentMonthPlan);
            if (planChanged) {
                editValue.budgetPlanCurrentPeriod.currentMonthPlan = editValue.monthPlan + editValue.budgetPlanCurrentPeriod.deltaFromPreviousPlan;
                dataManager.getDataManager().budgetService.saveCurrent(editValue.budgetPlanCurrentPeriod);
            }
        }
    }

    @Override
    public boolean isValid() {
        boolean superActive = super.isValid();
        if (superActive) {
            // The name check runs first, so at most one snackbar is shown per attempt.
            if (!editValue.isExpensesSpecified()) {
                SnackbarHelper.showMessageRes(getView(), R.string.specify_the_expenses);
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.string.setting_budget;
    }


    protected void showDayPlan() {
        String formattedDayPlan = NumberHelper.
                formatNumberCompact(editValue.dayPlan, true);
        dayEdit.setText(
                formattedDayPlan);
    }

    protected void showWeekPlan() {
        String formattedWeekPlan = NumberHelper.
                formatNumberCompact(editValue.weekPlan, true);
        weekEdit.setText(
                formattedWeekPlan);
    }

    protected void showMonthPlan() {
        String formattedPlan = NumberHelper.
                formatNumberCompact(editValue.monthPlan, true);
        monthEdit.setText(
                formattedPlan);
    }

    protected void showTakeBalances() {
        takeBalancesSwitch.
                setChecked(editValue.shouldTakeFromPreviousMonth);
    }

    protected void showCurrencySymbols() {
        // All three amount fields share the plan's single currency symbol.
        daySymbolView.setText(editValue.currency.symbol);
        weekSymbolView.setText(editValue.currency.symbol);
        monthSymbolView.setText(editValue.currency.symbol);
    }

    @Override
    protected void refreshCurrency() {
        // Symbol labels follow every currency change, whether from the selector or setCurrency.
        super.refreshCurrency();
        showCurrencySymbols();
    }


    @Override
    public void onNoData() {
        // Called from onEntry, so entry is built from the plan that was just received.
        entry = new BudgetPlan(editValue);
    }

    /**
     * Must be a BudgetPlanAdapter, because applyExpenseSelection casts it.
     */
    public void setBudgetPlansAdapter(BaseListAdapter adapter) {
        this.budgetPlansAdapter = adapter;
    }

}
