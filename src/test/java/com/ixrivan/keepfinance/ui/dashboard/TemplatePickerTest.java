/*
 * Checks under Robolectric the "All..." cell of the quick-pay page. With twelve payment templates
 * stored, the page offers that cell, found as the item whose template is flagged tempIsSystem.
 * Picking a template in the dialog it opens closes the dialog and fills the page. setUp saves the
 * templates, clears the caches and then launches, so the page is built from them.
 */
package com.ixrivan.keepfinance.ui.dashboard;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.data.summary.QuickPaymentItem;
import com.ixrivan.keepfinance.ui.ReportWallet;
import com.ixrivan.keepfinance.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.ixrivan.keepfinance.ui.ScreenDriver.*;
import static org.junit.Assert.*;

/**
 * The payment template picker of the dashboard's quick pay page: with more templates than the
 * page's cells, the "All..." cell opens the picker, and the template picked there fills the page.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplatePickerTest {
    private ReportWallet w;
    private MainActivity activity;

    @Before
    public void setUp() {
        DashboardScreens.freshProcess();
        w = new ReportWallet();
        // Templates Bill 1 to Bill 12 cost 10 × i each, so Bill 12, the one picked, fills the sum
        // with 120.
        for (int i = 1; i <= 12; i++) {
            PaymentTemplate template = new PaymentTemplate(w.wallet);
            template.name = "Bill " + i;
            template.expenditure = w.food;
            template.account = w.cash;
            template.payCurrency = w.cash.currency;
            template.paySum = 10 * i;
            w.session.paymentTemplateRepository.saveTemplate(template);
        }
        w.cache.clearAllCaches();
        activity = w.launch();
    }

    @Test
    public void allTemplatesCellOpensThePickerAndAppliesThePick() {
        DashboardQuickPayFragment page = DashboardScreens.page(activity, DashboardQuickPayFragment.class);
        RecyclerView grid = page.accountsView;
        List<?> items = page.adapter.getItems();
        int all = -1;
        for (int i = 0; i < items.size(); i++) {
            QuickPaymentItem item = (QuickPaymentItem) items.get(i);
            // The last flagged item wins. If none is found, all stays −1 and the next assertion
            // fails.
            if (item.paymentTemplate != null && item.paymentTemplate.tempIsSystem) all = i;
        }
        assertTrue(all >= 0);
        clickRow(grid, all);
        MaterialDialog picker = (MaterialDialog) dialog();
        dialogRowNamed("Bill 12");

        // Picking a row closes the picker by itself, with no confirm step.
        assertFalse(picker.isShowing());
        assertEquals("Bill 12", page.adapter.getSelectedTemplate().name);
        assertEquals("120", page.sumEdit.getText().toString());
    }
}
