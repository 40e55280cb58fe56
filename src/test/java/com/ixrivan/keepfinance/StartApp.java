package com.ixrivan.keepfinance;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrivan.keepfinance.ui.activities.MainActivity;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.f.TestAndroidKeyStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import stubs.servers.CbrRatesServer;
import stubs.servers.FnsReceiptServer;

import static org.junit.Assert.assertTrue;

/**
 * Starts the program on this machine: the stand-in servers of stubs/ on 127.0.0.1 (any free port),
 * the clients pointed at them, the Drive stand-in in a temporary folder, the device stand-ins (the
 * keystore provider, and the SMS inbox filled from src/test/resources/services/sms-inbox.txt), then
 * MainActivity through create, start and resume on an empty database. Prints the texts of the first
 * screen and saves a picture of it to target/start-screen.png.
 * <p>
 * Run: {@code mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private CbrRatesServer rates;
    private FnsReceiptServer receipts;

    @Before
    public void startServers() throws Exception {
        TestServices.androidRetrofit();
        rates = new CbrRatesServer(TestServices.resource("/services/cbr-rates.txt"), 0).start();
        receipts = new FnsReceiptServer(TestServices.resource("/services/fns-receipts.json"), 0).start();
        System.setProperty("keepfinance.cbr.url", rates.getUrl());
        System.setProperty("keepfinance.fns.url", receipts.getUrl());
        System.setProperty("keepfinance.drive.dir", folder.newFolder("drive").getPath());
        Security.addProvider(new TestAndroidKeyStore());
        TestServices.smsInbox().load(TestServices.resource("/services/sms-inbox.txt"));
    }

    @After
    public void stopServers() {
        rates.stop();
        receipts.stop();
        System.clearProperty("keepfinance.cbr.url");
        System.clearProperty("keepfinance.fns.url");
        System.clearProperty("keepfinance.drive.dir");
        Security.removeProvider(TestAndroidKeyStore.NAME);
    }

    @Test
    public void start() throws Exception {
        TestApp.start();
        UiStateHolder.isEnabled = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible().get();
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();

        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        System.out.println("First screen of Keep Finance:");
        for (String text : texts) {
            System.out.println("  " + text);
        }

        File png = new File("target/start-screen.png");
        save(screen, png);
        System.out.println("Screen saved to " + png.getAbsolutePath());

        assertTrue(texts.contains(activity.getString(R.string.initial_settings_title)));
        assertTrue(png.length() > 0);
    }

    /** The texts of the visible TextViews (buttons and edit fields included), in view order. */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void save(View view, File file) throws Exception {
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
