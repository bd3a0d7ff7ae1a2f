/*
 * Shows the user's profile header above a grouped menu list, both filled from the server's
 * home/mycenter answer, with pull-to-refresh. onCreateView builds the views, starts a first
 * refresh and registers for EventBus. Each refresh can come from a pull, an EmptyEvent, or a
 * resume after a user switch, and issues a GET. Its JSON answer is copied into the global user
 * info in AULiveApplication, then drawn into the header and the list. Header buttons and list rows
 * first check for a logged-in uid and otherwise open the login screen. A row opens a screen chosen
 * by its type string, or a web view for its URL.
 */
package com.welvivel.moyou.userinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.BtnClickUtils;
import com.jack.utils.SharedPreferenceTool;
import com.jack.utils.Trace;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.ActivityStackManager;
import com.welvivel.moyou.BaseFragment;
import com.welvivel.moyou.BaseFragmentActivity;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.chat.event.EmptyEvent;
import com.welvivel.moyou.avsdk.home.LoopPageAdapter;
import com.welvivel.moyou.avsdk.home.entity.AdvEntity;
import com.welvivel.moyou.avsdk.userinfo.AttenListActivity;
import com.welvivel.moyou.avsdk.userinfo.FansListActivity;
import com.welvivel.moyou.avsdk.userinfo.VisitorsListActivity;
import com.welvivel.moyou.avsdk.userinfo.homepage.MyHomePageActivity;
import com.welvivel.moyou.commonadapter.BaseAdapterHelper;
import com.welvivel.moyou.commonadapter.EnhancedQuickAdapter;
import com.welvivel.moyou.entity.LoginUserEntity;
import com.welvivel.moyou.find.entity.FindItemAllEntity;
import com.welvivel.moyou.find.entity.FindItemEntity;
import com.welvivel.moyou.find.myvideo.MyVideoListActivity;
import com.welvivel.moyou.home.MainActivity;
import com.welvivel.moyou.login.LoginActivity;
import com.welvivel.moyou.register.RegisterActivity;
import com.welvivel.moyou.userinfo.buydiamond.BuyDiamondActivity;
import com.welvivel.moyou.userinfo.setting.SettingActivity;
import com.welvivel.moyou.views.UpLoadFileWebViewActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, row-click and refresh listener, so every interaction lands in onClick,
 * onItemClick or onRefresh.
 */
@SuppressLint("ValidFragment")
public class MoYouUserInfoFragment extends BaseFragment implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
		AdapterView.OnItemClickListener {

	private View root_view;
	private SwipeRefreshLayout mSwipeLayout;
	private ImageView my_image;
	private int[] listItems;
	/**
	 * Stays null until initItemViewPager first runs; that call adopts its view and creates
	 * loopPageAdapter.
	 */
	private RollPagerView mRollViewPager;
	private LinearLayout layout;
	private LoopPageAdapter loopPageAdapter;
	/**
	 * Group of the row above the one being bound; -1 above the first row, which starts a group.
	 */
	private int last_group = -1;
	private ListView mListView;
	private EnhancedQuickAdapter<FindItemEntity> mExtendAdapter;
	private View header;
	private ImageView userinfo_face;
	private TextView userinfo_nickname, userinfo_age, userinfo_constellation,
			userinfo_uid, userinfo_attencount, userinfo_fanscount;
	private View userinfo_modify, userinfo_atten, userinfo_fans, userinfo_vip;
	/**
	 * Set on the first stat 500 answer and never cleared, so a refresh opens the login screen at
	 * most once per fragment instance.
	 */
	private boolean has_ask_login = false;

	/**
	 * Last user object from a successful answer; null until one arrives.
	 */
	LoginUserEntity userinfo;

	/**
	 * Type strings matched against FindItemEntity.getType() in onItemClick; a type matching none
	 * of them opens the row's URL in a web view. shareinvite_key and share_key hold the same
	 * value.
	 */
	String video_key = "shortvideo";
	String chatlog_key = "chatlog";
	String myaccount_key = "myaccount";
	String vipcenter_key = "vipcenter";
	String becomeanchor_key = "becomeanchor";
	String shareinvite_key = "sharemoney";
	String setting_key = "setting";
	String visitor_key = "visitorlog";
	String share_key = "sharemoney";

	/**
	 * Creates the fragment with an empty argument bundle.
	 */
	public static MoYouUserInfoFragment newInstance() {
		Bundle args = new Bundle();

		MoYouUserInfoFragment fragment = new MoYouUserInfoFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// EventBus registration here is paired with unregister in onDestroyView.
		ActivityStackManager.getInstance().pushActivity(getActivity());
		// Inflated with no parent, so the root's layout params come from the layout file alone.
		root_view = inflater.inflate(R.layout.my_userinfo_layout, null);
		// initViews must run first: initializeData touches mSwipeLayout, and the refresh callback
		// writes into the header views.
		initViews();
		initializeData();
		BaseFragmentActivity.setFullScreenStatus(root_view);
		EventBus.getDefault().register(this);
		return root_view;
	}

	private void initializeData() {
		// Shows the spinner because onRefresh is called directly here rather than by a pull
		// gesture; the request callback hides it again.
		mSwipeLayout.setRefreshing(true);
		onRefresh();
	}

	private void initViews() {
		((TextView) root_view.findViewById(R.id.title)).setText("我的");
		mSwipeLayout = (SwipeRefreshLayout) root_view
				.findViewById(R.id.userinfo_swipeLayout);
		// The progress indicator cycles through these four colors while a refresh is running.
		mSwipeLayout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.YELLOW,
				Color.RED);
		mSwipeLayout.setDistanceToTriggerSync(300);// 设置手指在屏幕下拉多少距离会触发下拉刷新
		mSwipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
		mSwipeLayout.setSize(SwipeRefreshLayout.DEFAULT);

		mListView = (ListView) root_view.findViewById(R.id.userinfo_listview);
		// The header is added before setAdapter, which older Android versions require for ListView
		// header views.
		initListViewHeader();
		// Starts empty; rows arrive through replaceAll in setAdapterData after each successful
		// refresh.
		mExtendAdapter = new EnhancedQuickAdapter<FindItemEntity>(getActivity(),
				R.layout.find_item_layout, new ArrayList<FindItemEntity>()) {

			@Override
			protected void convert(BaseAdapterHelper helper, FindItemEntity item,
					boolean itemChanged) {
				setViewData(helper, item);

			}
		};

		mListView.setAdapter(mExtendAdapter);
		mListView.setOnItemClickListener(this);
		mSwipeLayout.setOnRefreshListener(this);
		my_image = (ImageView) root_view.findViewById(R.id.userinfo_face);

	}

	private void initListViewHeader() {
		header = LayoutInflater.from(getActivity()).inflate(
				R.layout.moyou_userinfo_layout, null);

		userinfo_face = (ImageView) header.findViewById(R.id.userinfo_face);
		userinfo_nickname = (TextView) header.findViewById(R.id.userinfo_nickname);
		userinfo_modify = header.findViewById(R.id.userinfo_modify);
		userinfo_age = (TextView) header.findViewById(R.id.userinfo_age);
		userinfo_constellation = (TextView) header
				.findViewById(R.id.userinfo_constellation);
		userinfo_uid = (TextView) header.findViewById(R.id.userinfo_uid);
		userinfo_attencount = (TextView) header.findViewById(R.id.userinfo_attencount);
		userinfo_atten = header.findViewById(R.id.userinfo_atten);
		userinfo_fans = header.findViewById(R.id.userinfo_fans);
		userinfo_fanscount = (TextView) header.findViewById(R.id.userinfo_fanscount);
		userinfo_vip = header.findViewById(R.id.userinfo_vip);
		mListView.addHeaderView(header);

		// Fills the header from the cached global user at once; updateUserInfo overwrites it after
		// the first successful refresh.
		userinfo_nickname.setText(AULiveApplication.getUserInfo().getNickname());
		String face = AULiveApplication.getUserInfo().getFace();
		face = Utils.getImgUrl(face);
		ImageLoader.getInstance().displayImage(face, userinfo_face,
				AULiveApplication.getGlobalImgOptions());
		userinfo_modify.setOnClickListener(this);
		userinfo_atten.setOnClickListener(this);
		userinfo_fans.setOnClickListener(this);

	}

	/**
	 * Called by EventBus for each posted EmptyEvent while registered; every one triggers a full
	 * reload of header and list.
	 */
	public void onEvent(EmptyEvent unread_event) {

		onRefresh();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Drops taps that come too soon after the previous one, as judged by BtnClickUtils.
		if (BtnClickUtils.isFastDoubleClick()) {
			return;
		}
		String uid = AULiveApplication.getUserInfo().getUid();
		AULiveApplication.getUserInfo().getNickname();
		// A null, empty or "0" uid counts as not logged in: the user goes to login with
		// back_home_key set, and no row action runs.
		if (AULiveApplication.getUserInfo() == null || uid == null
				|| uid.equals("") || uid.equals("0")) {
			Intent login_intent = new Intent(getActivity(), LoginActivity.class);
			login_intent.putExtra(LoginActivity.back_home_key, true);
			startActivity(login_intent);
			return;
		}
		// The parent's adapter wraps the header view, so position counts it; tapping the header
		// returns no item, and the null check below ignores it.
		FindItemEntity entity = (FindItemEntity) parent.getAdapter().getItem(
				position);
		if (entity != null) {
			if (video_key.equals(entity.getType())) {
				startActivity(new Intent(getActivity(), MyVideoListActivity.class));

			} else if (chatlog_key.equals(entity.getType())) {
				// Only shows a message with the key text; no screen opens for this type.
				Utils.showMessage(chatlog_key);
			} else if (myaccount_key.equals(entity.getType())) {
				Intent moeny_intent = new Intent(getActivity(),
						BuyDiamondActivity.class);
				startActivity(moeny_intent);
			} else if (visitor_key.equals(entity.getType())) {
				startActivity(new Intent(getActivity(), VisitorsListActivity.class));
			} else if (becomeanchor_key.equals(entity.getType())) {
				startActivity(new Intent(getActivity(), BecomeAnchorActivity.class));
			} else if (shareinvite_key.equals(entity.getType())) {
				startActivity(new Intent(getActivity(), ShareInviteActivity.class));
			} else if (setting_key.equals(entity.getType())) {
				startActivity(new Intent(getActivity(), SettingActivity.class));
			} else {
				// A row with an unmatched type and no URL does nothing.
				if (entity.getUrl() != null) {
					// The web view gets the URL, the row name as its title extra, and flags saying
					// it came from a list and should not go back home.
					Intent intent = new Intent(getContext(),UpLoadFileWebViewActivity.class);
					Trace.d("url_add:" + entity.getUrl());
					intent.putExtra("input_url", entity.getUrl());
					intent.putExtra("back_home", false);
					intent.putExtra("is_from_list", true);
					intent.putExtra("actity_name", entity.getName());
					getContext().startActivity(intent);
				}

			}

		}

	}

	/**
	 * Binds one menu row: first the group spacer or divider, then either a full-width picture or
	 * the icon, name and optional memo badge.
	 */
	private void setViewData(BaseAdapterHelper helper, FindItemEntity item) {

		// This compares with the row at position - 1, as rows are bound in any order (from the
		// top, or upwards when scrolling back). The first row of each group gets the spacer and
		// later rows get the divider line.
		last_group = helper.getPosition() == 0 ? -1 : mExtendAdapter.getItem(helper.getPosition() - 1).getGroup();
		if (last_group != item.getGroup()) {
			helper.setVisible(R.id.empty_layout, true);
			helper.setVisible(R.id.lineLayout, false);
		} else {
			helper.setVisible(R.id.empty_layout, false);
			helper.setVisible(R.id.lineLayout, true);
		}
		// A non-empty pic makes the row a picture only; name, icon and memo are hidden with
		// item_layout.
		if (!TextUtils.isEmpty(item.getPic())) {
			helper.setVisible(R.id.item_pic, true);
			helper.setVisible(R.id.item_layout, false);
			helper.setImageUrl(R.id.item_pic, item.getPic());

		} else {
			helper.setVisible(R.id.item_pic, false);
			helper.setVisible(R.id.item_layout, true);
			helper.setText(R.id.findNameTv, item.getName());
			// A remote icon URL wins over the local resource id.
			if (item.getIco() != null) {
				helper.setImageUrl(R.id.iconImg, item.getIco());
			} else {
				helper.setImageResource(R.id.iconImg, item.getIconResId());
			}
			// Tags the memo view with type and name joined, e.g. type "setting" and name "Set"
			// give "settingSet".
			helper.setTag(R.id.findMemoTv, item.getType() + item.getName());

			// A memo made only of spaces counts as absent and hides the badge.
			if (item.getMemo() != null && item.getMemo().trim().length() > 0) {
				// color picks the badge style: 0 is gray text on no background, 1 is white on the
				// red shape, and any other value is white on the blue shape, so color 2 gives the
				// blue badge.
				if (item.getColor() == 0) {
					helper.setTextColor(R.id.findMemoTv, getResources().getColor(
							R.color.graylight2));
					helper.setBackgroundRes(R.id.findMemoTv, 0);
				} else {
					if (item.getColor() == 1) {
						helper.setTextColor(R.id.findMemoTv, getResources().getColor(
								R.color.white));
						helper.setBackgroundRes(R.id.findMemoTv,
								R.drawable.find_memo_red_shape);
					} else {
						helper.setTextColor(R.id.findMemoTv, getResources().getColor(
								R.color.white));
						helper.setBackgroundRes(R.id.findMemoTv,
								R.drawable.find_memo_blue_shape);
					}
				}
				helper.setText(R.id.findMemoTv, item.getMemo());
				helper.setVisible(R.id.findMemoTv, true);
			} else {
				helper.setVisible(R.id.findMemoTv, false);
			}
		}

	}

	/**
	 * Only the first call uses view: it sets the pager to 4000 ms between pages and 500 ms
	 * animation and creates the adapter. Later calls only swap in the new list.
	 */
	private void initItemViewPager(View view, List<AdvEntity> lists) {

		if (mRollViewPager == null) {
			mRollViewPager = (RollPagerView) view;
			mRollViewPager.setPlayDelay(4000);
			mRollViewPager.setAnimationDurtion(500);
			loopPageAdapter = new LoopPageAdapter(getActivity(), lists,
					mRollViewPager);
			mRollViewPager.setAdapter(loopPageAdapter);
			mRollViewPager.setHintView(new ColorPointHintView(getActivity(),
					Color.GRAY, Color.WHITE));
		}
		loopPageAdapter.setEntities(lists);
		loopPageAdapter.notifyDataSetChanged();

	}

	/**
	 * Hands the answer to setAdapterData, which replaces every row.
	 */
	private void setData(FindItemAllEntity callback) {
		callback.getList();
		setAdapterData(callback);

	}

	private void setAdapterData(FindItemAllEntity callback) {
		// A null answer leaves the current rows in place.
		if (callback != null) {
			mExtendAdapter.replaceAll(callback.getList());
		}
	}

	@Override
	public void onRefresh() {
		// Builds the GET URL from the server base, the current uid and pf=android, e.g. uid 123
		// gives ...home/mycenter?uid=123&pf=android.
		StringBuilder sb = new StringBuilder(UrlHelper.SERVER_URL + "home/mycenter"
				+ "?uid=" + AULiveApplication.getUserInfo().getUid() + "&pf=android");
		Trace.d(sb.toString());
		RequestInformation request = new RequestInformation(sb.toString(), "GET");
		request.setCallback(new JsonCallback<FindItemAllEntity>() {

			@Override
			public void onCallback(FindItemAllEntity callback) {
				// Hides the spinner and clears the user-switch flag on every answer, so onResume
				// won't reload again until SWITCH_USER is set elsewhere.
				mSwipeLayout.setRefreshing(false);
				MainActivity.SWITCH_USER = false;
				// Only stat 200 updates anything, and the header and list change only when the
				// answer holds both a user and a list.
				if (callback != null && callback.getStat() == 200) {
					userinfo = callback.getUserinfo();
					// This must run before updateUserInfo, which reads the global user info rather
					// than this response. An answer without the user leaves the global user info.
					if (userinfo != null) {
						setUserInfo(userinfo);
					}
					if (callback.getList() != null && userinfo != null) {
						// Stores the one-to-one flag per uid: for uid 123 the key
						// IS_OPEN_ONETONE123 is true when onetone is 1, and any other value stores
						// false.
						SharedPreferenceTool.getInstance().saveBoolean(
								"IS_OPEN_ONETONE" + userinfo.getUid(),
								userinfo.getOnetone() == 1);
						MainActivity.OPEN_ONETOONE = userinfo.getOnetone() == 1;
						updateUserInfo();
						callback.getList();
						setData(callback);

						if (callback.getList() != null
								&& callback.getList().size() == 0) {

						}
					}
				} else if (callback != null && callback.getStat() == 500 && !has_ask_login) {
					has_ask_login = true;
					Intent login_intent = new Intent(getActivity(),
							LoginActivity.class);
					startActivity(login_intent);
				}

			}

			@Override
			public void onFailure(AppException e) {
				// A failure hides the spinner and keeps the existing header and rows.
				mSwipeLayout.setRefreshing(false);

				Utils.showMessage(Utils.trans(R.string.get_info_fail));
			}

		}.setReturnType(FindItemAllEntity.class));
		request.execute();
	}

	/**
	 * Copies profile fields into the global user object. uid, sex and send_diamond are not copied,
	 * so the header's ID, sex badge and VIP mark keep showing the values already held there.
	 */
	private void setUserInfo(LoginUserEntity userinfo) {
		AULiveApplication.getUserInfo().setFace(userinfo.getFace());
		AULiveApplication.getUserInfo().setNickname(userinfo.getNickname());
		AULiveApplication.getUserInfo().setBirthday(userinfo.getBirthday());
		AULiveApplication.getUserInfo().signature = userinfo.signature;
		AULiveApplication.getUserInfo().tag = userinfo.tag;
		AULiveApplication.getUserInfo().weixin = userinfo.weixin;
		AULiveApplication.getUserInfo().fans_total = userinfo.fans_total;
		AULiveApplication.getUserInfo().atten_total = userinfo.atten_total;
		AULiveApplication.getUserInfo().xingzuo = userinfo.xingzuo;
		AULiveApplication.getUserInfo().setAge(userinfo.getAge());
		AULiveApplication.getUserInfo().face_array = userinfo.face_array;
		AULiveApplication.getUserInfo().setOnetone(userinfo.getOnetone());

	}

	@Override
	public void onClick(View v) {
		if (BtnClickUtils.isFastDoubleClick()) {
			return;
		}
		String uid = AULiveApplication.getUserInfo().getUid();
		AULiveApplication.getUserInfo().getNickname();
		if (AULiveApplication.getUserInfo() == null || uid == null
				|| uid.equals("") || uid.equals("0")) {
			Intent login_intent = new Intent(getActivity(), LoginActivity.class);
			login_intent.putExtra(LoginActivity.back_home_key, true);
			startActivity(login_intent);
			return;
		}
		// View ids other than the three below do nothing.
		switch (v.getId()) {
		case R.id.userinfo_modify:
			Intent homepage_Intent = new Intent(getActivity(),
					MyHomePageActivity.class);
			getActivity().startActivity(homepage_Intent);
			break;
		case R.id.userinfo_atten:
			startActivity(new Intent(getActivity(), AttenListActivity.class));
			break;
		case R.id.userinfo_fans:
			startActivity(new Intent(getActivity(), FansListActivity.class));
			break;
		}
	}

	/**
	 * For a logged-in user, opens RegisterActivity in modify mode via INFO_MODIFY_KEY; otherwise
	 * opens the login screen. It uses the same uid test as the click handlers.
	 */
	private void doModify() {
		String uid = AULiveApplication.getUserInfo().getUid();
		if (AULiveApplication.getUserInfo() == null || uid == null
				|| uid.equals("") || uid.equals("0")) {
			Intent login_intent = new Intent(getActivity(), LoginActivity.class);
			login_intent.putExtra(LoginActivity.back_home_key, true);
			startActivity(login_intent);
		} else {

			Intent login_intent = new Intent(getActivity(),
					RegisterActivity.class);
			login_intent.putExtra("INFO_MODIFY_KEY", true);
			login_intent.putExtra(LoginActivity.back_home_key, true);
			startActivity(login_intent);

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when MainActivity has flagged a user switch; the request callback clears
		// the flag.
		if (MainActivity.SWITCH_USER) {
			onRefresh();
		}
	}

	private void updateUserInfo() {
		// The VIP mark shows at 20 or more sent diamonds, so 19 hides it. INVISIBLE keeps the
		// mark's space, so the header layout doesn't shift.
		if (AULiveApplication.getUserInfo().send_diamond >= 20) {
			userinfo_vip.setVisibility(View.VISIBLE);
		} else {
			userinfo_vip.setVisibility(View.INVISIBLE);
		}
		userinfo_nickname.setText(AULiveApplication.getUserInfo().getNickname());
		userinfo_uid.setText("ID:" + AULiveApplication.getUserInfo().getUid());
		// Counts are joined to an empty string so the int shows as text; passed alone, setText
		// would read it as a resource id.
		userinfo_attencount.setText(""
				+ AULiveApplication.getUserInfo().atten_total);
		userinfo_fanscount.setText(""
				+ AULiveApplication.getUserInfo().fans_total);

		// sex 1 gets the male badge; any other value, including unset, gets the female one.
		if (AULiveApplication.getUserInfo().getSex() == 1) {
			userinfo_age.setBackgroundResource(R.drawable.mansmall);
		} else {
			userinfo_age.setBackgroundResource(R.drawable.womansmall);
		}
		userinfo_age.setText("" + AULiveApplication.getUserInfo().getAge());
		userinfo_constellation.setText(AULiveApplication.getUserInfo().xingzuo);
		String face = AULiveApplication.getUserInfo().getFace();
		face = Utils.getImgUrl(face);
		ImageLoader.getInstance().displayImage(face, userinfo_face,
				AULiveApplication.getGlobalImgOptions());

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

}
