/*
 * Copies each finished edit of the quick pay comment field into the outcome held by
 * DashboardQuickPayFragment, so the outcome carries the current text.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps outcome.description in step with the comment field.
 */
class CommentTextWatcher implements TextWatcher {
    final DashboardQuickPayFragment fragment;

    CommentTextWatcher(DashboardQuickPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // fragment.outcome is read on each edit and must be non-null by the time the field
        // changes.
        fragment.outcome.description = s.toString();
    }
}
