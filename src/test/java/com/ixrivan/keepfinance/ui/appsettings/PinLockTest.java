/*
 * Sets a PIN through the password settings screen, then pauses and resumes the same activity to
 * bring up the lock screen and types on its keypad. Stored settings are read from a restarted app
 * to check the enabled flag, the MD5 digest of the PIN and the reset code. The fingerprint test
 * registers a test key store provider and fakes an enrolled sensor with a secure keyguard.
 * tearDown removes that provider so later tests start without it.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.Manifest;
import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.ui.ScreenDriver;
import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.f.TestAndroidKeyStore;
import com.ixrivan.keepfinance.ui.settings.PasswordSettingsFragment;
import com.ixrivan.keepfinance.util.HashHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.security.Security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PIN protection: set in App settings → Password, asked for by the lock screen when the app comes
 * back, a wrong PIN refused, the recovery code; fingerprint unlock only for a paid user.
 */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {
    /**
     * Row position of Password in the App settings list.
     */
    private static final int PASSWORD = 4;
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = ScreenDriver.launchReady();
    }

    @After
    public void tearDown() {
        // Removes the provider that enrolledFingerprint may add; removing a provider that is not
        // installed does nothing.
        Security.removeProvider(TestAndroidKeyStore.NAME);
    }

    @Test
    public void theLockScreenAsksForTheNewPinOnResumeAndRefusesAWrongOne() {
        setPin("1234");
        // Read from a restarted app so the check covers persisted state, and the PIN must be
        // stored as its MD5 digest.
        AppSettings stored = TestApp.restart().getWalletPreferences();
        assertTrue(stored.passwordEnabled);
        assertEquals(HashHelper.md5("1234"), stored.passwordDigest);

        leaveAndReturn();
        View lock = ScreenDriver.shown(activity, EnterPasswordFragment.class).getView();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout_main);
        // While locked, the navigation drawer is held closed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));

        // A wrong PIN followed by enter shows the error label and keeps the lock screen.
        typeOnKeypad(lock, "1111");
        lock.findViewById(R.id.enter_password_enter_btn).performClick();
        ScreenDriver.idle();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.enter_password_error_lbl).getVisibility());
        ScreenDriver.shown(activity, EnterPasswordFragment.class);

        ((EditText) lock.findViewById(R.id.enter_password_edit)).setText("");
        typeOnKeypad(lock, "1234");
        // Unlocked: the screen under the lock is back.
        ScreenDriver.shown(activity, AppSettingsFragment.class);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
    }

    @Test
    public void theRecoveryCodeOfTheShownSecretUnlocksAndDropsThePin() {
        setPin("1234");
        leaveAndReturn();
        View lock = ScreenDriver.shown(activity, EnterPasswordFragment.class).getView();

        lock.findViewById(R.id.enter_password_forgot_lbl).performClick();
        // The forgot dialog's title is the secret, which has to equal the reset code stored in
        // settings.
        String secret = ((MaterialDialog) ScreenDriver.dialog()).getTitleView().getText().toString();
        assertEquals(secret, TestApp.restart().getWalletPreferences().passwordResetCode);
        ScreenDriver.confirm();
        // Support answers the secret with its recovery code.
        ((EditText) lock.findViewById(R.id.enter_password_edit)).setText(HashHelper.saltedDigitCode(secret));

        // The code unlocks at once, switches the PIN off and removes its digest, so the next leave
        // and return no longer locks.
        ScreenDriver.shown(activity, AppSettingsFragment.class);
        AppSettings stored = TestApp.restart().getWalletPreferences();
        assertFalse(stored.passwordEnabled);
        assertNull(stored.passwordDigest);
        leaveAndReturn();
        ScreenDriver.shown(activity, AppSettingsFragment.class);
    }

    @Test
    public void theLockScreenOffersNoFingerprintWhileUnpaidThoughTheDeviceHasOne() {
        // The device side of fingerprint support is all present, so a hidden panel can only come
        // from the unpaid state.
        enrolledFingerprint();
        setPin("1234");
        leaveAndReturn();
        View lock = ScreenDriver.shown(activity, EnterPasswordFragment.class).getView();
        assertEquals(View.GONE, lock.findViewById(R.id.fingerprint_panel).getVisibility());
    }

    private void setPin(String pin) {
        ScreenDriver.drawer(activity, R.id.main_nav_app_settings);
        RecyclerView list = (RecyclerView) ScreenDriver.shown(activity, AppSettingsFragment.class)
                .getView().findViewById(R.id.base_list_fragment_items_view);
        ScreenDriver.clickRow(list, PASSWORD);
        View screen = ScreenDriver.shown(activity, PasswordSettingsFragment.class).getView();
        // Turns the password switch on, types the PIN and its confirmation, saves through the
        // menu, then checks that the settings list is shown again.
        screen.findViewById(R.id.app_settings_password_switch_control).performClick();
        ScreenDriver.type(screen, R.id.app_settings_password_edit, pin);
        ScreenDriver.type(screen, R.id.app_settings_confirm_password_edit, pin);
        ScreenDriver.menu(activity, R.id.menu_action_save);
        ScreenDriver.shown(activity, AppSettingsFragment.class);
    }

    private static void typeOnKeypad(View lock, String digits) {
        // Digit n maps to keys[n], so only characters 0 to 9 are valid; any other character
        // indexes outside the array.
        int[] keys = {R.id.calculator_btn_0, R.id.calculator_btn_1, R.id.calculator_btn_2, R.id.calculator_btn_3,
                R.id.calculator_btn_4, R.id.calculator_btn_5, R.id.calculator_btn_6, R.id.calculator_btn_7,
                R.id.calculator_btn_8, R.id.calculator_btn_9};
        for (char digit : digits.toCharArray()) {
            lock.findViewById(keys[digit - '0']).performClick();
        }
        ScreenDriver.idle();
    }

    /** The user switches to another app and back. */
    @SuppressWarnings("unchecked")
    private void leaveAndReturn() {
        // Gets the activity's controller by field name from its shadow, so the same instance can
        // pass through pause, stop, restart, start and resume.
        ActivityController<MainActivity> controller =
                (ActivityController<MainActivity>) ScreenDriver.field(shadowOf(activity), "controller");
        controller.pause().stop();
        controller.restart().start().resume();
        ScreenDriver.idle();
    }

    /** A device with a fingerprint enrolled and a secure lock screen. */
    private void enrolledFingerprint() {
        // Registered before the sensor is faked; tearDown removes it again.
        Security.addProvider(new TestAndroidKeyStore());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf(activity.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        ShadowFingerprintManager scanner = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        scanner.setIsHardwareDetected(true);
        // One enrolled fingerprint on a device with detected hardware and a secure keyguard.
        scanner.setDefaultFingerprints(1);
    }
}
