/*
 * Shows the building-report progress dialog, creating it only when none is held, so repeated runs
 * never stack dialogs; HideProgressTask dismisses it and clears the field.
 */
package com.ixrivan.keepfinance.ui.g.report;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;

class ShowProgressTask implements Runnable
{
    final DynamicRangeReportFragment fragment;

    ShowProgressTask(DynamicRangeReportFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        if (fragment.progressDialog == null)
        {
            fragment.progressDialog = DialogFactory.createIndeterminateProgress(fragment.getContext(), fragment.getString(R.string.building_report));
        }
    }
}
