/*
 * Plays a painted gift in two phases. First, getGiftDataAndShow collects the distinct gift ids in
 * the paint and loads each picture into a map. When every load has ended, in success or not,
 * getPathPointsAndDraw reveals one point per tick. After the last point it holds the picture; then
 * endShow hides the container, clears the helper, clears LuxuryGiftUtil's showing flag and tells
 * the host. onDraw places each revealed point's picture by its fractional coordinates, or a dot
 * when the picture is missing.
 */
package com.welvivel.moyou.avsdk.gift.customized;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jack.utils.UrlHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welvivel.moyou.avsdk.gift.GiftHost;
import com.welvivel.moyou.avsdk.gift.GiftHosts;
import com.welvivel.moyou.avsdk.gift.luxurygift.LuxuryGiftUtil;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Shows a painted gift (ids 1000/1001): the gifts' pictures placed where the sender painted them, one
 * after the other, then held a moment; then it hides its container and lets the host show its next
 * luxury gift.
 */
public class SketchPadView extends View {

    /**
     * Delay between points; a paint of 50 points takes about 2 seconds to reveal.
     */
    private static final int POINT_MILLIS = 40;
    /**
     * Pause after the last point before the show ends.
     */
    private static final int HOLD_MILLIS = 2000;

    public SketchHelper sketchHelper = new SketchHelper();
    /** The gifts' pictures by gift id, loaded once and kept for later painted gifts. */
    public HashMap<Integer, Bitmap> gift_bitmap_map = new HashMap<Integer, Bitmap>();

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SketchPadView(Context context) {
        this(context, null);
    }

    public SketchPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.rgb(255, 105, 140));
    }

    /** Loads the pictures of the gifts the paint uses, then draws it. */
    public void getGiftDataAndShow(final String paint, final View container, final Activity activity) {
        sketchHelper.setPaint(paint);
        // A LinkedHashSet loads each id once: points with ids 3, 3 and 5 start two loads.
        Set<Integer> ids = new LinkedHashSet<Integer>();
        for (SketchHelper.PaintPoint point : sketchHelper.points) {
            ids.add(point.id);
        }
        // A paint with no points skips loading and goes straight to the empty draw and the hold.
        if (ids.isEmpty()) {
            getPathPointsAndDraw(paint, container, activity);
            return;
        }
        // A one-element array serves as a counter the listener can change, since captured locals
        // must be final.
        final int[] left = {ids.size()};
        for (final Integer id : ids) {
            ImageLoader.getInstance().loadImage(UrlHelper.giftImgUrl(id),
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            gift_bitmap_map.put(id, loadedImage);
                            loaded();
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // Failures and cancels count down too, so one bad picture never stalls
                            // the show; its points draw as dots.
                            loaded();
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            loaded();
                        }

                        private void loaded() {
                            if (--left[0] == 0) {
                                getPathPointsAndDraw(paint, container, activity);
                            }
                        }
                    });
        }
    }

    /** Draws the paint point by point with the pictures at hand, then ends the show. */
    public void getPathPointsAndDraw(String paint, final View container, final Activity activity) {
        // Parsing again resets shown to zero, so drawing starts from the first point.
        sketchHelper.setPaint(paint);
        post(new Runnable() {
            @Override
            public void run() {
                if (sketchHelper.drawNext()) {
                    // Reschedules itself until drawNext reports every point shown.
                    postDelayed(this, POINT_MILLIS);
                } else {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            endShow(container, activity);
                        }
                    }, HOLD_MILLIS);
                }
            }
        });
    }

    private void endShow(View container, Activity activity) {
        container.setVisibility(View.GONE);
        // Clearing the points means an onDraw after the show draws nothing.
        sketchHelper.clear();
        LuxuryGiftUtil.is_showing_luxury_gift = false;
        GiftHost host = GiftHosts.of(activity);
        if (host != null) {
            host.hasAnyLuxuryGift();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Pictures are square at a tenth of the width: on a 1080 px wide view, 108 px centred on
        // the point, and dots of radius 27 px.
        float size = getWidth() / 10f;
        // The second bound keeps a stale count from reading past the list.
        for (int i = 0; i < sketchHelper.shown && i < sketchHelper.points.size(); i++) {
            SketchHelper.PaintPoint point = sketchHelper.points.get(i);
            float x = point.x * getWidth();
            float y = point.y * getHeight();
            Bitmap bitmap = gift_bitmap_map.get(point.id);
            if (bitmap != null) {
                rect.set(x - size / 2, y - size / 2, x + size / 2, y + size / 2);
                canvas.drawBitmap(bitmap, null, rect, bitmapPaint);
            } else {
                canvas.drawCircle(x, y, size / 4, dotPaint);
            }
        }
    }
}
