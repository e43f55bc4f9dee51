/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as hex, high nibble first,
 * so every result is 32 characters.
 */
package com.zenlelia.worldbuddy.pay;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string (UTF-8), as 32 lower-case hex digits; used to sign requests.
 */
public class MD5Utils {

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // String.valueOf turns a null text into "null", so null input is hashed as those four
            // letters instead of throwing.
            byte[] bytes = digest.digest(String.valueOf(text).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : bytes) {
                // Masking after the shift drops the sign bits of a negative byte; e.g. byte -1
                // gives "ff".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
