/*
 * Base for screens that edit a single entry: a delivered entry is stored and then handled by
 * onNoData, and the save menu action saves and closes only after validation passes.
 */
package com.ixrivan.keepfinance.ui.listfragment;

import android.view.MenuItem;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.ui.callbacks.EntryListener;
import com.ixrivan.keepfinance.ui.callbacks.Resettable;

public abstract class BaseEditFragment<T extends AbstractEntry> extends BaseEditFragment2 implements Resettable, EntryListener<T> {

    protected View contentView;
    public T entry;
    protected T draftEntry;

    @Override
    public void onEntry(T entry) {
        this.entry = entry;
        onNoData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save is consumed even when validation fails, so the form stays open. Every other id
        // returns false without asking the parent class.
        switch (item.getItemId()) {
            case R.id.menu_action_save:
                if (isValid()) {
                    saveAndClose();
                }
                return true;
        }
        return false;
    }

    protected void setupViews(View view) {
        contentView = view;
    }

    /**
     * True once either an entry was delivered or a content view was set up.
     */
    public boolean hasEntry() {
        return entry != null || contentView != null;
    }
}
