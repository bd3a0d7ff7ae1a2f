/*
 * Hashes a text with MD5 over its UTF-8 bytes and writes the 16-byte digest as 32 lower-case hex
 * digits, two per byte, high half first.
 */
package com.ksyun.mc.agoravrtc.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The MD5 digest of a text, as 32 lower-case hex digits.
 */
public class TextHasher {

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The & 0xF removes the sign that >> carries from a negative byte. For 0xAB, b >>
                // 4 is -6, but & 0xF makes it 10, written 'a'; b & 0xF is 11, written 'b'.
                // Character.forDigit writes letters in lower case.
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this should not happen; it is rethrown as
            // an unchecked exception so callers don't have to catch it.
            throw new IllegalStateException(e);
        }
    }
}
