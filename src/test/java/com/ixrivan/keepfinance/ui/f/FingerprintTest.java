/*
 * Tests for fingerprint unlock under Robolectric's fingerprint shadow: setUp registers a test
 * keystore provider, grants the fingerprint permission, marks the keyguard secure and the hardware
 * as detected. FingerprintHelper.initialize prepares the key and cipher and reports a result, and
 * FingerprintListener counts successes through its callback as the shadow scanner fails or
 * succeeds. The provider is removed after each test, since java.security.Security providers are
 * process-wide.
 */
package com.ixrivan.keepfinance.ui.f;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.security.Security;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Fingerprint unlock: FingerprintHelper prepares the key and cipher, FingerprintListener reports
 * the scan, under Robolectric's fingerprint shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {
    private Application app;
    private FingerprintManager manager;
    private ShadowFingerprintManager scanner;
    /**
     * An array, so the anonymous callback can increment a value the test reads.
     */
    private final int[] successes = new int[1];

    @Before
    public void setUp() {
        Security.addProvider(new TestAndroidKeyStore());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        manager = app.getSystemService(FingerprintManager.class);
        scanner = Shadow.extract(manager);
        scanner.setIsHardwareDetected(true);
    }

    @After
    public void tearDown() {
        Security.removeProvider(TestAndroidKeyStore.NAME);
    }

    @Test
    public void anEnrolledFingerIsAccepted() {
        // One enrolled finger, so initialize reports OK.
        scanner.setDefaultFingerprints(1);
        FingerprintHelper helper = new FingerprintHelper(app);
        assertEquals(FingerprintHelper.InitResult.OK, helper.initialize());

        FingerprintListener listener = listener();
        assertTrue(listener.isAvailable());
        listener.startListening(helper.getCryptoObject());
        scanner.authenticationFails();
        // Advances the main looper by 1300 ms so any work the listener posted has run before the
        // count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        // A failed scan is not counted as a success.
        assertEquals(0, successes[0]);
        scanner.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(1, successes[0]);
    }

    @Test
    public void noEnrolledFingerIsRefused() {
        scanner.setHasEnrolledFingerprints(false);
        assertEquals(FingerprintHelper.InitResult.NoAnyFingerprints, new FingerprintHelper(app).initialize());

        FingerprintListener listener = listener();
        assertFalse(listener.isAvailable());
        // Listening is started with no crypto object, and the count must stay at zero.
        listener.startListening(null);
        // No scan was asked for, so there is nothing a finger could answer.
        assertThrows(IllegalStateException.class, () -> scanner.authenticationSucceeds());
        assertEquals(0, successes[0]);
    }

    /** The listener over an icon and a status line shown on screen, as in the unlock dialog. */
    private FingerprintListener listener() {
        // A set-up activity gives the icon and status views a real window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        ImageView icon = new ImageView(activity);
        TextView status = new TextView(activity);
        layout.addView(icon);
        layout.addView(status);
        activity.setContentView(layout);
        return new FingerprintListener(manager, icon, status, new FingerprintListener.Callback() {
            @Override
            public void onSuccess() {
                successes[0]++;
            }

            @Override
            public void onRetry() {
            }
        });
    }
}
