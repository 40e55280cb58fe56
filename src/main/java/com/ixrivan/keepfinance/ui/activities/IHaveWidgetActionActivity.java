/*
 * A short-lived screen launched by widget intents. It first checks verifyPassword on the wallet
 * preferences; if that passes, it applies theme and language, reloads currencies, and opens the
 * add-outcome, add-income or transfer dialog that matches the intent action. Each dialog gets a
 * callback that refreshes the widgets and finishes this activity on any dialog action, and a tap
 * on the root layout also finishes it. A null intent, a failed check or an unknown action ends the
 * activity straight away, and the BaseActivity hooks are left empty.
 */
package com.ixrivan.keepfinance.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.DialogListener;
import com.ixrivan.keepfinance.ui.dialogs2.EditModeKind;
import com.ixrivan.keepfinance.ui.dialogs2.IncomeOperationController;
import com.ixrivan.keepfinance.ui.dialogs2.MoveMoneyView;
import com.ixrivan.keepfinance.ui.dialogs2.OutcomeEditPresenter;
import com.ixrivan.keepfinance.ui.dialogs2.TransferController;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;
import com.ixrivan.keepfinance.ui.main.BaseActivity;

public class IHaveWidgetActionActivity extends BaseActivity
        implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ihave_widget_action);
        initViews();
        // canShow becomes true only when one of the three dialogs was opened. Every other path
        // reaches the finish() below, so no blank screen is left open.
        boolean canShow = false;
        Intent intent = getIntent();
        if (intent != null) {
            final WalletDataCache dataProvider = WalletDataCache.getInstance(this);
            // When verifyPassword returns false, only a toast about the premium version is shown.
            // Theme, language and currencies are then left untouched.
            if (!dataProvider.getWalletPreferences().verifyPassword()) {
                Toast.makeText(this, R.string.only_for_premium_version, Toast.LENGTH_LONG).show();
            } else {
                applyTheme(dataProvider.getWalletPreferences().colorTheme);
                applyLanguage(dataProvider.getWalletPreferences().language);
                dataProvider.getDataManager().refreshCurrencies();
                // The action is matched ignoring case against three fixed strings and is expected
                // to be non-null. Any other action opens nothing, so canShow stays false.
                if (intent.getAction().equalsIgnoreCase("com.ixrivan.keepfinance.ADD_OUTCOME_ACTION")) {
                    showOutcomeDialog(dataProvider);
                    canShow = true;
                } else if (intent.getAction().equalsIgnoreCase("com.ixrivan.keepfinance.ADD_INCOME_ACTION")) {
                    showIncomeDialog(dataProvider);
                    canShow = true;
                }
                else if (intent.getAction().equalsIgnoreCase("com.ixrivan.keepfinance.ADD_TRANSFER_ACTION")) {
                    showTransferDialog(dataProvider);
                    canShow = true;
                }

            }
        }
        if (!canShow) {
            finish();
        }
    }

    /**
     * A tap on the empty area around a dialog closes the activity, so a dismissed dialog does not
     * leave an empty screen behind.
     */
    private void initViews() {
        findViewById(R.id.i_have_widget_action_activity).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    private void showOutcomeDialog(WalletDataCache dataProvider) {

        DialogListener outcomeCallback = new OutcomeDialogCallback(this, dataProvider);

        OutcomeEditPresenter controller = new OutcomeEditPresenter(false, this, dataProvider);
        controller.setItemListener(outcomeCallback);
        // Each dialog is anchored to the same root layout whose click listener finishes the
        // activity.
        controller.showDialog(findViewById(R.id.i_have_widget_action_activity));
    }

    private void showIncomeDialog(WalletDataCache dataProvider) {

        DialogListener incomeCallback = new IncomeDialogCallback(this, dataProvider);

        // The income dialog is configured with the Profit kind and the CanEdit mode.
        IncomeOperationController controller = new IncomeOperationController(this, dataProvider, IncomeOperationController.OperationKind2.Profit, EditModeKind.EditMode.CanEdit);
        controller.setDialogListener(incomeCallback);
        controller.showSaveDialog(findViewById(R.id.i_have_widget_action_activity));
    }

    private void showTransferDialog(WalletDataCache dataProvider) {

        DialogListener transferCallback = new TransferDialogCallback(this, dataProvider);

        // Transfers use the General mode of the move-money view. The result listener plays the
        // same role as the item and dialog listeners of the other two dialogs.
        TransferController controller = new TransferController(this, dataProvider, MoveMoneyView.Mode.General);
        controller.setResultListener(transferCallback);
        controller.showConfirmDialog(findViewById(R.id.i_have_widget_action_activity));
    }

    /**
     * This screen hosts no fragments, navigation, backup restore or password prompt. The
     * BaseActivity callbacks below therefore have nothing to do.
     */
    @Override
    public void onTitleChanged(String title) {

    }

    @Override
    public void onFragmentViewCreated(View view) {

    }

    @Override
    public void openFragment(BaseEditFragment2 baseEditFragment2) {
    }

    @Override
    public void onEditDone() {

    }

    @Override
    public void onBackupRestored() {

    }

    @Override
    public void navigateUp() {

    }

    @Override
    public void onPasswordAccepted() {

    }
}
