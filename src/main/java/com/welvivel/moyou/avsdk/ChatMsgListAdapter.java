/*
 * Decodes bitmaps from raw resources.
 */
package com.welvivel.moyou.avsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * The chat list's bitmap helper that the gift animations use.
 */
public class ChatMsgListAdapter {

    /** Decodes a bitmap resource in 16-bit colour, which needs half the memory of a full-colour one. */
    public static Bitmap readBitMap(Context context, int resId) {
        // RGB_565 uses 2 bytes per pixel where ARGB_8888 uses 4, but it has no alpha, so
        // transparent parts are not kept. decodeStream returns null when the data cannot be
        // decoded.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            // The stream is always closed, even if decoding fails. A failure to close is only
            // printed, so it cannot replace the returned bitmap or the decode's exception.
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
