/*
 * Shows a sync error report as a dialog with a close button. showDialog builds a new dialog around
 * the content from createView, which inflates the layout only once. bindViews then fills four
 * counters from the SyncErrorReport. Each counter shows its count as decimal text, so 3 conflict
 * errors appear as "3".
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.SyncErrorReport;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;

public class SyncErrorsDialog extends PageFragment {
    private MaterialDialog dialog;
    private SyncErrorReport syncErrors;

    public SyncErrorsDialog(Context context, WalletDataCache walletData, SyncErrorReport syncErrors) {
        super(context, walletData);
        this.syncErrors = syncErrors;
    }

    public void showDialog(){
        dialog = new MaterialDialog.Builder(context).
                positiveText(R.string.close).
                customView(createView(), false).
                autoDismiss(true).
                title(R.string.error_occurred).build();
        dialog.show();
    }

    @Override
    public View createView() {
        if (view==null){
            view = LayoutInflater.from(context).inflate(R.layout.sync_errors_report_layout, null, false);
            bindViews(view);
        }
        return view;
    }

    @Override
    protected void setupAdapter() {

    }

    @Override
    public CharSequence getTitle() {
        // No page title is given; the dialog sets its own title in showDialog.
        return null;
    }

    @Override
    protected void bindViews(View v) {
        setCount(R.id.sync_errors_report_dep_count,syncErrors.getUploadErrors());
        setCount(R.id.sync_errors_report_insert_count,syncErrors.getConflictErrors());
        setCount(R.id.sync_errors_report_internal_count,syncErrors.getOtherErrors());
        setCount(R.id.sync_errors_report_operations_count,syncErrors.getDownloadErrors());
    }

    private void setCount(int id, int count){
        // Reads the view field rather than a parameter, so this works only after createView has
        // assigned view.
        TextView txt = (TextView) view.findViewById(id);
        txt.setText(String.valueOf(count));
    }
}
