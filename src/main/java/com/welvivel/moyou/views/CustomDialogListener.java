/*
 * Callback taking an int close type, with three constants for positive, negative and neutral
 * buttons.
 */
package com.welvivel.moyou.views;

public interface CustomDialogListener {
    public static final int BUTTON_POSITIVE = 1;
    public static final int BUTTON_NEGATIVE = 2;
    public static final int BUTTON_NEUTRAL = 3;

    void onDialogClosed(int closeType);

}
