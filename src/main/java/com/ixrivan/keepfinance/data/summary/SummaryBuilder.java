/*
 * Turns a PeriodData into four summary rows, in the order incomes, outcomes, invested and credits.
 * Each row takes its balance from the matching calculator on the period data and its currency from
 * the wallet settings. build must run before getEntries, which returns null until then. Each build
 * replaces the previous rows and restarts the net total.
 */
package com.ixrivan.keepfinance.data.summary;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;

import java.util.ArrayList;

public class SummaryBuilder {
    private WalletDataCache walletHolder;
    private ArrayList<SummaryEntry> entries;
    private double total;
    private Context context;

    public SummaryBuilder(Context context, WalletDataCache walletHolder) {
        this.context = context;
        this.walletHolder = walletHolder;
    }

    public ArrayList<SummaryEntry> getEntries() {
        return entries;
    }

    /**
     * The net total is the income row minus the other three rows. Example: incomes 1000, outcomes
     * 600, invested 200 and credits 100 give 100.
     */
    public void build(PeriodData src, boolean considerIncome) {
        entries = new ArrayList<>();
        total = 0;
        addIncomesRow(src, considerIncome);
        addOutcomesRow(src);
        addInvestedRow(src);
        addCreditsRow(src);
    }

    private void addCreditsRow(PeriodData src) {
        PlanPurchaseItem row = new PlanPurchaseItem();
        row.name = context.getString(R.string.paid_for_credits);
        row.icon = "ic_sign";
        row.color = ColorUtils.getDynamicCreditsColor(context);
        row.balance = src.credits.getTotalBalance().balance;
        row.currency = walletHolder.getWallet().walletSettings.currency;
        entries.add(new SummaryEntry(row));
        total -= row.balance;
    }

    private void addInvestedRow(PeriodData src) {
        PlanPurchaseItem row = new PlanPurchaseItem();
        row.name = context.getString(R.string.invested);
        row.icon = "ic_safe_box";
        row.color = ColorUtils.getDynamicDepositsColor(context);
        row.balance = src.deposits.getTotalBalance().balance;
        row.currency = walletHolder.getWallet().walletSettings.currency;
        entries.add(new SummaryEntry(row));
        total -= row.balance;
    }

    private void addOutcomesRow(PeriodData src) {
        PlanPurchaseItem row = new PlanPurchaseItem();
        row.name = context.getString(R.string.outcomes);
        row.icon = "ic_graph_down";
        row.color = ColorUtils.getDynamicOutcomeColor(context);
        row.balance = src.outcomes.getTotalBalance().balance;
        row.currency = walletHolder.getWallet().walletSettings.currency;
        entries.add(new SummaryEntry(row));
        total -= row.balance;
    }

    /**
     * With considerIncome set, a positive deposit-profit income from getIncomeTotal is added to
     * the row. For example, 1000 plus 50 shows 1050; a total of zero or less is ignored.
     */
    private void addIncomesRow(PeriodData src, boolean considerIncome) {
        PlanPurchaseItem row = new PlanPurchaseItem();
        row.name = context.getString(R.string.incomes);
        row.icon = "ic_graph_up";
        row.color = ColorUtils.getDynamicProfitColor(context);
        row.balance = src.incomes.getTotalBalance().balance;

        if (considerIncome) {
            double incomeTotal = src.getIncomeTotal();
            if (incomeTotal > 0) {
                row.balance += incomeTotal;
            }
        }

        row.currency = walletHolder.getWallet().walletSettings.currency;
        entries.add(new SummaryEntry(row));
        total += row.balance;
    }
}
