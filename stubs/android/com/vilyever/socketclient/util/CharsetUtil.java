package com.vilyever.socketclient.util;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the AndroidSocketClient library's (vilyever) text helper: text to bytes in a charset.
 */
public class CharsetUtil {

    public static byte[] stringToData(String string, String charsetName) {
        try {
            return string.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
