// Stand-in for the Play billing service (in-app purchases), written for this project: only what
// the app calls. A failed billing call, carrying its result.
package com.ixrivan.keepfinance.ui.billing2;

public class IabException extends Exception {

    private final OperationResult result;

    public IabException(OperationResult result) {
        super(result.getMessage());
        this.result = result;
    }

    public OperationResult getResult() {
        return result;
    }
}
