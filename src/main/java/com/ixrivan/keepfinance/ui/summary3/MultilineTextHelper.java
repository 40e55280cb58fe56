/*
 * Configures an EditText for text with capitalized sentences that wraps instead of scrolling
 * sideways and can grow to any number of lines.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.text.InputType;
import android.widget.EditText;

public class MultilineTextHelper {

    public static void setupMultilineInput(EditText input) {
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input.setHorizontallyScrolling(false);
        input.setMaxLines(Integer.MAX_VALUE);
    }
}
