/*
 * Tests that drive KSYStickerView with synthetic touch events and check the stickers it exports,
 * under Robolectric. Helpers lay the view out at 480x1000, build solid-colour bitmaps and a help
 * box with 40x40 handles, and feed one- or two-pointer events straight to dispatchTouchEvent. Each
 * test adds stickers and then moves, turns, pinches or deletes them. It then reads saveStickers()
 * and counts pixels of one colour to measure where the remaining stickers are drawn and how big
 * they are. KSYTextViewTest reuses these static helpers.
 */
package com.ksyun.media.shortvideo.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.welvivel.moyou.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics make Bitmap, Canvas and getPixel hold real rendered pixels, which every pixel
 * count here depends on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KSYStickerViewTest extends AppTestBase {

    /** A 480x1000 view; stickers are placed in its middle, (240, 500). */
    static <T extends View> T placed(T view) {
        // EXACTLY specs force the size whatever the view would ask for; layout at the origin makes
        // touch coordinates equal view coordinates.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1000);
        return view;
    }

    static StickerHelpBoxInfo helpBox() {
        StickerHelpBoxInfo info = new StickerHelpBoxInfo();
        // Handles and the stroked box are black, so they never match the RED, BLUE or GREEN being
        // counted.
        info.deleteBit = solid(40, 40, Color.BLACK);
        info.rotateBit = solid(40, 40, Color.BLACK);
        info.helpBoxPaint = new Paint();
        info.helpBoxPaint.setStyle(Paint.Style.STROKE);
        return info;
    }

    static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    static void touch(View v, int action, float x, float y) {
        // A single pointer with id 0, event and down time 0, no meta state.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * A single MOVE, so the view sees the whole displacement in one step.
     */
    static void drag(View v, float fromX, float fromY, float toX, float toY) {
        touch(v, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(v, MotionEvent.ACTION_MOVE, toX, toY);
        touch(v, MotionEvent.ACTION_UP, toX, toY);
    }

    /** A two-finger event of the second finger (pointer 1). */
    static void touch2(View v, int action, float x0, float y0, float x1, float y1) {
        touch2(v, action, 1, x0, y0, x1, y1);
    }

    /** A two-finger event of the finger at the given index. */
    static void touch2(View v, int action, int index, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] xy = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their indices, 0 and 1.
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i][0];
            coords[i].y = xy[i][1];
        }
        // The pointer index goes into the action's upper bits; for example POINTER_UP with index 0
        // lifts the first finger, while the default index 1 lifts the second.
        MotionEvent e = MotionEvent.obtain(0, 0, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Only exact ARGB matches count, so blended edge pixels are missed, which is why the tests
     * allow a margin.
     */
    static int count(Bitmap b, int color) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        int n = 0;
        for (int p : px) {
            if (p == color) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void editTwoStickersAndExportTheOneLeft() {
        KSYStickerView view = placed(new KSYStickerView(RuntimeEnvironment.getApplication()));
        view.addSticker(solid(100, 100, Color.RED), helpBox());   // at (190,450)-(290,550)
        view.addSticker(solid(200, 50, Color.BLUE), helpBox());   // at (140,475)-(340,525), on top

        drag(view, 240, 500, 240, 150);       // the blue one, on top, moves up to centre (240,150)
        // its rotate handle, on the help box corner (365,200), goes a quarter turn clockwise and
        // half as far again from the centre: 300x75 turned upright, x 202.5-277.5, y 0-300
        drag(view, 365, 200, 165, 337.5f);
        touch(view, MotionEvent.ACTION_DOWN, 240, 500);   // select the red one
        touch(view, MotionEvent.ACTION_UP, 240, 500);
        touch(view, MotionEvent.ACTION_DOWN, 165, 425);   // its delete handle, on the box corner
        touch(view, MotionEvent.ACTION_UP, 165, 425);

        // The export covers the whole view, not just the sticker's bounds.
        StickerInfo info = view.saveStickers();
        assertEquals(480, info.width);
        assertEquals(1000, info.height);
        assertEquals(0, count(info.bitmap, Color.RED));
        int blue = count(info.bitmap, Color.BLUE);
        // 300 x 75 = 22500 pixels, less or more by edge pixels blended by the turn and scale.
        assertTrue("blue " + blue, Math.abs(blue - 300 * 75) < 600);
        // (240,290) lies inside the upright strip; (320,150) would be blue had the sticker only
        // been scaled, not turned.
        assertEquals(Color.BLUE, info.bitmap.getPixel(240, 290));
        assertEquals(Color.TRANSPARENT, info.bitmap.getPixel(320, 150));
    }

    @Test
    public void pinchScalesHandlesTurnWithTheStickerAndBoxesStayAtLeast70Wide() {
        KSYStickerView view = placed(new KSYStickerView(RuntimeEnvironment.getApplication()));
        view.addSticker(solid(100, 100, Color.RED), helpBox());   // box (165,425)-(315,575)

        // the rotate handle dragged almost onto the centre would leave a 10 px box: no scaling
        drag(view, 315, 575, 245, 505);
        assertEquals(100 * 100, count(view.saveStickers().bitmap, Color.RED));

        // two fingers spread from 80 to 120 px apart: 1.5 times, about the centre
        touch(view, MotionEvent.ACTION_DOWN, 200, 500);
        touch2(view, MotionEvent.ACTION_POINTER_DOWN, 200, 500, 280, 500);
        touch2(view, MotionEvent.ACTION_MOVE, 180, 500, 300, 500);
        touch2(view, MotionEvent.ACTION_POINTER_UP, 180, 500, 300, 500);
        touch(view, MotionEvent.ACTION_UP, 180, 500);
        // 100 x 100 scaled by 1.5 is 150 x 150 = 22500 red pixels.
        int red = count(view.saveStickers().bitmap, Color.RED);
        assertTrue("red " + red, Math.abs(red - 150 * 150) < 400);

        // a quarter turn with the rotate handle on (340,600) takes the delete handle from the
        // box's top-left corner (140,400) to (340,400)
        drag(view, 340, 600, 140, 600);
        touch(view, MotionEvent.ACTION_DOWN, 140, 400);
        touch(view, MotionEvent.ACTION_UP, 140, 400);
        // The old top-left corner no longer holds the delete handle, so the sticker survives.
        assertNotNull(view.saveStickers());
        touch(view, MotionEvent.ACTION_DOWN, 340, 400);
        touch(view, MotionEvent.ACTION_UP, 340, 400);
        // With no sticker left, saveStickers gives null rather than an empty image.
        assertNull(view.saveStickers());

        view.addSticker(solid(10, 10, Color.RED), helpBox());
        // removeStickers clears every sticker at once.
        view.removeStickers();
        assertNull(view.saveStickers());
    }

    @Test
    public void aPinchEndedByTheFirstFingerMovesOnWithTheOther() {
        KSYStickerView view = placed(new KSYStickerView(RuntimeEnvironment.getApplication()));
        view.addSticker(solid(100, 100, Color.RED), helpBox());   // at (190,450)-(290,550)

        touch(view, MotionEvent.ACTION_DOWN, 200, 500);
        touch2(view, MotionEvent.ACTION_POINTER_DOWN, 200, 500, 280, 500);
        touch2(view, MotionEvent.ACTION_POINTER_UP, 0, 200, 500, 280, 500);   // the first finger lifts
        // Only one pointer, id 0, is sent from now on, standing for the finger still down.
        touch(view, MotionEvent.ACTION_MOVE, 280, 400);   // the other one moves 100 up
        touch(view, MotionEvent.ACTION_UP, 280, 400);
        Bitmap moved = view.saveStickers().bitmap;
        // The sticker is now at (190,350)-(290,450). Had the lifted finger's (200,500) stayed the
        // drag origin, it would have also moved 80 px right, to x 270-370, and these two pixels
        // would swap colours.
        assertEquals(Color.RED, moved.getPixel(195, 355));
        assertEquals(Color.TRANSPARENT, moved.getPixel(295, 400));
    }
}
