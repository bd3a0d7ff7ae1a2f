/*
 * Robolectric tests of KSYTextView, the text sticker. Each test builds one with a bubble bitmap,
 * paddings and a 60 px green paint, and feeds its text through an EditText whose watcher calls
 * setText. It then draws the view once onto a throwaway canvas, reads saveTextSticker() and
 * locates the green pixels. The checks cover text shrunk and wrapped to fit its bubble, a box that
 * follows bare text, drags against taps, the delete and rotate handles, and refusal of any scale
 * that would leave the box under 70 px wide. They also cover text that can never fit and a view
 * with no params or handles.
 */
package com.ksyun.media.shortvideo.view;

import static com.ksyun.media.shortvideo.view.KSYStickerViewTest.count;
import static com.ksyun.media.shortvideo.view.KSYStickerViewTest.helpBox;
import static com.ksyun.media.shortvideo.view.KSYStickerViewTest.placed;
import static com.ksyun.media.shortvideo.view.KSYStickerViewTest.solid;
import static com.ksyun.media.shortvideo.view.KSYStickerViewTest.touch;
import static com.ksyun.media.shortvideo.view.KSYStickerViewTest.touch2;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.EditText;

import com.welvivel.moyou.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KSYTextViewTest extends AppTestBase {

    /**
     * Text, bubble and handle colours all differ, so each can be found or counted on its own.
     */
    static final int GREEN = Color.GREEN;
    static final int GREY = 0xFF808080;

    /** A text view over a 400x200 grey bubble with 20 px paddings, fed by an EditText as an editor would. */
    private KSYTextView bubble(EditText editText) {
        return textView(editText, solid(400, 200, GREY));
    }

    private KSYTextView textView(EditText editText, Bitmap bubble) {
        return textView(editText, bubble, 20, 20);
    }

    /** The bubble's paddings: sides left and right, ends top and bottom. */
    private KSYTextView textView(EditText editText, Bitmap bubble, float sides, float ends) {
        final KSYTextView view = new KSYTextView(RuntimeEnvironment.getApplication());
        KSYTextView.DrawTextParams params = new KSYTextView.DrawTextParams();
        params.bitmap = bubble;
        params.text_left_padding = params.text_right_padding = sides;
        params.text_top_padding = params.text_bottom_padding = ends;
        // Long text breaks into lines to fit the bubble instead of running on.
        params.autoNewLine = true;
        params.textPaint = new TextPaint();
        params.textPaint.setColor(GREEN);
        params.textPaint.setTextSize(60);
        // The view is handed the EditText as well, and the delete handle's effect is checked by
        // that EditText emptying.
        view.initView(params, helpBox(), editText);
        // Text reaches the view only through this watcher, so a test changes the sticker by
        // setting the EditText's text.
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                view.setText(s.toString());
            }
        });
        // Laid out only after initView, so the first layout already has the params.
        return placed(view);
    }

    static void draw(KSYTextView view) {
        // The canvas is thrown away; each test draws before calling saveTextSticker and checks the
        // exported bitmap instead.
        view.draw(new Canvas(Bitmap.createBitmap(480, 1000, Bitmap.Config.ARGB_8888)));
    }

    /** Where the text's pixels are: {left, right, top, bottom, rows of lines}. */
    static int[] textExtent(Bitmap b) {
        int w = b.getWidth();
        int[] px = new int[w * b.getHeight()];
        b.getPixels(px, 0, w, 0, 0, w, b.getHeight());
        // Left and top start high and right and bottom start low, so the first green pixel sets
        // all four; with no green they stay as they are.
        int[] e = {9999, -1, 9999, -1, 0};
        boolean inLine = false;
        for (int y = 0; y < b.getHeight(); y++) {
            boolean row = false;
            for (int x = 0; x < w; x++) {
                if (px[y * w + x] == GREEN) {
                    row = true;
                    e[0] = Math.min(e[0], x);
                    e[1] = Math.max(e[1], x);
                    e[2] = Math.min(e[2], y);
                    e[3] = Math.max(e[3], y);
                }
            }
            // A line is counted where a green row follows a row with none; for example green rows
            // 10-40 and 60-90 give 2.
            if (row && !inLine) {
                e[4]++;
            }
            inLine = row;
        }
        return e;
    }

    private static void tap(KSYTextView view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * An array so the anonymous listener can add to it; JUnit makes a new instance for each test,
     * so the count starts at 0.
     */
    private final int[] selections = new int[1];

    private void countSelections(KSYTextView view) {
        view.setTextRectSelected(new KSYTextView.OnTextRectSelected() {
            public void textRectSelected() {
                selections[0]++;
            }
        });
    }

    @Test
    public void bubbleTakesWrapsFitsAndExportsText() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        KSYTextView view = bubble(editText);   // bubble at (120,440)-(360,560), shown 240x120
        countSelections(view);
        // Nothing to export before any text is set.
        assertNull(view.saveTextSticker());

        editText.setText("HELLO WORLD HELLO");
        draw(view);
        StickerInfo info = view.saveTextSticker();

        // 60 px text is too large for the bubble, so the view has made it smaller.
        assertTrue(view.getTextSize() < 60);
        int[] text = textExtent(info.bitmap);   // inside the bubble less its paddings
        // The bubble's edges 120, 360, 440 and 560, each brought in by the 20 px padding.
        assertTrue(text[0] >= 140 && text[1] < 340 && text[2] >= 460 && text[3] < 540);
        assertTrue(text[4] >= 2);
        // A bubble corner outside the text area stays grey.
        assertEquals(GREY, info.bitmap.getPixel(125, 445));
        assertEquals(480, info.width);

        // One tap on the bubble fires the selection callback exactly once.
        tap(view, 240, 500);
        assertEquals(1, selections[0]);
    }

    @Test
    public void boxWithoutBubbleFollowsTheTextAndItsMoves() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        KSYTextView view = textView(editText, null);
        countSelections(view);
        editText.setText("HI\nHELLO");
        draw(view);
        int[] text = textExtent(view.saveTextSticker().bitmap);   // first baseline on the view's centre
        // The text starts at the centre x, the first line sits above y 500, the second hangs below
        // it, and there are two bands of rows.
        assertTrue(text[0] >= 240 && text[2] < 500 && text[3] > 500 && text[4] == 2);
        float midX = (text[0] + text[1]) / 2f;
        float midY = (text[2] + text[3]) / 2f;

        // The tap falls on the bottom of the second line, inside the box.
        tap(view, midX, text[3]);         // the box holds both lines
        tap(view, text[1] + 60, midY);    // past the 32 px margin: no selection
        assertEquals(1, selections[0]);

        touch(view, MotionEvent.ACTION_DOWN, midX, midY);
        touch(view, MotionEvent.ACTION_MOVE, midX, midY + 200);
        touch(view, MotionEvent.ACTION_UP, midX, midY + 200);
        assertEquals(1, selections[0]);   // a drag is no tap
        draw(view);
        int[] moved = textExtent(view.saveTextSticker().bitmap);
        // The whole text moves 200 px down and not sideways.
        assertEquals(text[2] + 200, moved[2]);
        assertEquals(text[0], moved[0]);
        tap(view, midX, midY + 200);
        assertEquals(2, selections[0]);

        tap(view, moved[0] - 32, moved[2] - 32);   // the delete handle on the box's top-left corner
        // The delete handle empties the EditText, and the watcher then empties the view.
        assertEquals("", editText.getText().toString());
        draw(view);
        // Empty text exports null.
        assertNull(view.saveTextSticker());
    }

    @Test
    public void rotateHandleTurnsAndScalesTheBubbleButKeepsIt70Wide() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        KSYTextView view = bubble(editText);   // box (95,415)-(385,585), rotate handle on (385,585)
        editText.setText("HELLO");
        draw(view);
        int grey = count(view.saveTextSticker().bitmap, GREY);

        // The handle's offset from the centre is (145,85); at (5,5) the 290 px box would shrink to
        // about 10 px.
        touch(view, MotionEvent.ACTION_DOWN, 385, 585);   // almost onto the centre: refused
        touch(view, MotionEvent.ACTION_MOVE, 245, 505);
        touch(view, MotionEvent.ACTION_UP, 245, 505);
        draw(view);
        assertEquals(grey, count(view.saveTextSticker().bitmap, GREY));

        // Fingers going from 100 to 20 px apart would make the 290 px box 58 px wide.
        touch(view, MotionEvent.ACTION_DOWN, 200, 500);   // two fingers pinched to a fifth: refused too
        touch2(view, MotionEvent.ACTION_POINTER_DOWN, 200, 500, 300, 500);
        touch2(view, MotionEvent.ACTION_MOVE, 230, 500, 250, 500);
        touch2(view, MotionEvent.ACTION_POINTER_UP, 230, 500, 250, 500);
        touch(view, MotionEvent.ACTION_UP, 230, 500);
        draw(view);
        assertEquals(grey, count(view.saveTextSticker().bitmap, GREY));

        // a quarter turn clockwise, half as far again from the centre (240,500)
        touch(view, MotionEvent.ACTION_DOWN, 380, 580);
        // The handle corner's offset (145,85) turned a quarter clockwise is (-85,145), times 1.5
        // is (-127.5,217.5), and added to the centre gives this point; the press lands within the
        // 40 px handle, 5 px off that corner.
        touch(view, MotionEvent.ACTION_MOVE, 112.5f, 717.5f);
        touch(view, MotionEvent.ACTION_UP, 112.5f, 717.5f);
        draw(view);
        Bitmap turned = view.saveTextSticker().bitmap;   // the bubble now 180x360, upright
        // The 240x120 bubble times 1.5 is 360x180, upright x 150-330, y 320-680.
        assertEquals(GREY, turned.getPixel(240, 670));
        assertEquals(Color.TRANSPARENT, turned.getPixel(400, 500));
        int[] text = textExtent(turned);
        // The lines turned with the bubble, so the text is now taller than it is wide.
        assertTrue(text[3] - text[2] > text[1] - text[0]);

        tap(view, 95, 415);          // where the delete handle was: only selects the box
        assertEquals("HELLO", editText.getText().toString());
        // The corner's offset (-145,-85) by the same turn and scale lands at (367.5,282.5), and
        // this tap is within the 40 px handle around it.
        tap(view, 355, 295);         // the delete handle turned with the box
        assertEquals("", editText.getText().toString());
    }

    /** Draws on a thread of its own, so that drawing that never ends fails the test. */
    private static void drawWithin10s(KSYTextView view) throws InterruptedException {
        Thread drawing = new Thread(() -> draw(view));
        // A daemon thread, so one stuck in drawing does not keep the JVM alive after the test
        // fails.
        drawing.setDaemon(true);
        drawing.start();
        drawing.join(10000);
        assertFalse("still drawing", drawing.isAlive());
    }

    @Test
    public void textThatCannotFitItsBubbleStillDraws() throws Exception {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        KSYTextView narrow = textView(editText, solid(400, 200, GREY), 110, 10);   // 20 px wide: a letter a line
        editText.setText("HELLO");
        drawWithin10s(narrow);
        // Five letters, one per line, give five separate bands.
        assertEquals(5, textExtent(narrow.saveTextSticker().bitmap)[4]);

        editText = new EditText(RuntimeEnvironment.getApplication());
        // 70 + 70 = 140 px of padding inside a bubble shown 120 px tall leaves no room for any
        // text.
        KSYTextView flat = textView(editText, solid(400, 200, GREY), 20, 70);   // paddings taller than the bubble
        editText.setText("HI");
        drawWithin10s(flat);
        // The test expects the size to bottom out at 1 and drawing to end.
        assertEquals(1f, flat.getTextSize(), 0f);
    }

    @Test
    public void textWithoutParamsOrHandlesStepsItsLinesByTheTallest() {
        KSYTextView view = new KSYTextView(RuntimeEnvironment.getApplication());
        // Null params, handles and editor: text comes only from direct setText calls.
        view.initView(null, null, null);   // the default paint, no handles
        placed(view);
        // Green, so textExtent can find the default-painted text.
        view.setTextColor(GREEN);
        view.setText("HI\n--");
        draw(view);
        assertEquals(2, textExtent(view.saveTextSticker().bitmap)[4]);   // the dashes a line below

        KSYTextView.DrawTextParams params = new KSYTextView.DrawTextParams();
        params.bitmap = solid(400, 200, GREY);
        // Params with only a bubble bitmap are enough to draw the bubble.
        view.updateTextParams(params);
        draw(view);
        assertEquals(GREY, view.saveTextSticker().bitmap.getPixel(125, 445));
        // Null params drop the bubble again, and the two lines return.
        view.updateTextParams(null);
        draw(view);
        assertEquals(2, textExtent(view.saveTextSticker().bitmap)[4]);
    }
}
