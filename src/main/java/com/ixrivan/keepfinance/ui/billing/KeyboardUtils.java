package com.ixrivan.keepfinance.ui.billing;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixrivan.keepfinance.ui.callbacks.ActionListener;

/**
 * Soft keyboard helpers over InputMethodManager. Done and Next on a set-up field hide the keyboard.
 */
public class KeyboardUtils {

    public static void hideKeyboard(Context ctx, View view) {
        // Without a view there is no window token to hide the keyboard from.
        if (view == null)
            return;
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context ctx, View view) {
        if (view == null)
            return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The keyboard shows while the field has focus and hides when it loses it.
     */
    public static void showKeyboardOnFocus(EditText editText) {
        editText.setOnFocusChangeListener(new KeyboardFocusListener());
    }

    public static void setupKeyboard(EditText editText) {
        editText.setOnEditorActionListener(new DoneKeyboardListener(editText));
    }

    /**
     * Like setupKeyboard, then runs doneCallback (may be null) after the keyboard is hidden.
     */
    public static void setupDoneAction(EditText editText, ActionListener doneCallback) {
        editText.setOnEditorActionListener(new DoneActionListener(editText, doneCallback));
    }

    static final class KeyboardFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus)
                showKeyboard(v.getContext(), v);
            else
                hideKeyboard(v.getContext(), v);
        }
    }
}
