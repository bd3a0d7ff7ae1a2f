/*
 * Plain holder with public fields and no checks. StickerItem copies the two handle bitmaps and the
 * box paint from it when a sticker is made.
 */
package com.ksyun.media.shortvideo.view;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * What the caller gives the overlay views for the help tool: the delete handle (top-left corner),
 * the rotate handle (bottom-right corner) and the paint of the box drawn around the selection.
 */
public class StickerHelpBoxInfo {
    public Bitmap deleteBit;
    public Bitmap rotateBit;
    public Paint helpBoxPaint;
}
