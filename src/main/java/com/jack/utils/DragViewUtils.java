package com.jack.utils;

import android.content.Context;

/**
 * Sizes for views laid out or dragged across the screen.
 */
public class DragViewUtils {

    /** The screen's width and height in pixels. */
    public static int[] getScreenSize(Context context) {
        return new int[]{ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context)};
    }
}
