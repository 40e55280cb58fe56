/*
 * Copies the plan switch state into the outcomes view's excludeOthers flag and, once a report is
 * loaded, makes that view recalculate from the report's expenditure stats; while no outcomes view
 * exists the change is dropped.
 */
package com.ixrivan.keepfinance.ui.summary3;

import com.rey.material.widget.Switch;

class PlanSwitchListener implements Switch.OnCheckedChangeListener {
final SummaryReportController controller;
    PlanSwitchListener(SummaryReportController controller) {
        this.controller=controller;
    }
        @Override
        public void onCheckedChanged(Switch view, boolean checked) {
            if (controller.outcomesView!=null) {
                controller.outcomesView.excludeOthers = checked;
                if (controller.report!=null) {
                    controller.outcomesView.recalcAndUpdateUi(controller.report.expenditureStats);
                }
            }

        }
    }
