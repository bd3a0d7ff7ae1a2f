/*
 * Shows the user's invite totals and invite code, fetched from the server's share/invite address,
 * and lets the user copy the code, open a reward web page or share an invite link. The response
 * fills the text views, keeps the reward address in weburl and keeps the invite strings in
 * shareinvite_list. Those strings are shown in a ListView whose adapter repeats them endlessly,
 * and a Timer made in updateShareList sends a message every 100 ms so a Handler nudges the list
 * onward, giving a continuous crawl. The timer is cancelled in onStop and made again in onResume,
 * or when data arrives on a resumed screen. Sharing opens a bottom popup of platforms; the tapped
 * key is stored in sharePlatform and read again once ReleaseLiveActivity.doSharePrepare returns
 * the link, title and image.
 */
package com.welvivel.moyou.userinfo;

import android.arch.lifecycle.Lifecycle;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.ListViewAutoScrollHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.BtnClickUtils;
import com.jack.utils.Trace;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.BaseFragmentActivity;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.ReleaseLiveActivity;
import com.welvivel.moyou.avsdk.activity.entity.ShareCallBackEntity;
import com.welvivel.moyou.views.UpLoadFileWebViewActivity;
import com.welvivel.moyou.wxapi.ShareHelper;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import popwindow.PopupWindowUtil;

import tinker.android.util.TinkerManager;

public class ShareInviteActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Starts empty so the size check in onResume works before any response; the response replaces
	 * the whole list rather than filling this one.
	 */
	private List<String> shareinvite_list = new ArrayList<String>();
	private TextView shareinvite_count;
	private TextView shareinvite_reward;
	private TextView shareinvite_invitecode;
	private View shareinvite_share;
	private View shareinvite_copy;
	private View shareinvite_getreward;
	/**
	 * Made on the first prepared share and reused afterwards; onActivityResult reads its listeners
	 * and SSO handler.
	 */
	protected ShareHelper shareDialog = null;
	private PopupWindowUtil share_popup;
	/**
	 * Key of the last tapped platform, one of weibo, weixin, friend_circle, qq or qzone; it is set
	 * before doFinalShare and read again in that method's asynchronous callback.
	 */
	private String sharePlatform;
	private ListView shareinvite_listview;
	private ShareInviteListAdapter shareInviteListAdapter;
	/**
	 * Reward page address from the response; until it arrives the reward button does nothing.
	 */
	private String weburl;
	/**
	 * Non-null exactly while auto-scrolling is scheduled, so the null check in updateShareList
	 * keeps at most one running timer.
	 */
	private Timer timer;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_shareinvite);

		Button rl_back = (Button) findViewById(R.id.back);
		rl_back.setVisibility(View.VISIBLE);
		rl_back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setOnClickListener(this);
		title.setText("分享赚钱");
	}

	@Override
	protected void initializeViews() {

		shareinvite_count = (TextView) findViewById(R.id.shareinvite_count);
		shareinvite_reward = (TextView) findViewById(R.id.shareinvite_reward);
		shareinvite_invitecode = (TextView) findViewById(R.id.shareinvite_invitecode);
		shareinvite_listview = (ListView) findViewById(R.id.shareinvite_reward_list);
		shareInviteListAdapter = new ShareInviteListAdapter(this, shareinvite_list);

		shareinvite_copy = findViewById(R.id.shareinvite_copy);
		shareinvite_copy.setOnClickListener(this);

		shareinvite_share = findViewById(R.id.shareinvite_share);
		shareinvite_share.setOnClickListener(this);

		shareinvite_getreward = findViewById(R.id.shareinvite_getreward);
		shareinvite_getreward.setOnClickListener(this);

		// Whatever delta the helper works out, each of its steps moves the list by a fixed 2
		// pixels.
		mScrollHelper = new ListViewAutoScrollHelper(shareinvite_listview) {

			@Override
			public void scrollTargetBy(int deltaX, int deltaY) {
				shareinvite_listview.smoothScrollBy(2, 0);
			}
		};

		mScrollHelper.setEnabled(true);

	}

	private void startAutoScroll() {
		shareinvite_listview.post(new Runnable() {

			@Override
			public void run() {

				forceScroll();
			}
		});

	}

	private boolean mActionDown;
	private ListViewAutoScrollHelper mScrollHelper;

	private void forceScroll() {
		// 模拟手指的move事件
		MotionEvent ev = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_MOVE, shareinvite_listview.getWidth(), -10, 0);
		// Handing the synthetic event to the helper lets it run its own scrolling, which ends in
		// the overridden scrollTargetBy.
		mScrollHelper.onTouch(shareinvite_listview, ev);

	}

	@Override
	protected void initializeData() {
		requestData();
	}

	private void requestData() {
		RequestInformation request = null;
		try {
			StringBuilder sb = new StringBuilder(UrlHelper.SERVER_URL + "share/invite");
			Trace.d(">>>>invite" + sb + "<><>>><");
			// The request is a plain GET to the server base address followed by share/invite.
			request = new RequestInformation(sb.toString(), "GET");
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setCallback(new JsonCallback<ShareInviteEntity>() {
			@Override
			public void onCallback(ShareInviteEntity callback) {
				// Only a non-null response with stat 200 changes the screen; any other response
				// leaves it as it was and shows no message.
				if (callback != null && callback.getStat() == 200) {
					shareinvite_count.setText("累计邀请:" + callback.total + "人");
					shareinvite_reward.setText("累计奖励:" + callback.money + "元");
					// code is an int, so joining it to an empty string turns it into text; the
					// copy button later reads this text back.
					shareinvite_invitecode.setText("" + callback.code);
					shareinvite_list = callback.list;
					// Scrolling starts only on a resumed screen; a stopped one starts it in onResume.
					if (shareinvite_list.size() > 0 && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
						updateShareList();
					}
					weburl = callback.weburl;

				}
			}

			@Override
			public void onFailure(AppException e) {
				Utils.showMessage(Utils.trans(R.string.get_info_fail));

			}
		}.setReturnType(ShareInviteEntity.class));
		request.execute();
	}

	private void updateShareList() {
		if (timer == null) {
			timer = new Timer();
			// No initial delay, one tick every 100 ms. A timer that still runs (a pause without a
			// stop) keeps its one task.
			timer.schedule(new TimeTaskScroll(this, shareinvite_listview, shareinvite_list), 0, 100);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		// A cancelled Timer cannot schedule again, so it is dropped here and onResume builds a
		// fresh timer and task.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts scrolling stopped in onStop, but only once a non-empty list has arrived.
		// After a pause alone, the scrolling goes on as it was.
		if (shareinvite_list.size() > 0) {
			updateShareList();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Taps that BtnClickUtils reports as a fast double click are ignored for every button
		// here.
		if (!BtnClickUtils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.shareinvite_copy:
				// Copies the code as the TextView shows it, trimmed; an empty text copies nothing
				// and shows no message.
				String inviteStr = shareinvite_invitecode.getText().toString().trim();
				if (!TextUtils.isEmpty(inviteStr)) {
					ClipboardManager cmb = (ClipboardManager) AULiveApplication.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(inviteStr);
					Utils.showMessage("邀请码已复制到剪贴板!");
				}

				break;
			case R.id.shareinvite_share:
				doShare();
				break;
			case R.id.shareinvite_getreward:
				if (!TextUtils.isEmpty(weburl)) {
					// Opens the reward page in the web view screen, with a fixed screen title and
					// flags that tell it not to return home.
					Intent intent = new Intent(this, UpLoadFileWebViewActivity.class);
					intent.putExtra("input_url", weburl);
					intent.putExtra("back_home", false);
					intent.putExtra("is_from_list", true);
					intent.putExtra("actity_name", "领取奖励");
					startActivity(intent);
				}

				break;
			}
		}
	}

	/**
	 * Runs on the Timer's background thread, so it only sends an empty message; the Handler, bound
	 * to the thread that built the task, does the actual scrolling.
	 */
	class TimeTaskScroll extends TimerTask {
		private ListView listView;
		private Handler handler = new Handler() {
			public int index;

			public void handleMessage(android.os.Message msg) {
				// Each tick scrolls the activity's list field by 4 pixels with zero duration; at
				// one tick per 100 ms that is about 40 pixels a second.
				shareinvite_listview.smoothScrollBy(4, 0);
			}
		};

		/**
		 * Every start installs a fresh adapter, so scrolling restarts from the top after each
		 * stop and resume.
		 */
		public TimeTaskScroll(Context context, ListView listView, List<String> list) {
			this.listView = listView;
			listView.setAdapter(new ShareInviteListAdapter(context, list));
		}

		@Override
		public void run() {
			Message msg = handler.obtainMessage();
			handler.sendMessage(msg);
		}

	}

	/**
	 * Presents the list as a practically endless sequence: getCount reports Integer.MAX_VALUE and
	 * positions wrap by modulo, so with three entries position 7 shows entry 1.
	 */
	class ShareInviteListAdapter extends BaseAdapter {
		private List<String> list;
		private LayoutInflater mInflater;

		public ShareInviteListAdapter(Context context, List<String> list) {
			this.list = list;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0 % list.size());
		}

		@Override
		public long getItemId(int arg0) {
			return arg0 % list.size();
		}

		@Override
		public View getView(int postition, View convertView, ViewGroup arg2) {
			ViewHoler viewHolder;
			// Rows are inflated once and recycled, and the holder kept in the tag saves a repeated
			// findViewById.
			if (convertView == null) {
				viewHolder = new ViewHoler();
				convertView = mInflater.inflate(R.layout.share_list_item, null);
				viewHolder.tvText = (TextView) convertView.findViewById(R.id.shareinvite_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHoler) convertView.getTag();
			}
			// A size of 0 is raised to 1 so the modulo never divides by zero.
			int size = list.size();
			if (size == 0)
				size = 1;
			viewHolder.tvText.setText(list.get(postition % size));
			return convertView;
		}

		public void setShareList(List<String> shareinvite_list) {
			this.list = shareinvite_list;

		}

		class ViewHoler {
			TextView tvText;
		}

	}

	private void doShare() {
		// The popup and its five platform listeners are built only on the first tap, which also
		// shows it at the bottom; later taps just show it again.
		if (share_popup == null) {
			share_popup = new PopupWindowUtil(shareinvite_share);
			share_popup.setContentView(R.layout.randon_video_share_layout);
			share_popup.setOutsideTouchable(true);
			share_popup.showBottom();
			share_popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
				}
			});
			LinearLayout shareWeiXinFriendLayout = (LinearLayout) share_popup.findId(R.id.shareWeiXinFriendLayout);
			shareWeiXinFriendLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sharePlatform = "friend_circle";
					doFinalShare();
				}
			});
			LinearLayout shareQQZoneLayout = (LinearLayout) share_popup.findId(R.id.shareQQZoneLayout);
			shareQQZoneLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sharePlatform = "qzone";
					doFinalShare();
				}
			});

			LinearLayout shareWeiXinLayout = (LinearLayout) share_popup.findId(R.id.shareWeiXinLayout);
			shareWeiXinLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sharePlatform = "weixin";
					doFinalShare();
				}
			});
			LinearLayout shareQQLayout = (LinearLayout) share_popup.findId(R.id.shareQQLayout);
			shareQQLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sharePlatform = "qq";
					doFinalShare();
				}
			});
			LinearLayout shareSinaLayout = (LinearLayout) share_popup.findId(R.id.shareSinaLayout);
			shareSinaLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					sharePlatform = "weibo";
					doFinalShare();
				}
			});

		} else {
			share_popup.showBottom();
		}
	}

	private void doFinalShare() {
		// Asks for share data using the logged-in user's id, the city held by the application
		// object reached through TinkerManager, and the chosen platform key.
		String uid = AULiveApplication.getUserInfo().getUid();
		AULiveApplication tinkerApplicationLike = (AULiveApplication) TinkerManager.getTinkerApplicationLike();
		ReleaseLiveActivity.doSharePrepare(uid, tinkerApplicationLike.getCity(), sharePlatform, new ReleaseLiveActivity.ShareCallBackInterface() {

			@Override
			public void onCallBack(final ShareCallBackEntity callBackEntity) {
				// One ShareHelper is kept across shares so onActivityResult can reach its
				// listeners.
				if (shareDialog == null) {
					shareDialog = new ShareHelper(ShareInviteActivity.this);
				}
				String share_target_url = callBackEntity.url;
				// 设置分享URL
				shareDialog.setShareUrl(share_target_url);
				shareDialog.setShareTitle(callBackEntity.title);
				// 设置分享内容
				shareDialog.setShareContent(callBackEntity.desc + " " + share_target_url, callBackEntity.img);
				// sharePlatform is read when the callback runs, so it reflects the latest tap; a
				// key matching none of the five branches shares nothing.
				if (sharePlatform.equals("weibo")) { // 新浪微博
					shareDialog.doShareToWeiBo();
				} else if (sharePlatform.equals("weixin")) { // 分享到微信
					shareDialog.doShareToWeiXin();
				} else if (sharePlatform.equals("friend_circle")) { // 分享到朋友圈
					shareDialog.doShareToWeiXinFriend();
				} else if (sharePlatform.equals("qq")) {// 分享到QQ
					shareDialog.doShareToQQ();
				} else if (sharePlatform.equals("qzone")) {// 分享到空间
					shareDialog.doShareToQQZone();
				}
			}
		}, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any exception during result handling is caught and dropped; with shareDialog still null,
		// a result of 10103 or 10104 ends here before the SSO step.
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// Results with request code 10103 go to the Tencent SDK with the qq listener, and
			// those with 10104 go with the qzone listener.
			if (requestCode == 10103) {
				Tencent.onActivityResultData(requestCode, resultCode, data, shareDialog.qq_IUiListener);
			}
			if (requestCode == 10104) {
				Tencent.onActivityResultData(requestCode, resultCode, data, shareDialog.qzone_IUiListener);
			}
			// Every result, whatever its code, is also passed to the SSO handler whenever one
			// exists.
			if (shareDialog != null && shareDialog.mSsoHandler != null) {
				shareDialog.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		} catch (Exception e) {
		}
	}

}
