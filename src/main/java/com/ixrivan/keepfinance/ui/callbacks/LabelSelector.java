/*
 * Receives the list of labels that were picked in a selection.
 */
package com.ixrivan.keepfinance.ui.callbacks;

import com.ixrivan.keepfinance.data.domain.Label;

import java.util.ArrayList;

public interface LabelSelector {
    void onLabelsSelected(ArrayList<Label> labels);
}
