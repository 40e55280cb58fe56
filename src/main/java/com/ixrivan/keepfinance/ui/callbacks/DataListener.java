/*
 * Receives an OperationsFilter describing the data that was just selected.
 */
package com.ixrivan.keepfinance.ui.callbacks;

import com.ixrivan.keepfinance.data.summary.OperationsFilter;

public interface DataListener {
    void onDataSelected(OperationsFilter filter);
}
