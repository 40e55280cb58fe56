/*
 * Holds the fields parsed from a receipt QR code and checks that all of them were filled: a date,
 * a sum other than -1.0, and a non-empty fiscal drive number, document number and sign.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.log.FileLogger;
import com.ixrivan.keepfinance.util.StringHelper;

import java.util.Date;

public class QrCodeParseResult {
    public Date date;
    public double sum;
    public String fiscalDriveNumber;
    public String fiscalDocumentNumber;
    public String fiscalSign;

    public boolean isValid() {
        return date != null
                && sum != -1.0
                && !StringHelper.isEmpty(fiscalDriveNumber)
                && !StringHelper.isEmpty(fiscalDocumentNumber)
                && !StringHelper.isEmpty(fiscalSign);
    }

    public void logData() {
        // Writes all parsed fields to the file log on one line.
        FileLogger.log("[QrCodeParsed] : parser: " + date + " " + sum + " " + fiscalDriveNumber + " " + fiscalDocumentNumber + " " + fiscalSign);
    }
}
