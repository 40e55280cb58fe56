/*
 * Turns the text of a scanned receipt QR code into a QrCodeParseResult. The string is split on
 * '&', and each field is matched by key to fill the date, sum and three fiscal identifiers. Keys
 * that never appear leave the result's defaults, and an empty input gives null rather than a
 * result.
 */
package com.ixrivan.keepfinance.ui.qrcode;

import com.ixrivan.keepfinance.data.summary.QrCodeParseResult;
import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.DateHelper;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.Date;

public class QrCodeParser {
    private final String dateSeparator="T";
    private final String dateKey="t=";
    private final String fnKey="fn=";
    private final String indexKey="i=";
    private final String fpKey="fp=";
    private final String sumKey="s=";

    /**
     * These patterns are tried in order. The single-d patterns accept a one-digit day, and those
     * without seconds accept times given only to the minute.
     */
    private final String[] dateFormats=new String[]{
            "yyyyMMdd HHmmss","yyyyMMdd HHmm",
            "yyyyMMd HHmmss","yyyyMMd HHmm"};

    public QrCodeParseResult parse(String str){
        if(StringHelper.isEmpty(str)){
            return null;
        }
        FileLogger.log("[QrCodeParsed] : try parse: " + str);
        QrCodeParseResult d = new QrCodeParseResult();
        // fields are key=value pairs joined by '&'
        String[] fields = str.split("&");
        for(String f : fields){
            // Keys are found with contains rather than as a prefix, and replace strips the key
            // text wherever it appears. For example, 's=150.00' gives a sum of 150.0.
            if (f.contains(dateKey)) {
                d.date = parseDate(f.replace(dateKey,""));
            }
            if (f.contains(sumKey)) {
                d.sum = parseSum(f.replace(sumKey,""));
            }
            if(f.contains(fnKey)){
                d.fiscalDriveNumber =f.replace(fnKey,"");
            }
            if(f.contains(indexKey)){
                d.fiscalDocumentNumber =f.replace(indexKey,"");
            }
            if(f.contains(fpKey)){
                d.fiscalSign =f.replace(fpKey,"");
            }
        }
        return d;
    }

    // returns -1 when the value is not a number
    private double parseSum(String str){
        try{
            return Double.parseDouble(str);
        }catch(Exception e){
            return -1;
        }
    }
    private Date parseDate(String str){
        if(StringHelper.isEmpty(str)){
            return null;
        }
        for(String f : dateFormats){
            // The 'T' between date and time becomes a space to fit the patterns, so
            // '20180105T1430' is tried as '20180105 1430' against each pattern in turn. If none
            // fits, the date is null.
            Date d = DateHelper.parseDateWithPattern(str.replace(dateSeparator," "), f);
            if(d!=null){
                return d;
            }
        }
        return null;
    }

}
