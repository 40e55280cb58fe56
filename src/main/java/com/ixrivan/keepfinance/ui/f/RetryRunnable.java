/*
 * Calls the listener's onRetry callback; posted after an authentication error not caused by
 * stopListening.
 */
package com.ixrivan.keepfinance.ui.f;

class RetryRunnable implements Runnable{
    final FingerprintListener owner;

    RetryRunnable(FingerprintListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onRetry();
    }
}
