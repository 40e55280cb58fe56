/*
 * Runs a check and returns true when it passes.
 */
package com.ixrivan.keepfinance.ui.callbacks;

public interface Validator {
    boolean check();
}
