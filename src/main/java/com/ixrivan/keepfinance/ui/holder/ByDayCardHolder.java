/*
 * Shows one day as a calendar card: the date, a short weekday, and the day's profit and expense
 * totals. The model pair supplies summary entries in first and the day's start date in second, so
 * setModel must run before bind. bind attaches the click listener first and decides clickability
 * afterwards, which is why a day with neither profit nor expense ends up with its listener
 * removed. Taps go through ByDayClickListener to the ViewBinder set by setListener.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.BudgetPlanPair;
import com.ixrivan.keepfinance.data.summary.SummaryEntry;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.util.DateHelper;

import java.util.ArrayList;

public class ByDayCardHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private so ByDayClickListener can read it at click time; it may be null.
     */
    ViewBinder<BudgetPlanPair> listener;

    private TextView dateView;
    private TextView dayView;
    private TextView profitsView;
    private TextView expensesView;


    /**
     * ByDayClickListener reads this when tapped, so a click reports whichever model was set last.
     */
    BudgetPlanPair model;


    public void setListener(ViewBinder<BudgetPlanPair> listener) {
        this.listener = listener;
    }

    public ByDayCardHolder(View itemView) {
        super(itemView);
        dateView = (TextView) itemView.findViewById(R.id.by_day_cal_card_item_date_lbl);
        dayView = (TextView) itemView.findViewById(R.id.by_day_cal_card_item_day_lbl);
        profitsView = (TextView) itemView.findViewById(R.id.by_day_cal_card_item_profits_lbl);
        expensesView = (TextView) itemView.findViewById(R.id.by_day_cal_card_item_expenses_lbl);
    }

    public void bind() {
        bindClick();
        bindDate();
        bindAmounts();
    }

    public void setModel(BudgetPlanPair model) {
        this.model = model;
    }

    private void bindDate() {
        dateView.setText(DateHelper.formatDayMonth(model.second.startDate));
        dayView.setText(DateHelper.formatWeekdayShort(model.second.startDate));
    }

    private void bindAmounts() {
        ArrayList<SummaryEntry> entries = model.first.getEntries();
        // The first entry is treated as profit and the second as expense; the amounts and click
        // state are updated only when at least two entries exist. A total that is not positive
        // shows as empty text.
        if (entries.size() >= 2) {
            SummaryEntry profitEntry = entries.get(0);
            SummaryEntry expenseEntry = entries.get(1);

            if (profitEntry.isPositive()) {
                profitsView.setText(profitEntry.getFormattedBalanceRounded());
            } else {
                profitsView.setText("");
            }

            if (expenseEntry.isPositive()) {
                expensesView.setText(expenseEntry.getFormattedBalanceRounded());
            } else {
                expensesView.setText("");
            }

            bindClickable(expenseEntry, profitEntry);
        }
    }

    private void bindClickable(SummaryEntry expenseEntry, SummaryEntry profitEntry) {
        View clickable = itemView.findViewById(R.id.base_name_icon_card_item_clickable_control);
        // A day is disabled only when neither amount is positive; for example, profit 0 with
        // expense 12 stays clickable.
        boolean disabled = !expenseEntry.isPositive() && !profitEntry.isPositive();
        if (disabled) {
            clickable.setOnClickListener(null);
            clickable.setClickable(false);
            dateView.setTextColor(ColorUtils.getDisabledTextColor(itemView.getContext()));
            dayView.setTextColor(ColorUtils.getDisabledTextColor(itemView.getContext()));
        } else {
            clickable.setClickable(true);
            dateView.setTextColor(ColorUtils.getPrimaryTextColor(itemView.getContext()));
            dayView.setTextColor(ColorUtils.getSecondaryTextColor(itemView.getContext()));
            bindExpenseColor(expenseEntry);
        }
        // setEnabled mirrors the same flag in both branches.
        clickable.setEnabled(!disabled);
    }

    // Highlights the date when the day's expenses exceed the threshold from the wallet preferences.
    private void bindExpenseColor(SummaryEntry expenseEntry) {
        WalletDataCache cache = WalletDataCache.getInstance(itemView.getContext());
        // This overrides the primary date color set just before. With a dayReportSum of 100, an
        // expense of 150 turns the date accent-colored, while exactly 100 does not, since the
        // comparison is strict.
        if (expenseEntry.getBalance() > cache.getWalletPreferences().dayReportSum) {
            dateView.setTextColor(ColorUtils.getAccentColor(itemView.getContext()));
        } else {
            dateView.setTextColor(ColorUtils.getPrimaryTextColor(itemView.getContext()));
        }
    }

    private void bindClick() {
        View clickable = itemView.findViewById(R.id.base_name_icon_card_item_clickable_control);
        clickable.setOnClickListener(new ByDayClickListener(this));
    }
}
