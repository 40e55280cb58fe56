/*
 * Starts a local receipt server from a JSON resource, sets a system property to its URL, launches
 * the app and opens the QR code settings screen in setUp. One test signs up, reads the SMS
 * password the server issued, saves it and checks the stored login and password, then restores
 * access and saves the new password. The other checks that a malformed phone never reaches the
 * server and that an unknown phone is reported as not found. tearDown stops the server and clears
 * the property.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.TestServices;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.ui.ScreenDriver;
import com.ixrivan.keepfinance.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.servers.FnsReceiptServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The receipt service account (App settings → QR code scanner): sign-up and restore through the
 * FNS receipt server stand-in, the phone and SMS password stored for the receipt checker.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeSettingsScreenTest {
    /**
     * Row position of the QR code scanner entry in the App settings list.
     */
    private static final int QR_CODE = 7;
    /**
     * An international number with a leading plus, which the sign-up accepts; the malformed test
     * uses a local format instead.
     */
    private static final String PHONE = "+79161234567";
    private FnsReceiptServer server;
    private MainActivity activity;
    private View screen;

    @Before
    public void setUp() throws Exception {
        server = new FnsReceiptServer(TestServices.resource("/services/fns-receipts.json"), 0).start();
        // Set after the server starts so its actual URL is known, and before the app is launched.
        System.setProperty("keepfinance.fns.url", server.getUrl());
        activity = ScreenDriver.launchReady();
        ScreenDriver.drawer(activity, R.id.main_nav_app_settings);
        RecyclerView list = (RecyclerView) ScreenDriver.shown(activity, AppSettingsFragment.class)
                .getView().findViewById(R.id.base_list_fragment_items_view);
        ScreenDriver.clickRow(list, QR_CODE);
        screen = ScreenDriver.shown(activity, QrCodeSettingsFragment.class).getView();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("keepfinance.fns.url");
    }

    @Test
    public void signUpThenRestoreStoreThePhoneAndTheSmsPassword() throws Exception {
        screen.findViewById(R.id.qrcode_settings_register).performClick();
        View form = form();
        ScreenDriver.type(form, R.id.fns_register_firstname, "Ivan");
        ScreenDriver.type(form, R.id.fns_register_email, "ivan@example.com");
        ScreenDriver.type(form, R.id.fns_register_phone, PHONE);
        form.findViewById(R.id.fns_register).performClick();
        // The sign-up ends with two notices; once they are closed, the login field holds the
        // phone.
        closeSmsNotice();
        assertEquals(PHONE, text(R.id.qrcode_settings_login));
        // The server records the password it issued for the phone, which the test types in as the
        // user would from the SMS.
        String first = server.getPassword(PHONE);
        assertNotNull(first);
        save(first);
        // Read from a restarted app, so the check covers what the save persisted.
        AppSettings stored = TestApp.restart().getWalletPreferences();
        assertEquals(PHONE, stored.receiptLogin);
        assertEquals(first, stored.receiptPassword);

        screen = ScreenDriver.shown(activity, AppSettingsFragment.class).getView();
        ScreenDriver.clickRow((RecyclerView) screen.findViewById(R.id.base_list_fragment_items_view), QR_CODE);
        screen = ScreenDriver.shown(activity, QrCodeSettingsFragment.class).getView();
        screen.findViewById(R.id.qrcode_settings_restore).performClick();
        form = form();
        // Restoring hides the name fields, leaving only the phone to fill in.
        assertEquals(View.GONE, form.findViewById(R.id.fns_register_name_panel).getVisibility());
        ScreenDriver.type(form, R.id.fns_register_phone, PHONE);
        form.findViewById(R.id.fns_restore).performClick();
        closeSmsNotice();
        // After a restore the password field is empty until the new SMS password is typed.
        assertEquals("", text(R.id.qrcode_settings_password));
        String second = server.getPassword(PHONE);
        save(second);
        assertEquals(second, TestApp.restart().getWalletPreferences().receiptPassword);
    }

    @Test
    public void aMalformedPhoneIsNotSentAndAnUnknownOneIsNotRestored() throws Exception {
        screen.findViewById(R.id.qrcode_settings_register).performClick();
        View form = form();
        ScreenDriver.type(form, R.id.fns_register_firstname, "Ivan");
        ScreenDriver.type(form, R.id.fns_register_email, "ivan@example.com");
        ScreenDriver.type(form, R.id.fns_register_phone, "8 916 123-45-67");
        form.findViewById(R.id.fns_register).performClick();
        ScreenDriver.idle();
        // The format error is searched for anywhere in the dialog's view tree, and the server has
        // no password for that number, so nothing was sent.
        assertTrue(shows(ScreenDriver.dialog().getWindow().getDecorView(), activity.getString(R.string.wrong_phone_format_fns)));
        assertNull(server.getPassword("8 916 123-45-67"));
        ScreenDriver.confirm();

        screen.findViewById(R.id.qrcode_settings_restore).performClick();
        form = form();
        ScreenDriver.type(form, R.id.fns_register_phone, "+79990000000");
        form.findViewById(R.id.fns_restore).performClick();
        String notFound = activity.getString(R.string.user_not_found);
        // The server answers asynchronously, so the not-found text is awaited.
        TestServices.await(() -> notFound.equals(dialogText()));
        // The unknown number was not written into the login field.
        assertNotEquals("+79990000000", text(R.id.qrcode_settings_login));
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given text; returns
     * true at the first match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static View form() {
        // The sign-up and restore form is the custom view of the dialog currently shown.
        return ((MaterialDialog) ScreenDriver.dialog()).getCustomView();
    }

    /** Waits for the "password sent by SMS" notice and closes it, as the user does. */
    private void closeSmsNotice() throws Exception {
        String sent = activity.getString(R.string.sms_password_sent);
        TestServices.await(() -> sent.equals(dialogText()));
        ScreenDriver.confirm();
        // A second notice follows the first and is closed the same way.
        assertEquals(activity.getString(R.string.we_set_phone_enter_password), dialogText());
        ScreenDriver.confirm();
    }

    private void save(String password) {
        ((EditText) screen.findViewById(R.id.qrcode_settings_password)).setText(password);
        // Typed into the password field, then saved through the menu.
        ScreenDriver.menu(activity, R.id.menu_action_save);
    }

    private String text(int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        MaterialDialog dialog = (MaterialDialog) ScreenDriver.dialog();
        // Null when the dialog has no content view, so an await comparing against it just stays
        // false.
        return dialog.getContentView() == null ? null : dialog.getContentView().getText().toString();
    }
}
