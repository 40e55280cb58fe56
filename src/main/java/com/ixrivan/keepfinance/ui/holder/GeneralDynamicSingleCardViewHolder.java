/*
 * Renders a period statistic as a card with a tinted icon, a name, a headline balance and a list
 * of per-period rows. bindView chooses the headline value by useDayTotal. fillBalanceRows then
 * rebuilds the row panel from the periods, skipping leading zero periods and inserting each new
 * row at the top.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.summary.PeriodEntry;
import com.ixrivan.keepfinance.data.summary.PeriodStatistics;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.util.NumberHelper;

import java.util.ArrayList;

public class GeneralDynamicSingleCardViewHolder extends AbstractEntryViewHolder<PeriodStatistics> {
    private TextView name;
    private TextView balance;
    private LinearLayout panel;
    private ImageView icon;

    public GeneralDynamicSingleCardViewHolder(View itemView) {
        super(itemView);
        name = (TextView) itemView.findViewById(R.id.general_dynamic_single_card_item_name_txt);
        balance = (TextView) itemView.findViewById(R.id.general_dynamic_single_card_item_balance_txt);
        panel = (LinearLayout) itemView.findViewById(R.id.general_dynamic_single_card_item_list_panel);
        icon = (ImageView) itemView.findViewById(R.id.general_dynamic_single_card_item_icon);
        // Inherited clickTarget, set to the card's own clickable control.
        clickTarget = itemView.findViewById(R.id.general_dynamic_single_card_item_clickable_control);
    }

    @Override
    protected void setMenuResource() {
        menuResource = 0;
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            ImageUtils.setIconWithTint(itemView.getContext(), icon, entry.getEntry().icon, entry.getEntry().color);
            name.setText(entry.getEntry().name);
            Currency currency = WalletDataCache.getInstance(itemView.getContext()).getWallet().walletSettings.currency;
            // Without useDayTotal the headline is the sum excluding flagged items; with it, the
            // headline is the last amount.
            double value = !entry.useDayTotal ? entry.getSumExcludingFlagged() : entry.getLastAmount();
            String balanceText = NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(value, 0));
            if (currency != null) {
                balanceText += " " + currency.symbol;
            }
            balance.setText(balanceText);
            fillBalanceRows();
        }
    }

    private void fillBalanceRows() {
        // The holder is recycled, so old rows are removed first; otherwise rows from earlier
        // bindings would pile up.
        panel.removeAllViews();
        ArrayList<PeriodEntry> periods = entry.getPeriods();

        boolean emptyEntry = true;
        for (int i = 0; i < periods.size(); i++) {
            PeriodEntry period = periods.get(i);
            // Same choice as in the headline: the period amount with useDayTotal, otherwise the
            // cumulative amount.
            float entryValue = (float) (entry.useDayTotal ? period.getAmount() : period.getCumulativeAmount());
            boolean isEmpty = entryValue == 0;
            emptyEntry = isEmpty && emptyEntry;
            // leading empty periods are skipped
            if (!isEmpty || !emptyEntry) {
                LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
                // Inflated with the panel as parent but not attached, so layout params come from
                // the panel; addView attaches it below.
                View listItemLayout = inflater.inflate(R.layout.name_balance_one_line_item_layout, panel, false);
                TextView name = (TextView) listItemLayout.findViewById(R.id.name_balance_one_line_item_name_txt);
                TextView balance = (TextView) listItemLayout.findViewById(R.id.name_balance_one_line_item_balance_txt);
                name.setText(period.getPeriod().formatRange());
                // The currency is looked up for each row; a null currency leaves the number
                // without a symbol.
                Currency currency = WalletDataCache.getInstance(listItemLayout.getContext()).getWallet().walletSettings.currency;
                String balanceText = NumberHelper.normalizeNumberString(NumberHelper.formatWithDecimals(Double.valueOf(entryValue), 0));
                if (currency != null) {
                    balanceText += " " + currency.symbol;
                }
                balance.setText(balanceText);
                // Index 0 puts each row on top, so rows appear in reverse period order. For values
                // 0, 0, 5, 0, 3 the rows read 3, 0, 5 from top to bottom, with no zero anchor row
                // as the chart card has.
                panel.addView(listItemLayout, 0);
            }
        }

    }
}
