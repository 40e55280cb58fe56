/*
 * Calls the listener's onSuccess callback; posted 1.3 s after a successful authentication.
 */
package com.ixrivan.keepfinance.ui.f;

class SuccessRunnable implements Runnable{
    final FingerprintListener owner;

    SuccessRunnable(FingerprintListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onSuccess();
    }
}
