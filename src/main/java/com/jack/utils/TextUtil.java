package com.jack.utils;

public class TextUtil {

    /** True when the text holds something. */
    public static boolean isValidate(String text) {
        return text != null && text.length() > 0;
    }
}
