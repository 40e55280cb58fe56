/*
 * A named source of labels, combining the Named contract with access to its label list.
 */
package com.ixrivan.keepfinance.data.contracts;

import com.ixrivan.keepfinance.data.dao2.Named;
import com.ixrivan.keepfinance.data.domain.Label;

import java.util.ArrayList;

public interface LabelsSource extends Named {
    ArrayList<Label> getLabels();
}
