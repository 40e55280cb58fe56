/*
 * Opens the label selector for an SMS row treated as a profit. The selector is seeded with the
 * row's temporary profit when one is set and already has labels, and otherwise with the SMS
 * template. It also gets the active labels and the row's temporary labels. The result comes back
 * through a ProfitLabelsListener, which reaches the holder through this object.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.content.Context;
import android.view.View;

import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.LabelSelector;
import com.ixrivan.keepfinance.ui.summary3.LabelsSelectorTemplate;

import java.util.ArrayList;

class ProfitLabelClickListener implements View.OnClickListener{
    final SmsParserViewHolder holder;
    final WalletDataCache workspace;
    final Context context;
    ProfitLabelClickListener(SmsParserViewHolder holder, WalletDataCache workspace, Context context) {
        this.holder = holder;
        this.workspace=workspace;
        this.context = context;
    }
    @Override
    public void onClick(View v) {
        LabelSelector caller = new ProfitLabelsListener(this);
        ArrayList<Label> activeLabels = workspace.getActiveLabels();
        LabelsSelectorTemplate.openSelector(context, workspace,
                holder.entry.tempSmsProfit != null && holder.entry.tempSmsProfit.hasLabels() ?
                holder.entry.tempSmsProfit : holder.entry.smsTemplate, activeLabels, holder.entry.tempLabels, caller);
    }
}
