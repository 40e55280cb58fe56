/*
 * Opens the icon picker from IconPickerPresenter, passing null as its second constructor argument
 * and to showIconDialog, and handing it the caller's ValueListener that takes a
 * MultiTemplateEntry.
 */
package com.ixrivan.keepfinance.ui.dialogs;

import android.content.Context;

import com.ixrivan.keepfinance.ui.dialogs2.IconPickerPresenter;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.summary2.MultiTemplateEntry;

public class SelectorDialogs {

    public static void showItemSelector(Context context, ValueListener<MultiTemplateEntry> callback) {

        IconPickerPresenter iconDialog = new IconPickerPresenter(
                context,
                null,
                callback);
        iconDialog.showIconDialog(null);

    }

}
