/*
 * Reports both a pull-down refresh and a scroll to the bottom of a child ListView through one
 * MyRefreshListener, passing 0 for pull and 1 for bottom load. After each layout pass it finds the
 * ListView, listens to its scrolling, and adds a hidden footer once. The caller must end each load
 * with onRefreshComplete, which hides the footer on success or shows a failure message in it.
 */
package com.welvivel.moyou.pull.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvivel.moyou.R;

public class SwipeRefreshLayoutLoadMore extends SwipeRefreshLayout implements AbsListView.OnScrollListener,SwipeRefreshLayout.OnRefreshListener{

	
	/**
	 * Once true, bottom loads stop firing; nothing in this class resets it, so the caller owns it.
	 */
	public boolean isNoMore=false;
	 private View loadMoreView;
	 private TextView loadmore_text;
	 private int mode; 
	 private int firstVisibleItem; 
	 public interface MyRefreshListener{
		 /**
		  * 
		  * @param which
		  *        1为底部加载,0为下拉刷新
		  */
		 void onRefresh(int which);
	 }
	 private ListView mListView;
	 private MyRefreshListener mMyRefreshListener;
	 public void setMyRefreshListener(MyRefreshListener listener){
		 mMyRefreshListener=listener;
	 }
	 /**
	  * 
	  * @param mode
	  *        1为底部加载,0为下拉刷新
	  */
	 public void initRefresh(final int mode){
		 // Lets code start a load itself; the spinner and footer are not changed here, and with no
		 // listener nothing happens.
		 if (mMyRefreshListener!=null) {
			 mMyRefreshListener.onRefresh(mode);
		}
	 }
	 /**
	  * @param which
	  *        1为底部加载,0为下拉刷新
	  * @param isSuccess
	  *        false为刷新失败,true为刷新成功
	  */
	 public void onRefreshComplete(int which,boolean isSuccess){
		 switch (which) {
		 case 0:
			 setRefreshing(false);
			 break;
		 case 1:
			 // On failure the footer stays visible with its new text, so the next idle stop at the
			 // bottom retries and restores the loading text.
			 setRefreshing(false);
			 if (isSuccess) {
				 loadMoreView.setVisibility(View.GONE);
			}else {
				loadmore_text.setText("刷新失败，请重试");
			}
			 break;
		 default:
			 break;
		 }
	 }

	public SwipeRefreshLayoutLoadMore(Context context) {
		super(context);
		initView(context);
	}

	public SwipeRefreshLayoutLoadMore(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public void initView(Context context){
		setOnRefreshListener(this);
		// Inflated with no parent, so it only appears once onLayout adds it as the list footer.
		loadMoreView=LayoutInflater.from(context).inflate(R.layout.load_more, null);
		loadmore_text= (TextView) loadMoreView.findViewById(R.id.loadmore_text);
		
	}
	 @Override
	 protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	        super.onLayout(changed, left, top, right, bottom);
	        // 初始化ListView对象
	        getListView();
	        
	        if(mListView !=null){
	        // onLayout runs on every layout pass, so this check stops the footer being added
	        // again; it also skips adding if the list already has any other footer.
	        if(mListView.getFooterViewsCount()<1){
	        	mListView.addFooterView(loadMoreView);
	        	loadMoreView.setVisibility(View.GONE);
	        }
	           
	        }
	       
	    }
	private void removeFooterView(){
	}
	public void enableFooter(boolean b) {
	}

    /**
     * 获取listview
     */
    private void getListView() {
        int childs = getChildCount();
        if (childs > 0) {
            View childView = getChildAt(0);
            // Only a ListView as the first child is picked up; otherwise mListView stays null and
            // no footer or bottom loading is set up.
            if (childView instanceof ListView) {
                mListView = (ListView) childView;
                mListView.setOnScrollListener(this);
            }
        }
    }
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer, so with 20 items the count is 21 and this fires when
		// position 20 is last visible. It fires on every idle stop at the bottom, until isNoMore is set.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mListView.getLastVisiblePosition()+1==mListView.getCount() && !isNoMore) {
			mode=1;
			loadMoreView.setVisibility(View.VISIBLE);
			loadmore_text.setText(R.string.ptr_load_more);
			if (mMyRefreshListener != null) {

				mMyRefreshListener.onRefresh(mode);

			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		
	}

	@Override
	public void onRefresh() {
		// Called on a pull gesture because initView registered this object; the spinner stays on
		// until onRefreshComplete(0, ...).
		mode = 0;
		if (mMyRefreshListener != null) {

			mMyRefreshListener.onRefresh(mode);

		}
		
	}
}
