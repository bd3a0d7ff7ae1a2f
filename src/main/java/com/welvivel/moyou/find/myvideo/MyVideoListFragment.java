/*
 * Lists one user's short videos as two-per-row cells in a pull-to-refresh list backed by
 * MyVideoAdapter. The no-argument constructor shows the current user's own videos under a top bar.
 * The uid constructor switches to homepage mode, which hides that bar and uses a different
 * endpoint. onRefresh fetches page 1 on a reload and the next page otherwise, merges the results
 * into entities and hands them to the adapter again. A long press on a cell opens a confirmation
 * dialog, and a confirmed delete removes the entry after the server reports success.
 */
package com.welvivel.moyou.find.myvideo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.Trace;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.BaseEntity;
import com.welvivel.moyou.BaseFragment;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.userinfo.UserInfoDialogEntity;
import com.welvivel.moyou.find.editevideo.RecordActivity;
import com.welvivel.moyou.find.littlevideo_player.LittlePlayerActivity;
import com.welvivel.moyou.find.littlevideo_square.VideoSquareEntity;
import com.welvivel.moyou.find.littlevideo_square.VideoSquareListEntity;
import com.welvivel.moyou.login.LoginActivity;
import com.welvivel.moyou.pull.widget.PullToRefreshView;
import com.welvivel.moyou.userinfo.BecomeAnchorActivity;
import com.welvivel.moyou.views.CustomDialog;
import com.welvivel.moyou.views.CustomDialogListener;
import com.welvivel.moyou.views.CustomProgressDialog;

import java.util.ArrayList;

/**
 * Lists the short videos of a user.
 */
@SuppressLint("ValidFragment")
public class MyVideoListFragment extends BaseFragment implements View.OnClickListener, PullToRefreshView.OnRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	private PullToRefreshView listView;
	private MyVideoAdapter videoAdapter;
	private View view;
	private CustomProgressDialog progressDialog = null;
	/**
	 * The fragment's own unpadded list. The adapter receives a padded copy of it after each
	 * change.
	 */
	private ArrayList<VideoSquareEntity> entities;
	private TextView msgInfoTv;
	private String uid;
	/**
	 * The last page requested. It is moved back by one on every failed load, so the next load-more
	 * asks for the same page again.
	 */
	private int currPage = 1;
	/**
	 * Set only by the uid constructor. It selects the homepage endpoint and hides the top bar.
	 */
	private boolean is_use_in_homepage = false;
	public MyVideoListFragment() {
		uid = AULiveApplication.getUserInfo().getUid();
	}
	public MyVideoListFragment(String uid) {
		this.uid = uid;
		is_use_in_homepage = true;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_atten_list_layout, null);
		msgInfoTv = (TextView) view.findViewById(R.id.msgInfoTv);
		msgInfoTv.setOnClickListener(this);
		TextView title = (TextView) view.findViewById(R.id.title);
		View topLayout = view.findViewById(R.id.topLayout);
		topLayout.setVisibility(View.VISIBLE);
		Button rl_back = (Button) view.findViewById(R.id.back);
		rl_back.setOnClickListener(this);
		rl_back.setVisibility(View.VISIBLE);
		ImageView right = (ImageView) view.findViewById(R.id.topRightImg);
		// The top bar is hidden in homepage mode, and it is also hidden below whenever the uid is
		// not the current user's.
		if(is_use_in_homepage){
			topLayout.setVisibility(View.GONE);
		}
		entities = new ArrayList<VideoSquareEntity>();
		listView = (PullToRefreshView) view
				.findViewById(R.id.pull_to_refresh_listview);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		videoAdapter = new MyVideoAdapter(getActivity());
		listView.setAdapter(videoAdapter);
		// An empty list gives the adapter zero rows until the first response arrives.
		videoAdapter.setEntities(entities);
		startProgressDialog();//一定要放在initRefresh之前
		listView.initRefresh(0);
		// Only the owner gets the record button. Anyone else sees no bar and cannot pull to
		// refresh.
		if( AULiveApplication.getUserInfo().getUid().equals(uid)){//自己查看时有发布按钮
			right.setBackgroundResource(R.drawable.record_img);
			right.setVisibility(View.VISIBLE);
			right.setOnClickListener(this);
			title.setText("我的小视频");
		}else{
			right.setVisibility(View.INVISIBLE);
			topLayout.setVisibility(View.GONE);
			listView.setRefreshAble(false);
			title.setText("小视频");
		}
        return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			getActivity().finish();
			break;
		case R.id.topRightImg:
			// The review flag is cleared before the recorder starts; the numeric arguments are
			// passed unchanged to RecordActivity.
			BecomeAnchorActivity.IS_REVIEW = false;
	    	RecordActivity.startActivity(AULiveApplication.mContext, 20, 1000, 64, 3, 1,3,2,false);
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
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The item is read at the raw list position and cast to UserInfoDialogEntity. Its face,
		// nickname, diamonds, URL, id and grade are sent to the player along with fixed flags.
		UserInfoDialogEntity entity = (UserInfoDialogEntity) parent.getAdapter().getItem(position);
		startActivity(new Intent(getActivity(), LittlePlayerActivity.class)
        .putExtra("GET_UID_KEY", uid)
        .putExtra("IS_CREATER_KEY", false)
        .putExtra("EXTRA_SELF_IDENTIFIER_FACE", entity.getFace())
        .putExtra("EXTRA_SELF_IDENTIFIER_NICKNAME", entity.getNickname())
        .putExtra("EXTRA_RECIVE_DIAMOND", entity.getRecv_diamond())
        .putExtra("EXTRA_IS_ON_SHOW", true)
        .putExtra("EXTRA_ONLINE_NUM", 1000)
        .putExtra("EXTRA_IS_MANAGER", false)
        .putExtra("EXTRA_IS_GAG", true)
        .putExtra("EXTRA_IS_SUPER_MANAGER", false)
        .putExtra("EXTRA_play_url_KEY", entity.url)
        .putExtra("EXTRA_MSG_SEND_GRADE_CONTROL", 0)
		.putExtra("EXTRA_IS_RECORD", true)
        .putExtra("EXTRA_IS_RECORD_ID", entity.id)
        .putExtra("GET_GRADE_KEY", entity.getGrade())
        .putExtra("EXTRA_GAG_GRADE", 0));
	
	}
	@Override
	public void onRefresh(final int mode) {
		// Mode 0 is a reload from page 1; any other mode loads the next page. For example, a
		// load-more from page 2 requests page 3, and a failure brings currPage back to 2.
		if (mode == 0) {
			currPage = 1;
		} else {
			currPage++;
		}
		StringBuilder sb = new StringBuilder(UrlHelper.SERVER_URL
					+ "shortvideo/my?page="
					+ currPage +"&uid="+uid);
		// Homepage mode replaces the whole URL and sends the uid as liveuid instead of uid.
		if(is_use_in_homepage){
			sb = new StringBuilder(UrlHelper.SERVER_URL
    				+ "home/shortvideo?page="
    				+ currPage+ "&liveuid=" + uid);
		}
		Trace.d(sb.toString());
		RequestInformation request = new RequestInformation(sb.toString(),
				"GET");
		JsonCallback<VideoSquareListEntity> callback = new JsonCallback<VideoSquareListEntity>() {
			@Override
			public void onCallback(VideoSquareListEntity callback) {
				stopProgressDialog();
				// A null response counts as a failure: the page is rolled back and the list is
				// kept visible under the error text.
				if (callback == null) {
					currPage--;
					msgInfoTv.setText(R.string.get_info_fail);
					msgInfoTv.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
					listView.onRefreshComplete(mode, false);
					listView.enableFooter(false);
				} else if (callback.getStat() == 200) {
					msgInfoTv.setVisibility(View.GONE);
					// Only a reload drops the loaded entries; a load-more appends to them.
					if (mode == 0) {
						entities.clear();
					}
					if(callback.getList()!=null ){
						entities.addAll(callback.getList());
					}
					// setEntities makes a new padded copy, so an odd total gets a fresh filler
					// entry each time while entities itself stays unpadded.
					videoAdapter.setEntities(entities);
					videoAdapter.notifyDataSetChanged();
					listView.onRefreshComplete(mode, true);
				
					// A load-more that returns nothing turns the footer off, ending further
					// paging; any other success turns it back on.
					if (mode != 0 &&(callback.getList()==null||callback.getList().size() <= 0)) {
						listView.enableFooter(false);
					} else {
						listView.enableFooter(true);
					}
					// The empty view is shown only when a reload returns no videos. An empty
					// load-more leaves the rows already shown in place.
					if(mode ==0 &&(callback.getList()==null||callback.getList().size()==0)){
						view.findViewById(R.id.ll_fav_nocontent).setVisibility(View.VISIBLE);
						listView.setVisibility(View.VISIBLE);
					} else {
						view.findViewById(R.id.ll_fav_nocontent).setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					}
				} else if (callback.getStat() == 500) {
					// has_ask_login ensures the login screen is opened at most once per fragment
					// instance, however many 500 responses arrive.
					if(!has_ask_login){
						has_ask_login = true;
						Intent login_intent=new Intent(getActivity(), LoginActivity.class);
						startActivity(login_intent);
					}
					stopProgressDialog();
					currPage--;
					msgInfoTv.setText(callback.getMsg());
					msgInfoTv.setVisibility(View.VISIBLE);
					listView.onRefreshComplete(mode, false);
					listView.enableFooter(false);
				} else {
					stopProgressDialog();
					currPage--;
					msgInfoTv.setText(callback.getMsg());
					msgInfoTv.setVisibility(View.VISIBLE);
					listView.onRefreshComplete(mode, false);
					listView.enableFooter(false);
				}
			}

			@Override
			public void onFailure(AppException ex) {
				stopProgressDialog();
				currPage--;
				// A failed reload empties the list, as the next load-more asks for page 1 again; a
				// failed load-more keeps the pages loaded. The adapter keeps its own copy, so the
				// rows on screen stay until setEntities runs again.
				if (mode == 0) {
					entities.clear();
				}
				listView.onRefreshComplete(mode, false);
				listView.enableFooter(false);
				msgInfoTv.setText(R.string.get_info_fail);
				msgInfoTv.setVisibility(View.VISIBLE);
			}
		};
		// 设置类型
		callback.setReturnType(VideoSquareListEntity.class);
		request.setCallback(callback);
		request.execute();
	}

	/**
	 * Set on the first 500 response and never cleared here.
	 */
	private boolean has_ask_login = false;
	/**
	 * The dialog is created once and reused. If creation or show throws, the reference is dropped,
	 * so stopProgressDialog then does nothing.
	 */
	private void startProgressDialog() {
		try {
			if (progressDialog == null) {
				progressDialog = CustomProgressDialog.createDialog(getActivity());
				progressDialog.setMessage("正在加载中...");
			}
			progressDialog.show();
		} catch (Exception e) {
			progressDialog = null;
		}
	}

	/**
	 * Clearing the reference after dismissing means the next start creates a new dialog. Dismiss
	 * errors are ignored so that the reset still happens.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
			progressDialog = null;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A row (after the list's header) holds two videos: the cell long-pressed tells which.
		int index = (position - ((ListView) parent).getHeaderViewsCount()) * 2 + (view.getId() == R.id.layout_two ? 1 : 0);
		showPromptDialog((UserInfoDialogEntity) videoAdapter.getItem(index));
		// Returning true consumes the long press, so the item click is not also delivered for it.
		return true;
	}
	/**
	 * Deletes through URL_HEAD rather than SERVER_URL. Only a 200 response changes the list; a
	 * null response shows nothing.
	 */
	private void doDelete(final UserInfoDialogEntity entity) {
		Trace.d("doDelete id:" + entity.id);
		RequestInformation request = new RequestInformation(
				UrlHelper.URL_HEAD + "/home/delvdoid?id=" + entity.id, "GET");
		JsonCallback<BaseEntity> callback = new JsonCallback<BaseEntity>() {
			@Override
			public void onCallback(BaseEntity callback) {
				if (callback != null) {
					if (callback.getStat() == 200) {
						// ArrayList.remove takes out the first element equal to this entry, and
						// the adapter is then given a new padded copy.
						entities.remove(entity);
						videoAdapter.setEntities(entities);
						videoAdapter.notifyDataSetChanged();
						Utils.showCroutonText(getActivity(),"删除成功");
					} else {
						Utils.showMessage(callback.getMsg());
					}
				}
			}

			@Override
			public void onFailure(AppException ex) {
				Utils.showMessage("获取网络数据失败");
			}

		};
		callback.setReturnType(BaseEntity.class);
		request.setCallback(callback);
		request.execute();
	}

	/**
	 * Only the positive button deletes the entry; closing the dialog in any other way does
	 * nothing.
	 */
	private void showPromptDialog(final UserInfoDialogEntity entity) {
		CustomDialog customDialog = new CustomDialog(getActivity(),
				new CustomDialogListener() {

					@Override
					public void onDialogClosed(int closeType) {
						switch (closeType) {
						case CustomDialogListener.BUTTON_POSITIVE:
							doDelete(entity);
							break;
						default:
							break;
						}
					}
				});
		customDialog.setCustomMessage("确认要删除此记录吗?");
		customDialog.setCancelable(true);
		customDialog.setType(2);
		customDialog.show();
	}

}
