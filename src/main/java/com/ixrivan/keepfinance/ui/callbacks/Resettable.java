package com.ixrivan.keepfinance.ui.callbacks;

/**
 * isValid checks the input; only then does saveAndClose store it and close the editor.
 */
public interface Resettable {
    boolean isValid();
    void saveAndClose();
}
