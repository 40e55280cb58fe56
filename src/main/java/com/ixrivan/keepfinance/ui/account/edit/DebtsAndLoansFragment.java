package com.ixrivan.keepfinance.ui.account.edit;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.ui.listfragment.BaseListFragment;
import com.ixrivan.keepfinance.ui.callbacks.Resettable;

/**
 * Hosts two tabs, debts then loans. The titles in pageTitles and the classes in pageClasses must stay in
 * the same order.
 */
public class DebtsAndLoansFragment extends BaseListFragment<Account> implements Resettable {
    @Override
    public void setupTabs() {
        pageTitles = new CharSequence[]{getString(R.string.debts), getString(R.string.loans)};
    }

    @Override
    public void setupViews() {
        // Must match the number of entries in pageClasses and pageTitles.
        pageCount = 2;
        pageClasses = new Class[]{DebtsFragment.class, LoansFragment.class};
    }

    @Override
    public int getLayoutId() {
        return R.string.debts;
    }

    @Override
    public void saveAndClose() {

    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void onNoData() {

    }
}
