/*
 * Binds a summary card for one ProfitSummary: the top slot holds an AccountItemHolder2 view and
 * the bottom panel holds one row per label group of the entry's ledger. bindView runs the base
 * binding and then clears and refills both containers, so rows never pile up across rebinds. Each
 * row tints the group icon with the group colour, joins its label names with the bullet string,
 * draws a progress bar of the group sum against the ledger total, and prints the sum with the
 * wallet's decimals and currency symbol. The card declares no context menu.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.LabelGroup;
import com.ixrivan.keepfinance.data.summary.ProfitSummary;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.ui.summary3.ProgressLayoutHelper;
import com.ixrivan.keepfinance.util.NumberHelper;

public class CategoryByLabelsHolder extends AbstractEntryViewHolder<ProfitSummary> {
    private ViewGroup categoryHolder;
    private ViewGroup listPanel;

    public CategoryByLabelsHolder(View itemView) {
        super(itemView);
        categoryHolder= itemView.findViewById(R.id.category_by_labels_item_category_view_holder);
        listPanel= itemView.findViewById(R.id.category_by_labels_item_list_panel);
        // Only the top slot reacts to taps; label rows are not wired to clicks.
        clickTarget=categoryHolder;
    }

    @Override
    protected void bindView() {
        super.bindView();
        addBudgetView();
        addLabelRows();
    }

    private void addBudgetView() {
        categoryHolder.removeAllViews();
        View viewInflated = LayoutInflater.from(itemView.getContext())
                .inflate(R.layout.dashboard_expenditure_month_budget_item_layout, categoryHolder,true);
        // Binding happens before the setClickable(false) call that follows, so that call has the
        // last word on the inner layout's clickability.
        new AccountItemHolder2(viewInflated).bind(entry);

        //костыль
        viewInflated.findViewById(R.id.account_list_item_layout).setClickable(false);
    }

    private void addLabelRows() {
        listPanel.removeAllViews();
        for (LabelGroup labelGroup:entry.ledger.getSortedGroups()) {
            // The row is inflated without attaching, so it takes listPanel's layout params and is
            // added only after all its views are set.
            View labelViewInflated=LayoutInflater.from(itemView.getContext()).inflate(R.layout.report_label_item_layout, listPanel,false);
            ImageView labelIcon=labelViewInflated.findViewById(R.id.report_label_item_icon);
            TextView labelNameTxt=labelViewInflated.findViewById(R.id.report_label_item_name_txt);
            View progressControl = labelViewInflated.findViewById(R.id.report_label_item_progress_control);
            TextView labelBalanceTxt=labelViewInflated.findViewById(R.id.report_label_item_balance_txt);

            int labelGroupColor= labelGroup.getColor(itemView.getContext());
            String labelGroupIcon= labelGroup.getIcon();
            ImageUtils.setIconWithTint(itemView.getContext(), labelIcon,labelGroupIcon,labelGroupColor);
            labelNameTxt.setText(labelGroup.joinLabelNames(itemView.getContext().getString(R.string.bullet)));
            // The int casts truncate: a group sum of 7.6 against a ledger total of 99.99 reaches
            // the progress helper as 7 of 99.
            int labelSum=(int) labelGroup.getSum();
            int expenditureTotalInt =(int) entry.ledger.getTotal();
            progressControl.setVisibility(View.VISIBLE);

            ProgressLayoutHelper.updateProgressTotal(progressControl,labelSum, expenditureTotalInt,labelGroupColor, entry.ledger.getWallet().walletSettings.currency.symbol);

            labelBalanceTxt.setTextColor(labelGroupColor);
            // The balance text uses the untruncated group sum with the wallet's decimalsCount, so
            // it can show fractions the progress value drops.
            labelBalanceTxt.setText(NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(labelGroup.getSum(), entry.wallet.walletSettings.decimalsCount))+" "+
                    entry.wallet.walletSettings.currency.symbol);
            listPanel.addView(labelViewInflated);
        }
    }

    @Override
    protected void setMenuResource() {
        // 0 is never a valid Android resource id, so no menu is set for this card.
        menuResource=0;
    }


}
