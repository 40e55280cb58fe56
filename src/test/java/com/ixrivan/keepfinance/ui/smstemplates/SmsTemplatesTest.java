/*
 * Robolectric tests that drive the wallet settings' SMS templates screen in MainActivity and check
 * what ends up in smsTemplateManager for the wallet. Messages come from the SMS inbox that
 * TestServices.smsInbox returns, which the screen's add buttons read. Each flow opens the screen
 * with openGeneralTemplates, waits for the background read to close its progress dialog, then
 * picks list entries and fills the editor through ScreenDriver helpers. Templates needed
 * beforehand go straight to the manager through bankTemplate, which also clears the template
 * cache. Asserts go through stored, which asks the manager for the wallet's templates, and rows,
 * which counts what the list shows.
 */
package com.ixrivan.keepfinance.ui.smstemplates;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestServices;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;
import com.ixrivan.keepfinance.data.summary.SmsTemplateEntry;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.dashboard.DashboardScreens;
import com.ixrivan.keepfinance.ui.sms.InboxSmsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;

import static com.ixrivan.keepfinance.ui.ScreenDriver.clickRow;
import static com.ixrivan.keepfinance.ui.ScreenDriver.confirm;
import static com.ixrivan.keepfinance.ui.ScreenDriver.dialog;
import static com.ixrivan.keepfinance.ui.ScreenDriver.dialogItem;
import static com.ixrivan.keepfinance.ui.ScreenDriver.dialogRowNamed;
import static com.ixrivan.keepfinance.ui.ScreenDriver.launchReady;
import static com.ixrivan.keepfinance.ui.ScreenDriver.menu;
import static com.ixrivan.keepfinance.ui.ScreenDriver.rowAction;
import static com.ixrivan.keepfinance.ui.ScreenDriver.shown;
import static com.ixrivan.keepfinance.ui.ScreenDriver.walletSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Wallet settings > SMS templates: a template made from an SMS of the inbox (the phone's SMS
 * provider stand-in), edited, archived; the history parser run from the screen's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsTemplatesTest {
    private static final String SMS = "Card*1234 purchase 150.00 RUB SHOP";

    private MainActivity activity;
    private InboxSmsProvider inbox;

    @Before
    public void setUp() {
        DashboardScreens.freshProcess();
        // Taken before the activity starts, so every test can fill the inbox before opening the
        // templates screen.
        inbox = TestServices.smsInbox();
        activity = launchReady();
    }

    private static WalletDataCache data() {
        // Looked up on each call rather than kept in a field.
        return WalletDataCache.getInstance(RuntimeEnvironment.getApplication());
    }

    private static ArrayList<SmsTemplate> stored() {
        return data().getDataManager().smsTemplateManager.getTemplatesByWallet(data().getWallet());
    }

    /** The template rows the list shows (not its placeholder row). */
    private static int rows(GeneralSmsTemplatesFragment general) {
        int n = 0;
        for (Object entry : general.adapter.getItems()) {
            // Entries flagged isFake are skipped, so a list that only shows its placeholder counts
            // as 0.
            if (!((SmsTemplateEntry) entry).isFake) n++;
        }
        return n;
    }

    private static Account cash() {
        for (Account a : data().getActiveWalletAccounts()) {
            // Matched by the exact name Cash; with no such account the helper throws
            // AssertionError, which fails the test with that message.
            if ("Cash".equals(a.name)) return a;
        }
        throw new AssertionError("No cash");
    }

    private GeneralSmsTemplatesFragment openGeneralTemplates() {
        // shown confirms that SmsTemplatesFragment is the screen on display; its general-templates
        // child is then found for its add button, list and adapter.
        walletSettings(activity, 7);
        SmsTemplatesFragment screen = shown(activity, SmsTemplatesFragment.class);
        GeneralSmsTemplatesFragment general = (GeneralSmsTemplatesFragment) screen.findFragment(GeneralSmsTemplatesFragment.class);
        assertNotNull(general);
        return general;
    }

    private void bankTemplate() {
        SmsTemplate t = new SmsTemplate(data().getWallet());
        // Sender BANK matches the inbox messages the tests add, and the hint card*1234 is what
        // aTemplateIsEdited expects to find in the editor.
        t.number = "BANK";
        t.hintOne = "card*1234";
        t.currencySymbol = "RUB";
        t.doubleSeparator = '.';
        t.defaultAccount = cash();
        t.isSwitchedOn = true;
        data().getDataManager().smsTemplateManager.add(t);
        // Cleared so the screen and the active-template list read the template just added.
        data().clearSmsTemplateCache();
    }

    private static View editor(Dialog dialog) {
        // The editor fields sit in the MaterialDialog's custom view.
        return ((MaterialDialog) dialog).getCustomView();
    }

    @Test
    public void aTemplateIsMadeFromAnInboxSms() throws Exception {
        // Two messages from different senders, 60 and 50 seconds old; only the BANK one carries a
        // sum.
        inbox.add(1, "BANK", System.currentTimeMillis() - 60000, SMS)
                .add(2, "FRIEND", System.currentTimeMillis() - 50000, "See you");
        GeneralSmsTemplatesFragment general = openGeneralTemplates();

        general.getView().findViewById(R.id.base_list_fragment_fab_add).performClick();
        // The add button reads the inbox in the background; the list dialogs are used only once
        // its progress dialog is gone.
        TestServices.await(() -> general.progressDialog == null);
        // Two list dialogs follow; taking the first entry of each leads to the editor filled from
        // the BANK message, as the next two assertions check.
        dialogItem(0);
        dialogItem(0);
        Dialog edit = dialog();
        View v = editor(edit);
        // The name comes from the sender and the full-SMS field from the message text; card,
        // currency symbol and separator are then typed in.
        assertEquals("BANK", ((EditText) v.findViewById(R.id.sms_template_edit_name_edit)).getText().toString());
        assertEquals(SMS, ((EditText) v.findViewById(R.id.sms_template_edit_full_sms_edit)).getText().toString());
        ((EditText) v.findViewById(R.id.sms_template_edit_card_edit)).setText("Card*1234");
        ((EditText) v.findViewById(R.id.sms_template_edit_currency_symbol_edit)).setText("RUB");
        ((EditText) v.findViewById(R.id.sms_template_edit_double_separator_edit)).setText(".");
        v.findViewById(R.id.sms_template_edit_account_selector).performClick();
        // Picks the account row named Cash in the selector dialog, the same account cash() looks
        // up.
        dialogRowNamed("Cash");
        confirm(edit);

        ArrayList<SmsTemplate> templates = stored();
        assertEquals(1, templates.size());
        SmsTemplate t = templates.get(0);
        assertEquals("BANK", t.number);
        // The card hint keeps the casing it was typed with.
        assertEquals("Card*1234", t.hintOne);
        assertEquals("RUB", t.currencySymbol);
        assertEquals(cash().getId(), t.defaultAccount.getId());
        // One template row in the list after saving, not counting the placeholder.
        assertEquals(1, rows(general));
    }

    @Test
    public void aTemplateWithoutCardIsRefused() throws Exception {
        // Only one inbox message, and the card field is left empty before confirming.
        inbox.add(1, "BANK", System.currentTimeMillis() - 60000, SMS);
        GeneralSmsTemplatesFragment general = openGeneralTemplates();
        general.getView().findViewById(R.id.base_list_fragment_fab_add).performClick();
        TestServices.await(() -> general.progressDialog == null);
        dialogItem(0);
        dialogItem(0);
        Dialog edit = dialog();
        confirm(edit);

        // Confirming with no card keeps the editor open and stores nothing.
        assertTrue(edit.isShowing());
        assertEquals(0, stored().size());
    }

    @Test
    public void aPurchaseTemplateIsMadeFromAnInboxSms() throws Exception {
        // The general BANK template is stored first, so the end count is 2: it plus the new
        // purchase template.
        bankTemplate();
        inbox.add(1, "BANK", System.currentTimeMillis() - 60000, SMS);
        // The purchase list is another child of the same SmsTemplatesFragment, reached through the
        // general child's parent.
        SmsTemplatesFragment screen = (SmsTemplatesFragment) openGeneralTemplates().getParentFragment();
        PurchaseSmsTemplatesFragment purchases = (PurchaseSmsTemplatesFragment) screen.findFragment(PurchaseSmsTemplatesFragment.class);

        purchases.getView().findViewById(R.id.base_list_fragment_fab_add).performClick();
        // This fragment calls its inbox-reading progress dialog readingDialog.
        TestServices.await(() -> purchases.readingDialog == null);
        dialogItem(0);
        dialogItem(0);
        Dialog edit = dialog();
        View v = editor(edit);
        ((EditText) v.findViewById(R.id.sms_template_edit_add_string_ong_edit)).setText("purchase");
        // The word typed in the second-hint field ends up in hintTwo; the outcome selector then
        // picks the first active expenditure by name.
        v.findViewById(R.id.sms_template_edit_outcome_selector).performClick();
        String food = data().getActiveExpenditures().get(0).name;
        dialogRowNamed(food);
        confirm(edit);

        SmsTemplate purchase = null;
        // The purchase template is the one flagged isAutoOperation; if several were, the last
        // found would be kept.
        for (SmsTemplate t : stored()) if (t.isAutoOperation) purchase = t;
        assertNotNull(purchase);
        assertEquals("purchase", purchase.hintTwo);
        assertEquals(food, purchase.autoOperationOutcome.name);
        assertEquals(2, stored().size());
    }

    @Test
    public void aTemplateIsEdited() {
        bankTemplate();
        GeneralSmsTemplatesFragment general = openGeneralTemplates();
        // Tapping the first row opens the editor for the stored template, filled with its hint.
        clickRow(general.itemsView, 0);
        Dialog edit = dialog();
        EditText card = (EditText) editor(edit).findViewById(R.id.sms_template_edit_card_edit);
        assertEquals("card*1234", card.getText().toString());
        card.setText("card*9999");
        confirm(edit);

        ArrayList<SmsTemplate> templates = stored();
        // Still one template, so confirming updated the stored one rather than adding another.
        assertEquals(1, templates.size());
        assertEquals("card*9999", templates.get(0).hintOne);
    }

    @Test
    public void aTemplateIsArchived() {
        bankTemplate();
        GeneralSmsTemplatesFragment general = openGeneralTemplates();
        // Archiving from the row's context menu keeps the template in storage, with status
        // Archived.
        rowAction(general.itemsView, 0, R.id.action_context_menu_archive);

        assertEquals(ActiveStatusEnum.Archived, stored().get(0).status);
        assertEquals(0, data().getActiveSmsTemplates().size());
        // The list drops it, leaving only its placeholder.
        assertEquals(0, rows(general));
    }

    @Test
    public void theHistoryParserRunsFromTheMenu() throws Exception {
        bankTemplate();
        inbox.add(1, "BANK", System.currentTimeMillis() - 60000, SMS);
        SmsTemplatesFragment screen = (SmsTemplatesFragment) openGeneralTemplates().getParentFragment();
        // The parser asks for confirmation first, then shows a date-range dialog that is accepted
        // as it opens.
        menu(activity, R.id.action_run_sms_parser);
        confirm();
        Dialog range = dialog();
        confirm(range);
        // The parser runs in the background; it is done once lastRunDate is set and the screen's
        // parserDialog is gone.
        TestServices.await(() -> data().getWalletPreferences().lastRunDate != null && screen.parserDialog == null);

        // lastRunDate lies no later than the moment of this check.
        assertTrue(data().getWalletPreferences().lastRunDate.getTime() <= new Date().getTime());
        // The range dialog is no longer the current one, and SmsTemplatesFragment is still the
        // screen shown.
        assertTrue(dialog() != range);
        assertSame(screen, shown(activity));
    }
}
