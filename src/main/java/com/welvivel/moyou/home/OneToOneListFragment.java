package com.welvivel.moyou.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.UrlHelper;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.BaseFragment;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.entity.AVEntity;
import com.welvivel.moyou.avsdk.activity.entity.AVListEntity;
import com.welvivel.moyou.find.onetoone.OneToOne2ListAdapter;
import com.welvivel.moyou.pull.widget.PullToRefreshView;

import java.util.ArrayList;

/**
 * The home's one-to-one tab: the users who take one-to-one video calls, two a row, page by page. An
 * anchor also gets the switch that says whether they take calls now.
 */
public class OneToOneListFragment extends BaseFragment implements PullToRefreshView.OnRefreshListener {

    /** Users a page; a shorter page is the last. */
    static final int PAGE_SIZE = 20;

    private final ArrayList<AVEntity> entities = new ArrayList<AVEntity>();
    private PullToRefreshView listView;
    private OneToOne2ListAdapter adapter;
    private TextView msgInfoTv;
    private int currPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onetoone_list, container, false);
        Switch userStatus = (Switch) view.findViewById(R.id.user_status);
        if (MainActivity.OPEN_ONETOONE) {
            userStatus.setChecked(AULiveApplication.getUserInfo().is_live == 1);
            userStatus.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) getActivity());
            userStatus.setVisibility(View.VISIBLE);
        }
        msgInfoTv = (TextView) view.findViewById(R.id.msgInfoTv);
        listView = (PullToRefreshView) view.findViewById(R.id.pull_to_refresh_listview);
        adapter = new OneToOne2ListAdapter(getActivity());
        adapter.setEntities(entities);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.initRefresh(0);
        return view;
    }

    @Override
    public void onRefresh(final int mode) {
        final int page = mode == 0 ? 1 : currPage + 1;
        RequestInformation request = new RequestInformation(UrlHelper.ONETOONE_LIST_URL + "?page=" + page, "GET");
        request.setCallback(new JsonCallback<AVListEntity>() {
            @Override
            public void onCallback(AVListEntity callback) {
                if (callback == null || callback.getStat() != 200) {
                    failed(mode, callback == null ? getString(R.string.get_info_fail) : callback.getMsg());
                    return;
                }
                currPage = page;
                if (mode == 0) {
                    entities.clear();
                }
                if (callback.list != null) {
                    entities.addAll(callback.list);
                }
                adapter.setEntities(entities);
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete(mode, true);
                listView.enableFooter(callback.list != null && callback.list.size() >= PAGE_SIZE);
                msgInfoTv.setText(R.string.no_content);
                msgInfoTv.setVisibility(entities.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(AppException e) {
                failed(mode, getString(R.string.get_info_fail));
            }
        }.setReturnType(AVListEntity.class));
        request.execute();
    }

    private void failed(int mode, String msg) {
        listView.onRefreshComplete(mode, false);
        msgInfoTv.setText(msg);
        msgInfoTv.setVisibility(View.VISIBLE);
    }
}
