/*
 * Describes a currency by its letter code, numeric code, default rate to the ruble and nominal,
 * plus two display fields filled from the Android context. putContextData fills the translated
 * name from string resources and the symbol from a special case or java.util.Currency. Each is
 * filled only while still null, so the first value found is kept. setDataFrom copies both display
 * fields as well, so a copy needs no second lookup.
 */
package com.ixrivan.keepfinance.data.domain;

import android.content.Context;
import android.os.Build;

import com.ixrivan.keepfinance.R;

public class Currency extends AbstractEntry {
    public Currency(int id,
                    String currencyCode,
                    int currencyNumCode,
                    double defaultCourseToRub,
                    int currencyAndroidStringCode,
                    int courseNominal){
        setId(id);
        this.currencyCode = currencyCode;
        this.currencyNumCode = currencyNumCode;
        this.defaultCourseToRub = defaultCourseToRub;
        this.currencyAndroidStringCode = currencyAndroidStringCode;
        this.courseNominal = courseNominal;
    }

    public String currencyCode;
    public int currencyNumCode;
    public double defaultCourseToRub;
    public int currencyAndroidStringCode;
    public String translatedName;
    public String symbol;
    public int courseNominal;

    /**
     * Leaves currencyCode null. putTranslatedName and putSymbol need it set first, because the
     * switch and the equals call dereference it.
     */
    public Currency(){

    }

    public Currency(String currencyCode,
                    int currencyNumCode,
                    double defaultCourseToRub,
                    int currencyAndroidStringCode,
                    int courseNominal){

        this.currencyCode = currencyCode;
        this.currencyNumCode = currencyNumCode;
        this.defaultCourseToRub = defaultCourseToRub;
        this.currencyAndroidStringCode = currencyAndroidStringCode;
        this.courseNominal = courseNominal;
    }

    /**
     * Sets no id itself; it takes only the currency data and the two display fields.
     */
    @Override
    public void setDataFrom(AbstractEntry src) {
        Currency currency = (Currency) src;
        currencyCode = currency.currencyCode;
        currencyNumCode = currency.currencyNumCode;
        defaultCourseToRub = currency.defaultCourseToRub;
        currencyAndroidStringCode = currency.currencyAndroidStringCode;
        courseNominal = currency.courseNominal;
        translatedName = currency.translatedName;
        symbol = currency.symbol;
    }

    /**
     * Maps known codes to localized names from string resources. A name that is already set is
     * never replaced.
     */
    public void putTranslatedName(Context context) {
        if (translatedName == null) {
            switch (currencyCode) {
                case "RUB": translatedName = context.getString(R.string.russian_ruble); break;
                case "USD": translatedName = context.getString(R.string.us_dollar); break;
                case "EUR": translatedName = context.getString(R.string.euro); break;
                case "AMD": translatedName = context.getString(R.string.amd); break;
                case "AUD": translatedName = context.getString(R.string.aud); break;
                case "AZN": translatedName = context.getString(R.string.azn); break;
                case "BGN": translatedName = context.getString(R.string.bgn); break;
                case "BRL": translatedName = context.getString(R.string.brl); break;
                case "BYN": translatedName = context.getString(R.string.byn); break;
                case "CAD": translatedName = context.getString(R.string.cad); break;
                case "CHF": translatedName = context.getString(R.string.chf); break;
                case "CNY": translatedName = context.getString(R.string.cny); break;
                case "CZK": translatedName = context.getString(R.string.czn); break;
                case "DKK": translatedName = context.getString(R.string.dkk); break;
                case "GBP": translatedName = context.getString(R.string.gbp); break;
                case "HUF": translatedName = context.getString(R.string.huf); break;
                case "INR": translatedName = context.getString(R.string.inr); break;
                case "JPY": translatedName = context.getString(R.string.jpy); break;
                case "KGS": translatedName = context.getString(R.string.kgs); break;
                case "KRW": translatedName = context.getString(R.string.krw); break;
                case "KZT": translatedName = context.getString(R.string.kzt); break;
                case "MDL": translatedName = context.getString(R.string.mdl); break;
                case "NOK": translatedName = context.getString(R.string.nok); break;
                case "PLN": translatedName = context.getString(R.string.pln); break;
                case "RON": translatedName = context.getString(R.string.ron); break;
                case "SEK": translatedName = context.getString(R.string.sek); break;
                case "SGD": translatedName = context.getString(R.string.sgd); break;
                case "TJS": translatedName = context.getString(R.string.tjs); break;
                case "TMT": translatedName = context.getString(R.string.tmt); break;
                case "TRY": translatedName = context.getString(R.string.turkish_lira); break;
                case "UAH": translatedName = context.getString(R.string.uah); break;
                case "UZS": translatedName = context.getString(R.string.uzs); break;
                case "XDR": translatedName = context.getString(R.string.xdr); break;
                case "ZAR": translatedName = context.getString(R.string.zar); break;
                case "ILS": translatedName = context.getString(R.string.israeli_sheqel); break;
                case "BTC": translatedName = context.getString(R.string.btc); break;
                case "BCH": translatedName = context.getString(R.string.bch); break;
                case "ETH": translatedName = context.getString(R.string.eth); break;
                case "DASH": translatedName = context.getString(R.string.dash); break;
                // Unknown codes fall back to the code itself, so translatedName is not left null
                // after this branch runs.
                default: translatedName = currencyCode;
            }
        }
    }

    /**
     * Tries the ruble special case first, then the java.util.Currency symbol for the default
     * locale. If getInstance rejects the code, as it does for a code that is not an ISO 4217
     * currency, the code itself becomes the symbol.
     */
    public void putSymbol(Context context) {
        if (symbol == null) {
            // A true result means the symbol is already set, so the lookup below is skipped.
            if (!convertSpecialSymbol()) {
                try {
                    java.util.Currency currency = java.util.Currency.getInstance(currencyCode);
                    symbol = currency.getSymbol();
                } catch (Exception e) {
                    symbol = currencyCode;
                }
            }
        }
    }

    /**
     * Applies only to RUB on API level 22 (LOLLIPOP_MR1) and above. Elsewhere it returns false,
     * and putSymbol takes its general path.
     */
    private boolean convertSpecialSymbol() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (currencyCode.equals("RUB")) {
                // ruble sign
                symbol = Character.toString((char) 8381);
                return symbol != null && !symbol.isEmpty();
            }
        }
        return false;
    }

    /**
     * A null context skips both steps and leaves the name and symbol as they were.
     */
    public void putContextData(Context context) {
        if (context != null) {
            putTranslatedName(context);
            putSymbol(context);
        }
    }
}
