/*
 * Draws a typed caption, either over a background image or on its own, together with a rounded
 * selection box, a delete icon at the box's top-left corner and a rotate/resize icon at its
 * bottom-right. Users can drag, pinch, rotate and resize it by touch. initView supplies the paints
 * and icons, the first onMeasure places everything from the view size, and setText or
 * updateTextParams mark the text for relayout. On each onDraw, splitLines splits the text,
 * drawText either fits the font size to the image area or sizes the box around the text, and
 * drawBox adds the box and icons on top. Touch handlers change the shared offset, scale, rotation,
 * matrix and rectangles that drawing reads, and saveTextSticker renders the same text without the
 * box into a transparent bitmap.
 */
package com.ksyun.media.shortvideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ksyun.media.shortvideo.utils.GeometryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Call initView before the first layout, because the first onMeasure builds handle rectangles only
 * for icons already supplied and never runs the initial placement again.
 */
public class KSYTextView extends View {

    private String text;
    private TextPaint textPaint = new TextPaint();
    private Rect textBounds = new Rect();
    // control box
    private RectF boxRect = new RectF();
    /**
     * Handle rects are axis-aligned 60 px squares centred on the box corners. The icon rects start
     * as copies and are also rotated with the box, and only the icon rects are drawn and
     * hit-tested.
     */
    private RectF deleteHandleRect = new RectF();
    private RectF rotateHandleRect = new RectF();
    private RectF deleteIconRect = new RectF();
    private RectF rotateIconRect = new RectF();
    private Paint helpBoxPaint;
    private Bitmap deleteBitmap;
    private Bitmap rotateBitmap;
    /**
     * Taken from the delete icon's size and used as the source rectangle for both icons.
     */
    private Rect iconSrcRect;
    // image layer
    private Bitmap bitmap;
    /**
     * bitmapRect follows every move and scale of the image, while originalBitmapRect is only ever
     * offset. It therefore keeps the unscaled size that drawText positions text against before the
     * canvas scale is applied.
     */
    private RectF bitmapRect;
    private RectF originalBitmapRect;
    /**
     * Maps background bitmap pixels into view coordinates. layoutElements builds it, and each
     * gesture then edits it step by step, so it accumulates translate, scale and rotate steps in
     * the order they happened.
     */
    private Matrix matrix;
    // touch mode constant
    private static final int MODE_NONE = 0;
    /**
     * MODE_NONE and MODE_IDLE share 0, so either name means no gesture is in progress.
     */
    private static final int MODE_IDLE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_SCALE = 2;
    /**
     * Set and cleared within the same ACTION_DOWN, so it never outlives one event.
     */
    private static final int MODE_DELETE = 3;
    private static final int MODE_PINCH = 4;
    // help box constant
    private static final int EXPAND_PADDING = 25;
    /**
     * EXPAND_PADDING pads the box around the image, BOX_MARGIN pads it around plain text, and
     * HANDLE_OFFSET is half the side of each 60 px handle square.
     */
    private static final int BOX_MARGIN = 32;
    private static final int HANDLE_OFFSET = 30;
    // line spacing
    private static final int LINE_SPACING = 2;
    // state
    private int touchMode = MODE_NONE;
    /**
     * Counts fingers since the box was grabbed. ACTION_DOWN on the box sets it to 1, so it only
     * means something while a move or pinch is running.
     */
    private int pointerCount = 0;
    /**
     * Without an image these are the baseline start of the first line. resetTransform puts them at
     * the view centre and drags add to them.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    private float lastTouchX = 0;
    private float lastTouchY = 0;
    /**
     * Finger spacing at the last applied pinch step, used as the denominator of the next scale
     * ratio.
     */
    private float lastSpread = 0;
    /**
     * rotation is the total in degrees and scale the product of every accepted ratio.
     * resetTransform returns them to 0 and 1.
     */
    private float rotation = 0;
    private float scale = 1;
    /**
     * Lets onMeasure run the initial reset and placement only once, so later measures leave
     * gesture changes in place.
     */
    private boolean needsLayout = true;
    /**
     * Hidden by a touch outside the box and icons, and shown again by a touch on any of them.
     */
    private boolean showHandles = true;

    // touch listeners
    public interface OnTextRectSelected {
        void textRectSelected();
    }
    private OnTextRectSelected textRectListener;

    /**
     * splitLines rebuilds it on every onDraw, so saveTextSticker sees the lines of the last draw.
     */
    private List<String> lines = new ArrayList<String>(2);

    /**
     * Stays true until a move in MODE_MOVE clears it. ACTION_UP reports a tap only while it is
     * still true.
     */
    private boolean wasTapped = true;

    private EditText editText;
    /**
     * Set by setText, updateTextParams and plain-text drags. drawText clears it after refitting
     * the font (with an image) or rebuilding the box around the text (without one).
     */
    private boolean needsRelayout = false;
    /**
     * Picks the fitting direction: true shrinks the font until the lines fit the image area, and
     * false grows it back toward maxTextSize.
     */
    private boolean shrinkTextToFit = true;
    /**
     * textSize is the fitted size in px that drawText adjusts and writes into textPaint.
     * maxTextSize caps growth and is read from the supplied paint in updateTextParams.
     */
    private float textSize = 80;
    private float maxTextSize = textSize;
    /**
     * These paddings inset the text area inside the image, in view pixels at the current scale.
     * Gestures multiply them by each accepted ratio; scaleBox does so only when there is an image.
     */
    private float textLeftPadding = 0;
    private float textRightPadding = 0;
    private float textTopPadding = 0;
    private float textBottomPadding = 0;
    /**
     * Lets splitLines wrap lines wider than the image's text area; it has no effect without an
     * image.
     */
    private boolean autoNewLine = false;

    /**
     * Layout options for image mode. The paddings bound the text inside the bitmap, a null bitmap
     * switches to plain text with a box around it, and a null textPaint keeps the default paint.
     */
    public static class DrawTextParams {
        public float text_left_padding = 30F;
        public float text_right_padding = 30F;
        public float text_top_padding = 30F;
        public float text_bottom_padding = 50F;
        public Bitmap bitmap;
        public TextPaint textPaint;
        public boolean autoNewLine = false;
    }

    public KSYTextView(Context context) {
        super(context);
    }

    public KSYTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KSYTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A supplied textPaint is kept as the same object, so the size changes made while fitting act
     * on the caller's paint. Unlike updateTextParams, this leaves maxTextSize as it is, and
     * nothing is placed until onMeasure.
     */
    public void initView(DrawTextParams textParams, StickerHelpBoxInfo infoParams, EditText editText) {
        this.editText = editText;

        if (textParams != null && textParams.bitmap != null) {
            bitmap = textParams.bitmap;
            matrix = new Matrix();

            textLeftPadding = textParams.text_left_padding;
            textTopPadding = textParams.text_top_padding;
            textRightPadding = textParams.text_right_padding;
            textBottomPadding = textParams.text_bottom_padding;
            autoNewLine = textParams.autoNewLine;
        } else {
            bitmap = null;
        }

        if (infoParams != null) {
            deleteBitmap = infoParams.deleteBit;
            rotateBitmap = infoParams.rotateBit;
            helpBoxPaint = infoParams.helpBoxPaint;
        }

        if (textParams == null || textParams.textPaint == null) {
            // Without a supplied paint, text is drawn white, left-aligned, filled and antialiased
            // at the 80 px default.
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(textSize); // px
            textPaint.setAntiAlias(true);  // 设置画笔抗锯齿的标志
        } else {
            textPaint = textParams.textPaint;
        }
    }

    /**
     * Takes effect at the next onDraw, when splitLines runs again.
     */
    public void setAutoNewLine(boolean autoNewLine) {
        this.autoNewLine = autoNewLine;
    }

    /**
     * Rebuilds the sticker for a new image or paint. Transforms return to their start values, a
     * fresh matrix and the new paddings are taken, layoutElements recomputes the rectangles from
     * the current measured size, and the next draw refits the font.
     */
    public void updateTextParams(DrawTextParams textParams) {
        resetTransform();

        if (textParams != null && textParams.bitmap != null) {
            bitmap = textParams.bitmap;
            if(matrix != null) {
                matrix.reset();
            }

            matrix = new Matrix();

            textLeftPadding = textParams.text_left_padding;
            textTopPadding = textParams.text_top_padding;
            textRightPadding = textParams.text_right_padding;
            textBottomPadding = textParams.text_bottom_padding;
            autoNewLine = textParams.autoNewLine;
        } else {
            bitmap = null;
        }

        if (textParams != null && textParams.textPaint != null) {
            textPaint = textParams.textPaint;
            // Growth in drawText is capped at the size the supplied paint arrived with.
            maxTextSize = textPaint.getTextSize();
        }

        layoutElements();

        needsRelayout = true;
        invalidate();
    }

    /**
     * Returns the fitted size field, which drawText keeps in step with textPaint.
     */
    public float getTextSize(){
        return textSize;
    }
    /**
     * Centres the image at no more than half the view width, keeping its aspect ratio with integer
     * arithmetic. For example, a 1200×600 image in a 1080 px wide view gets width min(1200, 540) =
     * 540 and height 540·600/1200 = 270. The matrix moves the bitmap to the rect's corner before
     * scaling about that corner; swapping the two post calls would shift the image.
     */
    private void layoutElements() {
        // 初始化图片层
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int width = Math.min(w, getMeasuredWidth() >> 1);
            int height = width * h / w;

            int left = (getMeasuredWidth() >> 1) - (width >> 1);
            int top = (getMeasuredHeight() >> 1) - (height >> 1);
            bitmapRect = new RectF(left, top,
                    left + width, top + height);
            originalBitmapRect = new RectF(bitmapRect);

            matrix.postTranslate(bitmapRect.left, bitmapRect.top);
            matrix.postScale((float) width / w, (float) height / h,
                    bitmapRect.left, bitmapRect.top);

            // The box is the image rect grown by 25 px per side, and each handle is a 60 px square
            // centred on a box corner.
            boxRect = new RectF(bitmapRect);
            expandBox();

            // initialize the handle boxes
            if (deleteBitmap != null) {
                iconSrcRect = new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight());
                deleteHandleRect  = new RectF(boxRect.left  - HANDLE_OFFSET, boxRect.top - HANDLE_OFFSET,
                        boxRect.left + HANDLE_OFFSET, boxRect.top + HANDLE_OFFSET);
                deleteIconRect = new RectF(deleteHandleRect);
            }
            if (rotateBitmap != null) {
                rotateHandleRect = new RectF(boxRect.right - HANDLE_OFFSET, boxRect.bottom - HANDLE_OFFSET,
                        boxRect.right + HANDLE_OFFSET, boxRect.bottom + HANDLE_OFFSET);
                rotateIconRect = new RectF(rotateHandleRect);
            }
        } else {
            // Without an image the box starts with its left/top at the view centre and its
            // right/bottom at zero. drawText replaces it from the text bounds at the first
            // relayout and moves the handles with it.
            int width = (getMeasuredWidth() >> 1);
            int height = (getMeasuredHeight() >> 1);
            boxRect = new RectF(width, height, 0, 0);

            if (deleteBitmap != null) {
                iconSrcRect = new Rect(0, 0, deleteBitmap.getWidth(), deleteBitmap.getHeight());
                deleteHandleRect  = new RectF(boxRect.left  - HANDLE_OFFSET, boxRect.top - HANDLE_OFFSET,
                        boxRect.left + HANDLE_OFFSET, boxRect.top + HANDLE_OFFSET);
                deleteIconRect = new RectF(deleteHandleRect);
            }
            if (rotateBitmap != null) {
                rotateHandleRect = new RectF(boxRect.right - HANDLE_OFFSET, boxRect.bottom - HANDLE_OFFSET,
                        boxRect.right + HANDLE_OFFSET, boxRect.bottom + HANDLE_OFFSET);
                rotateIconRect = new RectF(rotateHandleRect);
            }
        }
    }

    /**
     * Equal or longer text lets drawText shrink the font, while shorter text lets it grow back.
     * Once a text is set, the argument's length is read, so later calls pass a non-null string.
     */
    public void setText(String text) {

        if (this.text != null) {
            if (text.length() < this.text.length()) {
                shrinkTextToFit = false;
            } else {
                shrinkTextToFit = true;
            }
        } else {
            shrinkTextToFit = true;
        }
        this.text = text;

        needsRelayout = true;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextRectSelected(OnTextRectSelected textRectListener) {
        this.textRectListener = textRectListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first measure places the elements; updateTextParams is the other caller that
        // re-places them.
        if (needsLayout) {
            needsLayout = false;
            resetTransform();
            layoutElements();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Empty text draws nothing, not even the box and icons, and clears lines so
        // saveTextSticker returns null.
        if (TextUtils.isEmpty(text)) {
            lines.clear();
        } else {
            splitLines();
            drawBox(canvas);
        }
    }

    /**
     * String.split drops trailing empty strings, so a final newline adds no line, while blank
     * lines in the middle stay as empty strings. Wrapping applies only with an image and
     * autoNewLine, against the image width minus side paddings at the current scale. For example,
     * with 340 px available, a 450 px line is cut at the longest prefix under 340 and the rest is
     * checked again.
     */
    private void splitLines() {
        if (TextUtils.isEmpty(text)) {
            lines.clear();
        } else {
            lines.clear();
            Rect bounds = new Rect();
            String[] lineStrings = text.split("\n");
            for (int i = 0, length = lineStrings.length; i < length; i++) {
                String lineString = lineStrings[i];
                textPaint.getTextBounds(lineString, 0, lineString.length(), bounds);
                float width = (float) bounds.width() * scale;
                if (bitmap != null && autoNewLine) {
                    float bitmapWidth = bitmapRect.width() - textLeftPadding - textRightPadding;
                    if (bitmapWidth < width) {
                        String str;
                        // breakLine returns null once the rest fits and always takes at least one
                        // character, so the loop ends. The leftover then becomes the last line.
                        while ((str = breakLine(lineString, bitmapWidth)) != null) {
                            lines.add(str);
                            lineString = lineString.substring(str.length());
                        }
                        if (!TextUtils.isEmpty(lineString)) {
                            lines.add(lineString);
                        }
                    } else {
                        lines.add(lineString);
                    }
                } else {
                    lines.add(lineString);
                }
            }
        }
    }

    /**
     * Returns the longest prefix that fits maxWidth (at least the first character, so every line
     * takes one), or null when the whole string fits or is empty. Every prefix is measured, so cost
     * grows with the square of the line length.
     */
    private String breakLine(String lineString, float maxWidth) {
        if (!TextUtils.isEmpty(lineString)) {
            Rect bounds = new Rect();
            for (int i = 1; i <= lineString.length(); i++) {
                String subString = lineString.substring(0, i);
                textPaint.getTextBounds(subString, 0, subString.length(), bounds);
                float width = ((float) bounds.width() * scale);
                if (maxWidth < width) {
                    return lineString.substring(0, Math.max(1, i - 1));
                }
            }
        }
        return null;
    }

    /**
     * Text is drawn first so the box and icons sit on top. The box is rotated on the canvas around
     * its own centre, while the icons are drawn straight into their rects, which the gesture code
     * already passed through GeometryUtils.rotateRect.
     */
    private void drawBox(Canvas canvas) {
        drawContent(canvas);

        if (showHandles) {
            if (helpBoxPaint != null) {
                canvas.save();
                canvas.rotate(rotation, boxRect.centerX(), boxRect.centerY());
                canvas.drawRoundRect(boxRect, 10f, 10f, helpBoxPaint);
                canvas.restore();
            }

            if (deleteBitmap != null) {
                canvas.drawBitmap(deleteBitmap, iconSrcRect, deleteIconRect, null);
            }
            if (rotateBitmap != null) {
                canvas.drawBitmap(rotateBitmap, iconSrcRect, rotateIconRect, null);
            }
        }
    }

    private void drawContent(Canvas canvas) {
        drawText(canvas, offsetX, offsetY, scale, rotation);
    }

    /**
     * Renders the image and text with the current offset, scale and rotation into a new
     * transparent ARGB_8888 bitmap the size of the view, without box or icons. left and top are
     * the view's position in its parent. Returns null while lines is empty, which is the case
     * until non-empty text has been drawn.
     */
    public StickerInfo saveTextSticker() {
        StickerInfo stickerInfo = null;
        if (lines == null || lines.size() <= 0) return stickerInfo;
        stickerInfo = new StickerInfo();
        Canvas textCanvas = null;
        boolean isBlankCanvas = true;
        Bitmap textBitmap = null;
        if (isBlankCanvas) {
            textBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            textCanvas = new Canvas(textBitmap);
            textCanvas.drawColor(Color.TRANSPARENT);
        }
        drawText(textCanvas, offsetX, offsetY, scale, rotation);
        stickerInfo.bitmap = textBitmap;
        stickerInfo.left = getLeft();
        stickerInfo.top = getTop();
        stickerInfo.width = textBitmap.getWidth();
        stickerInfo.height = textBitmap.getHeight();
        return stickerInfo;
    }

    /**
     * Draws the image through the matrix, then fits the font if a relayout is pending, measures
     * the lines, finds the first baseline, and draws the lines on a canvas scaled by sc and
     * rotated by deg around the box centre. x and y are used only without an image.
     */
    private void drawText(Canvas canvas, int x, int y, float sc, float deg) {

        if (lines == null || lines.size() <= 0)
            return;
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
        }

        // Collected afresh on each call from the measured lines, offset to the text origin and,
        // without an image, used to size boxRect.
        textBounds.set(0, 0, 0, 0);

        Rect lineTextBounds = new Rect();

        // Fitting compares scaled sizes: the widest line and the summed line heights, each times
        // sc, plus 2 px per gap, against bitmapRect minus the paddings. For example, a 400 px wide
        // bitmapRect with 30 px side paddings leaves 340, so a widest line of 360 at 80 px drops
        // the size to 79 and measures again.
        if (bitmap != null && needsRelayout) {

            boolean isTextUnfit = true;
            //根据画布大小 调整字体大小。
            if (shrinkTextToFit) {
                // Shrinking stops at 1 px, where text that can never fit is left as it is.
                while (isTextUnfit && textSize > 1) {
                    int lineWidth = 0;
                    int lineTotalHeight = 0;
                    for (int i = 0; i < lines.size(); i++) {
                        String line = lines.get(i);
                        textPaint.getTextBounds(line, 0, line.length(), lineTextBounds);
                        if (lineWidth < lineTextBounds.width()) {
                            lineWidth = lineTextBounds.width();
                        }
                        lineTotalHeight += lineTextBounds.height();
                    }
                    //暂定两字体间距为2
                    lineTotalHeight = (int) (lineTotalHeight * sc + (lines.size() - 1) * LINE_SPACING);
                    lineWidth = (int) (lineWidth * sc);
                    if (lineWidth > (bitmapRect.width() - textLeftPadding - textRightPadding)
                            || lineTotalHeight > (bitmapRect.height() - textTopPadding - textBottomPadding)) {
                        textSize = textSize - 1.0f;
                        textPaint.setTextSize(textSize);
                    } else {
                        isTextUnfit = false;
                        break;
                    }
                }
            } else {
                // Grows the font 1 px per round while the lines fit strictly inside the area,
                // stopping at maxTextSize.
                while (isTextUnfit) {
                    int lineWidth = 0;
                    int lineTotalHeight = 0;
                    for (int i = 0; i < lines.size(); i++) {
                        String line = lines.get(i);
                        textPaint.getTextBounds(line, 0, line.length(), lineTextBounds);
                        if (lineWidth < lineTextBounds.width()) {
                            lineWidth = lineTextBounds.width();
                        }
                        lineTotalHeight += lineTextBounds.height();
                    }
                    //暂定两字体间距为2
                    lineTotalHeight = (int) (lineTotalHeight * sc + (lines.size() - 1) * LINE_SPACING);
                    lineWidth = (int) (lineWidth * sc);
                    if (lineWidth < (bitmapRect.width() - textLeftPadding - textRightPadding)
                            && lineTotalHeight < (bitmapRect.height() - textTopPadding - textBottomPadding)) {
                        textSize = textSize + 1.0f;
                        if (textSize > maxTextSize) {
                            textSize = maxTextSize;
                            textPaint.setTextSize(textSize);
                            isTextUnfit = false;
                        } else {
                            textPaint.setTextSize(textSize);
                        }
                    } else {
                        isTextUnfit = false;
                        break;
                    }
                }
            }
            // Clearing the flag here makes the fitting loops run once per text or parameter change
            // rather than on every frame.
            needsRelayout = false;
        }

        int maxHeight = 0;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            textPaint.getTextBounds(line, 0, line.length(), lineTextBounds);
            // The tallest line's height sets both the first baseline offset and the step between
            // lines.
            maxHeight = Math.max(maxHeight, lineTextBounds.height());
            // Empty lines measure zero height. Giving them the tallest height so far keeps their
            // vertical room in textBounds.
            if (lineTextBounds.height() <= 0) {
                lineTextBounds.set(0, 0, 0, maxHeight);
            }
            GeometryUtils.accumulateRect(textBounds, lineTextBounds, LINE_SPACING, 0);
        }
        float textLeft;
        float textTop;

        if (bitmap != null) {
            // With an image, the origin is computed in unscaled coordinates: originalBitmapRect is
            // never scaled, and dividing the padding by scale undoes the gesture ratios before the
            // canvas scale below. For example, a 30 px padding after a ratio-2 pinch is 60 with
            // scale 2, and 60 / 2 = 30. textTop adds maxHeight because drawText places text by its
            // baseline.
            textLeft = originalBitmapRect.left + textLeftPadding / scale;
            textTop = originalBitmapRect.top + textTopPadding / scale + maxHeight;

            textBounds.offset((int) textLeft, (int) textTop);
        } else {
            // Without an image, x and y give the first baseline, so textBounds is shifted up by
            // maxHeight to cover the glyphs above it.
            textLeft = x;
            textTop = y;
            textBounds.offset((int) textLeft, (int) (textTop - maxHeight));
        }

        // The plain-text box is the text bounds plus a 32 px margin, scaled by sc. The handles
        // move to its corners and the icons are rotated about its centre by the total rotation.
        if (needsRelayout && bitmap == null) {
            boxRect.set(textBounds.left - BOX_MARGIN, textBounds.top - BOX_MARGIN,
                    textBounds.right + BOX_MARGIN, textBounds.bottom + BOX_MARGIN);
            GeometryUtils.scaleRect(boxRect, sc);
            rotateHandleRect.offsetTo(boxRect.right - HANDLE_OFFSET, boxRect.bottom - HANDLE_OFFSET);
            deleteHandleRect.offsetTo(boxRect.left - HANDLE_OFFSET, boxRect.top - HANDLE_OFFSET);
            rotateIconRect.offsetTo(boxRect.right - HANDLE_OFFSET, boxRect.bottom - HANDLE_OFFSET);
            deleteIconRect.offsetTo(boxRect.left - HANDLE_OFFSET, boxRect.top - HANDLE_OFFSET);
            GeometryUtils.rotateRect(deleteIconRect, boxRect.centerX(), boxRect.centerY(), rotation);
            GeometryUtils.rotateRect(rotateIconRect, boxRect.centerX(), boxRect.centerY(), rotation);
            needsRelayout = false;
        }


        // Only the text is transformed by this canvas state; the image was already drawn through
        // its own matrix. Lines are stepped by the tallest line height plus 2 px.
        canvas.save();
        canvas.scale(sc, sc, boxRect.centerX(), boxRect.centerY());
        canvas.rotate(deg, boxRect.centerX(), boxRect.centerY());
        int ox = (int) textLeft;
        int oy = (int) textTop;
        for (int i = 0; i < lines.size(); i++) {
            canvas.drawText(lines.get(i), ox, oy, textPaint);
            oy += maxHeight + LINE_SPACING;
        }
        canvas.restore();
    }

    /**
     * ACTION_DOWN picks a mode by hit-testing the delete icon, then the rotate icon, then the box.
     * The icons overlap the box corners, so they have to come first. Later events act on that
     * mode, and the down is claimed only for the rotate icon or the box.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        final int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                if (deleteIconRect.contains(x, y)) {
                    showHandles = true;
                    touchMode = MODE_DELETE;
                } else if (rotateIconRect.contains(x, y)) {
                    showHandles = true;
                    touchMode = MODE_SCALE;
                    // Measuring drags from the icon centre makes the first move put that centre
                    // under the finger.
                    lastTouchX = rotateIconRect.centerX();
                    lastTouchY = rotateIconRect.centerY();
                    handled = true;
                } else if (boxRect.contains(x, y)) {
                    showHandles = true;
                    touchMode = MODE_MOVE;
                    lastTouchX = x;
                    lastTouchY = y;
                    pointerCount = 1;
                    invalidate();
                    handled = true;
                } else {
                    showHandles = false;
                    invalidate();
                }

                // Delete acts on the down itself: it empties the bound EditText and returns the
                // mode to none in the same event.
                if (touchMode == MODE_DELETE) {
                    touchMode = MODE_NONE;
                    clearEditText();
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap is an up or cancel after a down on the box with no move between; only then
                // is the listener told.
                if (wasTapped && touchMode == MODE_MOVE) {
                    if (null != textRectListener) {
                        textRectListener.textRectSelected();
                    }
                }
                pointerCount = 0;
                wasTapped = true;
                touchMode = MODE_NONE;
                handled = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                pointerCount += 1;
                // A second finger during a drag starts a pinch, with the spacing of pointers 0 and
                // 1 as the base.
                if (pointerCount >= 2 && touchMode == MODE_MOVE) {
                    touchMode = MODE_PINCH;
                    lastSpread = getPointerSpacing(event);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                pointerCount -= 1;
                if (pointerCount < 2 && touchMode == MODE_PINCH) {
                    touchMode = MODE_MOVE;
                    // With two fingers the lifted index is 0 or 1, so the other finger remains.
                    // Its position becomes the drag origin so the box does not jump when dragging
                    // resumes.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastTouchX = event.getX(remaining);
                    lastTouchY = event.getY(remaining);
                    lastSpread = 0;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (touchMode == MODE_MOVE) {
                    wasTapped = false;
                    touchMode = MODE_MOVE;
                    float dx = x - lastTouchX;
                    float dy = y - lastTouchY;
                    // The offsets only place plain text; translateBox moves the image, matrix and
                    // rects.
                    offsetX += dx;
                    offsetY += dy;
                    translateBox(dx, dy);
                    invalidate();

                    lastTouchX = x;
                    lastTouchY = y;
                    handled = true;
                } else if (touchMode == MODE_SCALE) {
                    touchMode = MODE_SCALE;
                    float dx = x - lastTouchX;
                    float dy = y - lastTouchY;
                    resizeByHandle(dx, dy);
                    invalidate();

                    lastTouchX = x;
                    lastTouchY = y;
                    handled = true;
                } else if (pointerCount >= 2 && touchMode == MODE_PINCH) {
                    float spread = getPointerSpacing(event);
                    // A 1 px dead zone ignores jitter, and the base moves only when a step is
                    // applied. For example, a spread from 200 to 210 px scales by 210 / 200 =
                    // 1.05.
                    boolean zoomIn = spread > (lastSpread + 1f);
                    boolean zoomOut = spread < (lastSpread - 1f);
                    if (zoomIn || zoomOut) {
                        scaleBox(spread / lastSpread);
                        lastSpread = spread;
                        invalidate();
                    }
                    handled = true;
                } else {
                    handled = true;
                }

                break;
            }
        }
        return handled;
    }

    /**
     * Empties only the bound EditText; this view's own text changes only through setText.
     */
    private void clearEditText() {
        if (editText != null) {
            editText.setText(null);
        }
    }

    /**
     * With an image, the matrix and bitmapRect scale about the image centre, the box is rebuilt
     * from the image plus 25 px, and the paddings scale. Without one, only boxRect and the handles
     * change, and drawText uses the new scale at the next draw. Either way, icons are put back on
     * the unrotated corners, then rotated by the total rotation, not a step.
     */
    private void scaleBox(float ratio) {
        scale = scale * ratio;
        float boxMinWidth = 70;
        // The scale change is undone, and nothing else is scaled, when the box would shrink below
        // 70 px wide.
        if (boxRect.width() * ratio < boxMinWidth) {
            scale = scale / ratio;
            return;
        }

        if (bitmap != null) {
            matrix.postScale(ratio, ratio, bitmapRect.centerX(), bitmapRect.centerY());
            GeometryUtils.scaleRect(bitmapRect, ratio);
            boxRect.set(bitmapRect);
            expandBox();

            rotateHandleRect.offsetTo(boxRect.right - HANDLE_OFFSET, boxRect.bottom - HANDLE_OFFSET);
            deleteHandleRect.offsetTo(boxRect.left - HANDLE_OFFSET, boxRect.top - HANDLE_OFFSET);
            rotateIconRect.offsetTo(boxRect.right - HANDLE_OFFSET, boxRect.bottom - HANDLE_OFFSET);
            deleteIconRect.offsetTo(boxRect.left - HANDLE_OFFSET, boxRect.top - HANDLE_OFFSET);
            GeometryUtils.rotateRect(deleteIconRect, bitmapRect.centerX(), bitmapRect.centerY(), rotation);
            GeometryUtils.rotateRect(rotateIconRect, bitmapRect.centerX(), bitmapRect.centerY(), rotation);

            //均按比例缩放
            textLeftPadding = textLeftPadding * ratio;
            textTopPadding = textTopPadding * ratio;
            textRightPadding = textRightPadding * ratio;
            textBottomPadding = textBottomPadding * ratio;
        } else {
            GeometryUtils.scaleRect(boxRect, ratio);
            rotateHandleRect.offsetTo(boxRect.right - HANDLE_OFFSET, boxRect.bottom - HANDLE_OFFSET);
            deleteHandleRect.offsetTo(boxRect.left - HANDLE_OFFSET, boxRect.top - HANDLE_OFFSET);
            rotateIconRect.offsetTo(boxRect.right - HANDLE_OFFSET, boxRect.bottom - HANDLE_OFFSET);
            deleteIconRect.offsetTo(boxRect.left - HANDLE_OFFSET, boxRect.top - HANDLE_OFFSET);
            GeometryUtils.rotateRect(deleteIconRect, boxRect.centerX(), boxRect.centerY(), rotation);
            GeometryUtils.rotateRect(rotateIconRect, boxRect.centerX(), boxRect.centerY(), rotation);
        }
    }

    /**
     * Adds 25 px per side to the current box, so callers first reset boxRect to bitmapRect.
     */
    private void expandBox() {
        boxRect.left -= EXPAND_PADDING;
        boxRect.right += EXPAND_PADDING;
        boxRect.top -= EXPAND_PADDING;
        boxRect.bottom += EXPAND_PADDING;
    }

    /**
     * With an image, the matrix and both image rects move. Without one, needsRelayout makes the
     * next draw rebuild the box from the new offset. The box and all four handle rects move in
     * both cases.
     */
    private void translateBox(float dx, float dy) {
        if (bitmap != null) {
            matrix.postTranslate(dx, dy);
            bitmapRect.offset(dx, dy);
            originalBitmapRect.offset(dx, dy);
        } else {
            needsRelayout = true;
        }
        boxRect.offset(dx, dy);
        deleteHandleRect.offset(dx, dy);
        rotateHandleRect.offset(dx, dy);
        deleteIconRect.offset(dx, dy);
        rotateIconRect.offset(dx, dy);
    }

    /**
     * Treats the rotate icon as a point circling the box centre: the ratio of its distances before
     * and after the drag is the scale step, and the angle between the two vectors is the rotation
     * step. For example, the icon at (100, 0) from the centre dragged by (0, 100) gives ratio
     * 141.4 / 100 ≈ 1.41 and cosine ≈ 0.707, so 45°. Paddings scale with or without an image.
     */
    private void resizeByHandle(float dx, float dy) {
        float centerX = boxRect.centerX();
        float centerY = boxRect.centerY();
        float oldX = rotateIconRect.centerX();
        float oldY = rotateIconRect.centerY();

        float oldVectorX = oldX - centerX;
        float oldVectorY = oldY - centerY;
        float newX = oldX + dx;
        float newY = oldY + dy;
        float newVectorX = newX - centerX;
        float newVectorY = newY - centerY;

        float oldDistance = (float) Math.sqrt(oldVectorX * oldVectorX + oldVectorY * oldVectorY);
        float newDistance = (float) Math.sqrt(newVectorX * newVectorX + newVectorY * newVectorY);
        float ratio = newDistance / oldDistance;
        scale *= ratio;

        // A step rejected by this 70 px minimum width neither scales nor rotates.
        float boxMinWidth = 70;
        if (boxRect.width() * ratio < boxMinWidth) {
            scale = scale / ratio;
        } else {
            //均按比例缩放
            textLeftPadding = textLeftPadding * ratio;
            textTopPadding = textTopPadding * ratio;
            textRightPadding = textRightPadding * ratio;
            textBottomPadding = textBottomPadding * ratio;

            if (bitmap != null) {
                matrix.postScale(ratio, ratio, bitmapRect.centerX(), bitmapRect.centerY());
                GeometryUtils.scaleRect(bitmapRect, ratio);
                boxRect.set(bitmapRect);
                expandBox();

                rotateHandleRect.offsetTo(boxRect.right - HANDLE_OFFSET, boxRect.bottom - HANDLE_OFFSET);
                deleteHandleRect.offsetTo(boxRect.left - HANDLE_OFFSET, boxRect.top - HANDLE_OFFSET);
                rotateIconRect.offsetTo(boxRect.right - HANDLE_OFFSET, boxRect.bottom - HANDLE_OFFSET);
                deleteIconRect.offsetTo(boxRect.left - HANDLE_OFFSET, boxRect.top - HANDLE_OFFSET);

                // Float rounding can push this quotient just past ±1, where Math.acos returns NaN.
                double cosT = (oldVectorX * newVectorX + oldVectorY * newVectorY)
                        / (oldDistance * newDistance);
                // rotate only when the cosine is in the valid range
                if (!(cosT > 1 || cosT < -1)) {
                    float degrees = (float) Math.toDegrees(Math.acos(cosT));
                    float cross = oldVectorX * newVectorY - newVectorX * oldVectorY;
                    // acos gives only 0 to 180°, so the sign of the cross product sets the
                    // direction. With y pointing down, a positive angle turns clockwise on screen.
                    if (cross <= 0) {
                        degrees = -degrees;
                    }

                    rotation += degrees;
                    // The matrix takes the step in degrees, while the icons, just reset to the
                    // corners, are rotated by the total.
                    matrix.postRotate(degrees, bitmapRect.centerX(), bitmapRect.centerY());
                    GeometryUtils.rotateRect(deleteIconRect, bitmapRect.centerX(), bitmapRect.centerY(), rotation);
                    GeometryUtils.rotateRect(rotateIconRect, bitmapRect.centerX(), bitmapRect.centerY(), rotation);
                }
            } else {
                GeometryUtils.scaleRect(boxRect, ratio);
                rotateHandleRect.offsetTo(boxRect.right - HANDLE_OFFSET, boxRect.bottom - HANDLE_OFFSET);
                deleteHandleRect.offsetTo(boxRect.left - HANDLE_OFFSET, boxRect.top - HANDLE_OFFSET);
                rotateIconRect.offsetTo(boxRect.right - HANDLE_OFFSET, boxRect.bottom - HANDLE_OFFSET);
                deleteIconRect.offsetTo(boxRect.left - HANDLE_OFFSET, boxRect.top - HANDLE_OFFSET);

                double cosT = (oldVectorX * newVectorX + oldVectorY * newVectorY)
                        / (oldDistance * newDistance);
                // rotate only when the cosine is in the valid range
                if (!(cosT > 1 || cosT < -1)) {
                    float degrees = (float) Math.toDegrees(Math.acos(cosT));
                    float cross = oldVectorX * newVectorY - newVectorX * oldVectorY;
                    if (cross <= 0) {
                        degrees = -degrees;
                    }

                    rotation += degrees;
                    GeometryUtils.rotateRect(deleteIconRect, boxRect.centerX(), boxRect.centerY(), rotation);
                    GeometryUtils.rotateRect(rotateIconRect, boxRect.centerX(), boxRect.centerY(), rotation);
                }
            }
        }
    }

    /**
     * The matrix, rects and paddings are untouched here, so callers follow this with
     * layoutElements to rebuild them.
     */
    private void resetTransform() {
        offsetX = getMeasuredWidth() / 2;
        offsetY = getMeasuredHeight() / 2;
        rotation = 0;
        scale = 1;
    }

    /**
     * Spacing of the first two pointers; it is called only when at least two fingers are down.
     */
    private float getPointerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

}
