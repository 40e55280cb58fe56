/*
 * Small string utilities: an MD5 hex digest, a short numeric code taken from the digest of salted
 * input, a four-character random id, and a usage-limit check that premium users bypass.
 */
package com.ixrivan.keepfinance.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class HashHelper {

    /**
     * Hashes the default-charset bytes of in and returns 32 hex digits. BigInteger drops leading
     * zeros, so the loop pads them back. If MD5 is unavailable, data stays empty and the result is
     * 32 zeros.
     */
    public static String md5(String in) {
        MessageDigest digest;
        byte[] data = new byte[]{};
        String hashText = "";
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(in.getBytes());
            data = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        BigInteger bigInt = new BigInteger(1, data);
        hashText = bigInt.toString(16);
        while (hashText.length() < 32)
            hashText = "0" + hashText;
        return hashText;
    }

    /**
     * Keeps the first four decimal digits found in the hex digest of in plus a fixed salt. A
     * digest with fewer digits gives a shorter code.
     */
    public static String saltedDigitCode(String in) {
        String salt = "SALT_PLACEHOLDER";
        String md5 = md5(in + salt);
        String result = "";
        for (int i = 0; i < md5.length(); i++) {
            if (result.length() < 4) {
                char c = md5.charAt(i);
                if (Character.isDigit(c))
                    result = result + c;
            } else
                break;
        }
        return result;
    }

    /**
     * Returns the first four hex characters of a random UUID.
     */
    public static String randomShortId() {
        UUID uuid = UUID.randomUUID();
        String result = uuid.toString();
        result = result.substring(0, 4);
        return result;
    }

    /**
     * Premium users always pass; other users pass only while usedNumber is below limit.
     */
    public static boolean isWithinLimit(boolean isPremiumUser, int usedNumber, int limit) {
        if (isPremiumUser)
            return true;
        return usedNumber < limit;
    }
}
