/*
 * Hosts the all-labels page. It inflates the page layout and wraps it in a SummaryReportPanel that
 * shares the parent's dataManager. It then broadcasts SUMMARY_REPORT_VIEW_CREATED_TAG so that
 * SummaryFragment can build the report or replay the cached one. The owning fragment calls
 * releasePresenter on detach, and calls showExportNotAvailable instead of exporting when this page
 * is current.
 */
package com.ixrivan.keepfinance.ui.summary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;
import com.ixrivan.keepfinance.ui.summary3.SummaryReportPanel;

public class SummaryAllFragment extends BaseEditFragment2 {

    private SummaryReportPanel presenter;

    @Override
    public int getLayoutId() {
        // Returns a string resource (the page name), not a layout resource.
        return R.string.all;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.summary_all_labels_info_layout, container, false);
        presenter = new SummaryReportPanel(getContext(), dataManager, view);
        // Sent only after the panel exists, so whatever SummaryFragment triggers in response
        // reaches a built page.
        dataManager.notifyChanged("SUMMARY_REPORT_VIEW_CREATED_TAG", null);
        return view;
    }

    public void releasePresenter() {

        // A call before onCreateView, or a second call, finds null and does nothing; clearing the
        // field lets a later onCreateView attach a fresh panel.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }

    public void showExportNotAvailable() {
        // Shows a single OK option with no listener attached.
        DialogFactory.showOptionDialog(getContext(), getString(R.string.export_all_labels_not_ava), getString(R.string.ok),
                (ValueListener) null);
    }
}
