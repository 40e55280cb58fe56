/*
 * Holds the four wallet statistics sections of a report (profits, outcomes, invested, credits) and
 * builds one aggregate PeriodStatistics per section, with a localized title, the wallet currency
 * and a theme color. The invested and credits builders also switch the aggregate and every entry
 * in their section to day totals.
 */
package com.ixrivan.keepfinance.data.summary;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.enums.ChildKindEnum;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;

public class ReportSections {
    public WalletStatistics profits;
    public WalletStatistics outcomes;
    public WalletStatistics invested;
    public WalletStatistics credits;
    public boolean initialized;

    public ReportSections() {
    }

    /**
     * All four sections must be assigned before calling; complete means every section reports all
     * entries flagged.
     */
    public boolean isComplete() {
        return profits.isAllFlagged() && outcomes.isAllFlagged() && invested.isAllFlagged() && credits.isAllFlagged();
    }

    /**
     * The title, currency and color come from the context and the section's wallet.
     */
    public PeriodStatistics buildProfitsSection(Context context) {
        return profits.createEntry(profits.getWallet(), context.getString(R.string.profits), profits.getWallet().walletSettings.currency, ColorUtils.getDynamicProfitColor(context), ChildKindEnum.Profit);
    }

    public PeriodStatistics buildOutcomesSection(Context context) {
        return outcomes.createEntry(outcomes.getWallet(), context.getString(R.string.outcomes), outcomes.getWallet().walletSettings.currency, ColorUtils.getDynamicOutcomeColor(context), ChildKindEnum.Expenditure);
    }

    /**
     * The aggregate and each entry are set to use the day total and get the account-state-on-date
     * comment, because this section shows account balances on a date rather than sums of
     * operations.
     */
    public PeriodStatistics buildInvestedSection(Context context) {
        PeriodStatistics aggregate = invested.createEntry(invested.getWallet(), context.getString(R.string.invested), invested.getWallet().walletSettings.currency, ColorUtils.getDynamicDepositsColor(context), ChildKindEnum.Account);
        aggregate.useDayTotal = true;
        aggregate.comment = context.getString(R.string.account_state_on_date);
        for (PeriodStatistics periodStatistics : invested.getEntries()) {
            periodStatistics.useDayTotal = true;
            periodStatistics.comment = context.getString(R.string.account_state_on_date);
        }
        return aggregate;
    }

    /**
     * Same day-total treatment as the invested section, using the credits color.
     */
    public PeriodStatistics buildCreditsSection(Context context) {
        PeriodStatistics aggregate = credits.createEntry(credits.getWallet(), context.getString(R.string.credits), credits.getWallet().walletSettings.currency, ColorUtils.getDynamicCreditsColor(context), ChildKindEnum.Account);
        aggregate.useDayTotal = true;
        aggregate.comment = context.getString(R.string.account_state_on_date);
        for (PeriodStatistics periodStatistics : credits.getEntries()) {
            periodStatistics.useDayTotal = true;
            periodStatistics.comment = context.getString(R.string.account_state_on_date);
        }
        return aggregate;
    }
}
