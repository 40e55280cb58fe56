/*
 * Exposes the list of labels attached to an entry.
 */
package com.ixrivan.keepfinance.data.contracts;

import com.ixrivan.keepfinance.data.domain.Label;

import java.util.ArrayList;

public interface LabelsHolder {
    ArrayList<Label> getLabels();
}
