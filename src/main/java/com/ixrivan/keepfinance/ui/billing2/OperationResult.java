/*
 * Pairs a response code with a readable message, where code 0 alone counts as success.
 */
package com.ixrivan.keepfinance.ui.billing2;

public class OperationResult {
    int code;
    String message;

    public OperationResult(int responseCode, String message) {
        this.code = responseCode;
        // A null or blank message falls back to the code's description alone; otherwise the
        // description is appended, so "Done" becomes "Done (response: " plus the description plus
        // ")".
        if (message != null && message.trim().length() != 0) {
            this.message = message + " (response: " + BillingClient.getResponseDescription(responseCode) + ")";
        } else {
            this.message = BillingClient.getResponseDescription(responseCode);
        }

    }

    public String getMessage() {
        return this.message;
    }

    public boolean isSuccess() {
        return this.code == 0;
    }

    public boolean isFailure() {
        return !this.isSuccess();
    }

    @Override
    public String toString() {
        return "Utils result: " + this.getMessage();
    }
}
