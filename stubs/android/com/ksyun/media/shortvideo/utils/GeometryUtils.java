package com.ksyun.media.shortvideo.utils;

import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Stand-in for the KSY short-video SDK's GeometryUtils: the rectangle helpers the overlay views use
 * to stack text lines and to scale and rotate their help boxes and handles. Angles are in degrees,
 * positive clockwise on screen, as Canvas.rotate and Matrix.postRotate take them.
 */
public class GeometryUtils {

    /**
     * Stacks {@code line} below the lines already in {@code acc}, {@code lineSpacing} apart:
     * acc keeps its top-left corner, takes the widest width and grows by the line's height.
     * The last argument (0 at the only call) is not used here.
     */
    public static void accumulateRect(Rect acc, Rect line, int lineSpacing, int unused) {
        int width = Math.max(acc.width(), line.width());
        int height = acc.height() == 0 ? line.height() : acc.height() + lineSpacing + line.height();
        acc.set(acc.left, acc.top, acc.left + width, acc.top + height);
    }

    /** Scales r by ratio about its centre. */
    public static void scaleRect(RectF r, float ratio) {
        float cx = r.centerX();
        float cy = r.centerY();
        float halfW = r.width() * ratio / 2;
        float halfH = r.height() * ratio / 2;
        r.set(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
    }

    /** Moves r so that its centre turns by degrees about (cx, cy); its size stays. */
    public static void rotateRect(RectF r, float cx, float cy, float degrees) {
        double rad = Math.toRadians(degrees);
        double cos = Math.cos(rad);
        double sin = Math.sin(rad);
        float vx = r.centerX() - cx;
        float vy = r.centerY() - cy;
        float nx = (float) (cx + vx * cos - vy * sin);
        float ny = (float) (cy + vx * sin + vy * cos);
        r.offset(nx - r.centerX(), ny - r.centerY());
    }
}
