/*
 * Variant of SummaryFragment whose third page is the all-labels page instead of balance, with an
 * extra CompareVersionsTemplate panel. The base class reads the constructor's defaults while
 * building the pager. onAttach replaces the base tab titles after super has set them.
 * onFragmentViewInit creates the panel once the pager exists, and each resume refreshes it.
 */
package com.ixrivan.keepfinance.ui.summary;

import android.content.Context;
import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.summary3.CompareVersionsTemplate;

public class SummaryByLabelsFragment extends SummaryFragment {

    private CompareVersionsTemplate premiumPanel;

    public SummaryByLabelsFragment() {
        super();
        pageCount = 3;
        initialPage = 0;
        // Must be set before the page getters first run, because they copy it into detailedMode
        // only once. It also makes the base exportCsv show the not-available dialog on page 2
        // instead of exporting.
        premium = true;
    }

    @Override
    public int getLayoutId() {
        return R.string.by_labels;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Overwrites the titles that super.onAttach just set; the third entry names the all-labels
        // page.
        tabTitles = new String[] {
                getString(R.string.outcomes),
                getString(R.string.incomes),
                getString(R.string.all)
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // The panel exists only after onFragmentViewInit has run for the current view.
        if (premiumPanel != null) {
            premiumPanel.refresh();
        }
    }

    @Override
    protected void onFragmentViewInit(View view) {
        super.onFragmentViewInit(view);
        initPremiumPanel(view);
    }

    private void initPremiumPanel(View view) {
        premiumPanel = new CompareVersionsTemplate(view.findViewById(R.id.fragment_for_premium_panel),
                view.findViewById(R.id.fragment_for_premium_content), getContext(),
                dataManager,
                listener);
    }

    @Override
    protected void setupPager() {
        // A limit equal to pageCount keeps all three pages alive, so each page keeps its presenter
        // while the user swipes.
        viewPager.setOffscreenPageLimit(pageCount);
        viewPager.setAdapter(new SummaryByLabelsPagerAdapter(this, getChildFragmentManager()));
    }

}
