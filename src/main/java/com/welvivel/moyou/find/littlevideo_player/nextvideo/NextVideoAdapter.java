/*
 * Supplies pages to a ViewPager, each an ImageView built in code that shows one video's cover.
 * setData swaps the list without notifying, so the caller calls notifyDataSetChanged. Because
 * getItemPosition always answers POSITION_NONE, every page is rebuilt on each notify.
 */
package com.welvivel.moyou.find.littlevideo_player.nextvideo;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jack.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.find.littlevideo_square.VideoSquareEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the next-video pager: one per video, showing its cover, each tagged with its position.
 */
public class NextVideoAdapter extends PagerAdapter {

    private final Activity activity;
    /**
     * setData keeps the caller's list itself, not a copy, and a null list shows no pages.
     */
    private List<VideoSquareEntity> data = new ArrayList<VideoSquareEntity>();

    public NextVideoAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<VideoSquareEntity> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view itself, as instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(activity);
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The tag is the position at the time the page was created; since pages are rebuilt on
        // every notify, it stays current.
        page.setTag(position);
        ImageLoader.getInstance().displayImage(Utils.getImgUrl(data.get(position).cover), page,
                AULiveApplication.getGlobalImgOptions());
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager destroy and recreate all pages on notifyDataSetChanged, so new data
        // always shows.
        return POSITION_NONE;
    }
}
