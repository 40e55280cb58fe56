/*
 * Restores the listener's idle look: the hint text in hint color and the default fingerprint icon.
 * FingerprintListener posts it 1.6 s after each message.
 */
package com.ixrivan.keepfinance.ui.f;

import com.ixrivan.keepfinance.R;

class HintRunnable implements Runnable{

    final FingerprintListener owner;

    HintRunnable(FingerprintListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.statusView.setTextColor(
                owner.statusView.getResources().getColor(R.color.hint_color, null));
        owner.statusView.setText(
                owner.statusView.getResources().getString(R.string.fingerprint_hint));
        owner.iconView.setImageResource(R.drawable.ic_fp_40px);
    }
}
