/*
 * Dialog for editing a credit card's current balance. showEditDialog obtains the view from
 * createView and shows a MaterialDialog whose Save button runs ConfirmBalanceListener and whose
 * Cancel button runs CancelDialogListener. Binding fills the edit field and newBalance from the
 * account balance and attaches a BalanceTextWatcher. The credit limit line, when tapped, fills the
 * field with the card's limit. The listeners read balanceEdit, creditCard and newBalance, which is
 * why those fields are package-visible rather than private.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.domain.CreditCard;
import com.ixrivan.keepfinance.ui.callbacks.SelectListener;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;
import com.ixrivan.keepfinance.util.NumberHelper;

public class CreditCardBalanceDialog extends PageFragment {

    EditText balanceEdit;
    private TextView creditLimitView;
    CreditCard creditCard;
    /**
     * Value that ConfirmBalanceListener writes to the account; the initial 0 is replaced by the
     * account balance as soon as the view is bound.
     */
    double newBalance = 0;

    public CreditCardBalanceDialog(Context context, WalletDataCache app, CreditCard creditCard) {
        super(context, app);
        this.creditCard = creditCard;
    }

    public void showEditDialog(SelectListener<CreditCard> listener) {
        View view = createView();
        new MaterialDialog.Builder(context)
                .title(getTitle())
                .negativeText(R.string.cancel)
                .positiveText(R.string.save)
                .customView(view, false)
                .autoDismiss(true)
                .onPositive(new ConfirmBalanceListener(this, listener))
                .onNegative(new CancelDialogListener(this))
                .show();
    }

    @Override
    public View createView() {
        // The layout is inflated and bound only on the first call; later calls return the same
        // view, keeping its text and listeners.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.credit_card_update_balance_layout, null, false);
            bindViews(view);
        }

        return view;
    }

    @Override
    protected void bindViews(View view) {
        bindBalanceField(view);
        bindCreditLimitField(view);
    }

    private void bindBalanceField(View view) {
        balanceEdit = (EditText) view.findViewById(R.id.credit_card_update_balance_edit);
        // The field shows the compact formatted balance while newBalance below holds the raw
        // number, so Save without edits writes back the unchanged value.
        String balance = NumberHelper.formatNumberCompact(creditCard.parentAccount.balance.balance, true);
        balanceEdit.setText(balance);
        newBalance = creditCard.parentAccount.balance.balance;
        balanceEdit.addTextChangedListener(new BalanceTextWatcher(this));
        // Hooked up after the text is set, so the watcher is attached only once the initial text
        // is in place.
        KeyboardUtils.showKeyboardOnFocus(balanceEdit);
    }

    private void bindCreditLimitField(View view) {
        creditLimitView = (TextView) view.findViewById(R.id.credit_card_update_balance_get_from_limit);
        String limitText = BalanceFormatter.formatAmount(creditCard.creditLimit, creditCard.parentAccount.currency);
        // The label is the localized prompt, a space, then the limit formatted in the account's
        // currency.
        String text = context.getString(R.string.click_to_update_balance_from_limit) + " " + limitText;
        creditLimitView.setText(text);
        creditLimitView.setOnClickListener(new CreditLimitClickListener(this));
    }

    @Override
    protected void setupAdapter() {

    }

    @Override
    public CharSequence getTitle() {
        return creditCard.parentAccount.name;
    }


}
