/*
 * Runs the paging of a pull-to-refresh list: subclasses give the adapter and how to take items
 * from an answer, while this class keeps the one item list, the page counter and the message text.
 * onCreateView wires the list and starts page 1. Every load then comes through onRefresh, whose
 * callback updates the items, the adapter, the footer and the message in that order.
 */
package com.welvivel.moyou.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.welvivel.moyou.BaseEntity;
import com.welvivel.moyou.BaseFragment;
import com.welvivel.moyou.R;
import com.welvivel.moyou.pull.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * A home tab's list, two a row, page by page: pulling down reloads the first page, the footer loads the
 * next; a shorter page is the last. The layout has the pull_to_refresh_listview and the msgInfoTv.
 */
abstract class PagedListFragment<E, L extends BaseEntity, A extends BaseAdapter> extends BaseFragment
        implements PullToRefreshView.OnRefreshListener {

    /** Items a page; a shorter page is the last. */
    static final int PAGE_SIZE = 20;

    /**
     * The one list the adapter holds; pages are appended to it and only a successful reload clears
     * it, so a failed load keeps what is shown.
     */
    private final ArrayList<E> entities = new ArrayList<E>();
    private final int layout;
    private final String url;
    /**
     * Needed at run time because the generic type L is erased; the JSON callback is told to parse
     * into this class.
     */
    private final Class<L> answerType;
    private PullToRefreshView listView;
    private A adapter;
    private TextView msgInfoTv;
    /**
     * Last page loaded, 0 before any; it is set only on success, so a failed next page asks for
     * the same page again.
     */
    private int currPage;

    PagedListFragment(int layout, String url, Class<L> answerType) {
        this.layout = layout;
        this.url = url;
        this.answerType = answerType;
    }

    /** The app's adapter of the list. */
    abstract A newAdapter();

    /** Hands the entities to the adapter. */
    abstract void setEntities(A adapter, ArrayList<E> entities);

    /** The items of one page's answer, null for none. */
    abstract List<E> listOf(L answer);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout, container, false);
        msgInfoTv = (TextView) view.findViewById(R.id.msgInfoTv);
        listView = (PullToRefreshView) view.findViewById(R.id.pull_to_refresh_listview);
        adapter = newAdapter();
        setEntities(adapter, entities);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.initRefresh(0);
        return view;
    }

    @Override
    public void onRefresh(final int mode) {
        // Page 1 for a reload, else the page after the last one loaded, e.g. 3 when currPage is 2;
        // url must have no query of its own, as ?page= is appended.
        final int page = mode == 0 ? 1 : currPage + 1;
        RequestInformation request = new RequestInformation(url + "?page=" + page, "GET");
        request.setCallback(new JsonCallback<L>() {
            @Override
            public void onCallback(L callback) {
                if (callback == null || callback.getStat() != 200) {
                    failed(mode, callback == null ? getString(R.string.get_info_fail) : callback.getMsg());
                    return;
                }
                currPage = page;
                if (mode == 0) {
                    entities.clear();
                }
                List<E> list = listOf(callback);
                if (list != null) {
                    entities.addAll(list);
                }
                setEntities(adapter, entities);
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete(mode, true);
                // Called after onRefreshComplete, which still goes by the old flag; a page of 20
                // keeps the footer, while 7 items or a null list end paging.
                listView.enableFooter(list != null && list.size() >= PAGE_SIZE);
                msgInfoTv.setText(R.string.no_content);
                msgInfoTv.setVisibility(entities.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(AppException e) {
                failed(mode, getString(R.string.get_info_fail));
            }
        }.setReturnType(answerType));
        request.execute();
    }

    private void failed(int mode, String msg) {
        listView.onRefreshComplete(mode, false);
        msgInfoTv.setText(msg);
        msgInfoTv.setVisibility(View.VISIBLE);
    }
}
