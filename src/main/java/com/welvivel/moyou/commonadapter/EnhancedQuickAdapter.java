/*
 * Adapts a private copy of a list to one row layout. getView takes a row helper from
 * BaseAdapterHelper, works out whether the row last showed a different object, and hands both to
 * the subclass's convert. Only replaceAll changes the items after construction, and it notifies
 * the list view itself.
 */
package com.welvivel.moyou.commonadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items, each drawn into one row layout by convert(); itemChanged tells whether the row
 * showed another item before.
 */
public abstract class EnhancedQuickAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int layoutResId;
    private final List<T> data;

    public EnhancedQuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        // Copies the caller's list, so later changes to that list do not show here; a null list
        // gives an empty adapter.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
    }

    protected abstract void convert(BaseAdapterHelper helper, T item, boolean itemChanged);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        // Past the end it returns null instead of throwing, so convert can receive a null item.
        return position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId);
        T item = getItem(position);
        // Identity, not equals: a freshly inflated row has a null associatedObject, so its first
        // item counts as changed unless that item is null as well.
        boolean itemChanged = helper.associatedObject != item;
        helper.position = position;
        convert(helper, item, itemChanged);
        // Recorded only after convert, so during convert the helper still holds the previous item.
        helper.associatedObject = item;
        return helper.getView();
    }

    /** Shows these items instead of the ones before. */
    public void replaceAll(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }
}
