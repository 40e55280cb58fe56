/*
 * Opens the label selector for an SMS row treated as an expenditure. The selector is seeded with
 * the row's temporary expenditure when one is set and already has labels, and otherwise with the
 * SMS template. It also gets the workspace's active labels and the row's current temporary labels.
 * The chosen labels come back through an ExpenditureLabelsListener, which reaches the holder
 * through this object.
 */
package com.ixrivan.keepfinance.ui.holder;

import android.content.Context;
import android.view.View;

import com.ixrivan.keepfinance.data.domain.Label;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.LabelSelector;
import com.ixrivan.keepfinance.ui.summary3.LabelsSelectorTemplate;

import java.util.ArrayList;

class ExpenditureLabelClickListener implements View.OnClickListener{
    final SmsParserViewHolder holder;
    final WalletDataCache workspace;
    final Context context;
    ExpenditureLabelClickListener(SmsParserViewHolder holder, WalletDataCache workspace, Context context) {
        this.holder = holder;
        this.workspace=workspace;
        this.context = context;
    }
    @Override
    public void onClick(View v) {
        LabelSelector caller = new ExpenditureLabelsListener(this);
        ArrayList<Label> activeLabels = workspace.getActiveLabels();
        LabelsSelectorTemplate.openSelector(context, workspace,
                holder.entry.tempSmsExpenditure != null && holder.entry.tempSmsExpenditure.hasLabels() ?
                holder.entry.tempSmsExpenditure : holder.entry.smsTemplate, activeLabels, holder.entry.tempLabels, caller);
    }
}
