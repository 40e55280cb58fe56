/*
 * Binds a summary card for one ExpenditureBudget: the top slot holds a budget item view and the
 * bottom panel holds one row per label group of the entry's history. bindView runs the base
 * binding first, then rebuilds both areas from scratch, so a recycled holder never keeps rows from
 * an earlier entry. Each row shows the group's tinted icon and joined label names, a progress bar
 * of the group sum against the history total, and the group sum formatted with the wallet's
 * decimals and currency symbol. The card declares no context menu.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.ExpenditureBudget;
import com.ixrivan.keepfinance.data.summary.LabelGroup;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.ui.summary3.ProgressLayoutHelper;
import com.ixrivan.keepfinance.util.NumberHelper;

public class CategoryByLabelsGroupHolder extends AbstractEntryViewHolder<ExpenditureBudget> {
    private ViewGroup categoryHolder;
    private ViewGroup listPanel;

    public CategoryByLabelsGroupHolder(View itemView) {
        super(itemView);
        categoryHolder= itemView.findViewById(R.id.category_by_labels_item_category_view_holder);
        listPanel= itemView.findViewById(R.id.category_by_labels_item_list_panel);
        // Taps are taken from the top slot only, not from the label rows below it.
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
        // The bind runs before the setClickable(false) call that follows, so that call decides the
        // inner layout's final state, whatever the bind set.
        new BudgetItemHolder(viewInflated).bind(entry);

        //костыль
        viewInflated.findViewById(R.id.account_list_item_layout).setClickable(false);
    }

    private void addLabelRows() {
        listPanel.removeAllViews();
        for (LabelGroup labelGroup:entry.history.getSortedGroups()) {
            // attachToRoot is false, so the row gets listPanel's layout params but is added only
            // at the end of the loop, once fully bound.
            View labelViewInflated=LayoutInflater.from(itemView.getContext()).inflate(R.layout.report_label_item_layout, listPanel,false);
            ImageView labelIcon=labelViewInflated.findViewById(R.id.report_label_item_icon);
            TextView labelNameTxt=labelViewInflated.findViewById(R.id.report_label_item_name_txt);
            View progressControl = labelViewInflated.findViewById(R.id.report_label_item_progress_control);
            TextView labelBalanceTxt=labelViewInflated.findViewById(R.id.report_label_item_balance_txt);

            int labelGroupColor= labelGroup.getColor(itemView.getContext());
            String labelGroupIcon= labelGroup.getIcon();
            ImageUtils.setIconWithTint(itemView.getContext(), labelIcon,labelGroupIcon,labelGroupColor);
            labelNameTxt.setText(labelGroup.joinLabelNames(itemView.getContext().getString(R.string.bullet)));
            // Both sum and total are cast to int, dropping fractions: a sum of 12.75 and a total
            // of 40.9 reach the progress bar as 12 and 40.
            int labelSum=(int) labelGroup.getSum();
            int expenditureTotalInt =(int) entry.history.getTotal();
            progressControl.setVisibility(View.VISIBLE);

            ProgressLayoutHelper.updateProgressTotal(progressControl,labelSum, expenditureTotalInt,labelGroupColor, entry.history.getWallet().walletSettings.currency.symbol);

            labelBalanceTxt.setTextColor(labelGroupColor);
            // The text uses the full getSum value rather than the truncated labelSum, formatted to
            // the wallet's decimalsCount and followed by a space and the currency symbol.
            labelBalanceTxt.setText(NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(labelGroup.getSum(), entry.wallet.walletSettings.decimalsCount))+" "+
                    entry.wallet.walletSettings.currency.symbol);
            listPanel.addView(labelViewInflated);
        }
    }

    @Override
    protected void setMenuResource() {
        // 0 is never a valid Android resource id, so this card gets no menu resource.
        menuResource=0;
    }


}
