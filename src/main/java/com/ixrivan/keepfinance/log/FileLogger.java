/*
 * Sends log messages to logcat and, when UiStateHolder's file-log switch is on, appends them as
 * timestamped lines to keep_finance_log.txt in the ERA19/KeepFinance folder of public external
 * storage. log is the entry point, and writeToFile reopens the file in append mode for each line,
 * creating the folders and the file as needed. Exceptions can be written line by line with
 * logException and logThrowable, or turned into one string with getExceptionText and
 * getThrowableText. All four follow the cause chain recursively. deleteOversizedLog removes the
 * file once it grows past 1024 KB.
 */
package com.ixrivan.keepfinance.log;

import android.os.Environment;
import android.util.Log;

import com.ixrivan.keepfinance.ui.billing.UiStateHolder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Записывает сообщения в файл
 */
public class FileLogger {
    /**
     * A null message is dropped entirely, reaching neither logcat nor the file. Each written line
     * starts with Date.toString() of the current time.
     */
    public static void log(String message) {
        if (message != null) {
            Log.d("com.ixrivan.kf.log", message);
            writeToFile(new Date().toString() + ": " + message);
        }

    }

    /**
     * getLogDirectory creates the missing folders, but the file itself is only created later, in
     * writeToFile.
     */
    public static File getLogFile() {
        return new File(getLogDirectory(), "keep_finance_log.txt");
    }

    /**
     * When UiStateHolder.isFileLogEnabled (the developer screen's log switch, set by
     * AppSettings.setHideBalances)
     * is off, the text is dropped; log still sends it to logcat.
     */
    public static void writeToFile(String text) {
        if (!UiStateHolder.isFileLogEnabled)
            return;
        // An IOException from createNewFile is only printed. The append below still opens the
        // file, and FileWriter creates it when it can.
        File logFile = null;
        try {
            logFile = getLogFile();
            if (!logFile.exists()) {
                logFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Opens and closes the file for every line, so nothing stays buffered between calls.
        //true to set append to file flag
        try (BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true))) {
            buf.append(text);
            buf.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same path as getLogFile. Any exception, including one from getLogDirectory, is
     * reported as false.
     */
    public static boolean logFileExists() {
        try {
            File logFile = new File(getLogDirectory(), "keep_finance_log.txt");
            return logFile.exists();
        } catch (Exception e) {
            return false;
        }
    }

    public static void checkLogSize() {
        deleteOversizedLog();
    }

    public static void deleteOversizedLog() {
        try {
            File logFile = new File(getLogDirectory(), "keep_finance_log.txt");
            if (logFile.exists()) {
                // Integer division truncates. For example, 1,049,600 bytes gives 1025 KB and the
                // file is deleted, while 1,049,599 bytes gives 1024 and the file is kept.
                int fileSizeInKB = (int) (logFile.length() / 1024);
                if (fileSizeInKB > 1024)
                    logFile.delete();
            }
        } catch (Exception e) {

        }
    }

    /**
     * ERA19 is created before its KeepFinance subfolder because mkdir makes only one directory
     * level at a time.
     */
    public static File getLogDirectory() {
        File era19Directory = Environment.getExternalStoragePublicDirectory("/ERA19");
        if (!era19Directory.exists()) {
            era19Directory.mkdir();
        }

        File logDirectory = Environment.getExternalStoragePublicDirectory("/ERA19" + "/KeepFinance");
        if (!logDirectory.exists()) {
            logDirectory.mkdir();
        }

        return logDirectory;
    }

    /**
     * Each piece goes through log as its own call, so every piece gets its own timestamp and
     * logcat entry. The NEW_LINE calls write timestamped entries that hold only a line break,
     * which act as spacers in the file.
     */
    public static void logException(Exception exception) {
        FileLogger.log("!!!--------EXCEPTION----------!!!");
        FileLogger.log("Message: ");
        FileLogger.log(NEW_LINE);
        FileLogger.log(exception.toString());
        FileLogger.log(NEW_LINE);
        FileLogger.log("StackTrace: ");
        FileLogger.log(NEW_LINE);
        StackTraceElement[] elements = exception.getStackTrace();
        FileLogger.log(NEW_LINE);
        for (StackTraceElement el : elements) {
            FileLogger.log("-----StackTraceElement------");
            FileLogger.log(NEW_LINE);
            FileLogger.log("class name: " + el.getClassName());
            FileLogger.log(NEW_LINE);
            FileLogger.log("method name: " + el.getMethodName());
            FileLogger.log(NEW_LINE);
            FileLogger.log("line: " + String.valueOf(el.getLineNumber()));
            FileLogger.log(NEW_LINE);
        }
        Throwable cause = exception.getCause();
        if (cause != null) {
            FileLogger.log("-------------Cause: " + cause.toString());
            FileLogger.log(NEW_LINE);
            // The cause is handed to logThrowable, so the cause's frames are written without the
            // NEW_LINE spacer entries used above.
            FileLogger.logThrowable(cause);
            FileLogger.log(NEW_LINE);
            FileLogger.log("-------------end cause------------");
        }
        FileLogger.log(NEW_LINE);
        FileLogger.log("!!!--------END EXCEPTION----------!!!");
    }

    /**
     * A carriage-return and line-feed pair, used as the separator in getExceptionText and as the
     * spacer entries in logException.
     */
    private static final String NEW_LINE = "\r\n";

    /**
     * Returns the text built in memory. NEW_LINE separates the parts of the returned string.
     */
    public static String getExceptionText(Exception exception) {

        StringBuilder result = new StringBuilder();

        result.append("!!!--------EXCEPTION----------!!!");
        result.append(NEW_LINE);
        result.append("Message: ").append(exception.toString());
        result.append(NEW_LINE);
        result.append("StackTrace: ");
        StackTraceElement[] elements = exception.getStackTrace();
        result.append(NEW_LINE);
        for (StackTraceElement el : elements) {
            result.append("-----StackTraceElement------");
            result.append(NEW_LINE);
            result.append("class name: ").append(el.getClassName());
            result.append(NEW_LINE);
            result.append("method name: ").append(el.getMethodName());
            result.append(NEW_LINE);
            result.append("line: ").append(String.valueOf(el.getLineNumber()));
            result.append(NEW_LINE);
        }
        Throwable cause = exception.getCause();
        if (cause != null) {
            result.append("-------------Cause: ").append(cause.toString());
            result.append(NEW_LINE);
            // The cause's own details come from getThrowableText, which appends its parts with no
            // separators between them.
            result.append(getThrowableText(cause));
            result.append(NEW_LINE);
            result.append("-------------end cause------------");
        }
        result.append(NEW_LINE);
        result.append("!!!--------END EXCEPTION----------!!!");
        result.append(NEW_LINE);

        return result.toString();
    }

    /**
     * Unlike getExceptionText, the parts are joined without line breaks, and the message comes
     * from getMessage; a null message is appended as the text "null". The method recurses on each
     * cause until getCause returns null.
     */
    public static String getThrowableText(Throwable throwable) {

        StringBuilder result = new StringBuilder();

        result.append("Message: ").append(throwable.getMessage());
        result.append("StackTrace: ");
        StackTraceElement[] elements = throwable.getStackTrace();
        for (StackTraceElement el : elements) {
            result.append("-----StackTraceElement------");
            result.append("class name: ").append(el.getClassName());
            result.append("method name: ").append(el.getMethodName());
            result.append("line: ").append(String.valueOf(el.getLineNumber()));
        }
        Throwable cause = throwable.getCause();
        if (cause != null) {
            result.append("-------------Cause: ").append(cause.toString());
            result.append(getThrowableText(cause));
            result.append("-------------end cause------------");
        }
        return result.toString();
    }

    /**
     * Mirrors getThrowableText but writes each part through log instead. A null getMessage is
     * therefore silently skipped rather than written as "null".
     */
    public static void logThrowable(Throwable throwable) {

        FileLogger.log("Message: ");
        FileLogger.log(throwable.getMessage());
        FileLogger.log("StackTrace: ");
        StackTraceElement[] elements = throwable.getStackTrace();
        for (StackTraceElement el : elements) {
            FileLogger.log("-----StackTraceElement------");
            FileLogger.log("class name: " + el.getClassName());
            FileLogger.log("method name: " + el.getMethodName());
            FileLogger.log("line: " + String.valueOf(el.getLineNumber()));
        }
        Throwable cause = throwable.getCause();
        if (cause != null) {
            FileLogger.log("-------------Cause: " + cause.toString());
            FileLogger.logThrowable(cause);
            FileLogger.log("-------------end cause------------");
        }

    }


}
