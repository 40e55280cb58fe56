/*
 * Drives the phone-based registration and restore forms for the Fns service and shows each
 * outcome. showRegister or showRestore sets the mode and inflates one shared layout, whose buttons
 * call sendRegistration or sendRestore. These validate the fields, create a progress dialog and
 * hand a TextTriple to FnsRegisterHttpHelper. The helper reports back through the PresenterView
 * callbacks, each of which closes the progress dialog and shows a message. On success the user
 * acknowledges an SMS notice, after which the main form closes and the entered phone goes to
 * phoneCallback.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.TextTriple;
import com.ixrivan.keepfinance.network2.FnsRegisterHttpHelper;
import com.ixrivan.keepfinance.network.PresenterView;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.util.StringHelper;

public class FnsRegisterDialog implements PresenterView {
    private Context context;
    private EditText firstNameEdit;
    private EditText emailEdit;
    /**
     * Package-visible because PhonePasswordCallback reads the entered phone after the main form is
     * closed.
     */
    EditText phoneEdit;
    private View registerButton;
    /**
     * Set while a request is in flight; dismissProgress closes it and resets it to null.
     */
    private MaterialDialog progressDialog;
    private FnsRegisterHttpHelper presenter;
    private WalletDataCache model;
    /**
     * The main form dialog; dismissConfirm closes it once the SMS notice is acknowledged.
     */
    private MaterialDialog confirmDialog;
    private View restoreButton;
    /**
     * Read by bindViews, so it must be set before createContentView runs.
     */
    private boolean restoreMode;
    private boolean smsSent;
    /**
     * Receives the phone text after a successful register or restore has been acknowledged.
     */
    ValueListener<String> phoneCallback;

    public FnsRegisterDialog(Context context, WalletDataCache model, ValueListener<String> phoneCallback) {
        this.context = context;
        this.model = model;
        this.phoneCallback = phoneCallback;
        // The helper holds this object as its PresenterView, so request results arrive in the
        // callback methods of this class.
        this.presenter = new FnsRegisterHttpHelper(this);
    }

    /**
     * Flags are reset before the view is built, because bindViews chooses which panel and button
     * to hide from restoreMode.
     */
    public void showRegister() {
        restoreMode = false;
        smsSent = false;
        showDialog(context, createContentView(), R.string.cancel, null);
    }

    /**
     * Restore mode hides the name panel and the register button, leaving the restore button as the
     * action.
     */
    public void showRestore() {
        restoreMode = true;
        smsSent = false;
        showDialog(context, createContentView(), R.string.cancel, null);
    }

    /**
     * The positive button carries the text passed in (Cancel from both callers) and runs
     * DismissListener with onDismiss, which both callers leave null. The built dialog is kept in
     * confirmDialog so it can be closed after success.
     */
    private void showDialog(Context context, View content, int buttonText, DoneListener onDismiss) {
        confirmDialog = new MaterialDialog.Builder(context)
                .positiveText(buttonText)
                .customView(content, false)
                .onPositive(new DismissListener(this, onDismiss))
                .show();
    }

    private View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.fns_register_content, null, false);
        bindViews(contentView);
        return contentView;
    }

    private void bindViews(View content) {
        firstNameEdit = (EditText) content.findViewById(R.id.fns_register_firstname);
        emailEdit = (EditText) content.findViewById(R.id.fns_register_email);
        phoneEdit = (EditText) content.findViewById(R.id.fns_register_phone);
        registerButton = content.findViewById(R.id.fns_register);
        restoreButton = content.findViewById(R.id.fns_restore);
        // One of the two action buttons stays visible per mode; both still receive click
        // listeners.
        if (restoreMode) {
            content.findViewById(R.id.fns_register_name_panel).setVisibility(View.GONE);
            registerButton.setVisibility(View.GONE);
        } else {
            restoreButton.setVisibility(View.GONE);
        }
        restoreButton.setOnClickListener(new RestoreClickListener(this));
        registerButton.setOnClickListener(new RegisterClickListener(this));
    }

    /**
     * Fields are read only after validation passes; the TextTriple carries name, email and phone
     * in first, second and third.
     */
    final void sendRegistration() {
        if (validateRegistration()) {
            TextTriple data = new TextTriple();
            data.first = firstNameEdit.getText().toString();
            data.second = emailEdit.getText().toString();
            data.third = phoneEdit.getText().toString();
            // The progress dialog is stored before the request starts, so any presenter callback
            // can find it and dismiss it.
            progressDialog = DialogFactory.createIndeterminateProgress(context, context.getString(R.string.sending_request));
            presenter.register(data);
        }
    }

    final void sendRestore() {
        if (validateRestore()) {
            TextTriple data = new TextTriple();
            // Restore needs only the phone, so first and second stay unset.
            data.third = phoneEdit.getText().toString();
            progressDialog = DialogFactory.createIndeterminateProgress(context, context.getString(R.string.sending_request));
            presenter.restore(data);
        }
    }

    private boolean validateRestore() {
        return isPhoneValid();
    }

    /**
     * The && chain stops at the first invalid field, so only that field's message appears; with an
     * empty name, email and phone are not checked at all.
     */
    private boolean validateRegistration() {
        return isNameValid() && isEmailValid() && isPhoneValid();
    }

    private boolean isPhoneValid() {
        boolean result = false;
        String text = phoneEdit.getText().toString();
        if (!StringHelper.isEmpty(text)) {
            // matches requires the whole text to be +7 followed by exactly ten digits; spaces,
            // dashes, a leading 8 or an eleventh digit make it fail.
            result = text.matches("\\+7\\d{10}");
        }
        // An empty phone also lands here, since result stays false.
        if (!result) {
            showPhoneError();
        }
        return result;
    }

    private boolean isEmailValid() {
        boolean result = false;
        String text = emailEdit.getText().toString();
        if (!StringHelper.isEmpty(text)) {
            // Only the presence of an @ is checked, so any non-empty text containing one passes.
            result = text.contains("@");
        }
        if (!result) {
            showEmailError();
        }
        return result;
    }

    private boolean isNameValid() {
        String text = firstNameEdit.getText().toString();
        boolean result = !StringHelper.isEmpty(text);
        if (!result) {
            showNameError();
        }
        return result;
    }

    /**
     * Each failure callback follows the same pattern: close the progress dialog, then show a
     * one-button message with no listener, while the main form stays open for another attempt.
     */
    @Override
    public void onError() {
        dismissProgress();
        DialogFactory.showOptionDialog(context,
                context.getString(R.string.error_occurred),
                context.getString(R.string.close),
                (ValueListener<DialogAction>) null);
    }

    @Override
    public void onNoInternetConnection() {
        dismissProgress();
        DialogFactory.showOptionDialog(context,
                context.getString(R.string.no_internet_connection),
                context.getString(R.string.close),
                (ValueListener<DialogAction>) null);
    }

    @Override
    public void onServiceUnavailable() {
        dismissProgress();
        DialogFactory.showOptionDialog(context,
                context.getString(R.string.fns_service_not_avail),
                context.getString(R.string.close),
                (ValueListener<DialogAction>) null);
    }

    /**
     * Registration and restore share the same success path.
     */
    @Override
    public void onRegistered() {
        showSmsSentMessage();
    }

    @Override
    public void onRestored() {
        showSmsSentMessage();
    }

    @Override
    public void onUserExists() {
        dismissProgress();
        DialogFactory.showOptionDialog(context,
                context.getString(R.string.user_exists),
                context.getString(R.string.close),
                (ValueListener<DialogAction>) null);
    }

    @Override
    public void onUserNotFound() {
        dismissProgress();
        DialogFactory.showOptionDialog(context,
                context.getString(R.string.user_not_found),
                context.getString(R.string.close),
                (ValueListener<DialogAction>) null);
    }

    @Override
    public void onWrongRequest() {
        dismissProgress();
        DialogFactory.showOptionDialog(context,
                context.getString(R.string.wrong_fns_request),
                context.getString(R.string.close),
                (ValueListener<DialogAction>) null);
    }

    private void showPhoneError() {
        SnackbarHelper.showMessageRes(phoneEdit, R.string.wrong_phone_format_fns);
    }

    private void showEmailError() {
        SnackbarHelper.showMessageRes(emailEdit, R.string.invalid_email_format);
    }

    private void showNameError() {
        SnackbarHelper.showMessageRes(firstNameEdit, R.string.enter_your_firstname);
    }

    /**
     * smsSent is set before the notice appears; closing the main form and forwarding the phone are
     * left to PhonePasswordCallback, which runs from the notice's action.
     */
    private void showSmsSentMessage() {
        smsSent = true;
        dismissProgress();
        PhonePasswordCallback run = new PhonePasswordCallback(this);
        DialogFactory.showOptionDialog(context,
                context.getString(R.string.sms_password_sent),
                context.getString(R.string.close),
                run);
    }

    /**
     * The null check makes this a no-op when no request is in flight, and clearing the field stops
     * a later call from dismissing the same dialog twice.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Same pattern as dismissProgress, applied to the main form.
     */
    final void dismissConfirm() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }
}
