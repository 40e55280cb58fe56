/*
 * Shows one strategy period as a card: the period description, plan totals in a StrategyYearCard,
 * a list of planned purchases, and a menu button. Each planned purchase is drawn by inflating a
 * row layout and binding it through a BalanceAccountHolder. Choosing delete from the menu flows
 * back through StrategyMenuItemClickListener to the item listener.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Strategy;
import com.ixrivan.keepfinance.data.domain.StrategyPlanPurchase;
import com.ixrivan.keepfinance.data.summary.PlanPurchaseItem;
import com.ixrivan.keepfinance.data.summary.SummaryEntry;
import com.ixrivan.keepfinance.ui.summary3.StrategyYearCard;

import java.util.ArrayList;

public class StrategyPeriodHolder extends AbstractEntryViewHolder<Strategy> {
    private TextView dateLabel;
    private TextView purchasesHint;
    private LinearLayout purchasesList;
    View menuButton;
    private StrategyYearCard planSummary;
    public StrategyPeriodHolder(View v) {
        super(v);
        dateLabel = (TextView) v.findViewById(R.id.strategy_period_item_date_lbl);
        purchasesHint = (TextView) v.findViewById(R.id.strategy_period_item_purchases_edit);
        purchasesList = (LinearLayout) v.findViewById(R.id.strategy_period_item_purchases_list);
        menuButton = v.findViewById(R.id.strategy_period_item_menu);
        planSummary = new StrategyYearCard(v, v.getContext());
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            bindPeriod();
            bindPlanTotals();
            bindPurchases();
            bindMenu();
        } else {
            dateLabel.setText(null);
            purchasesList.removeAllViews();
            planSummary.clearValues();
        }
    }

    private void bindPeriod() {
        String periodDescription = entry.getPeriodDescription();
        if (entry.isNowGoing()) {
            // A current period gets bold text plus the short current-period label in parentheses;
            // other periods reset to normal so a recycled view does not stay bold.
            dateLabel.setTypeface(null, Typeface.BOLD);
            periodDescription+=" ("+itemView.getContext().getString(R.string.current_period_short)+")";
        } else {
            dateLabel.setTypeface(null, Typeface.NORMAL);
        }
        dateLabel.setText(periodDescription);
    }

    private void bindPurchases() {
        ArrayList<StrategyPlanPurchase> strategyPlanPurchases = entry.getStrategyPlanPurchases();
        // Old rows are removed first because the holder is reused; without this, each bind would
        // append another copy of the purchases.
        purchasesList.removeAllViews();
        for (StrategyPlanPurchase p : strategyPlanPurchases) {
            // Inflated with the list as parent for its layout params but not attached, then added
            // explicitly once bound.
            View summaryItemView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.base_icon_balance_item_layout, purchasesList, false);
            BalanceAccountHolder accountHolder = new BalanceAccountHolder(summaryItemView);
            // Turning item color off makes purchase rows use the theme's primary text color.
            accountHolder.setUseItemColor(false);
            accountHolder.bind(new SummaryEntry(PlanPurchaseItem.fromPlanPurchase(p)));
            purchasesList.addView(summaryItemView);
        }
        // The hint shows only when the purchase list is empty.
        purchasesHint.setVisibility(strategyPlanPurchases.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void bindMenu() {
        // A new listener is set on each bind; it holds this holder, so it acts on whatever entry
        // is currently bound.
        menuButton.setOnClickListener(new StrategyMenuClickListener(this));
    }

    final void showContextMenu() {
        PopupMenu popupMenu = new PopupMenu(itemView.getContext(), menuButton);
        popupMenu.getMenuInflater().inflate(R.menu.strategy_period_context_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new StrategyMenuItemClickListener(this));
        popupMenu.show();
    }

    private void bindPlanTotals() {
        planSummary.setValues(entry.planTotalIncome, entry.planTotalOutcome, entry.planTotalDeposit,
                entry.planTotalCredits, entry.getCurrency());
    }

    @Override
    protected void setMenuResource() {
        menuResource = 0;
    }
}
