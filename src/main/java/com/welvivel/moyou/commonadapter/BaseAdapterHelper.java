/*
 * Wraps one inflated list row for the adapters in this package. The adapter calls get() with the
 * row it may recycle, and the helper either comes back from that row's tag or inflates a fresh row
 * that is tagged with a new helper. The setters look up child views through a per-row cache, so
 * each view id is searched once for the life of the row. The adapter writes position and
 * associatedObject around each bind.
 */
package com.welvivel.moyou.commonadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jack.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvivel.moyou.AULiveApplication;

/**
 * One row of a list: its view, the views inside it found once, and the item it shows now.
 */
public class BaseAdapterHelper {

    /**
     * Maps a view id to the child that findViewById found; an id that is not in the layout caches
     * null and is searched again on the next call.
     */
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;
    /**
     * Written by EnhancedQuickAdapter.getView after convert runs, holding the item the row showed
     * last; it is compared by identity to work out itemChanged.
     */
    Object associatedObject;
    int position;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get() recognises this row when the list hands it back for reuse.
        convertView.setTag(this);
    }

    /** The row's helper: the recycled row's one, or a new row. */
    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A recycled row whose tag is not a helper, such as a row from another adapter, is not
        // reused; a new row is inflated instead.
        if (convertView != null && convertView.getTag() instanceof BaseAdapterHelper) {
            return (BaseAdapterHelper) convertView.getTag();
        }
        return new BaseAdapterHelper(context, parent, layoutId);
    }

    public View getView() {
        return convertView;
    }

    /** The position in the list of the item the row shows now. */
    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type throws ClassCastException at
        // the caller's assignment rather than here.
        return (T) view;
    }

    public void setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public void setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
    }

    public void setVisible(int viewId, boolean visible) {
        // Hidden rows use GONE, so they take no space, not INVISIBLE.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
    }

    public void setImageUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        // The url passes through Utils.getImgUrl before loading, and the image uses the
        // application's global display options.
        ImageLoader.getInstance().displayImage(Utils.getImgUrl(url), view, AULiveApplication.getGlobalImgOptions());
    }

    public void setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }

    public void setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
    }
}
