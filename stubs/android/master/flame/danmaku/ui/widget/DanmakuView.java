package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for DanmakuFlameMaster's danmaku view: each danmaku enters at the right edge on the next free
 * line and scrolls to the left across the view in a fixed time, then is gone. A text's picture spans
 * are drawn as their pictures, other text as text.
 */
public class DanmakuView extends View implements IDanmakuView {

    private static final long SCROLL_MILLIS = 6000;
    private static final int LINES = 4;

    private static class Shown {
        final BaseDanmaku danmaku;
        final long start;
        final int line;

        Shown(BaseDanmaku danmaku, long start, int line) {
            this.danmaku = danmaku;
            this.start = start;
            this.line = line;
        }
    }

    private final List<Shown> shown = new ArrayList<Shown>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int nextLine;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        synchronized (shown) {
            // The danmaku starts at once on the next of the four lines in turn (0, 1, 2, 3, 0 and
            // so on), whether or not that line is still busy; the library's view shows nothing
            // until it has been prepared and started.
            shown.add(new Shown(item, SystemClock.uptimeMillis(), nextLine));
            nextLine = (nextLine + 1) % LINES;
        }
        postInvalidate();
    }

    @Override
    public void clearDanmakusOnScreen() {
        synchronized (shown) {
            shown.clear();
        }
        postInvalidate();
    }

    @Override
    public List<BaseDanmaku> getCurrentVisibleDanmakus() {
        List<BaseDanmaku> out = new ArrayList<BaseDanmaku>();
        long now = SystemClock.uptimeMillis();
        synchronized (shown) {
            for (Shown s : shown) {
                if (now - s.start < SCROLL_MILLIS) {
                    out.add(s.danmaku);
                }
            }
        }
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        int lineHeight = getHeight() / LINES;
        boolean more = false;
        synchronized (shown) {
            for (Iterator<Shown> it = shown.iterator(); it.hasNext(); ) {
                Shown s = it.next();
                float done = (now - s.start) / (float) SCROLL_MILLIS;
                if (done >= 1) {
                    it.remove();
                    continue;
                }
                more = true;
                CharSequence text = s.danmaku.text == null ? "" : s.danmaku.text;
                ImageSpan[] pictures = text instanceof Spanned
                        ? ((Spanned) text).getSpans(0, text.length(), ImageSpan.class) : new ImageSpan[0];
                float width = 0;
                for (ImageSpan picture : pictures) {
                    width += picture.getDrawable().getBounds().width();
                }
                if (pictures.length == 0) {
                    width = paint.measureText(text.toString());
                }
                float x = getWidth() - done * (getWidth() + width);
                int top = s.line * lineHeight;
                if (pictures.length == 0) {
                    canvas.drawText(text.toString(), x, top - paint.ascent(), paint);
                }
                for (ImageSpan picture : pictures) {
                    Drawable d = picture.getDrawable();
                    canvas.save();
                    canvas.translate(x, top);
                    d.draw(canvas);
                    canvas.restore();
                    x += d.getBounds().width();
                }
            }
        }
        if (more) {
            postInvalidateOnAnimation();
        }
    }
}
