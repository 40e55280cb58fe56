/*
 * Static styling hook for EditText widgets; applyEditTextStyle returns without touching the
 * widget.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.widget.EditText;

public class TextFieldHelper {

    public static void applyEditTextStyle(EditText widget) {
    }
}
