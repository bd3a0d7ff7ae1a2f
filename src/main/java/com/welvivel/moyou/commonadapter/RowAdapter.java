/*
 * Adapts a caller-owned list to one row layout without copying it. getView reuses the recycled row
 * or inflates one, then calls bind with the item at that position. setEntities swaps the list, and
 * the caller must call notifyDataSetChanged for the change to show. showImage is a helper for bind
 * implementations.
 */
package com.welvivel.moyou.commonadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jack.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvivel.moyou.AULiveApplication;

import java.util.List;

/**
 * Rows of one layout over a list the caller keeps (not a copy): what the caller changes in it shows at the
 * next notifyDataSetChanged. bind() fills a row with its item.
 */
public abstract class RowAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int layoutResId;
    private List<T> entities;

    protected RowAdapter(Context context, int layoutResId, List<T> entities) {
        this.context = context;
        this.layoutResId = layoutResId;
        // Kept by reference; a null list is shown as zero rows.
        this.entities = entities;
    }

    protected abstract void bind(View row, T item, int position);

    public void setEntities(List<T> entities) {
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null check, so it expects a list to be set.
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is handed to bind without being cleared, so bind must set every view it
        // uses or the previous item's values stay visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        }
        bind(convertView, entities.get(position), position);
        return convertView;
    }

    /** Loads the picture at the app's address for it into the row's image view. */
    protected static void showImage(View row, int viewId, String url) {
        // Looks the view up on every call, with no cache, and loads the url after passing it
        // through Utils.getImgUrl with the global display options.
        ImageLoader.getInstance().displayImage(Utils.getImgUrl(url), (ImageView) row.findViewById(viewId),
                AULiveApplication.getGlobalImgOptions());
    }
}
