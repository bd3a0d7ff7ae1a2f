/*
 * Shows a stack of bitmap stickers that the user can move, rotate and scale, pinch-scale or delete
 * by touch, and can flatten them into one bitmap. The stickers live in an insertion-ordered map
 * keyed by a counter. onDraw paints them in that order, and saveStickers composites them in the
 * same order. Touch handling is a small state machine: ACTION_DOWN hit-tests each sticker's
 * delete, rotate and help-box rectangles to pick a mode and a selected sticker. Pointer events
 * then switch between move and pinch, and ACTION_MOVE applies the matching transform to the
 * selected sticker.
 */
package com.ksyun.media.shortvideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class KSYStickerView extends View {

    /**
     * The touch modes are plain ints, and mode holds one of them to decide what ACTION_MOVE does.
     */
    private int modeIdle   = 0;
    private int modeMove   = 1;
    private int modeDelete = 2;
    private int modeRotate = 3;
    private int modePinch  = 4;

    private int mode;
    /**
     * The finger count is set to 1 on a down that starts a move and is adjusted by pointer down
     * and up events; it gates entry into pinch mode.
     */
    private int pointerCount = 0;

    private float lastX;
    private float lastY;
    /**
     * Holds the finger spacing at the last applied pinch step, and the ratio of the new spacing to
     * this one is the scale factor.
     */
    private float pinchDistance = 0.0f;

    /**
     * The insertion order means later stickers are drawn over earlier ones and are hit-tested
     * last, so on a down they win the mode and the selection.
     */
    private LinkedHashMap<Integer, StickerItem> stickers = new LinkedHashMap<Integer, StickerItem>();
    private StickerItem selectedSticker;
    /**
     * Holds the last key handed out; keys start at 1, so the -1 used in the delete search can
     * never match a real sticker.
     */
    private int stickerCounter;

    public KSYStickerView(Context context) {
        super(context);
        initView();
    }

    public KSYStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KSYStickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void initView() {
        mode = modeIdle;
    }

    /**
     * The new sticker is not made the selection; only the current selection's help tool is hidden,
     * and selectedSticker still refers to it.
     */
    public void addSticker(Bitmap bitmap, StickerHelpBoxInfo helpBoxInfo) {
        StickerItem item = new StickerItem(helpBoxInfo);
        item.init(bitmap, this);
        if (selectedSticker != null) {
            selectedSticker.setDrawHelpTool(false);
        }
        stickers.put(++stickerCounter, item);
        invalidate();
    }

    public void hideHelpTool() {
        if (selectedSticker != null) {
            selectedSticker.setDrawHelpTool(false);
        }
        invalidate();
    }

    public void removeStickers() {
        clearStickers();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Iterator<Integer> iterator = stickers.keySet().iterator();
        while (iterator.hasNext()) {
            StickerItem item = stickers.get(iterator.next());
            item.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        // Masking drops the pointer-index bits so that multi-touch actions match their base
        // constants.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: // 移动
                if (mode == modeMove) {
                    final float dx = x - lastX;
                    final float dy = y - lastY;
                    if (selectedSticker != null) {
                        selectedSticker.translate(dx, dy);
                        invalidate();
                    }
                    lastX = x;
                    lastY = y;
                    handled = true;
                } else if (mode == modeRotate) {
                    final float dx = x - lastX;
                    final float dy = y - lastY;
                    if (selectedSticker != null) {
                        selectedSticker.rotateAndScale(lastX, lastY, dx, dy);
                        invalidate();
                    }
                    lastX = x;
                    lastY = y;
                    handled = true;
                } else {
                    if (pointerCount >= 2 && mode == modePinch) {
                        float pinchRate = 1f;
                        float distance = pointerSpacing(event);
                        // Changes of one pixel or less are ignored to damp jitter. For example, a
                        // spacing that goes from 200 to 250 gives pinchRate 1.25, and 250 then
                        // becomes the reference for the next step.
                        boolean pinched = distance > pinchDistance + 1f || distance < pinchDistance - 1f;
                        if (pinched) {
                            pinchRate = distance / pinchDistance;
                            if (selectedSticker != null) {
                                selectedSticker.scale(pinchRate);
                                pinchDistance = distance;
                                invalidate();
                            }
                        }
                    }
                    handled = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                pointerCount = 0;
                mode = modeIdle;
                // Returning false at the end of a gesture leaves nothing claimed after the finger
                // lifts.
                handled = false;
                break;
            case MotionEvent.ACTION_DOWN: // down
                int deleteItemIndex = -1;
                Iterator<Integer> iterator = stickers.keySet().iterator();
                while (iterator.hasNext()) {
                    int index = iterator.next();
                    StickerItem item = stickers.get(index);
                    // Every sticker is tested with no early exit, so a later sticker overrides the
                    // mode and selection set by an earlier one.
                    if (item.getDeleteRect().contains(x, y)) {
                        deleteItemIndex = index;
                        mode = modeDelete;
                    } else if (item.getRotateRect().contains(x, y)) {
                        if (selectedSticker != null) {
                            selectedSticker.setDrawHelpTool(false);
                        }
                        selectedSticker = item;
                        selectedSticker.setDrawHelpTool(true);
                        mode = modeRotate;
                        lastX = x;
                        lastY = y;
                        handled = true;
                    } else if (item.getHelpBox().contains(x, y)) {
                        if (selectedSticker != null) {
                            selectedSticker.setDrawHelpTool(false);
                        }
                        selectedSticker = item;
                        selectedSticker.setDrawHelpTool(true);
                        mode = modeMove;
                        lastX = x;
                        lastY = y;
                        handled = true;
                    }
                }

                // handled stays false here only when neither a rotate area nor a help box was hit
                // and the base View did not claim the event. The idle check keeps the selection
                // when a delete area was hit.
                if (!handled) { // click outside
                    if (selectedSticker != null && mode == modeIdle) {
                        selectedSticker.setDrawHelpTool(false);
                        selectedSticker = null;
                        invalidate();
                    }
                }

                // Removing the entry only drops it from the map; the sticker disappears on the
                // redraw that invalidate requests.
                if (deleteItemIndex > 0 && mode == modeDelete) { // delete
                    stickers.remove(deleteItemIndex);
                    mode = modeIdle;
                    invalidate();
                }

                // Only a move press counts as the first finger, which is what later allows
                // ACTION_POINTER_DOWN to switch to pinch.
                if (selectedSticker != null && mode == modeMove) {
                    pointerCount = 1;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: // 缩放/旋转
                pointerCount--;
                if (pointerCount < 2 && mode == modePinch) {
                    // Returning to move re-anchors the last point at the finger that stays down,
                    // so the next move does not jump by the distance covered while pinching.
                    mode = modeMove;
                    // getActionIndex is the finger being lifted, so with two fingers down the
                    // other index is the one that stays.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                    pinchDistance = 0;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: // 缩放/旋转
                pointerCount++;
                // A pinch can only start from move mode, that is, from a first finger on a
                // sticker's help box; a second finger during rotate mode changes nothing.
                if (pointerCount >= 2 && mode == modeMove) {
                    mode = modePinch;
                    pinchDistance = pointerSpacing(event);
                }
                break;
            default:
                break;
        }

        return handled;
    }

    /**
     * Computes the Euclidean distance between pointers 0 and 1, and it is only reached once at
     * least two pointers are counted.
     */
    private float pointerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public StickerInfo saveStickers() {
        StickerInfo stickerInfo = null;
        Canvas canvas = null;
        Bitmap bitmap = null;
        Iterator<Integer> iterator = stickers.keySet().iterator();
        while (iterator.hasNext()) {
            StickerItem item = stickers.get(iterator.next());
            if (canvas == null) {
                // The bitmap is sized to the view and uses the first sticker's config; it is
                // created lazily, so with no stickers the method returns null.
                bitmap = Bitmap.createBitmap(getWidth(), getHeight(), item.getBitmap().getConfig());
                canvas = new Canvas(bitmap);
                canvas.drawColor(Color.TRANSPARENT);
            }

            // Each sticker's own matrix places it exactly where it appears on screen.
            canvas.drawBitmap(item.getBitmap(), item.getMatrix(), null);
        }

        if (bitmap != null) {
            stickerInfo = new StickerInfo();
            stickerInfo.bitmap = bitmap;
            // The view's position within its parent is recorded so the caller can place the
            // flattened bitmap.
            stickerInfo.left   = getLeft();
            stickerInfo.top    = getTop();
            stickerInfo.width  = bitmap.getWidth();
            stickerInfo.height = bitmap.getHeight();
        }
        return stickerInfo;
    }

    private boolean saveBitmap(Bitmap b, String path) {
        boolean isSaved = false;
        File f = new File(path);
        // An existing file is deleted first so that the stream writes a fresh file.
        if(f.exists())
        {
            f.delete();
        }

        try {
           FileOutputStream out = new FileOutputStream(f);
           // PNG is lossless, so the quality value of 90 has no effect on the output.
           b.compress(Bitmap.CompressFormat.PNG, 90, out);
           out.flush();
           out.close();
           isSaved = true;
        } catch(FileNotFoundException e) {
           e.printStackTrace();
        } catch(IOException e) {
           e.printStackTrace();
        }

        return isSaved;
    }

    private void clearStickers() {
        stickers.clear();
        invalidate();
        // Resetting the counter makes keys restart from 1 for the next added sticker.
        stickerCounter = 0;
    }
}
