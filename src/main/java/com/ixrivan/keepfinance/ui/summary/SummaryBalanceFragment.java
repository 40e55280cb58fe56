/*
 * Balance page of the standard summary pager. It inflates its layout, attaches a SummaryPanel
 * bound to the shared dataManager, and announces SUMMARY_REPORT_VIEW_CREATED_TAG so the parent
 * SummaryFragment can start or replay the report. The parent routes CSV export for page 2 through
 * exportData and calls releasePresenter on detach.
 */
package com.ixrivan.keepfinance.ui.summary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;
import com.ixrivan.keepfinance.ui.summary3.SummaryPanel;

public class SummaryBalanceFragment extends BaseEditFragment2 {

    private SummaryPanel presenter;

    @Override
    public int getLayoutId() {
        return R.string.balance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.summary_balance_info_layout, container, false);
        presenter = new SummaryPanel(getContext(), dataManager, view);
        dataManager.notifyChanged("SUMMARY_REPORT_VIEW_CREATED_TAG", null);
        return view;
    }

    public void releasePresenter() {

        // Unsubscribes the panel and forgets it, so a repeated call finds null and does nothing.
        if (presenter != null) {
            presenter.unsubscribe();;
            presenter = null;
        }
    }

    public void exportData() {
        // Export is skipped silently when the view was never created or the panel was already
        // released.
        if (presenter != null) {
            presenter.exportCsv();
        }
    }

}
