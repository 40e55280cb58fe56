/*
 * Fills a ReceiptOperation row with the expenditure's tinted icon and name, the operation's
 * description, its sum formatted in the operation's currency, and at most one round label.
 * bindView sets the texts after the base bind and then calls bindLabels, which rebuilds the label
 * container from empty on every bind.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.ReceiptOperation;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;

public class ReceiptOperationHolder extends AbstractEntryViewHolder<ReceiptOperation> {

    private ImageView icon;
    private TextView nameTxt;
    private TextView balanceTxt;
    private TextView expenseNameTxt;
    private LinearLayout labelsLayout;

    public ReceiptOperationHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.receipt_operation_item_layout_icon);
        nameTxt = itemView.findViewById(R.id.receipt_operation_item_layout_name_txt);
        balanceTxt = itemView.findViewById(R.id.receipt_operation_item_layout_balance_txt);
        expenseNameTxt = itemView.findViewById(R.id.receipt_operation_item_expense_name_txt);
        labelsLayout = itemView.findViewById(R.id.receipt_operation_item_layout_labels_layout);
    }

    @Override
    protected void setMenuResource() {
        // 0 matches no Android resource ID, so receipt operation rows name no context menu.
        menuResource = 0;
    }

    @Override
    protected void bindView() {
        super.bindView();

        // The icon and tint come from the linked expenditure, not from the operation itself.
        ImageUtils.setIconWithTint(itemView.getContext(), icon, entry.expenditure.icon, entry.expenditure.color);
        expenseNameTxt.setText(entry.expenditure.name);
        nameTxt.setText(entry.description);
        balanceTxt.setText(BalanceFormatter.formatAmount(entry.sum, entry.currency));

        bindLabels();
    }

    private void bindLabels() {
        // Removing all views first stops labels from earlier binds piling up in a reused row. With
        // a null label, the container stays empty.
        labelsLayout.removeAllViews();
        if (entry.label != null) {
            // Inflating with attachToRoot false lets labelsLayout supply the layout params, while
            // addView below adds the view exactly once.
            View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.round_label_item_extra_micro_layout, labelsLayout, false);
            // A new RoundLabelHolder is made per bind and is not kept after the label view is
            // filled.
            RoundLabelHolder labelHolder = new RoundLabelHolder(view);
            labelHolder.bind(entry.label);
            labelsLayout.addView(view);
        }
    }
}
