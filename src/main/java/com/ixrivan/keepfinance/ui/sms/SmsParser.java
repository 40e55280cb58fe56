/*
 * Matches stored SMS against sms templates, extracts the amount from the text and turns each match
 * into an sms income, optionally booking an outcome or income operation. parseAddressSms drives
 * the work: for every inbox message it tries the templates bound to the selected account and calls
 * parseSum. It builds each income with createOutcome and createReplenishIncome and saves it
 * through the data manager of the shared WalletDataCache. parseSum splits the text into words,
 * uses removeCurrencySymbol and stripSumKeywords to find the word next to the template's currency
 * symbol, and maps decimals with replaceDecimalSeparator before NumberFormat reads them. All
 * members are static and keep no state between calls.
 */
package com.ixrivan.keepfinance.ui.sms;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.StringHelper;
import com.ixrivan.keepfinance.data.summary.CurrencyAccountRate;
import com.ixrivan.keepfinance.data.summary.InboxSms;
import com.ixrivan.keepfinance.data.summary.OperationsListUpdate;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.domain.Account;
import com.ixrivan.keepfinance.data.domain.Expenditure;
import com.ixrivan.keepfinance.data.domain.Income;
import com.ixrivan.keepfinance.data.domain.Outcome;
import com.ixrivan.keepfinance.data.domain.Profit;
import com.ixrivan.keepfinance.data.domain.SmsIncome;
import com.ixrivan.keepfinance.data.domain.SmsTemplate;
import com.ixrivan.keepfinance.data.domain.enums.SmsIncomeOperationKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.SmsKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.UpdateOperationsListDataKindEnum;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

public class SmsParser {

    /**
     * Removed in this order by stripSumKeywords, so labels such as "summa:" go before the bare ":"
     * they end with; "summa:12" becomes "12", whereas dropping ":" first would leave "summa12".
     */
    private static final String[] sumKeywords = new String[]{"summa:", "paySum:", "suma:", "sum:", "summa=", "paySum=", "suma=", "sum=", "pokupka:", ":", ";", "=", "("};


    /**
     * Returns the incomes parsed in this call plus earlier Inbox-kind incomes met again, and
     * removes each matched message from inboxSmsIncomeList, so the caller's list keeps only
     * messages no template parsed. Each message stops at the first template giving a nonzero sum.
     * New incomes are saved to smsIncomeManager, and when keepBalance and saveOperationsInHistory
     * are both set the account balance is adjusted once at the end.
     */
    public static ArrayList<SmsIncome> parseAddressSms(WalletDataCache app,
                                                       Context c,
                                                       Account selectedAccount,
                                                       ArrayList<InboxSms> inboxSmsIncomeList,
                                                       ArrayList<SmsTemplate> saveSmsTemplates,
                                                       ArrayList<SmsIncome> alreadyParsedModel,
                                                       boolean keepBalance,
                                                       boolean saveOperationsInHistory) {
        ArrayList<InboxSms> matchedInboxSms = new ArrayList<>();
        ArrayList<SmsIncome> correctlyParsedModel = new ArrayList<>();
        // Running total that is added to selectedAccount's balance after the loop.
        double smsOperationsSum = 0;
        for (InboxSms isms : inboxSmsIncomeList) {
            for (SmsTemplate template : saveSmsTemplates) {
                try {
                    // Only templates whose default account is the same entry as selectedAccount
                    // are tried, and a template without a default account is always skipped;
                    // createReplenishIncome later reads that account's currency.
                    if ((template.defaultAccount == null || !template.defaultAccount.isSameEntry(selectedAccount))) {
                        FileLogger.log("[SmsParser] : account not valid for template");
                        FileLogger.log("[SmsParser] : is account null: " + String.valueOf(template.defaultAccount == null));
                        FileLogger.log("[SmsParser] : kp account null: " + String.valueOf(selectedAccount == null));
                        if ((template.defaultAccount != null && selectedAccount != null)) {
                            FileLogger.log("[SmsParser] : account from template: " + template.defaultAccount + ", uuid: " + template.defaultAccount.getUuid());
                            FileLogger.log("[SmsParser] : account from kp: " + selectedAccount + ", uuid: " + selectedAccount.getUuid());

                        }
                        continue;
                    }
                    boolean valid = template.isCorrectNumber(isms.address)
                            && template.isCorrectBody(isms.body);

                    FileLogger.log("[SmsParser] : check correction smsTemplate number: " + template.number
                            + ", hintOne:" + template.hintOne
                            + ", hintTwo:" + template.hintTwo
                            + ", hintThree:" + template.hintThree
                            + ", isCorrect = " + valid);

                    if (valid) {
                        double sum = parseSum(isms.body, template);
                        FileLogger.log("[SmsParser] : FINISH PARSE sum = " + String.valueOf(sum));
                        // A zero sum counts as no match, and the next template is tried.
                        valid = sum != 0;

                        if (valid) {
                            matchedInboxSms.add(isms); //we don't show this sms as "NOT PARSED"

                            // The date comes from the stored message and smsId is its id as text;
                            // findSameSms compares on that id alone, so a message stored by an
                            // earlier run is found again here.
                            SmsIncome possibleSameSmsModel = new SmsIncome(template.wallet, isms.body, template.hintOne, sum, new Date(isms.date), template);
                            possibleSameSmsModel.smsId = String.valueOf(isms.id);
                            SmsIncome sameSameSms = findSameSms(alreadyParsedModel, possibleSameSmsModel);
                            if (sameSameSms == null) {
                                possibleSameSmsModel.keepAccountBalance = keepBalance;
                                // Operations are booked only when the caller asks for history and
                                // the template is marked as an auto operation.
                                possibleSameSmsModel.saveOperations = saveOperationsInHistory && template.isAutoOperation;
                                if (possibleSameSmsModel.tempLabels == null) {
                                    possibleSameSmsModel.tempLabels = new ArrayList<>();
                                }
                                Expenditure smsExpenditure = null;
                                Profit smsProfit = null;
                                // Purchase and profit templates take their preset expenditure or
                                // profit; any other template falls back to the wallet's "other"
                                // expenditure and is marked Unknown.
                                if (template.isPurchaseTemplate()) {
                                    smsExpenditure = template.autoOperationOutcome;
                                    possibleSameSmsModel.smsIncomeOperationKind = SmsIncomeOperationKindEnum.Purchase;
                                } else if (template.isProfitTemplate()){
                                    smsProfit = template.autoOperationProfit;
                                    possibleSameSmsModel.smsIncomeOperationKind = SmsIncomeOperationKindEnum.Income;
                                } else {
                                    smsExpenditure = getOtherExpenditure(c, app);
                                    possibleSameSmsModel.smsIncomeOperationKind = SmsIncomeOperationKindEnum.Unknown;
                                }

                                //without keeping balance every sms is added to the list,
                                //with it only sms with an outcome or income
                                boolean process = true;
                                if (keepBalance) {
                                    process = possibleSameSmsModel.smsIncomeOperationKind == SmsIncomeOperationKindEnum.Purchase
                                            || possibleSameSmsModel.smsIncomeOperationKind == SmsIncomeOperationKindEnum.Income;
                                }
                                if (process) {
                                    possibleSameSmsModel.tempSmsExpenditure = smsExpenditure;
                                    // An outcome is built for every processed message whatever its
                                    // kind, while createReplenishIncome returns null unless the
                                    // template is a profit template; the sum below uses the income
                                    // when there is one.
                                    possibleSameSmsModel.tempSmsOutcome = createOutcome(possibleSameSmsModel, sum);

                                    possibleSameSmsModel.tempSmsProfit = smsProfit;
                                    possibleSameSmsModel.tempSmsIncome = createReplenishIncome(possibleSameSmsModel, sum);

                                    // An outcome's amount is added back and an income's taken
                                    // back, so the kept balance is unchanged. The total is applied
                                    // to the account balance once, after the loop.
                                    smsOperationsSum += possibleSameSmsModel.tempSmsIncome != null ? -possibleSameSmsModel.tempSmsIncome.resultMoneyToAccount : possibleSameSmsModel.tempSmsOutcome.resultMoneyFromAccount;
                                    // Purchase templates book the outcome and the rest book the
                                    // income; the new operation and the sms income are then linked
                                    // both ways, and listeners get the added operations under
                                    // WALLET_BALANCE_CHANGED_TAG.
                                    if (possibleSameSmsModel.saveOperations) {
                                        if (template.isPurchaseTemplate()) {
                                            app.getDataManager().operationService.addOutcome(possibleSameSmsModel.tempSmsOutcome, app.getUserAccount());
                                            //set model here
                                            possibleSameSmsModel.smsOperation = possibleSameSmsModel.tempSmsOutcome.previousOperationInfo.operation;

                                            possibleSameSmsModel.smsOperation.operationSms = possibleSameSmsModel;

                                            app.notifyChanged("WALLET_BALANCE_CHANGED_TAG",
                                                    new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToAdd, possibleSameSmsModel.tempSmsOutcome.previousOperationInfo.collectOperations(), null));
                                        } else {
                                            app.getDataManager().operationService.addIncome(possibleSameSmsModel.tempSmsIncome, app.getUserAccount());
                                            //set model here
                                            possibleSameSmsModel.smsOperation = possibleSameSmsModel.tempSmsIncome.previousOperationInfo.operation;

                                            possibleSameSmsModel.smsOperation.operationSms = possibleSameSmsModel;

                                            app.notifyChanged("WALLET_BALANCE_CHANGED_TAG",
                                                    new OperationsListUpdate(UpdateOperationsListDataKindEnum.ToAdd, possibleSameSmsModel.tempSmsIncome.previousOperationInfo.collectOperations(), null));
                                        }
                                    }
                                    // The sms income is saved whether or not an operation was
                                    // booked.
                                    app.getDataManager().smsIncomeManager.add(possibleSameSmsModel);
                                    correctlyParsedModel.add(possibleSameSmsModel);
                                }
                            } else if (sameSameSms.smsKind == SmsKindEnum.Inbox) {
                                boolean alreadyInList = findSameSms(correctlyParsedModel, sameSameSms) != null;
                                if (!alreadyInList) {
                                    sameSameSms.keepAccountBalance = keepBalance;
                                    sameSameSms.saveOperations = saveOperationsInHistory && template.isAutoOperation;
                                    if (sameSameSms.tempLabels == null) {
                                        sameSameSms.tempLabels = new ArrayList<>();
                                    }
                                    correctlyParsedModel.add(sameSameSms);
                                }
                            }

                        }

                    }
                    // The first template with a nonzero sum ends the search for this message.
                    if (valid) {
                        break;
                    }
                } catch (Exception e) {
                    FileLogger.log("[SmsParser] : parseAddressSms exception");
                    FileLogger.logException(e);
                    // An exception moves on to the next template, and the message leaves the
                    // matched list so it stays in the caller's list unless a later template
                    // matches it.
                    matchedInboxSms.remove(isms);
                }
            }
        }
        if (!matchedInboxSms.isEmpty()) {
            // This changes the list the caller passed in.
            inboxSmsIncomeList.removeAll(matchedInboxSms);
        }
        if (keepBalance && saveOperationsInHistory) {
            // For example, a 100 purchase and a 40 profit give 100 - 40 = 60, so a balance of 500
            // becomes 560.
            selectedAccount.balance.balance += smsOperationsSum;
            app.getDataManager().accountManager.saveAccount(selectedAccount);
        }
        return correctlyParsedModel;
    }

    /**
     * Looks up, or creates, the expenditure named by the localized "other" string in the cache's
     * current wallet.
     */
    public static Expenditure getOtherExpenditure(Context c, WalletDataCache app) {
        return app.getDataManager().expenditureManager.getOrCreateExpenditure(app.getWallet(), c.getString(R.string.other));
    }

    /**
     * Both sum and resultMoneyFromAccount take the parsed amount and the account is the template's
     * default one; labels are copied into a new list, so the outcome does not share the template's
     * list.
     */
    public static Outcome createOutcome(SmsIncome sms, double sum) {
        Outcome smsOutcome = new Outcome(sms.wallet);
        smsOutcome.sum = sum;
        smsOutcome.resultMoneyFromAccount = sum;
        smsOutcome.currency = sms.getBindAccountCurrency();
        smsOutcome.account = sms.smsTemplate.defaultAccount;
        smsOutcome.expenditure = sms.tempSmsExpenditure;
        smsOutcome.operationDate = sms.inboxDateTime;
        if (sms.smsTemplate.hasLabels()) {
            smsOutcome.labels = new ArrayList<>(sms.smsTemplate.bindLabels);
        }
        smsOutcome.calcResultMoneyToExpenditure();
        return smsOutcome;
    }

    /**
     * Returns null for non-profit templates, which parseAddressSms uses to choose between counting
     * the income and the outcome.
     */
    public static Income createReplenishIncome(SmsIncome sms, double paySum) {

        if (!sms.smsTemplate.isProfitTemplate()) {
            return null;
        }

        Income income = new Income(sms.wallet);
        income.sum = paySum;
        income.resultMoneyFromProfit = paySum;
        // The income takes the profit's currency, while its one distribution below uses the
        // default account's own currency.
        income.currency = sms.smsTemplate.autoOperationProfit.currency;
        income.defaultReplenishAccount = sms.smsTemplate.defaultAccount;
        income.profit = sms.tempSmsProfit;
        income.operationDate = sms.inboxDateTime;
        income.distributeToAccounts = true;
        income.accountDistributions = new ArrayList<>();
        CurrencyAccountRate cur = new CurrencyAccountRate();
        cur.account = sms.smsTemplate.defaultAccount;
        // The whole amount goes to the template's default account, and Math.abs keeps that share
        // positive.
        cur.sum = Math.abs(paySum);
        cur.currency = cur.account.currency;
        income.accountDistributions.add(cur);

        if (sms.smsTemplate.hasLabels()) {
            income.labels = new ArrayList<>(sms.smsTemplate.bindLabels);
        }
        income.calcResultMoneyToAccount();
        return income;
    }

    //check if sms equals by smsId list
    public static SmsIncome findSameSms(ArrayList<SmsIncome> list, SmsIncome sms) {
        // Returns the first entry with the same smsId; entries whose smsId is null never match.
        for (SmsIncome tmp : list) {
            //model - inner id can differs but content not differs
            if (tmp.smsId != null && tmp.smsId.equals(sms.smsId)) {
                return tmp;
            }
        }
        return null;
    }


    /**
     * Returns the first amount found, or 0 when none is. For example, with separator '.', symbol
     * "USD" and a locale whose decimal point is '.', "Paid 12.50 USD" splits into Paid, 12.50 and
     * USD. "Paid" has no symbol near it and fails to parse. "12.50" has the digit-free "USD" as
     * next word, so it scans as 12.50 and 12.5 is returned.
     */
    public static double parseSum(String message, SmsTemplate template) {
        FileLogger.log("[SmsParser] : START PARSE sms: " + message);


        //если в сообщении несколько сумм, парсится первая же

        message = message.replace("\r\n", " ");
        message = message.replace("\n\r", " ");
        message = message.replace("\r", " ");
        message = message.replace("\n", " ");
        // A space after ':' and ';' splits labels from amounts, so "sum:12" becomes the words
        // "sum:" and "12".
        message = message.replace(":", ": ");
        message = message.replace(";", "; ");
        message = message.replace("\"", " \"");
        message = message.replace("  ", " ");
        // For spaced sums the thousand separator becomes a space, so each group is its own word
        // and the groups are joined again below; "1,234.50" with ',' as separator becomes "1
        // 234.50".
        if (template.isSumHasSpaces && template.thousandSeparator != '\0') {
            message = message.replace(String.valueOf(template.thousandSeparator), " ");
        }
        String[] arr = message.split(" ");
        // The template's decimal separator drives the scan below and is mapped to the locale's
        // point before parsing.
        char sep = template.getDoubleSeparator();

        String currencySymbol = template.getCurrencySymbol();
        FileLogger.log("[SmsParser] : currency symbol: " + currencySymbol);

        // prevDoublesResults keeps the digit groups of consecutive number words and
        // prevParsedDouble the last one's absolute value; prevParsedDouble is zeroed by any word
        // that is not a valid number, and the group list is cleared when a non-empty word fails to
        // parse.
        ArrayList<String> prevDoublesResults = new ArrayList<>();
        String nextWord = "";
        double prevParsedDouble = 0;
        for (int i = 0; i < arr.length; i++) {
            String parableWord = arr[i];
            // On the last word nextWord keeps that last word itself.
            if (i < arr.length - 1) {
                nextWord = arr[i + 1];
            }

            boolean haveSum = true;

            // null means no currency symbol in or right after this word, so the word is only kept
            // as a possible leading group of a spaced sum.
            String withoutCurrency = removeCurrencySymbol(currencySymbol, parableWord, nextWord);

            FileLogger.log("[SmsParser] word : " + parableWord + ", sumWithCurrencyExists = " + withoutCurrency);

            String possibleParsable = withoutCurrency;
            if (StringHelper.isEmpty(possibleParsable)) {
                possibleParsable = parableWord;
                haveSum = false;
            }

            int potentialParsableNumberLength = possibleParsable.length();
            String resultParsableNumber = "";
            boolean haveDouble = haveSum;
            boolean endedWithSep = false;
            // Collects digits and the decimal separator. Signs and dashes are skipped, so "-12.50"
            // yields "12.50". Any other character, or a second separator as in "1.2.3", rules the
            // word out.
            for (int j = 0; j < potentialParsableNumberLength; j++) {
                if (!haveDouble) {
                    break;
                }
                char curChar = possibleParsable.charAt(j);
                if (Character.isDigit(curChar)) {
                    resultParsableNumber += curChar;
                } else if (curChar == sep) {
                    resultParsableNumber += curChar;
                    if (endedWithSep) {
                        haveDouble = false;
                    }
                    endedWithSep = true;
                } else if (curChar == '-' || curChar == '+' || curChar == '\u2212' || curChar == '\u2014' || curChar == '\u2010' || curChar == '\u2012') {
                    continue;
                } else {
                    haveDouble = false;
                }
            }
            FileLogger.log("[SmsParser] possibleDouble : " + resultParsableNumber + ", haveDouble = " + haveDouble);

            // This applies only when a word that passed as a sum leaves no characters, and then a
            // positive number from the previous word is returned.
            if (haveDouble && possibleParsable.length() == 0) {
                if (prevParsedDouble > 0) {
                    return prevParsedDouble;
                }
            }

            if (haveDouble) {
                //смотрим, не отделялся ли пробелом
                Double possibleDouble = 0.0;
                boolean valid = true;
                // For spaced sums the stored groups are put in front; for "1 234.50 USD", "1" is
                // stored as a group, then "234.50" becomes "1234.50" and 1234.5 is returned.
                if (template.isSumHasSpaces && prevParsedDouble != 0) {
                    String builtString = "";
                    for (String d : prevDoublesResults) {
                        builtString += d;
                    }
                    builtString += resultParsableNumber;
                    resultParsableNumber = builtString;
                    FileLogger.log("[SmsParser] : isSumHasSpaces = true, build new possibleDouble : " + resultParsableNumber);
                }

                if (!resultParsableNumber.isEmpty()) {
                    try {
                        // On a parse error, or a string with more than one decimal point, valid is
                        // false and the word falls through to the group bookkeeping below.
                        String result = replaceDecimalSeparator(resultParsableNumber, sep);
                        FileLogger.log("[SmsParser] : checkString : " + result);
                        Number num = NumberFormat.getNumberInstance().parse(result);
                        possibleDouble = isValidNumber(result, String.valueOf(sep)) ? num.doubleValue() : 0;
                        valid = isValidNumber(result, String.valueOf(sep));
                    } catch (Exception e) {
                        FileLogger.logException(e);
                        valid = false;
                    }
                }
                if (valid) {
                    return possibleDouble;
                }
            }

            // Any non-empty word, with or without a symbol, is tried as a leading group; a valid
            // one stores its absolute value, and its leading zeros plus integer part, so "050" is
            // kept as "050" rather than "50".
            if (!possibleParsable.isEmpty()) {
                try {
                    String prevParableWordResult = replaceDecimalSeparator(possibleParsable, sep);
                    FileLogger.log("[SmsParser] : prevDoubleCheckString : " + prevParableWordResult);
                    Number num = NumberFormat.getNumberInstance().parse(prevParableWordResult);
                    if (isValidNumber(prevParableWordResult, String.valueOf(sep))) {
                        prevParsedDouble = num.doubleValue();
                        prevParsedDouble = Math.abs(prevParsedDouble);
                        prevDoublesResults.add(leadingZeros(prevParableWordResult) + String.valueOf((int) prevParsedDouble));
                    } else {
                        prevDoublesResults.clear();
                        prevParsedDouble = 0;
                    }
                } catch (Exception e) {
                    prevParsedDouble = 0;
                    prevDoublesResults.clear();
                }
            } else {
                // An empty word stops the previous-number return, though the stored groups are
                // kept.
                prevParsedDouble = 0;
            }
        }

        return 0;
    }

    /**
     * Returns the word with the symbol and sum keywords removed when the symbol is in the word, or
     * in the next word when that word has no digit, and null otherwise. An empty symbol accepts
     * every word unchanged. The exact-case test runs first, and the case-insensitive fallback
     * returns the word lowercased.
     */
    private static String removeCurrencySymbol(String sumWithCurrency, String parableWord, String nextWord) {
        boolean sumWithCurrencyExists;
        if (StringHelper.isEmpty(sumWithCurrency)) {
            sumWithCurrencyExists = true;
        } else {
            String lowerParableWord = parableWord.toLowerCase();
            // Holds the next word, lowercased.
            String lowerPrevParableWord = nextWord.toLowerCase();
            String lowerSumWithCurrency = sumWithCurrency.toLowerCase();

            // When only the next word holds the symbol, the replace leaves this word as it is, so
            // "12.50" followed by "USD" stays "12.50"; a next word with a digit, such as "USD5",
            // does not count.
            if (parableWord.contains(sumWithCurrency)
                    || (nextWord.contains(sumWithCurrency) && !containsDigit(nextWord))) {
                parableWord = parableWord.replace(sumWithCurrency, "");
                parableWord = stripSumKeywords(parableWord);
                sumWithCurrencyExists = true;
            } else if (lowerParableWord.contains(lowerSumWithCurrency)
                    || (lowerPrevParableWord.contains(lowerSumWithCurrency) && !containsDigit(nextWord))) {
                parableWord = lowerParableWord.replace(lowerSumWithCurrency, "");
                parableWord = stripSumKeywords(parableWord);
                sumWithCurrencyExists = true;
            } else {
                sumWithCurrencyExists = false;
            }
        }

        String withoutCurrency;
        if (sumWithCurrencyExists) {
            withoutCurrency = parableWord;
        } else {
            withoutCurrency = null;
        }
        return withoutCurrency;
    }

    private static String leadingZeros(String word) {
        // Anything before the first digit, such as a leading "-", is dropped first.
        String digits = word.replaceAll("^[^0-9]*", "");
        int n = 0;
        // Counts zeros that are each followed by another digit: "007" gives "00", while "0.5"
        // gives nothing because its zero is followed by the point.
        while (n + 1 < digits.length() && digits.charAt(n) == '0' && Character.isDigit(digits.charAt(n + 1))) {
            n++;
        }
        return digits.substring(0, n);
    }

    private static boolean containsDigit(String possibleParsable) {

        // Any ASCII digit counts.
        Pattern r = Pattern.compile("[0-9]");
        return r.matcher(possibleParsable).find();
    }

    //некоторые суммы парсятся с ключевыми словами. Например, Ввалют:. Но нам этого не нужно
    private static String stripSumKeywords(String parableWord) {
        String result = parableWord;
        for (String keyword : sumKeywords) {
            // The word is lowercased even when no keyword is present, and every occurrence of each
            // keyword is removed, so "sum=12" gives "12".
            result = result.toLowerCase().replace(keyword.toLowerCase(), "");
        }
        return result;
    }

    private static String replaceDecimalSeparator(String res, char doubleSep) {

        if (res != null) {
            DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
            // NumberFormat.getNumberInstance reads with the default locale, so the template
            // separator is mapped to that locale's point; "12,50" with ',' becomes "12.50" where
            // the point is '.'. Null input gives null.
            char point = df.getDecimalFormatSymbols().getDecimalSeparator();


            if (point != doubleSep) {
                return res.replace(doubleSep, point);
            }
            return res;
        }
        return null;
    }

    private static boolean isValidNumber(String result, String sep) {
        if (StringHelper.isEmpty(result)) {
            return false;
        }
        // The template separator has already been mapped to the locale's decimal point, so the
        // split is on that point. The number is accepted when the split gives at most two parts.
        String point = replaceDecimalSeparator(sep, sep.charAt(0));
        // With point '.', "12.50" gives two parts and passes, while "1.2.3" gives three and fails.
        String[] parts = result.split(Pattern.quote(point));
        if (parts != null && parts.length <= 2) {
            return true;
        }
        return false;
    }
}
