/*
 * Shows one currency's balance row. The primary line holds the balance in its own currency, and
 * adds the amount converted into the wallet currency in parentheses when the two differ. The
 * optional secondary line gives the rate and the currency's update date. Header rows show only
 * their title.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.summary.BalanceRow;
import com.ixrivan.keepfinance.manager.CurrencyManager;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.NumberHelper;

public class BalanceCurrencyHolder extends AbstractEntryViewHolder<BalanceRow> {
    private TextView primaryText;
    private TextView secondaryText;
    private WalletDataCache workspace;

    public BalanceCurrencyHolder(View v) {
        super(v);
        primaryText = (TextView) v.findViewById(R.id.balance_currency_primary_txt);
        secondaryText = (TextView) v.findViewById(R.id.balance_currency_secondary_txt);
        // Wallet settings are read from this shared cache on every bind, so a change of wallet
        // currency shows on the next bind.
        workspace = WalletDataCache.getInstance(v.getContext());
    }

    @Override
    protected void bindView() {
        super.bindView();
        if (!entry.isFake) {
            bindBalance();
            bindRate();
        }
    }

    private void bindBalance() {
        if (!entry.isHeader()) {
            StringBuilder builder = new StringBuilder();
            builder.append(BalanceFormatter.formatAmount(entry.getCurrencyBalance().balance,
                    entry.getCurrencyBalance().currency));
            Currency walletCurrency = workspace.getWallet().walletSettings.currency;
            // Compared by currency code, so a balance already held in the wallet currency gets no
            // bracketed conversion.
            if (!entry.getCurrencyBalance().currency.currencyCode.equals(walletCurrency.currencyCode)) {
                builder.append(" (").append(BalanceFormatter.formatAmount(CurrencyManager.convertAmount(
                        entry.getCurrencyBalance().currency, walletCurrency, entry.getCurrencyBalance().balance), walletCurrency)).append(")");
            }
            primaryText.setText(builder.toString());
        } else {
            primaryText.setText(entry.getTitle());
        }
    }

    private void bindRate() {
        // A layout without the secondary view makes findViewById return null, and then the rate
        // line is skipped.
        if (secondaryText == null)
            return;
        if (!entry.isHeader()) {
            Context context = itemView.getContext();
            String subtext = context.getString(R.string.at_the_rate);
            String rateStr = buildRateText();
            String lastUpdatedLabel = context.getString(R.string.on);
            String lastUpdatedStr = DateHelper.formatDateMedium(entry.getCurrencyBalance().currency.getUpdatedAt());
            // The result reads as the at-the-rate label and the rate text, then, in parentheses,
            // the 'on' label and the medium-format update date.
            secondaryText.setText(subtext + " " + rateStr + " (" + lastUpdatedLabel + " " + lastUpdatedStr + ")");
        } else {
            // Cleared so that a recycled header row does not keep a rate line left over from an
            // earlier row.
            secondaryText.setText(null);
        }
    }

    private String buildRateText() {
        Currency base = workspace.getWallet().walletSettings.currency;
        Currency baseCurrencyObj = base;
        Currency transactionCurrencyObj = entry.getCurrencyBalance().currency;
        // This is the rate from the entry's currency to the wallet currency, matching the '1 entry
        // symbol = course wallet symbol' text built below.
        double course = CurrencyManager.getCourse(transactionCurrencyObj, baseCurrencyObj);
        boolean inverted = false;
        // Show rates below 1 the other way round so the number stays readable
        if (course < 1 && course != 0) {
            inverted = true;
            // For example, a course of 0.25 becomes 4 and the symbols swap, giving '1 <wallet
            // symbol> = 4 <entry symbol>'. A course of exactly 0 is not inverted, since 1/0 would
            // yield Infinity.
            course = 1 / course;
        }
        StringBuilder result = new StringBuilder();
        result.append("1 ");
        if (inverted) result.append(baseCurrencyObj.symbol);
        else result.append(entry.getCurrencyBalance().currency.symbol);
        result.append(" = ").append(NumberHelper.formatWithDecimals(course, 4)).append(" ");
        if (inverted)
            result.append(entry.getCurrencyBalance().currency.symbol);
        else
            result.append(baseCurrencyObj.symbol);
        return result.toString();
    }

    @Override
    protected void setMenuResource() {

    }

}
