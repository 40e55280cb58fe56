/*
 * Shows the lock screen. The digit keypad and backspace write into passwordEdit, the enter button
 * runs checkPassword, and forgot shows a reset code. A match on the stored MD5 digest, or on the
 * salted form of a stored reset code, records the entry time in UiStateHolder, marks the
 * preferences as entered and notifies the host listener. On API 23 and above, when
 * verifyPassword() is true and FingerprintHelper initialises, fingerprint listening runs between
 * onResume and onPause, and a success follows the same path through PasswordFingerprintListener.
 * Back presses are reported as handled.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;
import com.ixrivan.keepfinance.ui.billing.ScreenMetrics;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.f.FingerprintHelper;
import com.ixrivan.keepfinance.ui.f.FingerprintListener;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;
import com.ixrivan.keepfinance.util.HashHelper;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.Date;

public class EnterPasswordFragment extends BaseEditFragment2 implements View.OnClickListener {
    /**
     * Null unless fingerprint setup succeeded; onResume and onPause check it before starting or
     * stopping listening.
     */
    private FingerprintListener fingerprintAuth;
    /**
     * Created in startFingerprint; it supplies the crypto object each time listening starts in
     * onResume.
     */
    private FingerprintHelper fingerprintChecker;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.enter_password_layout, container, false);
        setupViews(v);
        listener.onFragmentViewCreated(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // fingerprintAuth is only ever set on API 23 and above, and the version check keeps the
        // FingerprintManager-based call guarded on older platforms.
        if (fingerprintAuth != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintAuth.startListening(fingerprintChecker.getCryptoObject());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so listening stops on every pause and restarts each time the
        // fragment resumes.
        if (fingerprintAuth != null) {
            fingerprintAuth.stopListening();
        }
    }

    private void setupViews(View v) {
        bindPasswordViews(v);
        setupEnterButton(v);
        setupForgotButton(v);
        setupCalculator(v);
        setupBackspace(v);
        // Padding is applied once here from the current configuration and again in
        // onConfigurationChanged.
        applyPadding(v, getResources().getConfiguration());
        // Runs last; it looks up the fingerprint views itself and may hide the whole panel.
        initFingerprint(v);
    }

    /**
     * Looked up in initFingerprint; the icon and status views are handed to FingerprintListener.
     */
    private ImageView fingerprintIcon;
    private TextView fingerprintStatus;
    private View fingerprintPanel;

    private void initFingerprint(View v) {
        fingerprintPanel = v.findViewById(R.id.fingerprint_panel);
        fingerprintIcon = (ImageView) v.findViewById(R.id.fingerprint_icon);
        fingerprintStatus = (TextView) v.findViewById(R.id.fingerprint_status);

        // Fingerprint is offered only on API 23+ when verifyPassword() on the preferences is true.
        // Otherwise the panel is hidden and fingerprintAuth stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && dataManager.getWalletPreferences().verifyPassword()) {
            startFingerprint();
        } else {
            fingerprintPanel.setVisibility(View.GONE);
        }
    }

    private void startFingerprint() {
        fingerprintChecker = new FingerprintHelper(getContext());
        // Any init result other than OK hides the panel and leaves fingerprintAuth null, so the
        // lifecycle hooks then do nothing.
        if (fingerprintChecker.initialize() == FingerprintHelper.InitResult.OK) {
            PasswordFingerprintListener callback = new PasswordFingerprintListener(this);
            // getSystemService(Class) needs API 23, which the caller already checked.
            FingerprintManager fingerprintManager = getContext().getSystemService(FingerprintManager.class);
            fingerprintAuth = new FingerprintListener(fingerprintManager, fingerprintIcon, fingerprintStatus, callback);
        } else {
            fingerprintPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Pads the password panel only on screens at least 500 dp wide. Left and right get 20% of the
     * screen width; top and bottom get 5% (landscape) or 15% (portrait) of the screen height.
     * Example: a 1200x1920 px portrait screen at 600 dp gives 240 px sides and 288 px top and
     * bottom.
     */
    private void applyPadding(View v, Configuration conf) {
        boolean isLandscape = conf.orientation == Configuration.ORIENTATION_LANDSCAPE;

        float paddingTopBottomCoefficient;

        float wDp = ScreenMetrics.getWidthDp(getContext());
        float sIndent = 500;

        // Below 500 dp the method returns without touching the frame, so any padding set by an
        // earlier call stays in place.
        if (wDp >= sIndent) {
            paddingTopBottomCoefficient = isLandscape ? 0.05f : 0.15f;
        } else {
            return;
        }

        float percentsLR = 0.20f;
        // Both indents are truncated to whole pixels by the int cast.
        int hIndent = (int) (ScreenMetrics.getScreenWidthPx(getContext()) * percentsLR);
        int vIndent = (int) (ScreenMetrics.getScreenHeightPx(getContext()) * paddingTopBottomCoefficient);
        FrameLayout frame = (FrameLayout) v.findViewById(R.id.password_padding_panel);
        frame.setPadding(hIndent, vIndent, hIndent, vIndent);


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the padding with the new orientation on the view built in onCreateView.
        applyPadding(getView(), newConfig);
    }

    /**
     * All ten digit buttons share this fragment as their listener; onClick tells them apart by
     * view id.
     */
    private void setupCalculator(View v) {
        v.findViewById(R.id.calculator_btn_0).setOnClickListener(this);
        v.findViewById(R.id.calculator_btn_1).setOnClickListener(this);
        v.findViewById(R.id.calculator_btn_2).setOnClickListener(this);
        v.findViewById(R.id.calculator_btn_3).setOnClickListener(this);
        v.findViewById(R.id.calculator_btn_4).setOnClickListener(this);
        v.findViewById(R.id.calculator_btn_5).setOnClickListener(this);
        v.findViewById(R.id.calculator_btn_6).setOnClickListener(this);
        v.findViewById(R.id.calculator_btn_7).setOnClickListener(this);
        v.findViewById(R.id.calculator_btn_8).setOnClickListener(this);
        v.findViewById(R.id.calculator_btn_9).setOnClickListener(this);

    }

    private void setupBackspace(View v) {
        v.findViewById(R.id.enter_password_backspace).setOnClickListener(new BackspaceClickListener(this));
    }

    private View passwordPanel;

    private void bindPasswordViews(View v) {
        passwordPanel = v.findViewById(R.id.password_panel);
        // passwordEdit is package-visible so BackspaceClickListener can edit the text directly.
        passwordEdit = (EditText) v.findViewById(R.id.enter_password_edit);
        errorLabel = (TextView) v.findViewById(R.id.enter_password_error_lbl);

        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this, v));
    }

    private TextView errorLabel;

    private void setupEnterButton(View v) {
        v.findViewById(R.id.enter_password_enter_btn).setOnClickListener(new EnterPasswordClickListener(this));
    }

    /**
     * Hides the error label and the keyboard first, so a failed check with showError false leaves
     * no error visible.
     */
    void checkPassword(View v, boolean showError) {
        errorLabel.setVisibility(View.GONE);
        KeyboardUtils.hideKeyboard(getContext(), v);
        String enteredPass = passwordEdit.getText().toString();
        // The entry is MD5-hashed and compared to passwordDigest ignoring case, so the stored
        // digest may be in either hex case.
        boolean check = HashHelper.md5(enteredPass).equalsIgnoreCase(dataManager.getWalletPreferences().passwordDigest);
        // Fallback when the digest does not match and a reset code exists: the entry must equal
        // saltedDigitCode of that code, ignoring case.
        if (!check && !StringHelper.isEmpty(dataManager.getWalletPreferences().passwordResetCode)) {//backup
            String correctValue = HashHelper.saltedDigitCode(dataManager.getWalletPreferences().passwordResetCode);
            check = enteredPass.equalsIgnoreCase(correctValue);
            // A correct reset entry turns password protection off, clears the digest and reset
            // code, saves at once, and then falls through to the normal acceptance below.
            if (check) {
                AppSettings settings = dataManager.getWalletPreferences();
                settings.passwordEnabled = false;
                settings.passwordDigest = null;
                settings.passwordResetCode = null;
                dataManager.getDataManager().walletDao.save(settings);
            }
        }
        if (check) {
            // Acceptance records the time and sets passwordEntered on the in-memory preferences
            // before notifying the listener; PasswordFingerprintListener repeats these same three
            // steps.
            UiStateHolder.passwordEnteredAt = new Date();
            dataManager.getWalletPreferences().passwordEntered = true;
            listener.onPasswordAccepted();
        } else if (showError) {
            errorLabel.setVisibility(View.VISIBLE);
        }
    }

    private void setupForgotButton(View v) {
        v.findViewById(R.id.enter_password_forgot_lbl).setOnClickListener(new ForgotPasswordClickListener(this));
    }

    EditText passwordEdit;

    /**
     * Returns the reset code, creating and saving a random short id only when none is stored.
     * Repeated taps on forgot therefore show the same code until a successful reset clears it.
     */
    final String getSecretCode() {
        AppSettings settings = dataManager.getWalletPreferences();

        if (StringHelper.isEmpty(settings.passwordResetCode)) {
            settings.passwordResetCode = HashHelper.randomShortId();
            dataManager.getDataManager().walletDao.save(settings);
        }

        return settings.passwordResetCode;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String password = passwordEdit.getText().toString();
        switch (id) {
            case R.id.calculator_btn_0:
                passwordEdit.setText(password + "0");
                return;
            case R.id.calculator_btn_1:
                passwordEdit.setText(password + "1");
                return;
            case R.id.calculator_btn_2:
                passwordEdit.setText(password + "2");
                return;
            case R.id.calculator_btn_3:
                passwordEdit.setText(password + "3");
                return;
            case R.id.calculator_btn_4:
                passwordEdit.setText(password + "4");
                return;
            case R.id.calculator_btn_5:
                passwordEdit.setText(password + "5");
                return;
            case R.id.calculator_btn_6:
                passwordEdit.setText(password + "6");
                return;
            case R.id.calculator_btn_7:
                passwordEdit.setText(password + "7");
                return;
            case R.id.calculator_btn_8:
                passwordEdit.setText(password + "8");
                return;
            case R.id.calculator_btn_9:
                passwordEdit.setText(password + "9");

        }
    }

    @Override
    public int getLayoutId() {
        return R.string.enter_password;
    }

    @Override
    public boolean onBackPressed() {
        return true;//do nothing on back
    }
}
