/*
 * Lets the user choose how many recent operations to find and which kind, then reports the choice
 * as SortSettings. A slider and a label track a count kept in a static field, so the last choice
 * carries over to the next dialog. Each of the three buttons sets the sort mode and calls submit,
 * which closes the dialog and passes the settings to the callback.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.SortSettings;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.rey.material.widget.Slider;

public class FindLastOperationsDialog {
    /**
     * Shared by all instances; 0 means no count has been chosen yet, and the constructor then
     * starts it at 5.
     */
    static int selectedCount = 0;
    private Context context;
    private WalletDataCache app;
    private Slider countSlider;
    private TextView countLabel;
    private MaterialDialog dialog;
    private ValueListener<SortSettings> callback;

    /**
     * Set by the button listeners right before they call submit; null until a button is pressed.
     */
    SortSettings.SortMode order;

    public FindLastOperationsDialog(Context context, WalletDataCache app, ValueListener<SortSettings> callback) {
        this.context = context;
        this.app = app;
        this.callback = callback;

        if (selectedCount == 0) {
            selectedCount = 5;
        }
    }

    public void show() {
        View content = createContent();

        // Kept so that submit can dismiss it, so show must run before any button can submit.
        dialog = new MaterialDialog.Builder(context)
                .negativeText(R.string.close)
                .customView(content, false)
                .show();

    }

    private View createContent() {
        View c = LayoutInflater.from(context).inflate(R.layout.find_last_operations_layout, null, false);

        initViews(c);

        return c;
    }

    private void initViews(View c) {

        initCountLabel(c);
        initCountSlider(c);

        initClickListeners(c);
    }

    private void initClickListeners(View c) {
        View incomeButton = c.findViewById(R.id.find_last_op_income);
        View outcomeButton = c.findViewById(R.id.find_last_op_outcome);
        View transferButton = c.findViewById(R.id.find_last_op_transfer);

        incomeButton.setOnClickListener(new IncomeClickListener(this));

        outcomeButton.setOnClickListener(new ExpenseClickListener(this));

        transferButton.setOnClickListener(new AccountClickListener(this));
    }

    final void submit() {
        this.dialog.dismiss();

        // Example: a count of 5 and the income button give index 5 with ByIncome.
        SortSettings settings = new SortSettings();

        settings.index = selectedCount;
        settings.sortMode = this.order;

        callback.onValue(settings);
    }

    private void initCountLabel(View c) {
        countLabel = (TextView) c.findViewById(R.id.find_last_operation_count_slider_lbl);

        this.updateCountLabel();
    }

    final void updateCountLabel() {
        this.countLabel.setText((String.valueOf(selectedCount)));
    }

    private void initCountSlider(View c) {
        countSlider = (Slider) c.findViewById(R.id.find_last_operation_count_slider);

        // The slider opens at the stored count, matching the label that was set just before.
        this.countSlider.setValue(selectedCount, false);

        countSlider.setOnPositionChangeListener(new SliderPositionListener(this));
    }
}
