package com.welvivel.moyou.find.littlevideo_player.nextvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Parcel;
import android.view.View;
import android.widget.RelativeLayout;

import com.jack.utils.FastBlurUtil;
import com.jack.utils.ScreenUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welvivel.moyou.R;
import com.welvivel.moyou.find.littlevideo_player.LittlePlayerActivity;
import com.welvivel.moyou.find.littlevideo_square.VideoSquareEntity;
import com.welvivel.moyou.find.littlevideo_square.VideoSquareListEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Ties the vertical pager to the player screen: it feeds the filtered video list to the pager,
 * moves the root view along with drag offsets, and switches playback when a page is selected.
 */
public class NextVideoHelper {

    private LittlePlayerActivity mActivity;
    boolean canTouch = true;
    private View[] mNeedHideViews;
    private float[] mNeedHideOriginTx;
    private RelativeLayout av_activity_main_view;
    public NextVideoViewPager mWatchSwitchViewPager;
    ArrayList<VideoSquareEntity> datas;

    public NextVideoHelper(LittlePlayerActivity activity) {
        mActivity = activity;
        init();
    }

    private void init() {
        av_activity_main_view = (RelativeLayout) mActivity.findViewById(R.id.root_view);
        mWatchSwitchViewPager = (NextVideoViewPager) mActivity.findViewById(R.id.flip_viewpager);
        NextVideoViewPager.status_screen_height = getScreenHeight();

        // The list comes from a sticky event. If none is posted, datas stays null and the pager
        // gets no entries.
        VideoSquareListEntity videoList = EventBus.getDefault().getStickyEvent(VideoSquareListEntity.class);
        if (videoList != null ) {
            datas=new ArrayList<>();
            // only entries with a uid are playable
            for (VideoSquareEntity entity : videoList.list) {
                // Entries whose uid is null or empty are skipped, so pager positions index only
                // entries with a uid.
                if (entity.uid == null || entity.uid.equals("")) {

                } else {
                    datas.add(entity);
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(VideoSquareListEntity.class);
        mWatchSwitchViewPager.setData(datas, LittlePlayerActivity.video_id);
        mWatchSwitchViewPager.setWatchSwitchListener(new NextVideoViewPager.WatchSwitchListener() {
            @Override
            public void switchAnchor(VideoSquareEntity video) {
                NextVideoHelper.this.doPlayerSwitch(video);
            }
        });

        mWatchSwitchViewPager
                .setWatchSwitchViewPagerScrollListener(new NextVideoViewPager.WatchSwitchViewPagerScrollListener() {
                    @Override
                    public void scroll(int offset) {
                        NextVideoHelper.this.dragScroll(offset);
                    }

                    @Override
                    public void drag() {
                    }

                    @Override
                    public void end() {
                    }

                    @Override
                    public void idle() {
                        // reset the offset once scrolling stops
                        NextVideoHelper.this.dragScroll(0);
                    }
                });

        // Only the root view is tracked. A null slot keeps an origin translationX of 0.
        mNeedHideViews = new View[]{av_activity_main_view};
        mNeedHideOriginTx = new float[mNeedHideViews.length];
        for (int i = 0; i < mNeedHideViews.length; i++) {
            View needHideView = mNeedHideViews[i];
            if (needHideView != null) {
                mNeedHideOriginTx[i] = needHideView.getTranslationX();
            }
        }


    }

    /**
     * Drag offsets move the root view vertically while canTouch is set. Passing 0 puts it back in
     * place.
     */
    public void dragScroll(int offset) {
        if (canTouch)
            av_activity_main_view.setTranslationY(offset);
    }

    private int getStatusBarHigh() {
        Rect frame = new Rect();
        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * Below API 19 the height is reduced by 12dp, for example 36px at density 3. The result
     * becomes the pager's page height for offset math.
     */
    private int getScreenHeight() {
        int screeHeight = ScreenUtils.getScreenHeight(mActivity) - dip2px(mActivity, 12f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            screeHeight = ScreenUtils.getScreenHeight(mActivity);
        }
        return screeHeight;
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel. For example, 12dp
     * at density 2.625 is 31.5, which gives 32.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The read order must match the writer: a float array, then one byte where nonzero means true.
     */
    protected NextVideoHelper(Parcel in) {
        mNeedHideOriginTx = in.createFloatArray();
        canTouch = in.readByte() != 0;
    }

    private void doPlayerSwitch(VideoSquareEntity video) {
        // The root view stays hidden until the fade below starts, so the old content is not shown
        // over the new video.
        av_activity_main_view.setVisibility(View.INVISIBLE);
        String imageUri = video.face;
        // The cover loads asynchronously and may arrive after playback has switched. On failure or
        // a null bitmap the previous background stays.
        ImageLoader.getInstance().loadImage(imageUri, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    mActivity.bg_imageView.setImageBitmap(FastBlurUtil.toBlur(bitmap, 10));
                    mActivity.bg_imageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        mActivity.doNextplay(video);

        // The fade waits 300ms and then runs for 200ms, so the view reappears about 500ms after
        // the switch.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(av_activity_main_view, "alpha", 0, 1f);

        objectAnimator1.setDuration(200);
        objectAnimator1.setStartDelay(300);
        objectAnimator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility must be restored here because alpha alone cannot show an INVISIBLE
                // view.
                av_activity_main_view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator1.start();
    }

}
