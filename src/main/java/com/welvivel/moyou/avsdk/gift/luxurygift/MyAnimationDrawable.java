/*
 * Reads the item drawables of an animation-list resource into a list of resource ids. It then
 * steps an ImageView through them with a self-reposting Runnable, so only the current frame is
 * ever set on the view. The timing and repeat switches are static and shared by every animation.
 * The frame time is captured when an animation starts, while isRepeat is read again at each pass's
 * end.
 */
package com.welvivel.moyou.avsdk.gift.luxurygift;

import android.content.res.XmlResourceParser;
import android.widget.ImageView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

/**
 * Plays an <animation-list> drawable frame by frame on an ImageView, one frame decoded at a time
 * rather than all frames held at once, every frame lasting the duration set last.
 */
public class MyAnimationDrawable {

    /**
     * The android: attribute namespace, needed so getAttributeResourceValue finds android:drawable
     * on each item.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /** While true the frames start over after the last one; the completion runs once it is false. */
    public static boolean isRepeat = false;
    private static int duration = 100;

    /**
     * Affects only animations started after the call, because animateRawManuallyFromXML copies the
     * value when it begins.
     */
    public static void setMyDuration(int frameMillis) {
        duration = frameMillis;
    }

    public static void animateRawManuallyFromXML(int resourceId, final ImageView imageView,
                                                 Runnable onStart, final Runnable onComplete) {
        // Frames are resolved up front, but each is decoded only when setImageResource shows it.
        final ArrayList<Integer> frames = readFrames(imageView, resourceId);
        final int frameMillis = duration;
        // onStart runs synchronously on the caller's thread, before the first frame is posted.
        if (onStart != null) {
            onStart.run();
        }
        // With no frames, the completion is still delivered through the view's queue, so callers
        // always hear back asynchronously.
        if (frames.isEmpty()) {
            if (onComplete != null) {
                imageView.post(onComplete);
            }
            return;
        }
        imageView.post(new Runnable() {
            // Position in frames, kept in this one Runnable across its reposts; it reaches
            // frames.size() after the last frame has had its full frame time.
            private int index = 0;

            @Override
            public void run() {
                // With 3 frames at 100 ms: frames show at 0, 100 and 200 ms, and at 300 ms index
                // is 3, so the completion runs, or index resets to 0 while isRepeat is true.
                if (index == frames.size()) {
                    if (!isRepeat) {
                        if (onComplete != null) {
                            onComplete.run();
                        }
                        return;
                    }
                    index = 0;
                }
                imageView.setImageResource(frames.get(index++));
                imageView.postDelayed(this, frameMillis);
            }
        });
    }

    /** The frames' drawables, in the order the list gives them. */
    private static ArrayList<Integer> readFrames(ImageView imageView, int resourceId) {
        ArrayList<Integer> frames = new ArrayList<Integer>();
        // Items without an android:drawable resource yield 0 and are skipped. A parse error is
        // printed, the frames read so far are returned, and the parser is always closed.
        XmlResourceParser parser = imageView.getResources().getXml(resourceId);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    int drawable = parser.getAttributeResourceValue(ANDROID_NS, "drawable", 0);
                    if (drawable != 0) {
                        frames.add(drawable);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return frames;
    }
}
