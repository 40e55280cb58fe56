/*
 * Records the chart switch state in the settings' pending showChart flag; nothing is stored until
 * SummarySettingsSaver runs.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.rey.material.widget.Switch;

class ShowChartSwitchListener implements Switch.OnCheckedChangeListener {
    final SummaryDisplaySettings owner;

    ShowChartSwitchListener(SummaryDisplaySettings owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        owner.showChart = checked;
    }
}
