/*
 * Keeps one sticker's drawing state. The matrix maps the bitmap to the screen. dstRect holds the
 * same placement without rotation, and rotation holds the total angle. Every move, scale or turn
 * updates the matrix and dstRect together, then rebuilds the help box and handles from dstRect.
 * draw relies on these staying in step.
 */
package com.ksyun.media.shortvideo.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.ksyun.media.shortvideo.utils.GeometryUtils;

/**
 * One sticker of a KSYStickerView: the bitmap, the matrix that places it, and its help tool (a
 * box around it, the delete handle on the box's top-left corner and the rotate handle on its
 * bottom-right corner). The box is kept unrotated; the rotation is applied when drawing, and the
 * handles turn with it about the box centre.
 */
class StickerItem {

    // same sizes as KSYTextView's help box
    private static final int HELP_BOX_PADDING = 25;
    /**
     * Half the side of each handle's square, so each handle is 60 by 60 px and centred on a corner
     * of the help box.
     */
    private static final int HANDLE_OFFSET = 30;
    /**
     * Checked against the help box, which includes 25 px of padding on each side, so the sticker
     * itself may become as narrow as 20 px.
     */
    private static final int HELP_BOX_MIN_WIDTH = 70;

    private Bitmap bitmap;
    private Matrix matrix = new Matrix();
    // where the bitmap lies before rotation
    private RectF dstRect;
    private RectF helpBox = new RectF();
    private RectF deleteRect = new RectF();
    private RectF rotateRect = new RectF();
    /**
     * The sum of every angle given to postRotate since init, in degrees. It is used only to turn
     * the box and the handles, because dstRect and helpBox are never rotated.
     */
    private float rotation = 0;
    private boolean drawHelpTool = false;

    private Bitmap deleteBit;
    private Bitmap rotateBit;
    private Paint helpBoxPaint;

    /**
     * Only the references are copied; the info object itself is not kept. The same handle bitmaps
     * and paint can therefore be shared by many stickers.
     */
    StickerItem(StickerHelpBoxInfo helpBoxInfo) {
        deleteBit = helpBoxInfo.deleteBit;
        rotateBit = helpBoxInfo.rotateBit;
        helpBoxPaint = helpBoxInfo.helpBoxPaint;
    }

    /**
     * Places the bitmap in the middle of the parent, at most half the parent's width wide, keeping
     * its aspect ratio.
     */
    void init(Bitmap bitmap, View parent) {
        this.bitmap = bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The shift by one halves the parent's width. For a 400x200 bitmap in a 600x1000 parent:
        // width = min(400, 300) = 300, height = 300*200/400 = 150, left = 300-150 = 150, top =
        // 500-75 = 425.
        int width = Math.min(w, parent.getWidth() >> 1);
        // Integer arithmetic, so the height is rounded down. The bitmap must have a width greater
        // than zero, and the parent must already be measured so that getWidth is the real width.
        int height = width * h / w;
        int left = (parent.getWidth() >> 1) - (width >> 1);
        int top = (parent.getHeight() >> 1) - (height >> 1);
        dstRect = new RectF(left, top, left + width, top + height);

        // The reset clears any earlier placement and rotation, so init can place the same item
        // again. Scaling before translating keeps the offset at screen scale: 300/400 = 0.75 in
        // both directions, then a move to (150, 425).
        matrix.reset();
        matrix.postScale((float) width / w, (float) height / h);
        matrix.postTranslate(left, top);
        // Resets the angle to match the reset matrix; the help box is then laid out from the new
        // dstRect.
        rotation = 0;
        layoutHelpTool();
    }

    void setDrawHelpTool(boolean drawHelpTool) {
        this.drawHelpTool = drawHelpTool;
    }

    /**
     * The matrix already includes the rotation, so the bitmap is drawn as it is. The box is drawn
     * turned by rotation about its centre. save and restore keep that turn from reaching the
     * handles, whose rectangles are already placed by layoutHelpTool.
     */
    void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (drawHelpTool) {
            canvas.save();
            canvas.rotate(rotation, helpBox.centerX(), helpBox.centerY());
            canvas.drawRoundRect(helpBox, 10f, 10f, helpBoxPaint);
            canvas.restore();

            // A null source draws the whole handle bitmap stretched into its 60 px square.
            canvas.drawBitmap(deleteBit, null, deleteRect, null);
            canvas.drawBitmap(rotateBit, null, rotateRect, null);
        }
    }

    /**
     * Moving changes neither size nor angle, so every rectangle is shifted by the same amount,
     * with the same result as calling layoutHelpTool again.
     */
    void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        dstRect.offset(dx, dy);
        helpBox.offset(dx, dy);
        deleteRect.offset(dx, dy);
        rotateRect.offset(dx, dy);
    }

    /**
     * The rotate handle was dragged from (oldX, oldY) by (dx, dy): the sticker turns by the angle
     * the drag makes about its centre and scales by the ratio of the distances from the centre,
     * unless that would leave the help box narrower than 70 px.
     */
    void rotateAndScale(float oldX, float oldY, float dx, float dy) {
        // The centre of the unrotated dstRect is also the centre of the rotated sticker, because
        // rotation and scaling are both done about that point.
        float cx = dstRect.centerX();
        float cy = dstRect.centerY();
        float oldVectorX = oldX - cx;
        float oldVectorY = oldY - cy;
        float newVectorX = oldVectorX + dx;
        float newVectorY = oldVectorY + dy;
        float oldDistance = (float) Math.hypot(oldVectorX, oldVectorY);
        float newDistance = (float) Math.hypot(newVectorX, newVectorY);
        // A drag that starts or ends exactly on the centre has no direction, and would divide by
        // zero in ratio. The whole gesture step is ignored.
        if (oldDistance == 0 || newDistance == 0) {
            return;
        }

        float ratio = newDistance / oldDistance;
        // When the scale is refused, the rotation below still applies. With a 100 px box, ratio
        // 0.6 gives 60 < 70, so the size stays the same but the turn still happens.
        if (helpBox.width() * ratio >= HELP_BOX_MIN_WIDTH) {
            matrix.postScale(ratio, ratio, cx, cy);
            GeometryUtils.scaleRect(dstRect, ratio);
        }

        // The cross product gives the sine, and the dot product the cosine, of the turn from the
        // old vector to the new one, each times both lengths. atan2 of the two gives the signed
        // angle. Example: centre (100,100), old point (150,100), drag (-50,50): old (50,0), new
        // (0,50), cross 2500, dot 0, so the angle is 90°. Screen y grows downward, so a positive
        // angle turns clockwise, as postRotate does.
        float cross = oldVectorX * newVectorY - newVectorX * oldVectorY;
        float dot = oldVectorX * newVectorX + oldVectorY * newVectorY;
        float degrees = (float) Math.toDegrees(Math.atan2(cross, dot));
        matrix.postRotate(degrees, cx, cy);
        // Added up so the help box and handles can be turned by the same total as the matrix.
        rotation += degrees;
        layoutHelpTool();
    }

    /** Scales the sticker about its centre; a help box narrower than 70 px is refused. */
    void scale(float ratio) {
        // The check uses the current help box, so a run of small shrink steps stops at the first
        // step that would go below 70 px.
        if (helpBox.width() * ratio < HELP_BOX_MIN_WIDTH) {
            return;
        }
        matrix.postScale(ratio, ratio, dstRect.centerX(), dstRect.centerY());
        GeometryUtils.scaleRect(dstRect, ratio);
        layoutHelpTool();
    }

    /**
     * Rebuilt from dstRect after every change of size or angle. The box grows 25 px on each side.
     * Each handle is a square centred on its corner of the box, then moved by
     * GeometryUtils.rotateRect about the box centre by rotation.
     */
    private void layoutHelpTool() {
        helpBox.set(dstRect);
        helpBox.inset(-HELP_BOX_PADDING, -HELP_BOX_PADDING);
        deleteRect.set(helpBox.left - HANDLE_OFFSET, helpBox.top - HANDLE_OFFSET,
                helpBox.left + HANDLE_OFFSET, helpBox.top + HANDLE_OFFSET);
        rotateRect.set(helpBox.right - HANDLE_OFFSET, helpBox.bottom - HANDLE_OFFSET,
                helpBox.right + HANDLE_OFFSET, helpBox.bottom + HANDLE_OFFSET);
        GeometryUtils.rotateRect(deleteRect, helpBox.centerX(), helpBox.centerY(), rotation);
        GeometryUtils.rotateRect(rotateRect, helpBox.centerX(), helpBox.centerY(), rotation);
    }

    /**
     * Each getter returns the live field, not a copy. A caller that changes it also changes this
     * sticker.
     */
    RectF getDeleteRect() {
        return deleteRect;
    }

    RectF getRotateRect() {
        return rotateRect;
    }

    RectF getHelpBox() {
        return helpBox;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    Matrix getMatrix() {
        return matrix;
    }
}
