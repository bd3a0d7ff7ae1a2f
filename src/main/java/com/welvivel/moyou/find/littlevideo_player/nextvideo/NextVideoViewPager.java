package com.welvivel.moyou.find.littlevideo_player.nextvideo;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welvivel.moyou.find.littlevideo_square.VideoSquareEntity;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * This vertical pager over the video list reports scroll offsets and the entry on each selected
 * page.
 */
public class NextVideoViewPager extends VerticalViewPager {

    public static final float mScrollSpeed = 0.6F;
    private NextVideoAdapter mPagerAdapter;
    private Context mContext;
    private List<VideoSquareEntity> mData = new ArrayList<VideoSquareEntity>();
    private int mLastPosition = 0;// 上一次滚动位置
    WatchSwitchViewPagerScrollListener mWatchSwitchViewPagerScrollListener;
    private boolean mCanTouch = true;
    /**
     * The helper sets this height. While it is 0, scroll offsets are never reported because no
     * absolute value is below 0.
     */
    public static int status_screen_height = 0;

    public NextVideoViewPager(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public NextVideoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        // The context must be an Activity, or this cast throws.
        mPagerAdapter = new NextVideoAdapter((Activity) context);
        setAdapter(mPagerAdapter);
        mPagerAdapter.setData(mData);
        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // 0 idle ,1 拖动，2 安定
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    if (mWatchSwitchViewPagerScrollListener != null)
                        mWatchSwitchViewPagerScrollListener.drag();
                }
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    if (mWatchSwitchViewPagerScrollListener != null)
                        mWatchSwitchViewPagerScrollListener.end();
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (mWatchSwitchViewPagerScrollListener != null)
                        mWatchSwitchViewPagerScrollListener.idle();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // A position below the last selected page means the previous page is coming in
                // from the top. For example, with height 1920 and a pixel offset of 1500, top is
                // 420. Moving forward gives the negated offset, for example -300.
                int top;
                if (position < mLastPosition) {
                    top = status_screen_height - positionOffsetPixels;

                } else {
                    top = positionOffsetPixels * -1;
                }
                if (mWatchSwitchViewPagerScrollListener != null && Math.abs(top) < status_screen_height) {
                    mWatchSwitchViewPagerScrollListener.scroll(top);
                }

            }

            @Override
            public void onPageSelected(int position) {
                mLastPosition = position;
                // Pages are tagged with their Integer position.
                View view = findViewWithTag(mLastPosition);
                if (view != null)
                    view.setVisibility(VISIBLE);
                if (mWatchSwitchListener != null) {
                    int dataSize = mData.size();
                    // mData must be non-empty here. The modulo maps positions past the end of the
                    // list back onto it.
                    mWatchSwitchListener.switchAnchor(mData.get(position % dataSize));
                }
            }
        });
    }

    public interface WatchSwitchViewPagerScrollListener {

        public void scroll(int offset);

        public void drag();

        public void end();

        public void idle();
    }

    public void setWatchSwitchViewPagerScrollListener(
            WatchSwitchViewPagerScrollListener listener) {
        this.mWatchSwitchViewPagerScrollListener = listener;
    }

    public interface WatchSwitchListener {
        public void switchAnchor(VideoSquareEntity video);
    }

    private WatchSwitchListener mWatchSwitchListener;

    public View getCurrentView() {
        int currentItem = getCurrentItem();
        return findViewWithTag(currentItem);
    }

    public void hideCurrentView() {
        View currentView = getCurrentView();
        if (currentView != null) {
            currentView.setVisibility(View.GONE);
        }
    }

    public void showCurrentView() {
        View currentView = getCurrentView();
        if (currentView != null) {
            currentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An IllegalArgumentException from the base handler is swallowed, and the event counts as not
     * handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onTouchEvent = false;
        try {
            onTouchEvent = super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return onTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean onInterceptTouchEvent = false;
        try {
            onInterceptTouchEvent = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return onInterceptTouchEvent;
    }

    public void setCanTouch(boolean b) {
        mCanTouch = b;
    }

    /**
     * The caller's list is used directly, not copied. On null, the current list is emptied and the
     * position stays the same.
     */
    public void setData(List<VideoSquareEntity> list, String current_video_id) {
        mData.clear();
        if (list != null) {
            mData = list;
            mPagerAdapter.setData(mData);
            mPagerAdapter.notifyDataSetChanged();

            // position of the current video in the list
            int i = 0;
            // If no id matches, i ends at the list size. Every entry needs a non-null id.
            for (VideoSquareEntity entity : mData) {
                if (entity.id.equals(current_video_id)) {
                    break;
                }
                i++;
            }
            // This is set before selecting the item so that direction checks compare against the
            // starting page.
            mLastPosition = i;
            setCurrentItem(i);
        }
    }

    public void setWatchSwitchListener(WatchSwitchListener listener) {
        this.mWatchSwitchListener = listener;
    }
}
