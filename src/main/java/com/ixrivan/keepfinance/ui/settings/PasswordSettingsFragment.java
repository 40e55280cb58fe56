/*
 * Edits password protection on the AppSettings entry supplied by BaseEditFragment. The switch sets
 * passwordEnabled and shows or hides the inputs. fillFields locks an existing password until
 * PasswordResetListener unlocks it. The save menu item runs isValid, then saveAndClose, which
 * hashes the password, parses the lifetime, saves the entry, copies it into the wallet preferences
 * and reports completion. A fingerprint panel shows either the helper's initialization result or a
 * premium-only message.
 */
package com.ixrivan.keepfinance.ui.settings;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.ui.callbacks.Resettable;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.common.SwitchHelper;
import com.ixrivan.keepfinance.ui.f.FingerprintHelper;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment;
import com.ixrivan.keepfinance.util.HashHelper;
import com.ixrivan.keepfinance.util.StringHelper;
import com.rey.material.widget.Switch;

public class PasswordSettingsFragment extends BaseEditFragment<AppSettings> implements Resettable{
    private Switch passwordSwitch;
    private View passwordInputControl;
    private View passwordButton;
    EditText passwordEdit;
    EditText confirmPasswordEdit;
    private EditText lifetimeEdit;
    /**
     * True when the inputs hold user text to hash on save; false when they still show the stored
     * digest, which must be kept as it is.
     */
    boolean passwordEditable;
    private View fingerprintPanel;
    private ImageView fingerprintIcon;
    private TextView fingerprintStatus;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called and the
        // save item never appears.
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_password_edit_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_settings_password_layout, container, false);
        setupViews(view);
        refreshFields();
        listener.onFragmentViewCreated(view);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_save) {
            if (isValid()) {
                saveAndClose();
            }
            // The save item counts as handled even when validation fails; isValid has already
            // shown a snackbar explaining why.
            return true;
        }
        return false;
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        initPasswordViews(view);
        initPasswordSwitch(view);
        initFingerprintViews(view);
        refreshFields();
    }

    @SuppressWarnings("ConstantConditions")
    private void initFingerprintViews(View view) {
        fingerprintPanel = view.findViewById(R.id.fingerprint_panel);
        fingerprintIcon = (ImageView) view.findViewById(R.id.fingerprint_icon);
        fingerprintStatus = (TextView) view.findViewById(R.id.fingerprint_status);
        // When verifyPassword on the stored preferences returns false, the panel shows the
        // premium-only text and the fingerprint hardware is never probed.
        boolean allowFingerprint = dataManager.getWalletPreferences().verifyPassword();
        if (allowFingerprint) {
            startFingerprintCheck();
        } else {
            showFingerprintUnavailable();
        }
    }

    private void startFingerprintCheck() {
        // Fingerprint support needs API level 23 (M). Older releases get the not-supported text
        // and no helper is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintHelper helper = new FingerprintHelper(getContext());
            FingerprintHelper.InitResult initResult = helper.initialize();
            showFingerprintStatus(initResult);
        } else {
            fingerprintStatus.setText(R.string.fingerprint_not_supported);
        }
    }

    private void showFingerprintUnavailable() {
        fingerprintStatus.setText(R.string.only_for_premium_version);
    }

    private void showFingerprintStatus(FingerprintHelper.InitResult initResult) {
        // Each listed result maps to one message. A result with no case leaves the status text as
        // it was.
        switch (initResult) {
            case NoPermission:
                fingerprintStatus.setText(R.string.fingerprint_no_permissions);
                break;
            case NotSupported:
                fingerprintStatus.setText(R.string.fingerprint_not_supported);
                break;
            case LockScreenNotSetup:
                fingerprintStatus.setText(R.string.fingerprint_enable_lock_screen);
                break;
            case NoAnyFingerprints:
                fingerprintStatus.setText(R.string.fingerprint_add_one);
                break;
            case Error:
                fingerprintStatus.setText(R.string.error_occurred);
                break;
            case OK:
                fingerprintStatus.setText(R.string.fingerprint_ok);
                break;
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void initPasswordViews(View view) {
        passwordEdit = (EditText) view.findViewById(R.id.app_settings_password_edit);
        confirmPasswordEdit = (EditText) view.findViewById(R.id.app_settings_confirm_password_edit);
        passwordButton = view.findViewById(R.id.app_settings_password_edit_password_btn);
        passwordButton.setOnClickListener(new PasswordResetListener(this));

        lifetimeEdit = (EditText) view.findViewById(R.id.app_settings_password_lifetime);
    }

    @SuppressWarnings("ConstantConditions")
    private void initPasswordSwitch(View view) {
        passwordInputControl = view.findViewById(R.id.app_settings_password_input_control);
        SwitchHelper.bindSwitch(view, R.id.app_settings_password_switch, R.id.app_settings_password_switch_control);
        passwordSwitch = (Switch) view.findViewById(R.id.app_settings_password_switch);
        passwordSwitch.setOnCheckedChangeListener(new PasswordSwitchListener(this));
        // The listener is attached first, so restoring passwordEnabled also updates input
        // visibility through PasswordSwitchListener.
        passwordSwitch.setChecked(entry.passwordEnabled);
    }

    @Override
    public void onNoData() {
        draftEntry = new AppSettings(entry);
    }

    public void refreshFields() {
        fillFields();
        updateInputVisibility();
    }

    protected void fillFields() {
        // Starts as editable on every fill; it is locked below only when a digest already exists.
        passwordEditable = true;
        // Both fields show the stored digest, not a password. This is why a locked save keeps the
        // digest instead of hashing the field text.
        passwordEdit.setText(entry.passwordDigest);
        confirmPasswordEdit.setText(entry.passwordDigest);

        // A lifetime of 0 means none set, so the field keeps its layout default instead of showing
        // "0".
        if (entry.passwordLifetime != 0) {
            lifetimeEdit.setText(String.valueOf(entry.passwordLifetime));
        }

        // An existing password stays locked until the user asks to change it
        if (entry.passwordEnabled && !StringHelper.isEmpty(entry.passwordDigest)) {
            passwordEditable = false;
            passwordEdit.setEnabled(false);
            confirmPasswordEdit.setEnabled(false);
            // The change-password button is made visible only in the locked case; otherwise it
            // keeps the visibility set in the layout.
            passwordButton.setVisibility(View.VISIBLE);
        }
    }

    final void updateInputVisibility() {
        passwordInputControl.setVisibility(entry.passwordEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void saveAndClose() {
        // Four cases. Editable and enabled hashes the typed text with md5. Editable and disabled
        // clears the digest. Locked and enabled keeps the existing digest. Locked and disabled
        // clears it.
        if (passwordEditable) {
            if (entry.passwordEnabled) {
                String password = passwordEdit.getText().toString();
                entry.passwordDigest = HashHelper.md5(password);
            } else {
                entry.passwordDigest = null;
            }
        } else {
            if (!entry.passwordEnabled) {
                entry.passwordDigest = null;
            }
        }
        // Reset first so empty or unparsable text ends as 0. For example, "30" gives 30, while
        // "abc" or a value beyond int range throws, is logged, and leaves 0.
        entry.passwordLifetime = 0;
        String life = lifetimeEdit.getText().toString();
        if (!StringHelper.isEmpty(life)) {
            try {
                entry.passwordLifetime = Integer.parseInt(life);
            } catch (Exception ex) {
                FileLogger.logException(ex);
            }
        }
        dataManager.getDataManager().walletDao.save(entry);
        // Copying into the wallet preferences after saving keeps the in-memory settings that other
        // screens read in step with what was stored.
        dataManager.getWalletPreferences().setDataFrom(entry);
        listener.onEditDone();
    }

    @Override
    public boolean isValid() {
        String password = passwordEdit.getText().toString();
        String confirmPassword = confirmPasswordEdit.getText().toString();
        // Both checks apply only when protection is enabled. Locked fields both hold the same
        // digest, so they pass; for example, "abc" against "abd" fails with password_not_match.
        if (entry.passwordEnabled && StringHelper.isEmpty(password)) {
            SnackbarHelper.showMessageRes(getView(), R.string.enter_password);
            return false;
        } else if (entry.passwordEnabled && !password.equals(confirmPassword)) {
            SnackbarHelper.showMessageRes(getView(), R.string.password_not_match);
            return false;
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        // Returns a string resource id, not a layout; the layout is inflated in onCreateView.
        return R.string.password_protection;
    }
}
