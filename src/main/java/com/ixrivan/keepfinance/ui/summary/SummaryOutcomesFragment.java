/*
 * Outcomes page. It inflates its layout and builds a SummaryReportController with the shared
 * dataManager and the detailedMode the parent set at creation. Each resume resets the controller's
 * plan. The parent calls exportData for CSV export and releasePresenter on detach, which detaches
 * the controller.
 */
package com.ixrivan.keepfinance.ui.summary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;
import com.ixrivan.keepfinance.ui.summary3.SummaryReportController;

public class SummaryOutcomesFragment extends BaseEditFragment2 {

    /**
     * Read only when onCreateView builds the controller, so it has to be set before the view is
     * created.
     */
    public boolean detailedMode;

    private SummaryReportController presenter;

    @Override
    public int getLayoutId() {
        return R.string.outcomes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.summary_outcomes_info_layout, container, false);
        presenter = new SummaryReportController(getContext(), dataManager, view, detailedMode);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The controller is null before the view exists and after releasePresenter.
        if (presenter != null)
            presenter.resetPlan();
    }

    public void releasePresenter() {

        if (presenter != null) {
            // Detaches the controller and clears the field, so a repeated call does nothing.
            presenter.detach();
            presenter = null;
        }
    }

    public void exportData() {
        // Requires a controller that was created by onCreateView and not yet released.
        this.presenter.exportCsv();
    }


}
