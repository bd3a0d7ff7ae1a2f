package com.jack.utils;

import android.graphics.Bitmap;

/**
 * Blurs a picture for a background: a box blur of the given radius, run across and then down, on a copy
 * scaled down to an eighth (which also widens the blur).
 */
public class FastBlurUtil {

    public static Bitmap toBlur(Bitmap source, int radius) {
        int w = Math.max(1, source.getWidth() / 8);
        int h = Math.max(1, source.getHeight() / 8);
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] pass = new int[w * h];
        blur(pixels, pass, w, h, radius, 1, w);  // across each row
        blur(pass, pixels, h, w, radius, w, 1);  // down each column
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with the radius pixels on either side along its line (clamped at the ends);
     * lines have length pixels apart by step, and start lineStep apart.
     */
    private static void blur(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
                int leaving = in[start + clamp(i - radius, length) * step];
                int coming = in[start + clamp(i + radius + 1, length) * step];
                a += (coming >>> 24) - (leaving >>> 24);
                r += ((coming >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                g += ((coming >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                b += (coming & 0xFF) - (leaving & 0xFF);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : i >= length ? length - 1 : i;
    }
}
