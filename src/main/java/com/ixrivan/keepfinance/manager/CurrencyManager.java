/*
 * Keeps currencies, their translated names and user-entered exchange rates in static lists that
 * every instance shares, and converts amounts between currencies. refreshCurrencies fills the
 * three lists in order. The static lookups, the rate methods and filterCurrencies read those lists
 * directly, so they depend on an earlier load. Currencies are loaded once from the database,
 * topped up with a fixed set of codes that are written back when missing, and changed later by
 * saveCurrency or updateFromCbr. convertAmount uses only the ratio of per-unit ruble courses;
 * convertAmountBack first tries the user rates for the pair.
 */
package com.ixrivan.keepfinance.manager;

import android.content.Context;

import com.ixrivan.keepfinance.dao.EntityDao;
import com.ixrivan.keepfinance.data.dao.UserCurrencyStore;
import com.ixrivan.keepfinance.data.dao2.BaseDao;
import com.ixrivan.keepfinance.data.dao2.DaoRegistry;
import com.ixrivan.keepfinance.data.domain.Currency;
import com.ixrivan.keepfinance.data.domain.UserCurrency;
import com.ixrivan.keepfinance.data.summary.CbrRates;
import com.ixrivan.keepfinance.data.summary.CurrencyRate;
import com.ixrivan.keepfinance.data.summary.NameFilter;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.ArrayList;
import java.util.Date;

public class CurrencyManager extends EntityDao<Currency> {

    /**
     * All three caches are filled only while they are null. Nothing in this class sets them back
     * to null, so the first load is reused afterwards, and every instance sees the same lists.
     */
    private static ArrayList<Currency> currencyCache;
    private static ArrayList<String> currencyNameCache;
    private static ArrayList<UserCurrency> userCurrencyCache;

    private UserCurrencyStore currencyLoader = new UserCurrencyStore();

    public CurrencyManager(Context context, DaoRegistry daoRegistry, BaseDao<Currency> baseDao) {
        super(context, daoRegistry, baseDao);
    }

    /**
     * The order matters. getTranslatedNames iterates currencyCache without loading it, so
     * getCurrencies must run first. getUserCurrencies fills the list that findUserCurrency and
     * getRate scan.
     */
    public void refreshCurrencies(){
        getCurrencies();
        getTranslatedNames();
        getUserCurrencies();
    }

    /**
     * Use ONLY AFTER {@link #refreshCurrencies()} has been called somewhere
     */
    public static Currency findCurrencyById(int id){
        // This is a linear scan that returns the first match. It returns null both before any load
        // and when no id matches.
        if (currencyCache != null){
            for (Currency currency : currencyCache){
                if (currency.getId() == id){
                    return currency;
                }
            }
        }
        return null;
    }
    /**
     * Use ONLY AFTER {@link #refreshCurrencies()} has been called somewhere
     */
    public static Currency findCurrencyByCode(String currencyCode){
        if (currencyCache != null){
            for (Currency currency : currencyCache){
                if (currency.currencyCode.equals(currencyCode)){
                    return currency;
                }
            }
        }
        return null;
    }

    /**
     * The second cached currency serves as the sample. The end of the day of its updatedAt is
     * compared with the end of today, so an update at any time yesterday counts as stale and one
     * earlier today does not. With no cache, or fewer than two entries, the method reports false.
     */
    public static boolean isRateStale(){
        if (currencyCache != null && currencyCache.size() > 1){
            Currency currency = currencyCache.get(1);
            Date today = DateHelper.endOfDay(new Date());
            Date updatedDate = DateHelper.endOfDay(currency.getUpdatedAt());
            return today.getTime() != updatedDate.getTime();
        }
        return false;
    }


    /**
     * This runs inside getCurrencies right after currencyCache is assigned, so findCurrencyByCode
     * searches the freshly loaded list. Each code that is not found is written with table.update
     * and appended to the cache, so it can be looked up without a reload. A code that is already
     * stored is not added twice.
     */
    private void createDefaultCurrencies(){
        openDatabaseForWrite();
        if (findCurrencyByCode("ILS") == null) {
            Currency c4 = new Currency("ILS", 376, 17.2041,
                    40, 1);
            table.update(database, c4);
            currencyCache.add(c4);
        }


        if (findCurrencyByCode("BTC") == null) {
            Currency c4 = new Currency("BTC", 40001, 392000.0, 41, 1);
            table.update(database, c4);
            currencyCache.add(c4);
        }

        if (findCurrencyByCode("BCH") == null) {
            Currency c4 = new Currency("BCH", 40002, 37062.0, 42, 1);
            table.update(database, c4);
            currencyCache.add(c4);
        }


        if (findCurrencyByCode("ETH") == null) {
            Currency c5 = new Currency("ETH", 40003, 23200.0, 43, 1);
            table.update(database, c5);
            currencyCache.add(c5);
        }


        if (findCurrencyByCode("DASH") == null) {
            Currency c6 = new Currency("DASH", 40004, 17400.0, 44, 1);
            table.update(database, c6);
            currencyCache.add(c6);
        }
    }

    /**
     * The currencies list is the shared cache itself, so every saved change is visible to the
     * static lookups at once.
     */
    public void updateFromCbr(CbrRates rates){
        openDatabaseForWrite();
        try {
            ArrayList<Currency> currencies = getCurrencies();
            for (CurrencyRate rate : rates.getRates()) {
                String charCode = rate.getCharCode();
                Double value = rate.getRate();
                int nominal = rate.getNominal();
                // Rates with an empty code, a value of zero or less, or a nominal of zero or less
                // are skipped.
                if (!StringHelper.isEmpty(charCode)) {
                    if (value > 0 && nominal > 0) {
                        for (Currency currency : currencies) {
                            // Only the first cached currency with the same code is updated. Codes
                            // that match no cached currency are ignored.
                            if (currency.currencyCode.equals(charCode)) {
                                currency.defaultCourseToRub = value;
                                currency.courseNominal = nominal;
                                saveCurrency(currency);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex){
            FileLogger.log("updateFromCbr exception");
            FileLogger.logException(ex);
        }
        closeDatabase();
    }



    public ArrayList<Currency> getCurrencies() {
        // On the first call, getAll reads the stored rows, and createDefaultCurrencies adds any
        // missing default codes before the database is closed.
        if (currencyCache == null) {
            openDatabase();
            currencyCache = factory.getCurrencies().getAll(database);
            createDefaultCurrencies();
            closeDatabase();
        }
        return currencyCache;
    }

    public ArrayList<Currency> filterCurrencies(NameFilter filter) {
        ArrayList<Currency> currencies;
        // With all set, or with an empty name list, the shared cache itself is returned rather
        // than a copy, so changing the result changes the cache.
        if (filter.all || filter.names.isEmpty()) {
            currencies = getCurrencies();
        } else {
            currencies = new ArrayList<>();
            // This branch reads currencyCache directly, so the cache must already be loaded.
            for (Currency currency : currencyCache) {
                if (filter.accepts(currency.currencyCode)) {
                    currencies.add(currency);
                }
            }
        }
        return currencies;
    }

    /**
     * Builds a list parallel to the one given: one name per currency, in the same order.
     * translatedName is read after putContextData(context) runs on that currency.
     */
    public ArrayList<String> getCurrencyNames(ArrayList<Currency> currencies) {
        ArrayList<String> result = new ArrayList<>();
        for (Currency currency : currencies) {
            currency.putContextData(context);
            result.add(currency.translatedName);
        }
        return result;
    }

    public void saveCurrency(Currency currency) {
        openDatabaseForWrite();
        factory.getCurrencies().update(database, currency);
        closeDatabase();
    }

    public ArrayList<String> getTranslatedNames() {
        // Built once, in cache order, so the i-th name belongs to the i-th cached currency.
        if (currencyNameCache == null) {
            currencyNameCache = new ArrayList<>();
            for (Currency currency : currencyCache) {
                currency.putContextData(context);
                currencyNameCache.add(currency.translatedName);
            }
        }
        return currencyNameCache;
    }

    public ArrayList<UserCurrency> getUserCurrencies() {
        if (userCurrencyCache == null) {
            openDatabase();
            userCurrencyCache = currencyLoader.getAll(database);
            closeDatabase();
        }
        return userCurrencyCache;
    }

    /**
     * Matches by currencyCode and returns the position in currencyCache. A miss returns 0, the
     * same value as a match at the first position.
     */
    public int indexOfCurrency(Currency currency) {
        for (Currency c : currencyCache) {
            if (currency.currencyCode.equals(c.currencyCode)) {
                return currencyCache.indexOf(c);
            }
        }
        return 0;
    }

    /**
     * Follows the same rule as indexOfCurrency, but over the list passed in.
     */
    public int indexOfCurrencyIn(ArrayList<Currency> list, Currency currency) {
        for (Currency c : list) {
            if (currency.currencyCode.equals(c.currencyCode)) {
                return list.indexOf(c);
            }
        }
        return 0;
    }

    /**
     * The same code returns the amount unchanged. Otherwise the amount is multiplied by getCourse,
     * which ignores user rates.
     */
    public static double convertAmount(Currency currencyFrom, Currency currencyTo, double amount) {
        if (currencyFrom.currencyCode.equals(currencyTo.currencyCode)) {
            return amount;
        }
        double course = getCourse(currencyFrom, currencyTo);
        return amount * course;
    }

    /**
     * Both courses are reduced to rubles per single unit before dividing. For example, take a
     * source course of 90 for nominal 1, which is 90 per unit, and a target course of 450 for
     * nominal 10, which is 45 per unit. The result is 90 / 45 = 2, so convertAmount turns 10 into
     * 20. Null currencies or the same entry give 1.
     */
    public static double getCourse(Currency currencyFrom, Currency currencyTo) {
        if (currencyFrom == null || currencyTo == null || currencyFrom.isSameEntry(currencyTo)) {
            return 1;
        }
        return currencyFrom.defaultCourseToRub / (double) currencyFrom.courseNominal /
                (currencyTo.defaultCourseToRub / (double) currencyTo.courseNominal);
    }

    public static double convertAmountBack(Currency currencyFrom, Currency currencyTo, double amount) {
        if (currencyFrom.currencyCode.equals(currencyTo.currencyCode)) {
            return amount;
        }
        double course = getRate(currencyFrom, currencyTo);
        return amount * course;
    }

    /**
     * A current user rate stored for from→to wins. Next comes a current reverse to→from rate,
     * inverted unless it is 0, so a stored 0.5 gives 2. Otherwise the method falls back to the
     * same ruble ratio as getCourse. Both freshness checks call isUpToDateCurrency(currencyFrom,
     * currencyTo) in that argument order.
     */
    public static double getRate(Currency currencyFrom, Currency currencyTo) {
        if (currencyFrom == null || currencyTo == null || currencyFrom.isSameEntry(currencyTo)) {
            return 1;
        }
        UserCurrency fromTo = findUserCurrency(currencyFrom, currencyTo);
        if (fromTo != null && fromTo.isUpToDateCurrency(currencyFrom, currencyTo)) {
            return fromTo.rate;
        }
        UserCurrency toFrom = findUserCurrency(currencyTo, currencyFrom);
        if (toFrom != null && toFrom.isUpToDateCurrency(currencyFrom, currencyTo)) {
            if (toFrom.rate != 0) {
                return 1 / toFrom.rate;
            }
        }

        return currencyFrom.defaultCourseToRub / (double) currencyFrom.courseNominal /
                (currencyTo.defaultCourseToRub / (double) currencyTo.courseNominal);
    }

    /**
     * Returns the first entry in userCurrencyCache that isForCurrencies accepts for the pair.
     * getUserCurrencies must have run so that the cache exists.
     */
    private static UserCurrency findUserCurrency(Currency currencyFrom, Currency currencyTo) {
        for (UserCurrency userCurrency : userCurrencyCache) {
            if (userCurrency.isForCurrencies(currencyFrom, currencyTo)) {
                return userCurrency;
            }
        }
        return null;
    }

    /**
     * Null or identical currencies are ignored. An existing entry for the pair is updated in
     * place; otherwise a new entry is appended to userCurrencyCache, so getRate sees the value
     * before it is written through the UserCurrencyStore.
     */
    public void saveUserRate(Currency currencyFrom, Currency currencyTo, double rate) {
        if (currencyFrom == null || currencyTo == null) {
            return;
        }
        if (currencyFrom.isSameEntry(currencyTo)) {
            return;
        }
        UserCurrency currency = findUserCurrency(currencyFrom, currencyTo);
        if (currency == null) {
            currency = new UserCurrency(currencyFrom, currencyTo, rate);
            userCurrencyCache.add(currency);
        } else {
            currency.currencyFrom = currencyFrom;
            currency.currencyTo = currencyTo;
            currency.rate = rate;
        }
        openDatabaseForWrite();
        currencyLoader.saveCurrency(database, currency);
        closeDatabase();
    }
}
