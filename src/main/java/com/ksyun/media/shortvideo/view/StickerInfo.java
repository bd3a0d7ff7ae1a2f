/*
 * Plain public holder for one exported overlay. The bitmap is as large as the view, and left, top,
 * width and height give the view's place in its parent.
 */
package com.ksyun.media.shortvideo.view;

import android.graphics.Bitmap;

/**
 * An exported overlay: a view-sized bitmap and where the view sits in its parent.
 */
public class StickerInfo {
    public Bitmap bitmap;
    public int left;
    public int top;
    public int width;
    public int height;
}
