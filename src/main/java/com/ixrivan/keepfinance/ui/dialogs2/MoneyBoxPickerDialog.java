/*
 * Lets the user pick one money box from all deposit accounts in a single-tab MaterialDialog and
 * reports it through a ClosableEntryListener. A row tap goes through MoneyBoxSelectCallback, which
 * closes the dialog and calls applySelection. The OK button also calls applySelection, and
 * autoDismiss closes the dialog after any button.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AccountMoneyBox;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.callbacks.ClosableEntryListener;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;
import com.ixrivan.keepfinance.ui.outcome.fragments.TabbedPagerView;

public class MoneyBoxPickerDialog {
    /**
     * Package-visible so MoneyBoxSelectCallback can close it; it stays null until show runs.
     */
    MaterialDialog dialog;
    private Context context;
    private WalletDataCache dataCache;
    private ClosableEntryListener<AccountMoneyBox> listener;
    private MoneyBoxListFragment listFragment;
    private PageFragment[] pages;
    private TabbedPagerView pageAdapter;

    public MoneyBoxPickerDialog(Context context, WalletDataCache dataCache, ClosableEntryListener<AccountMoneyBox> listener) {
        this.listener = listener;
        this.context = context;
        this.dataCache = dataCache;
        initPages();
    }

    private void initPages() {
        listFragment = new MoneyBoxListFragment(context, dataCache, null);
        listFragment.setSelectionListener(new MoneyBoxSelectCallback(this));
        pages = new PageFragment[]{listFragment};
        pageAdapter = new TabbedPagerView(context, pages);
    }

    public void show() {
        dialog = new MaterialDialog.Builder(context)
                .negativeText(R.string.cancel)
                .positiveText(R.string.ok)
                .customView(pageAdapter.createView(), false)
                .autoDismiss(true)
                .onPositive(new RefreshClickListener(this))
                .onNegative(new CloseClickListener(this))
                .show();
    }

    /**
     * Reads the selection back from the list fragment, so a row tap and the OK button report the
     * same value. The call is skipped only when the listener is null.
     */
    void applySelection() {
        if (listener != null) {
            listener.onEntryChanged(listFragment.getSelectedEntry());
        }
    }
}
