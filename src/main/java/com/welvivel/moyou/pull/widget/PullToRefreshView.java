/*
 * Extends ListView with a text bar above and below the items and a small state machine around
 * loading. A drag down from the top past PULL_DISTANCE, a stop at the end or a footer tap calls
 * initRefresh, which sets loading and calls the listener. Until the host calls onRefreshComplete,
 * no other load starts, and footerEnabled decides whether next pages may be asked for at all.
 */
package com.welvivel.moyou.pull.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivel.moyou.R;

/**
 * A list that asks its listener for data: mode 0 when it is pulled down past its top (or started with
 * initRefresh(0)), mode 1 when it stops at its end or its footer is tapped, while the footer is enabled.
 * The host reports the outcome with onRefreshComplete.
 */
public class PullToRefreshView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

    public interface OnRefreshListener {
        /** 0: load the first page again; 1: load the next page. */
        void onRefresh(int mode);
    }

    /**
     * In pixels as MotionEvent.getY reports them, not scaled by screen density like the bars'
     * padding.
     */
    private static final int PULL_DISTANCE = 120;

    private OnRefreshListener listener;
    private final TextView headerText;
    private final TextView footerText;
    private boolean refreshAble = true;
    private boolean footerEnabled;
    private boolean loading;
    /**
     * Y of a touch that began with the header row on screen, or -1 when the gesture cannot reload.
     */
    private float downY = -1;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerText = addBar(context, true);
        footerText = addBar(context, false);
        footerText.setOnClickListener(this);
        // Another scroll listener set later would replace this one and stop loading at the end.
        super.setOnScrollListener(this);
    }

    private TextView addBar(Context context, boolean header) {
        LinearLayout bar = new LinearLayout(context);
        TextView text = new TextView(context);
        text.setId(header ? R.id.pull_header_text : R.id.pull_footer_text);
        text.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setVisibility(GONE);
        bar.addView(text, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (header) {
            // Header and footer count in getCount, so the footer bar is always the last position.
            // They are not selectable, so only the footer text's own click listener reacts.
            addHeaderView(bar, null, false);
        } else {
            addFooterView(bar, null, false);
        }
        return text;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Whether pulling the list down reloads it. */
    public void setRefreshAble(boolean refreshAble) {
        this.refreshAble = refreshAble;
    }

    /** Loads as the given mode now, showing that it loads. */
    public void initRefresh(int mode) {
        // Set before calling the listener, so a listener that completes at once clears it again in
        // onRefreshComplete.
        loading = true;
        if (mode == 0) {
            headerText.setText(R.string.ptr_refreshing);
            headerText.setVisibility(VISIBLE);
        } else {
            footerText.setText(R.string.ptr_loading);
            footerText.setVisibility(VISIBLE);
        }
        if (listener != null) {
            listener.onRefresh(mode);
        }
    }

    public void onRefreshComplete(int mode, boolean success) {
        loading = false;
        headerText.setVisibility(GONE);
        footerText.setText(success ? R.string.ptr_load_more : R.string.ptr_load_failed);
        // && binds first: the footer is visible when more pages remain, or to show the failure
        // text after a failed next page.
        footerText.setVisibility(footerEnabled || !success && mode == 1 ? VISIBLE : GONE);
    }

    /** Whether the list has a next page to load. */
    public void enableFooter(boolean enable) {
        footerEnabled = enable;
        // While loading, only the flag is kept; onRefreshComplete then shows the footer by it.
        if (!loading) {
            footerText.setText(R.string.ptr_load_more);
            footerText.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (footerEnabled && !loading) {
            initRefresh(1);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // True when the footer bar is in view: with 20 rows getCount is 22 and the footer is
        // position 21.
        if (scrollState == SCROLL_STATE_IDLE && footerEnabled && !loading
                && getLastVisiblePosition() == getCount() - 1) {
            initRefresh(1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Position 0 is the header bar, so a pull counts only when the list is at or near
                // its top.
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (refreshAble && !loading && downY >= 0 && ev.getY() > downY) {
                    headerText.setText(ev.getY() - downY > PULL_DISTANCE ? R.string.ptr_release : R.string.ptr_pull);
                    headerText.setVisibility(VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (refreshAble && !loading && downY >= 0) {
                    // E.g. down at y 300 and up at 450 gives 150, past 120, so page 1 loads; a
                    // cancelled gesture counts the same.
                    if (ev.getY() - downY > PULL_DISTANCE) {
                        initRefresh(0);
                    } else {
                        headerText.setVisibility(GONE);
                    }
                }
                downY = -1;
                break;
        }
        // The event always goes on to ListView, so scrolling works while the header shows.
        return super.onTouchEvent(ev);
    }
}
