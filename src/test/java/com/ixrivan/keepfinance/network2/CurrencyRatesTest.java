/*
 * Checks that CbrRateClient.updateRates replaces stale currency rates with those a local
 * CbrRatesServer serves, both in CurrencyManager's lookups and in the Currency table, and that a
 * failed fetch leaves the rates as they were and logs the failure. The server's URL is handed over
 * through a system property set before the app starts. setUp clears CurrencyManager's static
 * caches so each test loads currencies afresh, and tearDown stops the server and restores the
 * property. Rates are made stale by backdating every currency's update date by one day.
 */
package com.ixrivan.keepfinance.network2;

import android.database.Cursor;

import com.ixrivan.keepfinance.TestApp;
import com.ixrivan.keepfinance.TestServices;
import com.ixrivan.keepfinance.data.dao.DatabaseHelper;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.manager.CurrencyManager;
import com.ixrivan.keepfinance.report.WalletDataCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Date;

import stubs.servers.CbrRatesServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * MainActivity's rate refresh (onStop when the rates are stale: {@code new CbrRateClient().updateRates(cache)})
 * against the local CBR stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CurrencyRatesTest {
    private static final String URL_PROPERTY = "keepfinance.cbr.url";
    private CbrRatesServer server;
    /**
     * The property's value before the test, restored in tearDown so other tests see it unchanged.
     */
    private String oldUrl;

    @Before
    public void setUp() {
        TestServices.androidRetrofit();
        oldUrl = System.getProperty(URL_PROPERTY);
        // Nulling the static caches keeps currencies loaded by an earlier test from being reused
        // here.
        TestApp.setStatic(CurrencyManager.class, "currencyCache", null);
        TestApp.setStatic(CurrencyManager.class, "currencyNameCache", null);
        TestApp.setStatic(CurrencyManager.class, "userCurrencyCache", null);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        if (oldUrl == null) System.clearProperty(URL_PROPERTY);
        else System.setProperty(URL_PROPERTY, oldUrl);
    }

    @Test
    public void staleRatesAreReplacedByTheServedOnes() throws Exception {
        WalletDataCache cache = startWithStaleRates(TestServices.resource("/services/cbr-rates.txt"));
        assertTrue(CurrencyManager.isRateStale());

        new CbrRateClient().updateRates(cache);
        // updateRates finishes asynchronously, so the test waits until the last served value shows
        // up before checking the rest.
        TestServices.await(() -> CurrencyManager.findCurrencyByCode("JPY").defaultCourseToRub == 60.5);

        assertEquals(91.2345, CurrencyManager.findCurrencyByCode("USD").defaultCourseToRub, 1e-9);
        assertEquals(98.7654, CurrencyManager.findCurrencyByCode("EUR").defaultCourseToRub, 1e-9);
        // The stored rows are checked too, not just the in-memory currencies.
        assertEquals(60.5, storedRate("JPY"), 1e-9);
        assertEquals(91.2345, storedRate("USD"), 1e-9);
        assertFalse(CurrencyManager.isRateStale());
    }

    @Test
    public void aServerErrorKeepsTheOldRatesAndIsLogged() throws Exception {
        // The server is given a rates file that does not exist, which is the failing case this
        // test covers.
        WalletDataCache cache = startWithStaleRates(new File("no-such-rates-file.txt"));
        double usd = CurrencyManager.findCurrencyByCode("USD").defaultCourseToRub;

        new CbrRateClient().updateRates(cache);
        // Nothing changes on failure, so the test waits for the logged message instead of a value.
        TestServices.await(() -> TestServices.logged("updateFromCbr exception"));

        assertEquals(usd, CurrencyManager.findCurrencyByCode("USD").defaultCourseToRub, 1e-9);
        assertEquals(usd, storedRate("USD"), 1e-9);
        assertTrue(CurrencyManager.isRateStale());
    }

    private WalletDataCache startWithStaleRates(File ratesFile) throws Exception {
        // Port 0 lets the server take any free port; getUrl then reports the address actually
        // used.
        server = new CbrRatesServer(ratesFile, 0).start();
        System.setProperty(URL_PROPERTY, server.getUrl());
        // Clearing the log before start means the later log check sees only messages from this
        // run.
        ShadowLog.clear();
        WalletDataCache cache = TestApp.start();
        // Currencies are loaded first so the loop below has entries to backdate.
        cache.getDataManager().refreshCurrencies();
        // 24 * 60 * 60 * 1000 ms is one day, old enough for isRateStale to report true.
        Date yesterday = new Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000);
        for (Currency currency : cache.getDataManager().currencyManager.getCurrencies()) {
            currency.setUpdatedAt(yesterday);
        }
        return cache;
    }

    /**
     * Reads DefaultCourseToRub straight from the table and fails the test if the currency has no
     * row.
     */
    private static double storedRate(String code) {
        Cursor c = DatabaseHelper.getDatabase(false).rawQuery(
                "SELECT DefaultCourseToRub FROM Currency WHERE CurrencyCode = ?", new String[]{code});
        try {
            assertTrue(c.moveToFirst());
            return c.getDouble(0);
        } finally {
            c.close();
        }
    }
}
