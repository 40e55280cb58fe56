/*
 * Dismisses and clears the report's progress dialog; the null check makes extra runs harmless, and
 * clearing the field lets ShowProgressTask create a fresh one.
 */
package com.ixrivan.keepfinance.ui.g.report;

class HideProgressTask implements Runnable
{
    final DynamicRangeReportFragment fragment;

    HideProgressTask(DynamicRangeReportFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        if (fragment.progressDialog != null)
        {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
    }
}
