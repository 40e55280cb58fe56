/*
 * Editor-action listener that hides the soft keyboard when the IME sends Done or Next, without
 * calling back into other code.
 */
package com.ixrivan.keepfinance.ui.billing;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

final class DoneKeyboardListener implements TextView.OnEditorActionListener {

    final EditText editText;

    DoneKeyboardListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the action, so Next does not move focus to another field; other
        // actions return false and keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT) {
            KeyboardUtils.hideKeyboard(editText.getContext(), editText);
            return true;
        }
        return false;
    }
}
