/*
 * Lets the user set how much goes into one money box, either by typing or by moving a slider.
 * BalanceTextWatcher and BalanceSliderListener both write entry.allocated. Both clamp it with
 * maxAmount and with the remainder plus the allocation, and both then call changeListener and
 * updateLeftBalance. setDisplayMode must be called before binding, because bindLeftBalance,
 * updateLeftBalance and maxAmount all read the mode.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.MoneyBoxAllocation;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.ui.callbacks.RefreshListener;
import com.ixrivan.keepfinance.ui.dialogs2.MoneyBoxDistributionView;
import com.ixrivan.keepfinance.ui.summary3.TextFieldHelper;
import com.ixrivan.keepfinance.util.NumberHelper;
import com.rey.material.widget.Slider;

public class DepositDistributionHolder extends AbstractEntryViewHolder<MoneyBoxAllocation> {

    private ImageView iconView;
    private TextView nameText;
    /**
     * balanceEdit, slider and changeListener are package-private so the two helper listeners can
     * reach them.
     */
    EditText balanceEdit;
    private TextView currencyText;
    Slider slider;

    private View leftBalancePanel;
    private TextView leftBalanceText;

    private MoneyBoxDistributionView.DistributionMode distributionType;

    RefreshListener changeListener;

    /**
     * The attached watcher is kept so the next bind can detach it.
     */
    private BalanceTextWatcher balanceTextWatcher;

    public DepositDistributionHolder(View itemView) {
        super(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.base_list_fragment_account_item_icon);
        nameText = (TextView) itemView.findViewById(R.id.base_list_fragment_account_item_name_txt);
        balanceEdit = (EditText) itemView.findViewById(R.id.income_sum_account_item_balance_edit);
        currencyText = (TextView) itemView.findViewById(R.id.income_sum_account_item_balance_currency_lbl);
        slider = (Slider) itemView.findViewById(R.id.base_list_fragment_item_slider);

        leftBalancePanel = itemView.findViewById(R.id.deposit_mb_distribution_left_balance_panel);
        leftBalanceText = (TextView) itemView.findViewById(R.id.deposit_mb_distribution_left_balance_text);
    }

    public void setChangeListener(RefreshListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    protected void setMenuResource() {
        menuResource = 0;
    }

    public void setDisplayMode(MoneyBoxDistributionView.DistributionMode mode) {
        this.distributionType = mode;
    }

    @Override
    protected void bindView() {
        super.bindView();
        // For a fake entry nothing is reset, and the views keep the previous entry's values.
        if (!entry.isFake) {
            // The watcher is detached before the text is reset, so setting empty or preloaded text
            // does not run its parsing and capping.
            if (balanceTextWatcher != null) {
                balanceEdit.removeTextChangedListener(balanceTextWatcher);
            }
            balanceEdit.setText(null);
            ImageUtils.setIconWithTint(itemView.getContext(), iconView, entry.moneyBox.icon, entry.moneyBox.color);
            nameText.setText(entry.moneyBox.name);
            // An allocation of zero or less leaves the field empty.
            if (entry.allocated > 0) {
                String text = NumberHelper.formatNumber(entry.allocated, false);
                balanceEdit.setText(text);
            }
            currencyText.setText(entry.moneyBox.deposit.parentAccount.currency.symbol);
            TextFieldHelper.applyEditTextStyle(balanceEdit);
            // A new watcher is attached only after the text is in place.
            balanceTextWatcher = new BalanceTextWatcher(this);
            balanceEdit.addTextChangedListener(balanceTextWatcher);

            bindSlider();
            bindLeftBalance();
        }
    }

    private void bindSlider() {
        // The slider is placed without the user flag, so BalanceSliderListener ignores this move.
        // Each bind replaces the previous position listener.
        slider.setValue(entry.getPercent(), false);
        slider.setOnPositionChangeListener(new BalanceSliderListener(this));
    }

    private void bindLeftBalance() {
        // Distribution mode hides the left-balance panel, and every other mode shows and fills it.
        if (distributionType == MoneyBoxDistributionView.DistributionMode.Distribution) {
            leftBalancePanel.setVisibility(View.GONE);
        } else {
            leftBalancePanel.setVisibility(View.VISIBLE);
            updateLeftBalance();
        }
    }

    final void updateLeftBalance() {
        double result = 0;
        // Shows what the box will hold after the change. With a balance of 100 and an allocation
        // of 30, Put gives 130 and Take gives 70. Any other mode leaves the result at 0, even
        // though both helper listeners still call this method.
        switch (distributionType) {
            case Put:
                result = entry.moneyBox.balance + entry.allocated;
                break;
            case Take:
                result = entry.moneyBox.balance - entry.allocated;
                break;
        }
        // The result is rounded to three decimals before formatting, and then the parent account's
        // currency symbol is added.
        String text = NumberHelper.formatNumber(NumberHelper.roundThreeDecimals(result), false) + " " + entry.moneyBox.deposit.parentAccount.currency.symbol;
        leftBalanceText.setText(text);
    }

    /**
     * Take caps the amount at the money box balance. Other modes cap it at owner.getRemainder() plus
     * this row's allocation, so 40 plus 10 gives 50. Both are rounded to three decimals.
     */
    final double maxAmount() {
        if (distributionType == MoneyBoxDistributionView.DistributionMode.Take)
            return NumberHelper.roundThreeDecimals(entry.moneyBox.balance);
        return NumberHelper.roundThreeDecimals(entry.owner.getRemainder() + entry.allocated);
    }
}
