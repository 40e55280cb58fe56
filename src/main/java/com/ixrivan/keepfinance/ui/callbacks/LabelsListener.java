/*
 * Receives the current list of labels whenever the label set changes.
 */
package com.ixrivan.keepfinance.ui.callbacks;

import com.ixrivan.keepfinance.data.domain.Label;

import java.util.ArrayList;

public interface LabelsListener {
    void onLabelsChanged(ArrayList<Label> labels);
}
