/*
 * Shows the dashboard display settings dialog over a working copy of the wallet's AppSettings. The
 * constructor builds that copy from the stored preferences. Switch listeners write only into it,
 * while list pickers update it and refresh the matching label. Save runs
 * DisplaySettingsConfirmListener, which calls DisplaySettingsSaveAction to copy the working
 * settings into the stored preferences, persist them, notify listeners and recreate the activity.
 * Cancel has no callback, so closing the dialog leaves the stored preferences untouched.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.domain.enums.FabActionKindEnum;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;
import com.ixrivan.keepfinance.ui.common.SwitchHelper;
import com.rey.material.widget.Switch;

public class DashboardDisplaySettings {

    protected Context context;
    protected WalletDataCache app;
    /**
     * Working copy that all listeners edit; it reaches the stored preferences only through
     * setDataFrom in DisplaySettingsSaveAction.
     */
    AppSettings settings;

    /**
     * Container for the FAB action labels; visible only while showFabs is true, and
     * FabsSwitchListener toggles it on later changes.
     */
    View fabPanel;

    /**
     * These four labels are package-visible because the select listeners pass them back into
     * setFabLabel, setCardSizeLabel and setCollapseLabel after a pick.
     */
    TextView fabNormalLabel;
    TextView fabMiniLabel;
    TextView cardSizeLabel;
    TextView collapseLabel;
    private TextView defaultViewLabel;

    private Switch creditsSwitch;
    private Switch expensesSwitch;
    private Switch profitSwitch;
    private Switch budgetsSwitch;
    private Switch accentBalanceSwitch;
    private Switch fabsSwitch;
    private Switch useOkSwitch;
    private Switch compactAccountsSwitch;
    private Switch quickExpenseInfoSwitch;
    private Switch autoLabelsSwitch;
    private Switch keyboardSwitch;
    private Switch showDateSwitch;

    /**
     * Numbering shown before each FAB action name. FabNormalSelectListener and
     * FabMiniSelectListener pass the literals "1. " and "2. " themselves, so a change here needs
     * the same change there.
     */
    private final String normalPrefix = "1. ";
    private final String miniPrefix = "2. ";

    /**
     * settings is built with the AppSettings copy constructor from the stored preferences, and
     * Save later copies it back with setDataFrom.
     */
    public DashboardDisplaySettings(Context context, WalletDataCache app){
        this.context = context;
        this.app = app;
        AppSettings appSettings = app.getWalletPreferences();
        settings = new AppSettings(appSettings);
    }

    public void showDialog(){
        // The save action is created per dialog and captures this instance, so it persists this
        // dialog's working copy.
        DoneListener callback = new DisplaySettingsSaveAction(this);
        new MaterialDialog.Builder(context)
                .negativeText(R.string.cancel)
                .positiveText(R.string.save)
                .customView(createView(), false)
                .onPositive(new DisplaySettingsConfirmListener(this, callback))
                .show();
    }

    /**
     * Inflates a fresh layout on every call, so each showDialog binds new views to the same
     * working settings object.
     */
    private View createView(){
        View view = LayoutInflater.from(context).inflate(R.layout.dashboard_display_settings_content, null, false);
        bindViews(view);
        return view;
    }

    /**
     * The label setters read settings fields such as primaryFabAction and quickCardKind, so
     * settings must already be built by the constructor before binding.
     */
    private void bindViews(View view){
        bindSwitches(view);
        bindFabNormalLabel(view);
        bindFabMiniLabel(view);
        bindCardSizeLabel(view);
        bindDefaultViewLabel(view);
        bindCollapseLabel(view);
    }

    /**
     * Each bind method looks up its switch, registers it with SwitchHelper against its surrounding
     * control id, sets the initial state, then attaches its listener.
     */
    private void bindSwitches(View view){
        bindCreditsSwitch(view);
        bindExpensesSwitch(view);
        bindProfitSwitch(view);
        bindAccentBalanceSwitch(view);
        bindFabsSwitch(view);
        bindUseOkSwitch(view);
        bindCompactAccountsSwitch(view);
        bindQuickExpenseInfoSwitch(view);
        bindKeyboardSwitch(view);
        bindBudgetsSwitch(view);
        bindAutoLabelsSwitch(view);
        bindShowDateSwitch(view);
    }

    private void bindShowDateSwitch(View view){
        showDateSwitch = (Switch) view.findViewById(R.id.dashboard_display_setting_show_date_switch);
        SwitchHelper.bindSwitch(view, R.id.dashboard_display_setting_show_date_switch, R.id.dashboard_display_setting_show_date_control);
        // setChecked runs before the listener is attached here and in the other switch bindings,
        // so the initial state is not written back into settings as a change.
        showDateSwitch.setChecked(settings.showQuickPayDate);
        showDateSwitch.setOnCheckedChangeListener(new ShowDateSwitchListener(this));
    }

    /**
     * Reflects settings.showCredits; CreditsSwitchListener handles changes.
     */
    private void bindCreditsSwitch(View view){
        creditsSwitch = (Switch) view.findViewById(R.id.dashboard_display_setting_show_credits_switch);
        SwitchHelper.bindSwitch(view, R.id.dashboard_display_setting_show_credits_switch, R.id.dashboard_display_setting_show_credits_control);
        creditsSwitch.setChecked(settings.showCredits);
        creditsSwitch.setOnCheckedChangeListener(new CreditsSwitchListener(this));
    }

    /**
     * Reflects settings.keyboardEnabled; KeyboardSwitchListener handles changes.
     */
    private void bindKeyboardSwitch(View view) {
        keyboardSwitch = (Switch)view.findViewById(R.id.dashboard_display_setting_display_keyboard_switch);
        SwitchHelper.bindSwitch(view, R.id.dashboard_display_setting_display_keyboard_switch, R.id.dashboard_display_setting_display_keyboard_control);
        keyboardSwitch.setChecked(settings.keyboardEnabled);
        keyboardSwitch.setOnCheckedChangeListener(new KeyboardSwitchListener(this));
    }

    /**
     * Reflects settings.showExpenses; ExpensesSwitchListener handles changes.
     */
    private void bindExpensesSwitch(View view){
        expensesSwitch = (Switch) view.findViewById(R.id.dashboard_display_setting_show_expenses_switch);
        SwitchHelper.bindSwitch(view, R.id.dashboard_display_setting_show_expenses_switch, R.id.dashboard_display_setting_show_expenses_control);
        expensesSwitch.setChecked(settings.showExpenses);
        expensesSwitch.setOnCheckedChangeListener(new ExpensesSwitchListener(this));
    }

    /**
     * Reflects settings.showBudgets; BudgetsSwitchListener handles changes.
     */
    private void bindBudgetsSwitch(View view){
        budgetsSwitch = (Switch) view.findViewById(R.id.dashboard_display_setting_show_budgets_switch);
        SwitchHelper.bindSwitch(view, R.id.dashboard_display_setting_show_budgets_switch, R.id.dashboard_display_setting_show_budgets_control);
        budgetsSwitch.setChecked(settings.showBudgets);
        budgetsSwitch.setOnCheckedChangeListener(new BudgetsSwitchListener(this));
    }

    /**
     * Reflects settings.showProfits; ProfitSwitchListener handles changes.
     */
    private void bindProfitSwitch(View view){
        profitSwitch = (Switch) view.findViewById(R.id.dashboard_display_setting_show_profit_switch);
        SwitchHelper.bindSwitch(view, R.id.dashboard_display_setting_show_profit_switch, R.id.dashboard_display_setting_show_profit_control);
        profitSwitch.setChecked(settings.showProfits);
        profitSwitch.setOnCheckedChangeListener(new ProfitSwitchListener(this));
    }

    /**
     * Initial state comes from isAccentBalance(), a method rather than a field;
     * AccentBalanceSwitchListener handles changes.
     */
    private void bindAccentBalanceSwitch(View view){
        accentBalanceSwitch = (Switch) view.findViewById(R.id.dashboard_display_setting_accent_balance_switch);
        SwitchHelper.bindSwitch(view, R.id.dashboard_display_setting_accent_balance_switch, R.id.dashboard_display_setting_accent_balance_control);
        accentBalanceSwitch.setChecked(settings.isAccentBalance());
        accentBalanceSwitch.setOnCheckedChangeListener(new AccentBalanceSwitchListener(this));
    }

    private void bindFabsSwitch(View view){
        fabPanel = view.findViewById(R.id.dashboard_display_setting_fab_panel);

        fabsSwitch = (Switch) view.findViewById(R.id.dashboard_display_setting_fabs_switch);
        SwitchHelper.bindSwitch(view, R.id.dashboard_display_setting_fabs_switch, R.id.dashboard_display_setting_fabs_control);
        // Reflects settings.showFabs.
        fabsSwitch.setChecked(settings.showFabs);
        // Visibility must be set from the stored value at bind time, because FabsSwitchListener
        // only runs on later toggles.
        fabPanel.setVisibility(settings.showFabs ? View.VISIBLE : View.GONE);
        fabsSwitch.setOnCheckedChangeListener(new FabsSwitchListener(this));
    }

    private void bindUseOkSwitch(View view){
        useOkSwitch = (Switch) view.findViewById(R.id.dashboard_display_setting_use_ok_switch);
        SwitchHelper.bindSwitch(view, R.id.dashboard_display_setting_use_ok_switch, R.id.dashboard_display_setting_use_ok_control);
        // Reflects settings.manualSubmit.
        useOkSwitch.setChecked(settings.manualSubmit);
        useOkSwitch.setOnCheckedChangeListener(new UseOkSwitchListener(this));
    }

    private void bindCompactAccountsSwitch(View view){
        compactAccountsSwitch = (Switch) view.findViewById(R.id.dashboard_display_setting_compact_accounts_switch);
        SwitchHelper.bindSwitch(view, R.id.dashboard_display_setting_compact_accounts_switch, R.id.dashboard_display_setting_compact_accounts_control);
        // Reflects settings.hideAccountControl.
        compactAccountsSwitch.setChecked(settings.hideAccountControl);
        compactAccountsSwitch.setOnCheckedChangeListener(new CompactAccountsSwitchListener(this));
    }

    private void bindQuickExpenseInfoSwitch(View view){
        quickExpenseInfoSwitch = (Switch) view.findViewById(R.id.dashboard_display_setting_quick_expense_info_switch);
        SwitchHelper.bindSwitch(view, R.id.dashboard_display_setting_quick_expense_info_switch, R.id.dashboard_display_setting_quick_expense_info_control);
        // Reflects settings.checkMode.
        quickExpenseInfoSwitch.setChecked(settings.checkMode);
        quickExpenseInfoSwitch.setOnCheckedChangeListener(new QuickExpenseInfoSwitchListener(this));
    }

    private void bindAutoLabelsSwitch(View view){
        autoLabelsSwitch = (Switch) view.findViewById(R.id.dashboard_display_setting_auto_labels_switch);
        SwitchHelper.bindSwitch(view, R.id.dashboard_display_setting_auto_labels_switch, R.id.dashboard_display_setting_auto_labels_control);
        // Reflects settings.labelsStep.
        autoLabelsSwitch.setChecked(settings.labelsStep);
        autoLabelsSwitch.setOnCheckedChangeListener(new AutoLabelsSwitchListener(this));
    }

    private void bindFabNormalLabel(View view){
        fabNormalLabel = (TextView) view.findViewById(R.id.dashboard_display_setting_fab_normal_lbl);
        fabNormalLabel.setOnClickListener(new FabNormalClickListener(this));
        // Label text starts as "1. " followed by the current primary action's name;
        // FabNormalSelectListener rewrites it after each pick.
        setFabLabel(fabNormalLabel, settings.primaryFabAction, normalPrefix);
    }

    private void bindFabMiniLabel(View view){
        fabMiniLabel = (TextView) view.findViewById(R.id.dashboard_display_setting_fab_mini_lbl);
        fabMiniLabel.setOnClickListener(new FabMiniClickListener(this));
        // Same as the primary label but with the "2. " prefix and secondaryFabAction.
        setFabLabel(fabMiniLabel, settings.secondaryFabAction, miniPrefix);
    }

    private void bindCardSizeLabel(View view){
        cardSizeLabel = (TextView) view.findViewById(R.id.dashboard_display_setting_card_size_lbl);
        cardSizeLabel.setOnClickListener(new CardSizeClickListener(this));
        // Passes the cardSizeLabel field itself, which CardSizeSelectListener also does after a
        // pick.
        setCardSizeLabel(cardSizeLabel);
    }

    private void bindCollapseLabel(View view){
        collapseLabel = (TextView) view.findViewById(R.id.dashboard_display_setting_collapse_pay_template_lbl);
        collapseLabel.setOnClickListener(new CollapseClickListener(this));
        setCollapseLabel(collapseLabel);
    }

    private void bindDefaultViewLabel(View view){
        defaultViewLabel = (TextView) view.findViewById(R.id.dashboard_display_setting_default_View_lbl);
        defaultViewLabel.setOnClickListener(new DefaultViewClickListener(this));
        // Unlike the other label setters this one takes no argument and writes the
        // defaultViewLabel field directly, so that field must be set first.
        setDefaultViewLabel();
    }

    /**
     * Starts from the prefix and appends the localized action name. For example, prefix "1. " with
     * Expense yields "1. " plus the add_outcome string. A kind without a case leaves only the
     * prefix.
     */
    final void setFabLabel(TextView label, FabActionKindEnum kind, String prefix){
        StringBuilder sb = new StringBuilder(prefix);
        switch (kind){
            case Profit: sb.append(context.getString(R.string.accrual_income)); break;
            case Expense: sb.append(context.getString(R.string.add_outcome)); break;
            case Transition: sb.append(context.getString(R.string.money_order)); break;
            case QrCodeScanner: sb.append(context.getString(R.string.qrcode_scanner)); break;
        }
        label.setText(sb.toString());
    }

    /**
     * Only Big and Small have text, so any other kind sets an empty label.
     */
    final void setCardSizeLabel(TextView label){
        StringBuilder sb = new StringBuilder();
        switch (settings.quickCardKind){
            case Big: sb.append(context.getString(R.string.large_cards_size)); break;
            case Small: sb.append(context.getString(R.string.small_cards_size)); break;
        }
        label.setText(sb.toString());
    }

    /**
     * OneLine, TwoLines and ThreeLines get their line-limit text, and every other value falls to
     * the default do_not_collapse text.
     */
    final void setCollapseLabel(TextView label){
        StringBuilder sb = new StringBuilder();
        switch (settings.paymentTemplateLines){
            case OneLine: sb.append(context.getString(R.string.one_line_max)); break;
            case TwoLines: sb.append(context.getString(R.string.two_line_max)); break;
            case ThreeLines: sb.append(context.getString(R.string.three_line_max)); break;
            default: sb.append(context.getString(R.string.do_not_collapse));
        }
        label.setText(sb.toString());
    }

    /**
     * Each of the four listed views sets its own text; any other value leaves the label's previous
     * text in place.
     */
    final void setDefaultViewLabel(){
        switch (settings.defaultView){
            case ByDefault:
                defaultViewLabel.setText(context.getString(R.string.by_default));
                break;
            case OperationsPage:
                defaultViewLabel.setText(context.getString(R.string.operations_list));
                break;
            case InfoPage:
                defaultViewLabel.setText(context.getString(R.string.dashboard_screen));
                break;
            case QuickPayPage:
                defaultViewLabel.setText(context.getString(R.string.quick_payment));
                break;
        }
    }

    /**
     * The current action's ordinal preselects the list item, and FabNormalSelectListener maps the
     * chosen position back through FabActionKindEnum.values(). The dashboard_fab_actions array
     * must therefore list actions in enum order, e.g. preselected index 1 is the second constant.
     */
    final void showFabNormalPicker(){
        int initialIdx = settings.primaryFabAction.ordinal();
        new MaterialDialog.Builder(context)
                .title(R.string.button_action)
                .items(R.array.dashboard_fab_actions)
                .positiveText(R.string.select)
                .negativeText(R.string.cancel)
                .autoDismiss(true)
                .itemsCallbackSingleChoice(initialIdx, new FabNormalSelectListener(this))
                .show();
    }

    /**
     * Same item list and ordinal mapping as the primary picker, but preselected from
     * secondaryFabAction and resolved by FabMiniSelectListener.
     */
    final void showFabMiniPicker(){
        int initialIdx = settings.secondaryFabAction.ordinal();
        new MaterialDialog.Builder(context)
                .title(R.string.button_action)
                .items(R.array.dashboard_fab_actions)
                .positiveText(R.string.select)
                .negativeText(R.string.cancel)
                .autoDismiss(true)
                .itemsCallbackSingleChoice(initialIdx, new FabMiniSelectListener(this))
                .show();
    }

    /**
     * Preselects the current card kind by ordinal; CardSizeSelectListener converts the chosen
     * position back to a QuickCardKindEnum constant.
     */
    final void showCardSizePicker(){
        int initialIdx = settings.quickCardKind.ordinal();
        new MaterialDialog.Builder(context)
                .title(R.string.cards_size)
                .items(R.array.dashboard_cards_size)
                .positiveText(R.string.select)
                .negativeText(R.string.cancel)
                .autoDismiss(true)
                .itemsCallbackSingleChoice(initialIdx, new CardSizeSelectListener(this))
                .show();
    }

    /**
     * Preselects by ordinal of paymentTemplateLines, so dashboard_pay_templates_collapse_actions
     * must follow QuickPagePaymentTemplatesMaxLineEnum order for CollapseSelectListener.
     */
    final void showCollapsePicker(){
        int initialIdx = settings.paymentTemplateLines.ordinal();
        new MaterialDialog.Builder(context)
                .title(R.string.minimize_payment_templates)
                .items(R.array.dashboard_pay_templates_collapse_actions)
                .positiveText(R.string.select)
                .negativeText(R.string.cancel)
                .autoDismiss(true)
                .itemsCallbackSingleChoice(initialIdx, new CollapseSelectListener(this))
                .show();
    }

    /**
     * Preselects the current default view by ordinal and hands the chosen position to
     * DefaultViewSelectListener.
     */
    final void showDefaultViewPicker(){
        int initialIdx = settings.defaultView.ordinal();
        new MaterialDialog.Builder(context)
                .title(R.string.display_screen)
                .items(R.array.dashboard_default_views)
                .positiveText(R.string.select)
                .negativeText(R.string.cancel)
                .autoDismiss(true)
                .itemsCallbackSingleChoice(initialIdx, new DefaultViewSelectListener(this))
                .show();
    }

}
