/*
 * Shows a paged list of contributors for one live uid. It fetches JSON from the live/dayrank
 * endpoint, feeds it into a TopRankAdapter and puts the total in a header above the rows.
 * onCreateView wires the views and shows a progress dialog, and onResume starts a reload.
 * onRefresh drives every fetch: mode 0 rebuilds the shared entities list from page 1, and other
 * modes append the next page. The currPage counter is shared by all callbacks; it is advanced
 * before each request and stepped back after any failure, so a retry asks for the same page.
 * Tapping a row opens a user info popup, and a delete path confirms through a dialog before
 * calling the friend deletion endpoint.
 */
package com.welvivel.moyou.find.littlevideo_player.toprankfragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.Trace;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.welvivel.moyou.BaseEntity;
import com.welvivel.moyou.BaseFragment;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.MemberInfo;
import com.welvivel.moyou.avsdk.userinfo.UserInfoHelper;
import com.welvivel.moyou.avsdk.userinfo.toprank.TopRankAdapter;
import com.welvivel.moyou.avsdk.userinfo.toprank.TopRankEntity;
import com.welvivel.moyou.avsdk.userinfo.toprank.TopRankListEntity;
import com.welvivel.moyou.login.LoginActivity;
import com.welvivel.moyou.pull.widget.PullToRefreshView;
import com.welvivel.moyou.views.CustomDialog;
import com.welvivel.moyou.views.CustomDialogListener;
import com.welvivel.moyou.views.CustomProgressDialog;

import java.util.ArrayList;

import popwindow.PopupWindowUtil;

/**
 * The lint suppression covers the constructor that takes a uid; when Android recreates the
 * fragment it calls the no-argument constructor, so uid then keeps its default value.
 */
@SuppressLint("ValidFragment")
public class DayTopRankFragment extends BaseFragment implements View.OnClickListener, PullToRefreshView.OnRefreshListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private View view;
    private TextView msgInfoTv;
    private PullToRefreshView listView;
    private TopRankAdapter rankAdapter;
    /**
     * Backing rows for the adapter; only a reload or a failed reload clears them, and each
     * successful page appends to them.
     */
    private ArrayList<TopRankEntity> entities;
    private TextView txt_total_coin;
    private CustomProgressDialog progressDialog = null;
    /**
     * Page last requested; it starts at 1, is raised in onRefresh before the request and is
     * lowered again in every failure branch.
     */
    private int currPage = 1;
    /**
     * Set after the first status 500, so the login screen is opened at most once per fragment
     * instance.
     */
    private boolean has_ask_login = false;
    /**
     * Sent as the liveuid query parameter of every rank request.
     */
    private String uid = "10000";

    public DayTopRankFragment(){}
    public DayTopRankFragment(String uid) {
        this.uid = uid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_toprank_layout, null);
        view.findViewById(R.id.topLayout).setVisibility(View.GONE);
        msgInfoTv = (TextView) view.findViewById(R.id.msgInfoTv);
        msgInfoTv.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.title)).setText("玩票贡献榜");
        Button rl_back = (Button) view.findViewById(R.id.back);
        rl_back.setOnClickListener(this);
        rl_back.setVisibility(View.VISIBLE);

        entities = new ArrayList<TopRankEntity>();
        listView = (PullToRefreshView) view.findViewById(R.id.pull_to_refresh_listview);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        rankAdapter = new TopRankAdapter(getActivity());
        listView.setAdapter(rankAdapter);
        // The same entities object is handed to the adapter again after every load, so the
        // callbacks below edit this list in place rather than replacing it.
        rankAdapter.setEntities(entities);

        // The header is inflated on its own so its total coin text view can be kept and updated
        // from a page-1 response.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.gift_contributor_header, null);

        txt_total_coin = (TextView) header.findViewById(R.id.txt_total_coin);

        listView.addHeaderView(header);


        // The dialog stays up until the first response or failure calls stopProgressDialog.
        startProgressDialog();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the list's refresh with mode 0, which onRefresh treats as a reload from page 1.
        listView.initRefresh(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The message view doubles as a login link, while the failure branches write their
            // errors into it.
            case R.id.msgInfoTv:
                Intent login_intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(login_intent);
                break;
            case R.id.back:
                // The back button closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the row through the list's own adapter and ignores rows whose entity or uid is
        // null.
        TopRankEntity entity = (TopRankEntity) parent.getAdapter().getItem(position);
        if (entity != null && entity.getUid() != null) {
            MemberInfo memberInfo = new MemberInfo(entity.getUid(), entity.getNickname(), entity.getFace());
            // The popup is anchored on the list and uses the user info layout; touching outside it
            // dismisses it.
            PopupWindowUtil popupWindow = new PopupWindowUtil(listView);
            popupWindow.setContentView(R.layout.dialog_myroom_userinfo);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                }
            });
            UserInfoHelper.getInstance(listView, popupWindow, getActivity(), memberInfo);
        }
    }

    @Override
    public void onRefresh(final int mode) {
        // mode 0 reloads from the first page, any other mode loads the next page
        currPage = (mode == 0 ? 1 : currPage + 1);
        // Example: a load-more while currPage is 2 builds SERVER_URL +
        // "live/dayrank?page=3&liveuid=10000" with the default uid.
        StringBuilder sb = new StringBuilder(UrlHelper.SERVER_URL + "live/dayrank?page=" + currPage + "&liveuid=" + uid);
        Trace.d(sb.toString());
        RequestInformation request = new RequestInformation(sb.toString(), "GET");
        request.setCallback(new JsonCallback<TopRankListEntity>() {

            @Override
            public void onCallback(TopRankListEntity callback) {
                stopProgressDialog();
                if (callback == null) {
                    // A null body undoes the page advance, so after a failed load-more from page 2
                    // to 3 the next attempt asks for page 3 again.
                    currPage--;
                    msgInfoTv.setText(R.string.get_info_fail);
                    msgInfoTv.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    listView.onRefreshComplete(mode, false);
                    listView.enableFooter(false);
                } else if (callback.getStat() == 200) {
                    // The header total is written only when page 1 was loaded; later pages leave
                    // it as it is.
                    if (currPage == 1) {
                        txt_total_coin.setText("" + callback.total);
                    }
                    msgInfoTv.setVisibility(View.GONE);
                    if (mode == 0) {
                        entities.clear();
                    }
                    // A null list adds nothing, but the refresh below still completes as a
                    // success.
                    if (callback.getList() != null)
                        entities.addAll(callback.getList());
                    rankAdapter.setEntities(entities);
                    rankAdapter.notifyDataSetChanged();
                    listView.onRefreshComplete(mode, true);
                    // The footer is turned off only when a load-more comes back empty, marking the
                    // end of the data; a reload keeps it on even when it returns no rows.
                    if (mode != 0 && (callback.getList() == null || callback.getList().size() <= 0)) {
                        listView.enableFooter(false);
                    } else {
                        listView.enableFooter(true);
                    }
                    // An empty first page hides the list and shows the no-content view in its
                    // place; any other page shows the list again.
                    if (mode == 0 && (callback.getList() == null || callback.getList().size() == 0)) {
                        view.findViewById(R.id.ll_fav_nocontent).setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        view.findViewById(R.id.ll_fav_nocontent).setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Status 500 opens the login screen, once per instance; every non-200 status
                    // then shows the server message.
                    if (callback.getStat() == 500 && !has_ask_login) {
                        has_ask_login = true;
                        Intent login_intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(login_intent);
                    }
                    // The dialog field was already nulled by the call at the top of this callback,
                    // so this second call does nothing.
                    stopProgressDialog();
                    currPage--;
                    msgInfoTv.setText(callback.getMsg());
                    msgInfoTv.setVisibility(View.VISIBLE);
                    listView.onRefreshComplete(mode, false);
                    listView.enableFooter(false);
                }
            }

            @Override
            public void onFailure(AppException e) {
                stopProgressDialog();
                currPage--;
                // A transport failure on a reload drops every loaded entry, as the next load-more
                // asks for page 1 again; a failed load-more and a null or non-200 response keep them.
                if (mode == 0) {
                    entities.clear();
                    rankAdapter.notifyDataSetChanged();
                }
                listView.onRefreshComplete(mode, false);
                listView.enableFooter(false);
                msgInfoTv.setText(R.string.get_info_fail);
                msgInfoTv.setVisibility(View.VISIBLE);
            }
        }.setReturnType(TopRankListEntity.class));
        request.execute();

    }

    /**
     * 当启动一个耗时操作时，调用该函数启动一个显示给用户的对话框
     */
    private void startProgressDialog() {
        // Builds the dialog lazily; because stopProgressDialog drops the field, each start after a
        // stop creates a fresh dialog.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(getActivity());
            progressDialog.setMessage("正在加载中...");
        }

        progressDialog.show();
    }

    /**
     * 当耗时动作结束时，调用该函数关闭对话框
     */
    private void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Nulling the field makes repeated stops do nothing and makes the next start build a
            // new dialog.
            progressDialog = null;
        }
    }

    /**
     * 删除一个好友
     *
     * @param rankEntity
     */
    private void doDelete(final TopRankEntity rankEntity) {
        // Sends the row's uid to the friend deletion endpoint under URL_HEAD, a different base
        // from the one the rank request uses.
        RequestInformation request = new RequestInformation(UrlHelper.URL_HEAD + "/friend/del?user="
                + rankEntity.getUid(), "GET");
        request.setCallback(new JsonCallback<BaseEntity>() {

            @Override
            public void onCallback(BaseEntity callback) {
                // A null response is ignored with no message; status 200 removes the row locally,
                // and any other status shows the server message.
                if (callback != null) {
                    if (callback.getStat() == 200) {
                        entities.remove(rankEntity);
                        rankAdapter.notifyDataSetChanged();
                    } else
                        Utils.showMessage(callback.getMsg());

                }
            }

            @Override
            public void onFailure(AppException e) {
                // Transport failures show a fixed network error message and leave the list
                // unchanged.
                Utils.showMessage("获取网络数据失败");
            }
        }.setReturnType(BaseEntity.class));
        request.execute();

    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Returning true consumes the long press, so the list sends no item click for it.
        return true;
    }

    private void showPromptDialog(final TopRankEntity rankEntity) {
        // Only the positive button leads to doDelete; every other close type leaves the entry in
        // place.
        CustomDialog customDialog = new CustomDialog(getActivity(), new CustomDialogListener() {

            @Override
            public void onDialogClosed(final int closeType) {
                switch (closeType) {
                    case CustomDialogListener.BUTTON_POSITIVE:
                        doDelete(rankEntity);
                        break;
                    default:
                        break;
                }
            }
        });
        customDialog.setCustomMessage("确认要删除此好友吗?");
        customDialog.setCancelable(true);
        customDialog.setType(2);
        customDialog.show();
    }
}
