/*
 * Runnable that calls refreshView on the all-operations fragment, so a view refresh can be posted
 * as a task.
 */
package com.ixrivan.keepfinance.ui.alloperations;

class ReloadRunnable implements Runnable {
    final AllOperationsFragment fragment;

    ReloadRunnable(AllOperationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshView();
    }
}
