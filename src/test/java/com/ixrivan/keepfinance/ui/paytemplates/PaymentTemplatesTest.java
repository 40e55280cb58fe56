/*
 * Opens payment templates from wallet settings entry 4 and checks both the stored templates and
 * the list's rows. The add, edit and archive tests share addInternet, which fills the editor's
 * fields and its two selector dialogs and saves. stored finds templates through the repository's
 * loadTemplates, and rowOf finds them among the adapter's items.
 */
package com.ixrivan.keepfinance.ui.paytemplates;

import android.view.View;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.PaymentTemplate;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ixrivan.keepfinance.ui.ScreenDriver.*;
import static org.junit.Assert.*;

/**
 * Payment templates (Wallet settings > Payment templates): add, edit, archive.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTemplatesTest {
    private MainActivity activity;
    private PaymentTemplatesFragment templates;

    @Before
    public void setUp() {
        activity = launchReady();
        walletSettings(activity, 4);
        templates = shown(activity, PaymentTemplatesFragment.class);
    }

    private static WalletDataCache data() {
        return WalletDataCache.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * First stored template with that exact name, whatever its status, or null when none has it.
     */
    private static PaymentTemplate stored(String name) {
        for (PaymentTemplate t : data().getDataManager().paymentTemplateRepository.loadTemplates(data().getWallet())) {
            if (name.equals(t.name)) return t;
        }
        return null;
    }

    /**
     * Adapter row of the first template with that exact name, or -1 when none is listed.
     */
    private int rowOf(String name) {
        for (int i = 0; i < templates.adapter.getItemCount(); i++) {
            if (name.equals(((PaymentTemplate) templates.adapter.getItems().get(i)).name)) return i;
        }
        return -1;
    }

    /** Adds "Internet": 30 for Communal, paid from Bank card. */
    private void addInternet() {
        templates.getView().findViewById(R.id.base_list_fragment_fab_add).performClick();
        View v = shown(activity, PaymentTemplateEditFragment.class).getView();
        type(v, R.id.pay_template_edit_name_edit, "Internet");
        type(v, R.id.pay_sum_currency_sum_edit, "30");
        type(v, R.id.operation_description_edit, "Monthly fee");
        // Each selector opens a dialog, and its row is picked by the visible name resolved from
        // string resources.
        v.findViewById(R.id.pay_template_edit_expenditure_selector).performClick();
        dialogRowNamed(activity.getString(R.string.communal));
        v.findViewById(R.id.pay_template_edit_account_selector).performClick();
        dialogRowNamed(activity.getString(R.string.bank_card));
        menu(activity, R.id.menu_action_save);
    }

    /**
     * Adds a template and checks each field in the store and its row in the list.
     */
    @Test
    public void addTemplate() {
        addInternet();

        PaymentTemplate internet = stored("Internet");
        // The typed text "30" is stored as the sum 30.0.
        assertEquals(30.0, internet.paySum, 0.001);
        assertEquals("Monthly fee", internet.description);
        assertEquals(activity.getString(R.string.communal), internet.expenditure.name);
        assertEquals(activity.getString(R.string.bank_card), internet.account.name);
        // Saving returns to the same templates fragment instance.
        assertSame(templates, shown(activity));
        assertTrue(rowOf("Internet") >= 0);
    }

    /**
     * A template with only a name, no category, must not save.
     */
    @Test
    public void templateWithoutExpenditureIsRefused() {
        templates.getView().findViewById(R.id.base_list_fragment_fab_add).performClick();
        type(shown(activity).getView(), R.id.pay_template_edit_name_edit, "Internet");
        menu(activity, R.id.menu_action_save);

        // Nothing is stored, and the editor stays on screen.
        assertNull(stored("Internet"));
        assertTrue(shown(activity) instanceof PaymentTemplateEditFragment);
    }

    /**
     * Edits the added template and checks the store and the list.
     */
    @Test
    public void editTemplate() {
        addInternet();
        // The row is found by name, since the list holds more than the added template.
        clickRow(templates.itemsView, rowOf("Internet"));
        View v = shown(activity, PaymentTemplateEditFragment.class).getView();
        type(v, R.id.pay_template_edit_name_edit, "Fibre");
        type(v, R.id.pay_sum_currency_sum_edit, "45");
        menu(activity, R.id.menu_action_save);

        // The rename changed the same template: the old name is gone from both the store and the
        // list.
        assertNull(stored("Internet"));
        assertEquals(45.0, stored("Fibre").paySum, 0.001);
        assertEquals(-1, rowOf("Internet"));
        assertTrue(rowOf("Fibre") >= 0);
    }

    @Test
    public void archiveTemplate() {
        addInternet();
        // Archiving asks no question: the row leaves the list, but the template stays stored with
        // status Archived.
        rowAction(templates.itemsView, rowOf("Internet"), R.id.action_context_menu_archive);

        assertEquals(-1, rowOf("Internet"));
        assertEquals(ActiveStatusEnum.Archived, stored("Internet").status);
    }
}
