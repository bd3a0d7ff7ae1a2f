package com.welvivel.moyou.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.UrlHelper;
import com.welvivel.moyou.BaseFragment;
import com.welvivel.moyou.R;
import com.welvivel.moyou.find.littlevideo_square.VideoSquareEntity;
import com.welvivel.moyou.find.littlevideo_square.VideoSquareListEntity;
import com.welvivel.moyou.find.littlevideo_square.VideoSquareListAdapter;
import com.welvivel.moyou.pull.widget.PullToRefreshView;

import java.util.ArrayList;

/**
 * The home's square: the users' short videos, two a row, page by page, newest first.
 */
public class VideoSquareFragment extends BaseFragment implements PullToRefreshView.OnRefreshListener {

    /** Videos a page; a shorter page is the last. */
    static final int PAGE_SIZE = 20;

    private final ArrayList<VideoSquareEntity> entities = new ArrayList<VideoSquareEntity>();
    private PullToRefreshView listView;
    private VideoSquareListAdapter adapter;
    private TextView msgInfoTv;
    private int currPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_square, container, false);
        msgInfoTv = (TextView) view.findViewById(R.id.msgInfoTv);
        listView = (PullToRefreshView) view.findViewById(R.id.pull_to_refresh_listview);
        adapter = new VideoSquareListAdapter(getActivity());
        adapter.setEntities(entities);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.initRefresh(0);
        return view;
    }

    @Override
    public void onRefresh(final int mode) {
        final int page = mode == 0 ? 1 : currPage + 1;
        RequestInformation request = new RequestInformation(UrlHelper.VIDEO_SQUARE_LIST_URL + "?page=" + page, "GET");
        request.setCallback(new JsonCallback<VideoSquareListEntity>() {
            @Override
            public void onCallback(VideoSquareListEntity callback) {
                if (callback == null || callback.getStat() != 200) {
                    failed(mode, callback == null ? getString(R.string.get_info_fail) : callback.getMsg());
                    return;
                }
                currPage = page;
                if (mode == 0) {
                    entities.clear();
                }
                if (callback.getList() != null) {
                    entities.addAll(callback.getList());
                }
                adapter.setEntities(entities);
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete(mode, true);
                listView.enableFooter(callback.getList() != null && callback.getList().size() >= PAGE_SIZE);
                msgInfoTv.setText(R.string.no_content);
                msgInfoTv.setVisibility(entities.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(AppException e) {
                failed(mode, getString(R.string.get_info_fail));
            }
        }.setReturnType(VideoSquareListEntity.class));
        request.execute();
    }

    private void failed(int mode, String msg) {
        listView.onRefreshComplete(mode, false);
        msgInfoTv.setText(msg);
        msgInfoTv.setVisibility(View.VISIBLE);
    }
}
