/*
 * Editor-action listener for an EditText: on the keyboard's Done or Next action it hides the soft
 * keyboard and then runs an optional callback.
 */
package com.ixrivan.keepfinance.ui.billing;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrivan.keepfinance.ui.callbacks.ActionListener;

final class DoneActionListener implements TextView.OnEditorActionListener {
    final EditText editText;
    final ActionListener doneCallback;

    DoneActionListener(EditText editText, ActionListener doneCallback) {
        this.editText = editText;
        this.doneCallback = doneCallback;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Next is treated like Done. Returning true marks the action as handled, so the IME does
        // not move focus on.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT) {
            KeyboardUtils.hideKeyboard(editText.getContext(), editText);
            // A null callback is allowed and just means the keyboard is hidden.
            if (doneCallback != null)
                doneCallback.onAction();
            return true;
        }
        return false;
    }
}
