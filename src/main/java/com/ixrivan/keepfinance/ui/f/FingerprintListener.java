/*
 * Runs a fingerprint authentication and shows its progress in an icon and a status text.
 * startListening starts it with a fresh CancellationSignal; each help, failure or error message is
 * shown in warning color and reset to the hint after 1.6 s by the shared HintRunnable. Success
 * shows a success state and calls Callback.onSuccess after 1.3 s, while an error that was not
 * caused by stopListening calls onRetry after 1.6 s.
 */
package com.ixrivan.keepfinance.ui.f;

import android.annotation.SuppressLint;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;

/**
 * Lint's API check is suppressed, so this must only be created on API 23 or later, where
 * FingerprintManager exists.
 */
@SuppressLint("NewApi")
public class  FingerprintListener extends FingerprintManager.AuthenticationCallback{

    /**
     * Package-private so the runnables in this package can reach the callback and views.
     */
    final Callback callback;
    final  ImageView iconView;
    final TextView statusView;

    private final FingerprintManager fingerprintManager;
    private CancellationSignal cancellationSignal;

    /**
     * One shared instance, so removeCallbacks can cancel a pending reset before a new one is
     * posted.
     */
    private Runnable hintResetTask = new HintRunnable(this);
    private boolean cancelled;

    public FingerprintListener(FingerprintManager fingerprintManager, ImageView iconView, TextView statusView, Callback callback) {
        this.fingerprintManager = fingerprintManager;
        this.iconView = iconView;
        this.statusView = statusView;
        this.callback = callback;
    }

    public boolean isAvailable(){
        return fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
    }

    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        // Nothing starts when there is no hardware or no enrolled fingerprint, and stopListening
        // then has no signal to cancel.
        if (!isAvailable()) return;
        cancellationSignal = new CancellationSignal();
        // Cleared for the new attempt so its errors are shown again.
        cancelled = false;
        fingerprintManager.authenticate(cryptoObject,cancellationSignal,0,this,null);
        iconView.setImageResource(R.drawable.ic_fp_40px);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            // Set before cancel so the error callback that cancelling triggers is ignored instead
            // of scheduling a retry.
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }


    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // An error ends the attempt; unless the user stopped it, the message is shown and the
        // callback is asked to retry 1.6 s later.
        if(!cancelled) {
            showMessage(errString);
            iconView.postDelayed(new RetryRunnable(this), 1600);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help messages do not end authentication; only the status text and icon change.
        showMessage(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        // A non-matching finger keeps authentication running; only the message is shown.
        showMessage(iconView.getResources().getString(R.string.fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Drops a pending hint reset so it cannot overwrite the success text.
        statusView.removeCallbacks(hintResetTask);
        iconView.setImageResource(R.drawable.ic_fingerprint_success);
        statusView.setTextColor(
                statusView.getResources().getColor(R.color.success_color, null));
        statusView.setText(
                statusView.getResources().getString(R.string.fingerprint_success));
        iconView.postDelayed(new SuccessRunnable(this), 1300);
    }

    private void showMessage(CharSequence message){
        iconView.setImageResource(R.drawable.ic_fingerprint_error);
        statusView.setText(message);
        statusView.setTextColor(
                statusView.getResources().getColor(R.color.warning_color, null));
        // Removing before posting restarts the 1.6 s delay, so each new message stays for the full
        // time.
        statusView.removeCallbacks(hintResetTask);
        statusView.postDelayed(hintResetTask, 1600);
    }

    /**
     * Both methods run from the views' message queues after the delays posted above.
     */
    public interface Callback{
        void onSuccess();
        void onRetry();
    }
}
