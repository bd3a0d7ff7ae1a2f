/*
 * A looping banner adapter for RollPagerView. It keeps a list of banners, reports its size as the
 * real count and builds one full-size, center-cropped ImageView per banner. A tap opens the
 * banner's page in the web-view activity.
 */
package com.welvivel.moyou.avsdk.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jack.utils.Utils;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.avsdk.home.entity.AdvEntity;
import com.welvivel.moyou.views.UpLoadFileWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The banners of a rolling banner: each shows its picture and opens its page when tapped.
 */
public class LoopPageAdapter extends LoopPagerAdapter {

    private final Context context;
    /**
     * Never null: setEntities swaps a null list for an empty one, so getRealCount gives 0 instead
     * of failing.
     */
    private List<AdvEntity> entities = new ArrayList<AdvEntity>();

    public LoopPageAdapter(Context context, List<AdvEntity> entities, RollPagerView viewPager) {
        super(viewPager);
        this.context = context;
        setEntities(entities);
    }

    /**
     * Only replaces the list; no refresh of the pager is requested here.
     */
    public void setEntities(List<AdvEntity> entities) {
        this.entities = entities == null ? new ArrayList<AdvEntity>() : entities;
    }

    @Override
    public int getRealCount() {
        return entities.size();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        final AdvEntity adv = entities.get(position);
        // A new view is built on every call; nothing is recycled.
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The picture address is passed through Utils.getImgUrl and loaded asynchronously with the
        // app's global image options.
        ImageLoader.getInstance().displayImage(Utils.getImgUrl(adv.pic), view, AULiveApplication.getGlobalImgOptions());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Banners without a link do nothing on tap. The extras keys "input_url" and
                // "actity_name" are used as they stand, with the title as the second.
                if (!TextUtils.isEmpty(adv.url)) {
                    context.startActivity(new Intent(context, UpLoadFileWebViewActivity.class)
                            .putExtra("input_url", adv.url).putExtra("actity_name", adv.title));
                }
            }
        });
        return view;
    }
}
