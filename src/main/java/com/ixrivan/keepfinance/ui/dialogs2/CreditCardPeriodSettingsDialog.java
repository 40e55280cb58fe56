/*
 * Edit form for one credit card purchase period that works on an object built from the period it
 * was given rather than on that period itself. bindViews wires each field through small accessor
 * classes such as StartDateAccessor, EndDateAccessor and MinPayDayAccessor, which read and write
 * the copy's fields directly, then fills the inputs from it. showDialog builds a MaterialDialog
 * with autoDismiss off, where CreditCardPeriodSaveListener validates the dates and hands the copy
 * to the SelectListener and DismissDialogListener handles Cancel. createView must run before
 * validateDates or updateMinPayVisibility, because both use views that bindViews sets.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.CreditCardPurchasePeriod;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;
import com.ixrivan.keepfinance.ui.callbacks.SelectListener;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.common.SwitchHelper;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;
import com.ixrivan.keepfinance.ui.summary3.DateFieldHelper;
import com.ixrivan.keepfinance.ui.summary3.PeriodDaySelector;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.rey.material.widget.Switch;

public class CreditCardPeriodSettingsDialog extends PageFragment {
    private View fromDatePanel, toDatePanel, gracePanel, nextMinPayPanel;
    private View minPayPanel;
    private EditText purchasesEdit, returnedEdit;
    private PeriodDaySelector minPayDaySelector;
    private Switch isClosedSwitch;

    private TextView purchasesCurrencyLabel, returnedCurrencyLabel;
    /**
     * The edited copy; package-private so the accessors and CreditCardPeriodSaveListener can read
     * and write it.
     */
    CreditCardPurchasePeriod period;

    public CreditCardPeriodSettingsDialog(Context context, WalletDataCache fragment, CreditCardPurchasePeriod period) {
        super(context, fragment);
        // Edits go to a new object built from the argument, so Cancel leaves the argument's own
        // fields as they were.
        this.period = new CreditCardPurchasePeriod(period);
    }

    @Override
    public View createView() {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.credit_card_period_settings_layout, null, false);
            bindViews(view);
        }
        return view;
    }

    @Override
    protected void setupAdapter() {

    }

    /**
     * Order matters: every panel must be bound before the update calls, because
     * refreshMinPayDaySelector and updateMinPayVisibility use minPayDaySelector and minPayPanel.
     * Each edit gets its watcher before setText fills it, so the watchers also receive the initial
     * formatted values.
     */
    @Override
    protected void bindViews(View rootView) {
        bindPurchasesSum(rootView);
        bindFromDate(rootView);
        bindReturnedSum(rootView);
        bindToDate(rootView);
        bindGraceDate(rootView);
        bindMinPayDaySelector(rootView);
        bindNextMinPayDate(rootView);
        bindClosedSwitch(rootView);
        bindMinPayPanel(rootView);
        bindCurrencyLabels(rootView);

        updatePurchasesEdit();
        updateReturnedEdit();
        refreshMinPayDaySelector();
        updateMinPayVisibility();
    }


    @Override
    public CharSequence getTitle() {
        // Used as the MaterialDialog title in showDialog.
        return period.getPeriodLabel();
    }

    private void bindPurchasesSum(View rootView) {
        purchasesEdit = (EditText) rootView.findViewById(R.id.credit_card_period_settings_purchases_sum_edit);
        purchasesEdit.addTextChangedListener(new PurchasesSumWatcher(this));
        KeyboardUtils.showKeyboardOnFocus(purchasesEdit);
    }

    private void bindReturnedSum(View rootView) {
        returnedEdit = (EditText) rootView.findViewById(R.id.credit_card_period_settings_returned_sum_edit);
        returnedEdit.addTextChangedListener(new ReturnedSumWatcher(this));
        KeyboardUtils.showKeyboardOnFocus(returnedEdit);
    }

    private void updateReturnedEdit() {
        String returnedText = NumberHelper.formatNumberCompact(period.totalReturned, true);
        returnedEdit.setText(returnedText);
    }

    private void updatePurchasesEdit() {
        String totalSpentStr = NumberHelper.formatNumberCompact(period.totalSpent, true);
        purchasesEdit.setText(totalSpentStr);
    }

    private void bindCurrencyLabels(View rootView) {
        purchasesCurrencyLabel = (TextView) rootView.findViewById(R.id.credit_card_period_settings_purchases_sum_currency_lbl);
        returnedCurrencyLabel = (TextView) rootView.findViewById(R.id.credit_card_period_settings_returned_sum_currency_lbl);
        // Both sum labels show the currency symbol of the card's parent account, so creditCard,
        // parentAccount and currency must all be set on the period.
        purchasesCurrencyLabel.setText(period.creditCard.parentAccount.currency.symbol);
        returnedCurrencyLabel.setText(period.creditCard.parentAccount.currency.symbol);
    }

    private void refreshMinPayDaySelector() {
        minPayDaySelector.refresh();
    }

    private void bindMinPayDaySelector(View rootView) {
        MinPayDayAccessor minPayDayAccessor = new MinPayDayAccessor(this);
        // The selector reads and writes minPurchaseMonthDay through the accessor, so its changes
        // land in the copy.
        minPayDaySelector = new PeriodDaySelector(context, rootView, database, minPayDayAccessor);
    }

    private void bindFromDate(View rootView) {
        StartDateAccessor fromDateHolder = new StartDateAccessor(this);
        fromDatePanel = rootView.findViewById(R.id.credit_card_period_settings_from_date);
        // The cast requires a FragmentActivity context; any other Context throws
        // ClassCastException here, and the same holds for the other date fields.
        DateFieldHelper.setupDateField(((FragmentActivity) context).getFragmentManager(), fromDatePanel, fromDateHolder, true,
                R.id.credit_card_period_settings_from_date);
    }

    private void bindToDate(View rootView) {
        EndDateAccessor toDateHolder = new EndDateAccessor(this);
        toDatePanel = rootView.findViewById(R.id.credit_card_period_settings_to_date);
        DateFieldHelper.setupDateField(((FragmentActivity) context).getFragmentManager(), toDatePanel, toDateHolder, true,
                R.id.credit_card_period_settings_to_date);
    }

    private void bindMinPayPanel(View rootView) {
        minPayPanel = rootView.findViewById(R.id.credit_card_period_settings_min_pay_panel);
    }


    final void updateMinPayVisibility() {
        // The minimum payment panel is visible only while the copy's isCreditByThisTime() is true,
        // re-evaluated on every call.
        minPayPanel.setVisibility(period.isCreditByThisTime() ? View.VISIBLE : View.GONE);
    }

    private void bindGraceDate(View rootView) {
        GracePeriodEndDate graceToDateHolder = new GracePeriodEndDate(this);
        gracePanel = rootView.findViewById(R.id.credit_card_period_settings_grace_to_date);
        DateFieldHelper.setupDateField(((FragmentActivity) context).getFragmentManager(), gracePanel, graceToDateHolder, true,
                R.id.credit_card_period_settings_grace_to_date);
    }


    private void bindNextMinPayDate(View rootView) {
        NextMinPayDate nextMinPayDateHolder = new NextMinPayDate(this);
        nextMinPayPanel = rootView.findViewById(R.id.credit_card_period_settings_next_min_pay_date);
        DateFieldHelper.setupDateField(((FragmentActivity) context).getFragmentManager(), nextMinPayPanel, nextMinPayDateHolder, true,
                R.id.credit_card_period_settings_next_min_pay_date);
    }

    private void bindClosedSwitch(View rootView) {
        isClosedSwitch = (Switch) rootView.findViewById(R.id.credit_card_period_settings_is_closed_switch);
        SwitchHelper.bindSwitch(rootView, R.id.credit_card_period_settings_is_closed_switch,
                R.id.credit_card_period_settings_is_closed_switch_with_desc_panel);
        // Set before the listener is attached, so loading the saved value does not trigger
        // ClosedSwitchListener.
        isClosedSwitch.setChecked(period.isClosed);

        isClosedSwitch.setOnCheckedChangeListener(new ClosedSwitchListener(this));
    }


    /**
     * Requires start strictly earlier than end by milliseconds: equal dates fail, show a snackbar
     * on this page's view and keep the dialog open. Both dates must be non-null.
     */
    final boolean validateDates() {
        boolean isStartEarlier = period.startedAt.getTime() < period.endAt.getTime();

        if (!isStartEarlier) {
            SnackbarHelper.showMessageRes(view, R.string.start_date_should_be_less_then_end);
            return false;
        }
        return true;
    }


    /**
     * autoDismiss is off so that an invalid Save leaves the dialog open;
     * CreditCardPeriodSaveListener dismisses it on success. The local view is the same cached page
     * view.
     */
    public void showDialog(SelectListener<CreditCardPurchasePeriod> onFinish) {
        View view = this.createView();
        new MaterialDialog.Builder(context)
                .title(getTitle())
                .negativeText(R.string.cancel)
                .positiveText(R.string.save)
                .customView(view, false)
                .autoDismiss(false)
                .onPositive(new CreditCardPeriodSaveListener(this, onFinish))
                .onNegative(new DismissDialogListener(this)).show();
    }


}
