/*
 * setDanmakuView must be called before use, since addVideoDanmu drops pictures while no view is
 * set. Each picture becomes a one-space SpannableString whose only character is replaced by an
 * ImageSpan, so the danmaku draws the picture in place of text.
 */
package dammu.danmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Feeds pictures of comments into a danmaku view over the video: each becomes a danmaku that scrolls
 * across it.
 */
public class DanmuControl {

    private final Context context;
    private IDanmakuView danmakuView;

    public DanmuControl(Context context) {
        this.context = context;
    }

    public void setDanmakuView(IDanmakuView danmakuView) {
        this.danmakuView = danmakuView;
    }

    /**
     * Adds the picture as a danmaku tagged with the id. Callable from any thread; the picture is copied,
     * since the caller draws the next comment into the same one.
     */
    public void addVideoDanmu(Bitmap bitmap, int id) {
        // A null view or a null picture is dropped without notice.
        if (danmakuView == null || bitmap == null) {
            return;
        }
        BitmapDrawable picture = new BitmapDrawable(context.getResources(), bitmap.copy(Bitmap.Config.ARGB_8888, false));
        // ImageSpan draws the drawable at its bounds, so they are set to the picture's pixel size:
        // a 300×60 bitmap gets 0, 0, 300, 60.
        picture.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        SpannableString text = new SpannableString(" ");
        text.setSpan(new ImageSpan(picture), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        BaseDanmaku danmaku = new BaseDanmaku();
        danmaku.text = text;
        // The int id is stored, boxed, as the tag.
        danmaku.tag = id;
        danmakuView.addDanmaku(danmaku);
    }
}
