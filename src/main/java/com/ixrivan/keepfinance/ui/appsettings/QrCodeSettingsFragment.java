/*
 * Edits the login and password kept in wallet preferences as receiptLogin and receiptPassword. The
 * fields are filled from preferences when the view is built. Only the menu save action copies them
 * back, saves through walletDao and ends the edit, so leaving any other way keeps the stored
 * values. Register and restore open FnsRegisterDialog in the matching mode, each with its own
 * callback bound to this fragment, and onAccountRestored fills in the login, blanks the password
 * and prompts the user.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.billing.KeyboardUtils;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.dialogs2.FnsRegisterDialog;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;

public class QrCodeSettingsFragment extends BaseEditFragment2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Required so that onCreateOptionsMenu is called and the save item appears.
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_account_edit_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item is handled; returning false for any other item leaves it to default
        // handling.
        if (item.getItemId() == R.id.menu_action_save) {
            saveAccount();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.qrcode_settings_layout, container, false);
        setupLoginField(v);
        setupPasswordField(v);

        setupRegisterButton(v);
        setupRestoreButton(v);
        hidePremiumHint(v);

        listener.onFragmentViewCreated(v);
        return v;
    }

    private void hidePremiumHint(View v) {
        // The premium hint is hidden when verifyPassword() is true and otherwise left as laid out.
        if (dataManager.getWalletPreferences().verifyPassword()) {
            v.findViewById(R.id.qrcode_settings_premium_hint).setVisibility(View.GONE);
        }
    }

    private void setupLoginField(View v) {
        loginEdit = (EditText) v.findViewById(R.id.qrcode_settings_login);
        loginEdit.setText(dataManager.getWalletPreferences().receiptLogin);
    }

    private void setupPasswordField(View v) {
        passwordEdit = (EditText) v.findViewById(R.id.qrcode_settings_password);
        passwordEdit.setText(dataManager.getWalletPreferences().receiptPassword);

        KeyboardUtils.showKeyboardOnFocus(passwordEdit);
    }

    private void setupRegisterButton(View v) {
        v.findViewById(R.id.qrcode_settings_register).setOnClickListener(new FreePanelClickListener(this));
    }

    private void setupRestoreButton(View v) {
        v.findViewById(R.id.qrcode_settings_restore).setOnClickListener(new PremiumPanelClickListener(this));
    }

    @Override
    public int getLayoutId() {
        return R.string.qrcode_scanner;
    }

    final void registerAccount() {
        WalletNameCallback callback = new WalletNameCallback(this);
        // Each call builds a new dialog, so no dialog state carries over between taps.
        FnsRegisterDialog dialog = new FnsRegisterDialog(getContext(), dataManager, callback);
        dialog.showRegister();
    }

    final void restoreAccount() {
        WalletTitleCallback callback = new WalletTitleCallback(this);
        FnsRegisterDialog dialog = new FnsRegisterDialog(getContext(), dataManager, callback);
        dialog.showRestore();
    }

    void onAccountRestored(String login) {
        loginEdit.setText(login);
        // The password is blanked and the dialog asks the user to type it; nothing is stored until
        // the menu save.
        passwordEdit.setText(null);

        DialogFactory.showOptionDialog(getContext(), getString(R.string.we_set_phone_enter_password), getString(R.string.close), (ValueListener) null);
    }

    private void saveAccount() {
        // Both values are written to the shared preferences object first, and the edit finishes
        // only after the walletDao save.
        dataManager.getWalletPreferences().receiptLogin = loginEdit.getText().toString();
        dataManager.getWalletPreferences().receiptPassword = passwordEdit.getText().toString();

        dataManager.getDataManager().walletDao.save(dataManager.getWalletPreferences());

        listener.onEditDone();
    }

    private EditText loginEdit;
    private EditText passwordEdit;

}
