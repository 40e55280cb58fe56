/*
 * Shows a per-account period summary in a dialog and starts building one in the background.
 * buildReport runs an AccountOperationsLoader on a new thread with a ReportResultHandler bound to
 * the main looper, and shows an indeterminate progress dialog meanwhile. show takes a finished
 * AccountPeriodSummary, stores it in saldo and builds the content from it. The fill methods read
 * saldo, so show must set it before createContentView runs.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.summary.AccountPeriodSummary;
import com.ixrivan.keepfinance.data.summary.DatePeriod;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.billing.BalanceFormatter;
import com.ixrivan.keepfinance.ui.holder.AccountItemHolder;
import com.ixrivan.keepfinance.util.DateHelper;

public class SaldoReportDialog {
    private Context context;

    /**
     * show sets this and every fill method reads it; it stays null until then.
     */
    AccountPeriodSummary saldo;

    WalletDataCache presenter;

    /**
     * Created in buildReport and kept in a field, so it stays reachable after that method returns.
     */
    MaterialDialog progressDialog;
    public SaldoReportDialog(Context context, WalletDataCache presenter) {
        this.context = context;
        this.presenter = presenter;
    }
    public void show(AccountPeriodSummary saldo) {
        this.saldo = saldo;
        View content = createContentView();
        new MaterialDialog.Builder(context).negativeText(R.string.close).customView(content, false).show();
    }

    public void buildReport(Account account, DatePeriod period) {
        // Binding the handler to the main looper delivers its messages on the UI thread, where
        // dialogs may be shown.
        ReportResultHandler handler = new ReportResultHandler(this, Looper.getMainLooper());
        Thread t = new Thread(new AccountOperationsLoader(this, period, account, handler));
        // The progress dialog is created before the loader thread starts, so the field is already
        // set when the loader runs.
        progressDialog = DialogFactory.createIndeterminateProgress(context, context.getString(R.string.building_report));
        t.start();
    }

    private View createContentView() {
        View content = LayoutInflater.from(context).inflate(R.layout.account_saldo_report_content, null, false);
        fillAccountSection(content);
        fillDateInfo(content);
        fillBalanceValues(content);
        return content;
    }

    private void fillAccountSection(View content) {
        addAccountItem(content);
    }

    private void addAccountItem(View content) {
        LinearLayout holder = (LinearLayout) content.findViewById(R.id.account_saldo_report_account_holder);
        View accountItemLayout = LayoutInflater.from(context).inflate(R.layout.base_list_fragment_account_item_layout, null, false);
        AccountItemHolder accountItemHolder = new AccountItemHolder(accountItemLayout);
        // The summary is shown with the same item layout and holder used for account list rows.
        accountItemHolder.bind(saldo);
        holder.addView(accountItemLayout);
    }

    private void fillDateInfo(View content) {
        TextView dateInfo = (TextView) content.findViewById(R.id.account_saldo_report_date_info);
        DatePeriod period = saldo.getPeriod();
        // The period is shown as a relative range from its start to its end.
        dateInfo.setText(DateHelper.formatRelativePeriod(context, period.start, period.end));
    }

    /**
     * Every amount is formatted in the summarised account's currency. The income and outcome
     * totals and their separate parts, plain amounts and transfers, each get their own text view.
     */
    private void fillBalanceValues(View content) {
        TextView incomeText = (TextView) content.findViewById(R.id.account_saldo_report_account_income_value);
        incomeText.setText(BalanceFormatter.formatAmount(saldo.getTotalIncome(), saldo.getAccount().getCurrency()));

        TextView incomeOnlyText = (TextView) content.findViewById(R.id.account_saldo_report_account_income_only_value);
        incomeOnlyText.setText(BalanceFormatter.formatAmount(saldo.getIncome(), saldo.getAccount().getCurrency()));

        TextView transferToText = (TextView) content.findViewById(R.id.account_saldo_report_account_transfer_to_value);
        transferToText.setText(BalanceFormatter.formatAmount(saldo.getTransitionTo(), saldo.getAccount().getCurrency()));

        TextView outcomeText = (TextView) content.findViewById(R.id.account_saldo_report_account_outcome_value);
        outcomeText.setText(BalanceFormatter.formatAmount(saldo.getTotalOutcome(), saldo.getAccount().getCurrency()));

        TextView outcomeOnlyText = (TextView) content.findViewById(R.id.account_saldo_report_account_outcome_only_value);
        outcomeOnlyText.setText(BalanceFormatter.formatAmount(saldo.getOutcome(), saldo.getAccount().getCurrency()));

        TextView transferFromText = (TextView) content.findViewById(R.id.account_saldo_report_account_transfer_from_value);
        transferFromText.setText(BalanceFormatter.formatAmount(saldo.getTransitionFrom(), saldo.getAccount().getCurrency()));
    }

}
