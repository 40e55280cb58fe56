/*
 * Edits one Strategy held in the inherited entry field. It binds six lists over the entry's child
 * and purchase collections and four editable totals, and it opens dialogs for choosing which
 * accounts count toward funds and for adding, editing or archiving planned purchases. Separate
 * listener and watcher classes in this package call back into the package-visible methods here,
 * which change entry first and then refresh the matching field, label and percentage hints.
 * setupViews must run before any refresh method, since those methods write to views and adapters
 * that it assigns. saveAndClose writes the strategy, then budget plans, then money boxes, and only
 * then reports the edit as done.
 */
package com.ixrivan.keepfinance.ui.planedit;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;
import com.ixrivan.keepfinance.data.domain.BudgetPlan;
import com.ixrivan.keepfinance.data.domain.BudgetPlanCurrent;
import com.ixrivan.keepfinance.data.domain.Strategy;
import com.ixrivan.keepfinance.data.domain.StrategyChild;
import com.ixrivan.keepfinance.data.domain.StrategyPlanPurchase;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.StrategyAccountsIncludeKindEnum;
import com.ixrivan.keepfinance.data.summary.PlanPurchaseItem;
import com.ixrivan.keepfinance.data.summary.SummaryEntry;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.ui.adapter.AccountAdapter;
import com.ixrivan.keepfinance.ui.adapter.StrategyChildAdapter;
import com.ixrivan.keepfinance.ui.adapter.StrategyPlanPurchaseAdapter;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;
import com.ixrivan.keepfinance.ui.callbacks.AmountProvider;
import com.ixrivan.keepfinance.ui.callbacks.Resettable;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.dialogs2.AccountListView;
import com.ixrivan.keepfinance.ui.dialogs2.AccountSelectDialog;
import com.ixrivan.keepfinance.ui.dialogs2.MoneyBoxPickerDialog;
import com.ixrivan.keepfinance.ui.dialogs2.OptionsDialogViewHolder;
import com.ixrivan.keepfinance.ui.dialogs2.StrategyPlanPurchaseEditDialog;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment;
import com.ixrivan.keepfinance.ui.holder.AbstractEntryViewHolder;
import com.ixrivan.keepfinance.ui.holder.BalanceAccountHolder;
import com.ixrivan.keepfinance.ui.summary3.CalculatorField;
import com.ixrivan.keepfinance.ui.summary3.TextFieldHelper;
import com.ixrivan.keepfinance.util.NumberHelper;

import java.util.ArrayList;
import java.util.Date;

public class StrategyEditFragment extends BaseEditFragment<Strategy> implements Resettable {
    private RecyclerView profitsList;
    private RecyclerView budgetsList;
    private RecyclerView depositsList;
    private RecyclerView creditsList;
    private RecyclerView purchasesList;
    private RecyclerView accountsList;

    private StrategyChildAdapter profitsAdapter;
    private StrategyChildAdapter budgetsAdapter;
    private StrategyChildAdapter depositsAdapter;
    private StrategyChildAdapter creditsAdapter;
    private StrategyPlanPurchaseAdapter purchasesAdapter;
    private AccountAdapter accountsAdapter;
    private EditText incomeField;
    private EditText outcomeField;
    private EditText depositField;
    private EditText creditField;

    private TextView accountsTypeLabel;
    private TextView profitsLabel;
    private TextView budgetsLabel;
    private TextView depositsLabel;
    private TextView creditsLabel;
    private TextView budgetsPartHint;
    private TextView depositsPartHint;
    private TextView creditsPartHint;
    private TextView incomePartHint;
    private final int editMode = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored fragment can come back without its entry. A new Strategy dated now is
        // assigned so entry is not null, and then the hosting activity is recreated, which
        // requires the context to be an Activity.
        if (savedInstanceState != null && entry == null) {
            FileLogger.log("onCreate savedInstanceState != null && editValue == null!! EditValue not exists - recreate activity");
            entry = new Strategy(dataManager.getWallet(), new Date(), new Date());
            ((Activity) getContext()).recreate();
        }
        // Without this call, onCreateOptionsMenu is not invoked and the edit menu is never
        // inflated.
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.strategy_edit_layout, container, false);
        setupViews(view);
        // The host is told about the view only after setupViews has bound and filled every field.
        listener.onFragmentViewCreated(view);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_account_edit_menu, menu);
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        // Lists and EditTexts are bound first because the calculator buttons below take those
        // EditText references. bindHints must also come before refreshAllFields, which writes to
        // every adapter, label and hint bound here.
        bindProfitsList(view);
        bindBudgetsList(view);
        bindDepositsList(view);
        bindCreditsList(view);
        bindPurchasesList(view);
        bindAccountsList(view);
        bindIncomeField(view);
        bindOutcomeField(view);
        bindDepositField(view);
        bindCreditField(view);
        bindAddPurchaseButton(view);
        bindAccountsTypeLabel(view);
        setupCalcButton(view, R.id.strategy_edit_income_calc, incomeField);
        setupCalcButton(view, R.id.strategy_edit_budgets_calc, outcomeField);
        setupCalcButton(view, R.id.strategy_edit_deposits_calc, depositField);
        setupCalcButton(view, R.id.strategy_edit_credits_calc, creditField);
        bindHints(view);
        refreshAllFields();
    }

    private void bindHints(View view) {
        budgetsPartHint = (TextView) view.findViewById(R.id.strategy_edit_budgets_part_from_income_hint);
        depositsPartHint = (TextView) view.findViewById(R.id.strategy_edit_deposits_part_from_income_hint);
        creditsPartHint = (TextView) view.findViewById(R.id.strategy_edit_credits_part_from_income_hint);
        incomePartHint = (TextView) view.findViewById(R.id.strategy_edit_income_part_from_income_hint);
    }

    private void setupCalcButton(View rootView, int btnId, EditText field) {
        // All four calculator buttons use entry.planTotalIncome as their value source, whichever
        // field they edit. The value is read at each getAmount call, so it reflects the current
        // income.
        CalculatorField calc = new CalculatorField(getContext(), dataManager, rootView.findViewById(btnId), field);
        calc.setValueSource(new AmountProvider() {
            @Override
            public double getAmount() {
                return entry.planTotalIncome;
            }
        });
    }

    /**
     * Context menu to choose accounts for calc funds type
     */
    private void bindAccountsTypeLabel(View rootView) {
        accountsTypeLabel = (TextView) rootView.findViewById(R.id.strategy_edit_accounts_type_lbl);
        accountsTypeLabel.setOnClickListener(new View.OnClickListener() {//рисуем попап сразу при нажатии на ссылку
            @Override
            public void onClick(View v) {
                showAccountsTypeDialog();
            }
        });
    }

    final void showAccountsTypeDialog(){
        // The option labels come from a string array resource. PlanOptionsClickListener receives
        // both this fragment and the dialog, so it can call back into the methods below.
        String[] items = getResources().getStringArray(R.array.plan_select_accounts_type_dialog_actions);
        OptionsDialogViewHolder dlg = new OptionsDialogViewHolder(getContext(), dataManager, null, items);
        dlg.setOptionsListener(new PlanOptionsClickListener(this, dlg));
        dlg.title = getString(R.string.accounts_for_calc_funds);
        dlg.show();
    }

    final void useSimpleAndDepositsAccounts(){
        // This mode drops the account children from entry and shows an empty account list, so no
        // previously chosen account remains in entry or on screen.
        entry.accountsIncludeKind = StrategyAccountsIncludeKindEnum.SimpleAndDeposits;
        entry.removeAccountsForFundsFromChildren();
        setAccountsAdapter(new ArrayList<Account>());
        updateAccountsTypeLabel();
    }

    final void chooseSelectedAccounts(){
        // The include kind is switched before the dialog opens, whatever the dialog later returns.
        // The accounts already chosen are passed in as the initial selection, and the result goes
        // to AccountsLoadedListener.
        entry.accountsIncludeKind = StrategyAccountsIncludeKindEnum.SelectedAccounts;
        AccountsLoadedListener accountsSelectedListener = new AccountsLoadedListener(this);
        AccountSelectDialog accountsSelector = new AccountSelectDialog(getContext(), dataManager, null, null, AccountListView.AccountFilter.All, null);
        ArrayList<Account> selectedAccounts = getSelectedAccounts();
        accountsSelector.setAccounts(accountsSelectedListener, selectedAccounts);
        accountsSelector.showSelection(null);
    }

    /**
     * Keeps the first occurrence of each account in input order, comparing through contains and
     * therefore equals; for [A, B, A] it returns [A, B]. Every element scans the result list, so
     * the cost grows with the square of the size, and an empty input gives an empty list.
     */
    ArrayList<Account> distinctAccounts(ArrayList<Account> accounts) {
        ArrayList<Account> distinctList = new ArrayList<Account>();
        for (Account account : accounts) {
            if (!distinctList.contains(account)) {
                distinctList.add(account);
            }
        }
        return distinctList;
    }


    void setAccountsAdapter(ArrayList<Account> accounts) {
        // A new adapter replaces the old one on every call instead of updating it, so accountsList
        // must already be bound. Rows use DisplayMode.LargeExpandedNoDivider.
        accountsAdapter =
                new AccountAdapter(
                        accounts,
                        false,
                        false,
                        null,
                        AbstractEntryViewHolder.DisplayMode.LargeExpandedNoDivider);
        accountsList.setAdapter(accountsAdapter);
    }

    private ArrayList<Account> getSelectedAccounts() {
        ArrayList<Account> selectedAccounts = new ArrayList<Account>();
        // Account children are read only in the user-selected mode; in any other mode the list is
        // empty. Children that are not raw-filled, or whose child object is not an Account, are
        // skipped.
        if (entry.isByUserAccountsType()) {
            for (StrategyChild child : entry.getAccountsForCalcFundsStrategyChildren()) {
                if (child.isRawFilled() && child.child instanceof Account) {
                    selectedAccounts.add((Account) child.child);
                }
            }
        }
        return selectedAccounts;
    }

    void showPurchaseActionsDialog(final StrategyPlanPurchase purchase) {
        String[] items = getResources().getStringArray(R.array.plan_click_purchase_dialog_actions);
        View headerView =
                LayoutInflater.from(getContext()).inflate(R.layout.base_icon_balance_item_layout, null, false);
        BalanceAccountHolder headerHolder = new BalanceAccountHolder(headerView);
        headerHolder.setUseItemColor(false);
        headerHolder.bind(new SummaryEntry(PlanPurchaseItem.fromPlanPurchase(purchase)));
        OptionsDialogViewHolder dlg =
                new OptionsDialogViewHolder(getContext(), dataManager, headerHolder, items);
        dlg.setOptionsListener(new PurchaseOptionsClickListener(this, dlg, purchase));
        dlg.show();
    }

    void showPurchaseEditDialog(final StrategyPlanPurchase purchase) {
        PurchaseSavedListener editPurchaseListener = new PurchaseSavedListener(this);
        // The dialog gets a new StrategyPlanPurchase constructed from the given one rather than
        // the list's own instance. The edited value comes back through PurchaseSavedListener.
        new StrategyPlanPurchaseEditDialog(
                getContext(),
                dataManager,
                new StrategyPlanPurchase(purchase),
                editPurchaseListener)
                .show();
    }

    /**
     * Отразим изменения сделанные при редактировании покупки в связанной копилке
     *
     * @param planPurchase покупка
     */
    void syncMoneyBox(StrategyPlanPurchase planPurchase) {
        // Pay sum, name, icon and colour are copied into the linked money box only when a box is
        // linked and isChildFill holds. Nothing is stored here; saveMoneyBoxes writes the box
        // under the same condition.
        if (planPurchase.hasMoneyBox() && planPurchase.isChildFill()) {
            planPurchase.moneyBox.desireSum = planPurchase.paySum;
            planPurchase.moneyBox.name = planPurchase.name;
            planPurchase.moneyBox.icon = planPurchase.icon;
            planPurchase.moneyBox.color = planPurchase.color;
        }
    }

    void archivePurchase(StrategyPlanPurchase purchase) {
        // Entry changes first, then the row is removed, then the outcome total is recomputed so
        // that the outcome field matches entry.
        entry.archiveStrategyPlanPurchase(purchase);
        purchasesAdapter.removeItem(purchase);
        recalcPlanOutcome();
    }

    void replaceAccountChildren(ArrayList<Account> accounts) {
        // Account children are cleared through removeAccountsForFundsFromChildren before one new
        // child is added per account. Duplicates within accounts are not filtered here;
        // distinctAccounts can remove them beforehand.
        entry.removeAccountsForFundsFromChildren();
        for (Account account : accounts) {
            StrategyChild child =
                    new StrategyChild(
                            entry, account.getId(), ChildKindEnum.Account, 0, true);
            // getSelectedAccounts returns only children whose child object is an Account, so this
            // assignment is what lets the selection be read back.
            child.child = account;
            entry.addChildToList(child);
        }
    }

    final void updateAccountsTypeLabel(){
        // Only the two listed kinds change the text; any other kind leaves the label as it was.
        switch (entry.accountsIncludeKind){
            case SimpleAndDeposits:
                accountsTypeLabel.setText(getString(R.string.all_simple_and_deposits));
                break;
            case SelectedAccounts:
                accountsTypeLabel.setText(getString(R.string.selected_by_user));
                break;
        }
    }

    private void bindAddPurchaseButton(View view) {
        // The add button's flow goes through ReloadClickListener, which receives this fragment.
        view.findViewById(R.id.strategy_edit_plan_to_buy_add_btn)
                .setOnClickListener(new ReloadClickListener(this));
    }

    final void showPurchaseTypeDialog(){
        String[] items = getResources().getStringArray(R.array.plan_select_purchase_dialog_actions);
        OptionsDialogViewHolder dlg = new OptionsDialogViewHolder(getContext(), dataManager, null, items);
        // PurchaseTypeOptionsListener gets this fragment and the dialog to act on the chosen
        // purchase type.
        dlg.setOptionsListener(new PurchaseTypeOptionsListener(this, dlg));
        dlg.title = getString(R.string.plan_to_buy);
        dlg.show();
    }

    final void showMoneyBoxPicker(){
        // The picked box is delivered to MoneyBoxPickListener, which holds this fragment.
        MoneyBoxPickListener moneyBoxPickedListener =
                new MoneyBoxPickListener(this);
        new MoneyBoxPickerDialog(
                getContext(),
                dataManager,
                moneyBoxPickedListener)
                .show();
    }

    StrategyPlanPurchase createPurchaseFromMoneyBox(AccountMoneyBox moneyboxItem) {
        // The purchase takes its name, icon, colour and desired sum from the money box, its
        // currency from entry, and the box id as its link, and the box object is attached too. It
        // is added to entry only; the adapter is updated separately through
        // notifyPurchaseInserted.
        StrategyPlanPurchase purchase =
                new StrategyPlanPurchase(
                        entry.getId(),
                        moneyboxItem.name,
                        moneyboxItem.icon,
                        moneyboxItem.color,
                        entry.getCurrency(),
                        moneyboxItem.getId(),
                        moneyboxItem.desireSum,
                        false);
        purchase.moneyBox = moneyboxItem;
        entry.addPurchaseToList(purchase);
        return purchase;
    }

    void notifyPurchaseInserted(StrategyPlanPurchase purchase) {
        // The adapter is null until bindPurchasesList runs, so a call made before the view exists
        // changes nothing on screen.
        if (purchasesAdapter != null) purchasesAdapter.addItem(purchase);
    }

    void notifyPurchaseChanged(StrategyPlanPurchase purchase) {
        if (purchasesAdapter != null) purchasesAdapter.refreshItem(purchase);
    }

    final void showAddPurchaseDialog() {
        // A null purchase asks the dialog for a new one. On save, the new purchase is tied to
        // entry, added to entry's list and to the adapter, and the outcome total is recomputed.
        new StrategyPlanPurchaseEditDialog(
                getContext(),
                dataManager,
                null,
                new ValueListener<StrategyPlanPurchase>() {
                    @Override
                    public void onValue(StrategyPlanPurchase p) {
                        p.setStrategy(entry);
                        entry.addPurchaseToList(p);
                        notifyPurchaseInserted(p);
                        recalcPlanOutcome();
                    }
                })
                .show();
    }

    private void bindPurchasesList(View rootView) {
        purchasesList = (RecyclerView) rootView.findViewById(R.id.strategy_edit_purchases_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        purchasesList.setLayoutManager(layoutManager);
        purchasesAdapter =
                new StrategyPlanPurchaseAdapter(entry.getStrategyPlanPurchases(), null, false, null);
        purchasesAdapter.setBalanceListener(new PurchaseChangeListener(this));
        purchasesAdapter.setListener(new PurchaseItemClickListener(this));
        purchasesList.setAdapter(purchasesAdapter);
    }

    private void bindAccountsList(View rootView) {
        accountsList = (RecyclerView) rootView.findViewById(R.id.strategy_edit_accounts_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        accountsList.setLayoutManager(layoutManager);
        // The list starts with the accounts already selected in entry, which is empty unless the
        // include kind is user-selected.
        setAccountsAdapter(getSelectedAccounts());
    }

    final void recalcPlanOutcome() {
        // The stored outcome total is replaced by a fresh calculation from entry before the field
        // shows it. setText on the EditText also fires its OutcomeTextWatcher.
        entry.planTotalOutcome = entry.calcTotalOutcome();
        refreshOutcomeField();
    }

    private void bindProfitsList(View rootView) {
        profitsList = (RecyclerView) rootView.findViewById(R.id.strategy_edit_profits_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        profitsList.setLayoutManager(layoutManager);
        // Budgets, deposits and credits are bound the same way, each adapter over its own entry
        // list with its own balance listener; profits changes go to StrategyIncomeListener.
        profitsAdapter = new StrategyChildAdapter(entry.getProfitsStrategyChildren(), null, false, null);
        profitsAdapter.setBalanceListener(new StrategyIncomeListener(this));

        profitsList.setAdapter(profitsAdapter);
        profitsLabel = (TextView) rootView.findViewById(R.id.strategy_edit_profits_lbl);
    }

    private void updateProfitsLabel() {
        // hasRealItems chooses between an instruction text and a message pointing to wallet
        // settings when there is nothing in the list to plan.
        if (profitsAdapter.hasRealItems()) {
            profitsLabel.setText(R.string.profit_from_each_category);
        } else
            profitsLabel.setText(R.string.you_not_have_incomes_set_them_wallet_settings);
    }

    private void updateBudgetsLabel() {
        if (budgetsAdapter.hasRealItems()) {
            budgetsLabel.setText(R.string.spend_plan_by_each_budget);
        } else
            budgetsLabel.setText(R.string.you_not_have_budgets_set_them_wallet_settings);
    }

    private void updateDepositsLabel() {
        if (depositsAdapter.hasRealItems()) {
            depositsLabel.setText(R.string.transfer_to_each_account);
        } else
            depositsLabel.setText(R.string.you_not_have_deposits_set_them_wallet_settings);
    }

    private void updateCreditsLabel() {
        if (creditsAdapter.hasRealItems()) {
            creditsLabel.setText(R.string.transfer_to_each_account);
        } else
            creditsLabel.setText(R.string.you_not_have_credits_set_them_wallet_settings);
    }


    private void bindBudgetsList(View rootView) {
        budgetsList = (RecyclerView) rootView.findViewById(R.id.strategy_edit_budgets_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        budgetsList.setLayoutManager(layoutManager);
        budgetsAdapter =
                new StrategyChildAdapter(entry.getBudgetsStrategyChildren(), null, false, null);
        budgetsAdapter.setBalanceListener(new RefreshListener(this));
        budgetsList.setAdapter(budgetsAdapter);
        budgetsLabel = (TextView) rootView.findViewById(R.id.strategy_edit_budgets_lbl);
    }

    private void bindDepositsList(View rootView) {
        depositsList = (RecyclerView) rootView.findViewById(R.id.strategy_edit_deposits_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        depositsList.setLayoutManager(layoutManager);
        depositsAdapter =
                new StrategyChildAdapter(entry.getDepositsStrategyChildren(), null, false, null);
        depositsAdapter.setBalanceListener(new StrategyDepositListener(this));
        depositsList.setAdapter(depositsAdapter);
        depositsLabel = (TextView) rootView.findViewById(R.id.strategy_edit_deposits_lbl);
    }

    private void bindCreditsList(View rootView) {
        creditsList = (RecyclerView) rootView.findViewById(R.id.strategy_edit_credits_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        creditsList.setLayoutManager(layoutManager);
        creditsAdapter =
                new StrategyChildAdapter(entry.getCreditsStrategyChildren(), null, false, null);
        creditsAdapter.setBalanceListener(new StrategyCreditsListener(this));
        creditsList.setAdapter(creditsAdapter);
        creditsLabel = (TextView) rootView.findViewById(R.id.strategy_edit_credits_lbl);
    }


    private void bindIncomeField(View rootView) {
        incomeField = (EditText) rootView.findViewById(R.id.strategy_edit_total_income_label);
        TextFieldHelper.applyEditTextStyle(incomeField);
        incomeField.addTextChangedListener(new IncomeTextWatcher(this));
        KeyboardUtils.setupKeyboard(incomeField);
    }

    final void refreshIncomeField() {
        // The compact formatted income total is written to the field, which fires
        // IncomeTextWatcher, and the profits label is refreshed along with it.
        String s = NumberHelper.formatNumberCompact(entry.planTotalIncome, true);
        incomeField.setText(s);
        updateProfitsLabel();
    }

    private void bindOutcomeField(View rootView) {
        outcomeField = (EditText) rootView.findViewById(R.id.strategy_edit_total_outcome_label);
        TextFieldHelper.applyEditTextStyle(outcomeField);
        outcomeField.addTextChangedListener(new OutcomeTextWatcher(this));
        KeyboardUtils.setupKeyboard(outcomeField);
    }

    private void saveTotalBudgetPlan() {
        // This runs only when entry has a raw-filled total budget child. The child object is cast
        // to BudgetPlanCurrent, so any other type there would throw ClassCastException.
        StrategyChild budgetChild = entry.getTotalBudgetStrategyChild();
        if (budgetChild != null && budgetChild.isRawFilled()) {
            BudgetPlanCurrent budgetPlanCurrent = (BudgetPlanCurrent) budgetChild.child;
            BudgetPlan budgetPlan = budgetPlanCurrent.budgetPlan;
            // The plan is switched on and given entry's currency before it is saved.
            budgetPlan.isSwitchedOn = true;
            budgetPlan.currency = entry.getCurrency();

            // An existing month plan is kept, and only a missing one takes the outcome total. The
            // current month plan gets the outcome total either way: with an outcome of 500 and an
            // existing month plan of 300, monthPlan stays 300 and currentMonthPlan becomes 500.
            if (!budgetPlan.hasPlanForMonth())
                budgetPlan.monthPlan = entry.planTotalOutcome;
            dataManager.getDataManager().budgetService.savePlan(budgetPlan);
            budgetPlanCurrent.currentMonthPlan = entry.planTotalOutcome;

            dataManager.getDataManager().budgetService.saveCurrent(budgetPlanCurrent);
        }
    }

    private void saveBudgetPlans() {
        ArrayList<StrategyChild> budgetChilds = entry.getBudgetsStrategyChildren();
        if (budgetChilds != null) {
            // Each raw-filled budget child writes its own balance as the current month plan. The
            // plan itself is saved only when present, after taking entry's currency, while the
            // current record is always saved; a null list writes nothing.
            for (StrategyChild budgetChild : budgetChilds) {
                if (budgetChild.isRawFilled()) {
                    BudgetPlanCurrent budgetPlanCurrent = (BudgetPlanCurrent) budgetChild.child;
                    budgetPlanCurrent.currentMonthPlan = budgetChild.getBalance();

                    if (budgetPlanCurrent.budgetPlan != null) {
                        budgetPlanCurrent.budgetPlan.currency = entry.getCurrency();
                        dataManager.getDataManager().budgetService.savePlan(budgetPlanCurrent.budgetPlan);
                    }
                    dataManager.getDataManager().budgetService.saveCurrent(budgetPlanCurrent);
                }
            }
        }
    }

    private void bindDepositField(View rootView) {
        depositField = (EditText) rootView.findViewById(R.id.strategy_edit_total_deposit_label);
        TextFieldHelper.applyEditTextStyle(depositField);
        depositField.addTextChangedListener(new DepositTextWatcher(this));
        KeyboardUtils.setupKeyboard(depositField);
    }

    final void refreshDepositField() {
        // Same pattern as the income field: the formatted total is written, the watcher fires, and
        // the matching label is refreshed.
        String s = NumberHelper.formatNumberCompact(entry.planTotalDeposit, true);
        depositField.setText(s);
        updateDepositsLabel();
    }

    private void bindCreditField(View rootView) {
        creditField = (EditText) rootView.findViewById(R.id.strategy_edit_total_credit_label);
        TextFieldHelper.applyEditTextStyle(creditField);
        creditField.addTextChangedListener(new CreditTextWatcher(this));
        KeyboardUtils.setupKeyboard(creditField);
    }

    final void refreshCreditField() {
        String s = NumberHelper.formatNumberCompact(entry.planTotalCredits, true);
        creditField.setText(s);
        updateCreditsLabel();
    }

    private void refreshOutcomeField() {
        String s = NumberHelper.formatNumberCompact(entry.planTotalOutcome, true);
        outcomeField.setText(s);
        updateBudgetsLabel();
    }

    /**
     * setupViews calls this as its last step. It writes all four totals, the accounts-kind label
     * and the percentage hints from entry, so every view must be bound first.
     */
    public void refreshAllFields() {
        refreshIncomeField();
        refreshOutcomeField();
        refreshDepositField();
        refreshCreditField();
        updateAccountsTypeLabel();
        refreshPartHints();
    }

    final void refreshPartHints() {
        // Each of the three part hints ends by refreshing the income hint, so the income hint is
        // recomputed four times here with the same result.
        refreshBudgetsPartHint();
        refreshDepositsPartHint();
        refreshCreditsPartHint();
        refreshIncomePartHint();
    }

    final void refreshBudgetsPartHint() {
        // The share is formatted by NumberHelper with two decimals plus an appended percent sign,
        // and the hint is hidden when the share is zero or negative. The remaining-income hint is
        // refreshed afterwards so it follows the change.
        double value = entry.getTotalPlanOutcomePartFromIncome();
        String budgetsPart = NumberHelper.formatWithDecimals(value, 2) + "%";
        String text = String.format(getString(R.string.it_part_from_total_income), budgetsPart);
        budgetsPartHint.setText(text);
        budgetsPartHint.setVisibility(value > 0 ? View.VISIBLE : View.GONE);
        refreshIncomePartHint();
    }

    final void refreshDepositsPartHint() {
        double value = entry.getTotalPlanDepositPartFromIncome();
        String depositsPart = NumberHelper.formatWithDecimals(value, 2) + "%";
        String text = String.format(getString(R.string.it_part_from_total_income), depositsPart);
        depositsPartHint.setText(text);
        depositsPartHint.setVisibility(value > 0 ? View.VISIBLE : View.GONE);
        refreshIncomePartHint();
    }

    final void refreshCreditsPartHint() {
        double value = entry.getTotalPlanCreditPartFromIncome();
        String creditsPart = NumberHelper.formatWithDecimals(value, 2) + "%";
        String text = String.format(getString(R.string.it_part_from_total_income), creditsPart);
        creditsPartHint.setText(text);
        creditsPartHint.setVisibility(value > 0 ? View.VISIBLE : View.GONE);
        refreshIncomePartHint();
    }

    private void refreshIncomePartHint() {
        // Shows the undistributed share of income both as a percentage and as an amount in entry's
        // currency. The hint is hidden when that share is zero or below.
        double leftPart = entry.getLeftIncomePartFromIncome();
        String leftPartStr = NumberHelper.formatWithDecimals(leftPart, 2) + "%";
        String leftPartStrAbsolute =
                BalanceFormatter.formatAmount(entry.getLeftSumFromIncome(), entry.getCurrency());
        String text =
                String.format(
                        getString(R.string.distibuted_of_total_income_still_left),
                        leftPartStr,
                        leftPartStrAbsolute);
        incomePartHint.setText(text);
        incomePartHint.setVisibility(leftPart > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void saveAndClose() {
        // The accepted flag is set before the strategy is saved, so it is stored with it. Budget
        // plans and money boxes are written next, and onEditDone runs last, after every write.
        entry.isUserAccepted = true;
        dataManager.getDataManager().strategyManager.save(entry);
        saveTotalBudgetPlan();
        saveBudgetPlans();
        saveMoneyBoxes();
        listener.onEditDone();
    }

    /** Сохраним изменения в копилках созданных для покупок */
    private void saveMoneyBoxes() {
        // Only purchases with a linked money box for which isChildFill holds are written, the same
        // condition syncMoneyBox uses; a null list writes nothing.
        ArrayList<StrategyPlanPurchase> planPurchases = entry.getStrategyPlanPurchases();
        if (planPurchases != null) {
            for (StrategyPlanPurchase planPurchase : planPurchases) {
                if (planPurchase.hasMoneyBox() && planPurchase.isChildFill()) {
                    dataManager.getDataManager().moneyBoxService.update(planPurchase.moneyBox);
                }
            }
        }
    }

    @Override
    public String getSubtitle() {
        // The subtitle is entry's period description.
        return entry.getPeriodDescription();
    }

    @Override
    public int getLayoutId() {
        // Returns 0 rather than a layout id, because onCreateView inflates strategy_edit_layout
        // itself.
        return 0;
    }

    @Override
    public boolean isValid() {
        // No field is checked, so every state of entry counts as valid.
        return true;
    }

    @Override
    public void onNoData() {
    }
}
