/*
 * Receives an Outcome entry after it has been changed elsewhere.
 */
package com.ixrivan.keepfinance.ui.callbacks;

import com.ixrivan.keepfinance.data.domain.Outcome;

public interface OutcomeListener {
    void onOutcomeChanged(Outcome outcome);
}
