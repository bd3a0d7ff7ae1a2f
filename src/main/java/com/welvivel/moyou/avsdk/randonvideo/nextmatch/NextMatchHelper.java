/*
 * A two-page ViewPager of blank views is set over the call screen to catch horizontal swipes.
 * Selecting page 1 is treated as the user asking for the next partner. The reset to page 0 and the
 * activity's doNextClick are posted so they run after the pager has finished its own page change.
 */
package com.welvivel.moyou.avsdk.randonvideo.nextmatch;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.randonvideo.RandonVideoActivity;

/**
 * Swiping during a call moves on to the next partner: the screen hands its touches to a pager of two
 * pages (this partner, the next one); reaching the second page asks the screen for the next partner, as
 * its "next" button does, and the pager goes back to the first page.
 */
public class NextMatchHelper {

    private final RandonVideoActivity mActivity;
    public ViewPager mWatchSwitchViewPager;

    public NextMatchHelper(RandonVideoActivity activity) {
        mActivity = activity;
        // The activity's layout must already be set, or findViewById returns null and the next
        // line fails.
        mWatchSwitchViewPager = (ViewPager) activity.findViewById(R.id.next_match_viewpager);
        mWatchSwitchViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are empty views; they exist only so the pager has something to drag.
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mWatchSwitchViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 1) {
                    // Posted rather than run inline, because changing the page inside the pager's
                    // own page-change callback would interfere with that change.
                    mWatchSwitchViewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            // The jump back is made without animation so the user does not see a
                            // swipe in reverse. The page-0 selection it causes is ignored by the
                            // check above.
                            mWatchSwitchViewPager.setCurrentItem(0, false);
                            mActivity.doNextClick();
                        }
                    });
                }
            }
        });
    }
}
