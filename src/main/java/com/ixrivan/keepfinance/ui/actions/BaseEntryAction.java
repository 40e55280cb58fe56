/*
 * Base for list-entry actions: subclasses set menuItemId to the menu item they answer to,
 * implement perform, and report to the handler.
 */
package com.ixrivan.keepfinance.ui.actions;

import com.ixrivan.keepfinance.ui.callbacks.EntryActionListener;

public abstract class BaseEntryAction<T> {
    public int menuItemId;
    protected EntryActionListener handler;

    public void setHandler(EntryActionListener handler){
        this.handler=handler;
    }

    public abstract void perform(T data);
}
