/*
 * Fills a LabelGroup report row with a tinted icon, the label names joined by a bullet, a progress
 * bar of the group's sum against the statistics total, and the sum in the group color. Both the
 * bar and the text use the wallet's currency symbol; the text also follows the wallet's decimal
 * count.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.LabelGroup;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.ui.summary3.ProgressLayoutHelper;
import com.ixrivan.keepfinance.util.NumberHelper;

public class ReportLabelHolder extends AbstractEntryViewHolder<LabelGroup> {

    private final ImageView icon;
    private final TextView nameTxt;
    private final TextView balanceTxt;
    private final View progressView;

    public ReportLabelHolder(View itemView) {
        super(itemView);

        icon = itemView.findViewById(R.id.report_label_item_icon);
        nameTxt = itemView.findViewById(R.id.report_label_item_name_txt);
        progressView = itemView.findViewById(R.id.report_label_item_progress_control);
        balanceTxt = itemView.findViewById(R.id.report_label_item_balance_txt);
    }

    @Override
    protected void setMenuResource() {
        menuResource = 0;
    }

    @Override
    protected void bindView() {
        super.bindView();
        int color = entry.getColor(itemView.getContext());
        String iconString = entry.getIcon();
        ImageUtils.setIconWithTint(itemView.getContext(), icon, iconString, color);
        nameTxt.setText(entry.joinLabelNames(itemView.getContext().getString(R.string.bullet)));
        // The int casts truncate only the progress values. For example, a sum of 12.7 and a total
        // of 100.9 give 12 of 100. The balance text below uses the unrounded sum.
        int sum = (int) entry.getSum();
        int maxValue = (int) entry.statistics.getTotal();

        progressView.setVisibility(View.VISIBLE);
        ProgressLayoutHelper.updateProgressTotal(progressView, sum, maxValue, color, entry.statistics.getWallet().walletSettings.currency.symbol);
        balanceTxt.setTextColor(color);
        // The sum is formatted with the wallet's decimalsCount, passed through
        // normalizeNumberString, and then followed by a space and the currency symbol.
        String balanceString = NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(entry.getSum(), entry.statistics.getWallet().walletSettings.decimalsCount));
        balanceString = balanceString + " " + entry.statistics.getWallet().walletSettings.currency.symbol;
        balanceTxt.setText(balanceString);
    }
}
