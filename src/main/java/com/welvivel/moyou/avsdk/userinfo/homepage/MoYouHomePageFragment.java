/*
 * Shows one user's profile page and the actions a viewer can take on it. When the view is created,
 * it reads the profile uid from the arguments and builds an empty photo carousel, then loads the
 * profile with a GET request. The response fills the header, the follow and chat buttons, and a
 * nested pager of child fragments. A popup menu toggles the lahei state and sends reports. The
 * call button goes through SoloHelper.callSolo behind a 20-second throttle, while OneToOneHandler
 * turns message codes into toasts or dialogs, and showCustomDialog routes each dialog's positive
 * button back into that handler or to the diamond purchase screen. userinfo stays null until a
 * successful profile response, and the call, video and one-to-one paths all read it.
 */
package com.welvivel.moyou.avsdk.userinfo.homepage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.BtnClickUtils;
import com.jack.utils.Trace;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.ActivityStackManager;
import com.welvivel.moyou.BaseEntity;
import com.welvivel.moyou.BaseFragment;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.entity.ShareCallBackEntity;
import com.welvivel.moyou.avsdk.chat.PrivateChatActivity;
import com.welvivel.moyou.avsdk.chat.room_chat.PrivateChatListAdapter;
import com.welvivel.moyou.avsdk.chat.room_chat.SoloHelper;
import com.welvivel.moyou.avsdk.onetoone.MoYouOneToOneActivity;
import com.welvivel.moyou.entity.LoginUserEntity;
import com.welvivel.moyou.entity.UserInfo;
import com.welvivel.moyou.find.littlevideo.LittleVideoPlayer;
import com.welvivel.moyou.find.myvideo.MyVideoListFragment;
import com.welvivel.moyou.home.MainActivity;
import com.welvivel.moyou.home.TitleNavView;
import com.welvivel.moyou.tool.SoloMgmtUtils;
import com.welvivel.moyou.tool.SoloRequestListener;
import com.welvivel.moyou.userinfo.buydiamond.BuyDiamondActivity;
import com.welvivel.moyou.views.BigboxDialog;
import com.welvivel.moyou.views.BigboxDialogListener;
import com.welvivel.moyou.views.CustomDialog;
import com.welvivel.moyou.views.CustomDialogListener;
import com.welvivel.moyou.views.CustomProgressDialog;
import com.welvivel.moyou.views.VerticalScrollView;
import com.tencent.android.tpush.XGPushManager;

import dammu.utils.DpOrSp2PxUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import popwindow.PopupWindowUtil;

/**
 * 用户资料
 */
@SuppressLint("ValidFragment")
public class MoYouHomePageFragment extends BaseFragment implements
		TitleNavView.TitleListener, OnClickListener {
	/**
	 * Inflated in onCreateView; every later findViewById goes through it, so no other method may
	 * run before onCreateView.
	 */
	private View root_view;
	private String state;
	/**
	 * Profile uid taken from the arguments; while it is empty, getHomeInfo, the menu actions and
	 * the call button do nothing.
	 */
	private String uid = "";
	/**
	 * Stays null until the profile callback returns stat 200 with a user object; the call button,
	 * the video click and sendOneToOne all depend on it.
	 */
	private LoginUserEntity userinfo;
	/**
	 * Reused by setListItemValue as the row it is currently filling, so it only holds the last row
	 * touched.
	 */
	private View viewGroup;
	/**
	 * Assigned by updateUserData before any setListItemValue call; setListItemValue compares ids
	 * against indices 2 and 3, so that order must hold.
	 */
	private int[] listItems;
	/**
	 * Passed to SoloMgmtUtils.checkAnchorOhter and also sent a message directly by
	 * showCustomDialog, so both paths end in OneToOneHandler.handleMessage.
	 */
	private Handler handler = new OneToOneHandler();
	/**
	 * Mirrors the result of SoloMgmtUtils.checkIsLahei and is flipped after addLahei or
	 * removeLahei succeeds; the menu click reads it to pick which request to send.
	 */
	private boolean has_lahei;

	private Button txt_solo;
	/**
	 * True for 20 seconds after a call request from this instance, and cleared by a delayed
	 * runnable.
	 */
	private boolean is_waiting;
	/**
	 * Static, so every instance of this fragment shares it, while is_waiting belongs to each
	 * instance; the throttle fires only when both match.
	 */
	private static String current_uid;
	private View more_btn;
	/**
	 * Set only after a report returns stat 200 and lasts as long as this fragment instance, so
	 * reopening the page allows a new report.
	 */
	private boolean isReported;
	private RollPagerView photo_viewpager;
	private VerticalScrollView sv_homepage;
	/**
	 * Shared by reference with MyPhotoPageAdapter; getHomeInfo refills it in place and
	 * updatePhotoList tells the adapter to redraw.
	 */
	public ArrayList<String> photo_array = new ArrayList<String>();
	private MyPhotoPageAdapter myPhotoPageAdapter;
	private ViewPager viewPager;
	private CustomProgressDialog progressDialog;
	private String reason="垃圾营销";
	private TabLayout toolbar_tab;

	/**
	 * Stores uid and state in the arguments bundle, which Android restores when it recreates the
	 * fragment; onCreateView reads them back.
	 */
	public static MoYouHomePageFragment newInstance(String uid,
			String state) {
		Bundle args = new Bundle();
		args.putString(HomePageActivity.HOMEPAGE_UID, uid);
		args.putString(HomePageActivity.USER_STATE, state);
		MoYouHomePageFragment fragment = new MoYouHomePageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Pushes the host activity onto ActivityStackManager each time the view is created.
		ActivityStackManager.getInstance().pushActivity(
				this.getActivity());

		// getArguments is assumed non-null, so the fragment must be built through newInstance.
		uid = getArguments().getString(HomePageActivity.HOMEPAGE_UID);
		state = getArguments().getString(HomePageActivity.USER_STATE);
		this.root_view = inflater.inflate(R.layout.homepage_layout, null);
		this.toolbar_tab = (TabLayout) root_view.findViewById(R.id.toolbar_tab);
		// 返回按钮
		View rl_back = this.root_view.findViewById(R.id.back_btn);
		rl_back.setOnClickListener(this);
		this.more_btn = this.root_view.findViewById(R.id.more_btn);
		this.more_btn.setOnClickListener(this);
		// The carousel is built here with the still-empty photo_array, and later updatePhotoList
		// calls fill it once data arrives.
		initItemViewPager(photo_array);

		// initViews must run before initializeData, because the profile callback enables or
		// disables txt_solo.
		initViews();
		initializeData();
		return root_view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Trace.d(">>>>moyou onstart");
		// Posted so it runs after the tab layout has been laid out, when the tab text views can
		// report real widths.
		toolbar_tab.post(new Runnable() {
			// 通过反射把每个 tab 的宽度设为其文字宽度
			@Override
			public void run() {
				// Reaches the private mTabStrip and mTextView fields of the support TabLayout; if
				// either field is missing, the exception is only printed and the tabs keep their
				// default widths.
				try {// mTabStrip
					Field mTabStripField = toolbar_tab.getClass()
							.getDeclaredField("mTabStrip");
					mTabStripField.setAccessible(true);

					LinearLayout mTabStrip = (LinearLayout) mTabStripField
							.get(toolbar_tab);

					// One dp in pixels, used as the gap on each side of every tab; for example, at
					// density 3 it is 3 px, so neighbouring tabs sit 6 px apart.
					int dp1 = (int) (DpOrSp2PxUtil.dp2px(MoYouHomePageFragment.this.getContext(),
							1));
					for (int i = 0; i < mTabStrip.getChildCount(); i++) {
						View tabView = mTabStrip.getChildAt(i);
						// mTextView
						Field mTextViewField = tabView.getClass()
								.getDeclaredField("mTextView");
						mTextViewField.setAccessible(true);

						TextView mTextView = (TextView) mTextViewField
								.get(tabView);

						// Padding is cleared so the tab view can shrink to exactly the text width
						// set below.
						tabView.setPadding(0, 0, 0, 0);
						int width = mTextView.getWidth();
						Trace.d(">>>>"+width);
						// A text view that has not been measured reports 0; measure(0, 0) uses the
						// UNSPECIFIED spec, so the measured width is the text's natural width.
						if (width == 0) {
							mTextView.measure(0, 0);
							width = mTextView.getMeasuredWidth();
						}
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView
								.getLayoutParams();
						params.width = width;
						params.leftMargin = dp1;
						params.rightMargin = dp1;
						tabView.setLayoutParams(params);

						tabView.invalidate();
					}

				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}

		});
	}

	private void initViews() {
		txt_solo = (Button) root_view.findViewById(R.id.homepage_sendonetone);
		// Disabled until the profile response reports is_live == 1; checkIsMe then hides the
		// button outright when the page is the viewer's own.
		this.txt_solo.setEnabled(false);
		checkIsMe(txt_solo);

		txt_solo.setOnClickListener(this);
	}

	protected void initializeData() {
		getHomeInfo();
	}

	@Override
	public void onTopRightEvent() {
	}

	@Override
	public void onBack() {

	}

	@Override
	public void onClick(View v) {
		// BtnClickUtils filters rapid repeat taps, so a double tap triggers only one of these
		// actions.
		if (!BtnClickUtils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.back_btn:
				this.getActivity()
						.finish();
				break;
			case R.id.more_btn:
				do_more_btn();
				break;
			case R.id.homepage_sendonetone:
				do_homepage_sendonetone();
				break;
			default:
				break;
			}
		}
	}

	private void do_homepage_sendonetone() {
		// Nothing happens until the profile has loaded, because callSolo needs
		// userinfo.video_diamond.
		if (userinfo == null || TextUtils.isEmpty(uid)) {
			return;
		}

		// Rejects a repeat request only when it targets the same uid as the last call and this
		// instance is still waiting; a different uid is always let through.
		if (uid.equals(current_uid) && is_waiting) {
			Utils.showMessage("您请求的时间太频繁, 请稍候再试...");
		} else {
			// Clears the flag 20000 ms later, so a second tap on the same user after 5 seconds
			// shows the message, while one after 25 seconds calls again.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					is_waiting = false;
				}
			}, 20000);
			is_waiting = true;
			current_uid = uid;
			SoloHelper.callSolo(uid, getActivity(),
					userinfo.video_diamond);
		}
	}

	private void do_more_btn() {
		try {
			// The popup is anchored to more_btn and shown offset 10 px toward the left from the
			// right-aligned position.
			final PopupWindowUtil popupWindow = new PopupWindowUtil(this.more_btn);
			popupWindow.setContentView(R.layout.dialog_more);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {

				}
			});

			popupWindow.showAlignParentRight(-10, 0);

			final TextView more_lahei = (TextView) popupWindow
					.findId(R.id.more_lahei);
			// 判断是否已经拉黑
			SoloMgmtUtils.checkIsLahei(uid, new SoloRequestListener() {
				@Override
				public void onSuccess() {
					more_lahei.setText("解除");
					has_lahei = true;

					setTextViewListener();
				}

				@Override
				public void onFailure() {
					more_lahei.setText("拉黑");
					has_lahei = false;

					setTextViewListener();
				}

				private void setTextViewListener() {
					more_lahei.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							if (!TextUtils.isEmpty(uid)) {

								// Sends removeLahei when the user is already marked, otherwise
								// addLahei; the label and has_lahei change only on success, and
								// failures leave both as they were.
								if (has_lahei) {
									SoloMgmtUtils.removeLahei(uid,new SoloRequestListener() {
										
										@Override
										public void onSuccess() {
											Utils.showCroutonText(MoYouHomePageFragment.this.getActivity(),"解除拉黑");
											more_lahei.setText("拉黑");
											has_lahei = false;
										}
										
										@Override
										public void onFailure() {
											
										}
									});
								} else {
									
									SoloMgmtUtils.addLahei(uid, new SoloRequestListener() {
										
										@Override
										public void onSuccess() {
											Utils.showCroutonText(MoYouHomePageFragment.this.getActivity(),"成功拉黑");
											more_lahei.setText("解除");
											has_lahei = true;
											
										}
										
										@Override
										public void onFailure() {
											
										}
									});
								
								}
								// The popup closes at once, without waiting for the request, so
								// the success callback updates a label that is no longer shown.
								popupWindow.dismiss();
							}
						}
					});
				}
			});

			// 举报
			final TextView more_report = (TextView) popupWindow
					.findId(R.id.more_report);
			more_report.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (!TextUtils.isEmpty(uid)) {
						// A second report from this instance is refused with a message and never
						// reaches showPromptDialog.
						if (isReported) {
							Utils.showMessage("已经举报过了哦");
						} else {
							showPromptDialog(uid);
						}
						popupWindow.dismiss();
					}
				}
			});

			// 取消
			final TextView more_cancel = (TextView) popupWindow
					.findId(R.id.more_cancel);
			more_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					popupWindow.dismiss();
				}
			});
		} catch (Exception e) {
		}
	}

	//原因选择框
	private void showPromptDialog(final String uid) {
		// The text the dialog passes to onClosed becomes the report reason sent by doReport.
		BigboxDialog bigBox = new BigboxDialog(getActivity(), new BigboxDialogListener() {
			@Override
			public void onClosed(String msg) {
				doReport(uid, msg);
			}
		});
		bigBox.show();
	}

	/**
	 * Sends a POST to other/report with the target uid, the reason and type "1"; on stat 200 it
	 * shows a success text and sets isReported, otherwise it shows the server message.
	 */
	private void doReport(String uid, String reason) {
		Trace.d(">>>>reason"+reason);
		RequestInformation request = new RequestInformation(UrlHelper.SERVER_URL + "other/report", "POST");
		request.addPostParams("uid", uid);
		try {
			// The reason is URL-encoded as UTF-8 before it is added; if encoding threw, the reason
			// parameter would simply be left out.
			request.addPostParams("reason", URLEncoder.encode(reason,"utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		request.addPostParams("type", "1");
		request.setCallback(new JsonCallback<BaseEntity>() {
			@Override
			public void onCallback(BaseEntity callback) {
				// A null parsed response is ignored without any message; only a network failure
				// reaches onFailure.
				if (callback != null) {
					if (callback.getStat() == 200) {
						Utils.showCroutonText(MoYouHomePageFragment.this.getActivity(), "成功举报");
						isReported = true;
					} else {
						Utils.showCroutonText(MoYouHomePageFragment.this.getActivity(), callback
								.getMsg());
					}
				}
			}

			@Override
			public void onFailure(AppException e) {
				Utils.showMessage("获取网络数据失败");
			}
		}.setReturnType(BaseEntity.class));
		request.execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the application-wide one-to-one activity reference whenever this page comes back
		// to the front.
		AULiveApplication.mOneToOneActivity = null;
		View holder = this.root_view.findViewById(R.id.status_bar_holder);
		if(holder!=null){
			holder.setVisibility(View.GONE);
		}
		// Refreshes the carousel on every resume so the photos and the play icon follow the latest
		// userinfo.
		updatePhotoList();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 获得基本信息
	 */
	private void getHomeInfo() {
		RequestInformation request = null;
		// Without a uid no request is built, and the page keeps its layout defaults.
		if (!TextUtils.isEmpty(uid)) {
			StringBuilder sb;
			try {
				sb = new StringBuilder(UrlHelper.user_home_Url + "?u="
						+ uid);

				request = new RequestInformation(sb.toString(),
						"GET");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The request is assumed non-null here, because the callback is attached right after
			// it is built.
			request.setCallback(new JsonCallback<UserInfo>() {
				@Override
				public void onCallback(UserInfo callback) {
					// A null response shows the failure text, while a non-200 stat is dropped
					// silently.
					if (callback == null) {
						Utils.showMessage(Utils.trans(R.string.get_info_fail));
					} else {
						if (callback.getStat() == 200) {
							userinfo = callback.getUserinfo();
							DisplayImageOptions head_options = new DisplayImageOptions.Builder()
									.showStubImage(R.drawable.face_male)
									.showImageForEmptyUri(R.drawable.face_male)
									.showImageOnFail(R.drawable.face_male)
									.cacheInMemory().cacheOnDisc().build();
							if (userinfo != null) {
								// face_array is split on semicolons, so "a.jpg;b.jpg" gives two
								// carousel pages; an empty value leaves photo_array as it was.
								if(!TextUtils.isEmpty(userinfo.face_array)){
									photo_array.clear();
									Collections.addAll(photo_array, userinfo.face_array.split(";"));
								}
								updatePhotoList();

								// Only is_live == 1 enables the call button and gives it the
								// active background; every other value disables it.
								if(userinfo.is_live ==1 ){
									txt_solo.setEnabled(true);
									txt_solo.setBackgroundResource(R.drawable.home_tab_center_add);
								}else{
									txt_solo.setEnabled(false);
									txt_solo.setBackgroundResource(R.drawable.center_add_no);
								}

								View userinfo_vip=root_view.findViewById(R.id.userinfo_vip);
								// The vip badge uses INVISIBLE rather than GONE below 20, so the
								// header layout keeps its space.
								if(userinfo.send_diamond>=20){
									userinfo_vip.setVisibility(View.VISIBLE);
								}else{
									userinfo_vip.setVisibility(View.INVISIBLE);
								}
								TextView name = (TextView) root_view
										.findViewById(R.id.homepage_nickname);
								name.setText(userinfo.getNickname());
								TextView id = (TextView) root_view
										.findViewById(R.id.homepage_uid);
								id.setText("ID:" + userinfo.getUid());
								TextView homepage_age = (TextView) root_view
										.findViewById(R.id.homepage_age);
								TextView homepage_constellation = (TextView) root_view
										.findViewById(R.id.homepage_constellation);
								TextView homepage_videochatdiamond = (TextView) root_view
										.findViewById(R.id.homepage_videochatdiamond);
								homepage_videochatdiamond.setText("视频聊天"
										+ userinfo.video_diamond + "钻石/分钟");

								// sex == 1 picks the mansmall background, and any other value,
								// including 0, picks womansmall.
								if (userinfo.getSex() == 1) {
									homepage_age.setBackgroundResource(R.drawable.mansmall);
								} else {
									homepage_age.setBackgroundResource(R.drawable.womansmall);
								}

								homepage_age.setText("" + userinfo.getAge());
								homepage_constellation
										.setText(userinfo.xingzuo);

								// A goodid longer than one character replaces the plain uid and
								// switches the text colour; a one-character goodid such as "8"
								// keeps the uid.
								if (!TextUtils.isEmpty(userinfo.goodid)
										&& userinfo.goodid.length() > 1) {
									id.setText("ID:" + userinfo.goodid);
									id.setTextColor(AULiveApplication.mContext.getResources().getColor(R.color.btn_bottom_send_msg_c));
								} else {
									id.setTextColor(AULiveApplication.mContext.getResources().getColor(R.color.text_content));
								}

								TextView txt_desc = (TextView) root_view
										.findViewById(R.id.homepage_top_signature);
								if (userinfo.signature != null
										&& !userinfo.signature.equals("")) {
									txt_desc.setText(userinfo.signature);
								} else {
									txt_desc.setText("Ta好像忘记写签名了...");
								}

                                // Builds the child pager only now, because its fragments need the
                                // loaded userinfo.
                                initViewPage();
								// Follow state comes from the in-memory MainActivity.atten_uids
								// list, not from this response.
								boolean has_follow = false;
								if (MainActivity.atten_uids.contains(uid)) {
									has_follow = true;
								}
								final Button btn_follow = (Button) root_view
										.findViewById(R.id.txt_followinlahei);
								Button txt_chat = (Button) root_view
										.findViewById(R.id.txt_chat);
								// Hides chat and follow when the page belongs to the logged-in
								// user.
								checkIsMe(txt_chat, btn_follow);
								btn_follow
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View view) {
												if (uid.equals(AULiveApplication
														.getUserInfo().getUid())) {
													Utils.showCroutonText(MoYouHomePageFragment.this.getActivity(), "不能关注自己");
													return;
												} else {
													// Reads atten_uids again at click time; the list
													// only changes in the request callbacks, so the
													// button flips right away based on the state before
													// the request.
													boolean has_follow = false;
													if (MainActivity.atten_uids.contains(uid)) {
														has_follow = true;
													}
													if (has_follow) {
														doDelAttend(uid);
													} else {
														doAttend(uid);
													}
													if (!has_follow) {
														btn_follow.setText("已关注");
														btn_follow.setTextColor(AULiveApplication.mContext
																.getResources()
																.getColor(
																		R.color.userinfo_btn_edit));
														btn_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.atten_yes,0,0,0);
													} else {
														btn_follow.setText("关注");
														btn_follow.setTextColor(AULiveApplication.mContext
																.getResources()
																.getColor(
																		R.color.text_title));
														btn_follow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.atten_no,0,0,0);
													}
												}

											}
										});

								if (has_follow) {
									btn_follow.setText("已关注");
									btn_follow.setTextColor(AULiveApplication.mContext
											.getResources().getColor(
													R.color.userinfo_btn_edit));
									btn_follow
											.setCompoundDrawablesWithIntrinsicBounds(
													R.drawable.atten_yes, 0, 0, 0);
								} else {
									btn_follow.setText("关注");
									btn_follow.setTextColor(AULiveApplication.mContext
											.getResources().getColor(
													R.color.text_title));
									btn_follow
											.setCompoundDrawablesWithIntrinsicBounds(
													R.drawable.atten_no, 0, 0, 0);
								}

								txt_chat.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										if (uid.equals(AULiveApplication
												.getUserInfo().getUid())) {
											Utils.showCroutonText(MoYouHomePageFragment.this.getActivity(), "不能跟自己聊天");
										} else {
											// Opens the private chat with request code 0; this
											// fragment has no onActivityResult of its own.
											startActivityForResult(new Intent(MoYouHomePageFragment.this.getActivity(),
													PrivateChatActivity.class)
													.putExtra(
															PrivateChatActivity.STAR_PRIVATE_CHAT_BY_CODE_UID_KEY, uid), 0);
										}

									}
								});

							} else {
								// A 200 response without a user object clears the name and leaves
								// a bare "ID:" label.
								TextView name = (TextView) root_view
										.findViewById(R.id.homepage_nickname);
								name.setText("");
								TextView id = (TextView) root_view
										.findViewById(R.id.homepage_uid);
								id.setText("ID:");

							}
						}

					}
				}

				@Override
				public void onFailure(AppException e) {
					Utils.showMessage(Utils.trans(R.string.get_info_fail));
				}
			}.setReturnType(UserInfo.class));

			request.execute();
		}
	}

	/**
	 * 更新页面信息数据
	 */
	private void updateUserData(LoginUserEntity userinfo) {
		// Row order matters: index 2 is the tag row and index 3 the weixin row, which
		// setListItemValue handles specially.
		listItems = new int[]{R.id.homepage_address,
				R.id.homepage_professional, R.id.homepage_label,
				R.id.homepage_weixin, R.id.homepage_signature};

		// With an empty prov only the city is shown; with prov "A" and city "B" the row reads "A
		// B".
		if (TextUtils.isEmpty(userinfo.prov)) {
			setListItemValue(listItems[0], "所在地", userinfo.city);
		} else {
			setListItemValue(listItems[0], "所在地", userinfo.prov + " "
					+ userinfo.city);
		}
		setListItemValue(listItems[1], "职业", userinfo.job);
		setListItemValue(listItems[2], "个性特征", userinfo.tag);
		setListItemValue(listItems[3], "微信号", userinfo.weixin);
		setListItemValue(listItems[4], "个性签名", userinfo.signature);
	}

	/**
	 * Fills one profile row, writes the label into item_value, and then lays out the content by
	 * row type: the tag row shows tag chips, the weixin row shows a tappable prompt, and every
	 * other row shows plain text.
	 */
	private void setListItemValue(int id, String label, final String content) {
		viewGroup = this.root_view.findViewById(id);
		TextView value = (TextView) viewGroup.findViewById(R.id.item_value);
		value.setText(label);

		// The tag layout is pinned 80 dp from the left and all three tag views are hidden first,
		// so leftover tags from an earlier fill never show.
		if (id == this.listItems[2] && !TextUtils.isEmpty(content)) {
			final String[] tags = content.split(";");

			View item_tags_layout = viewGroup
					.findViewById(R.id.item_tags_layout);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item_tags_layout
					.getLayoutParams();
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			layoutParams.leftMargin = (int) DpOrSp2PxUtil.dp2px(AULiveApplication.mContext, 80);
			item_tags_layout.setLayoutParams(layoutParams);

			item_tags_layout.setVisibility(View.VISIBLE);
			TextView tag_first = (TextView) viewGroup
					.findViewById(R.id.tag_first);
			tag_first.setVisibility(View.GONE);
			TextView tag_second = (TextView) viewGroup
					.findViewById(R.id.tag_second);
			tag_second.setVisibility(View.GONE);
			TextView tag_third = (TextView) viewGroup
					.findViewById(R.id.tag_third);
			tag_third.setVisibility(View.GONE);

			// Index 0 and index 1 fill the first two views, and every later index writes the third
			// view, so with four tags the fourth text ends up in the third view.
			for (int i = 0; i < tags.length; i++) {
				if (i == 0) {
					tag_first.setText(tags[i]);
					tag_first.setVisibility(View.VISIBLE);
				} else if (i == 1) {
					tag_second.setText(tags[i]);
					tag_second.setVisibility(View.VISIBLE);
				} else {
					tag_third.setText(tags[i]);
					tag_third.setVisibility(View.VISIBLE);
				}
			}
		} else if (id == this.listItems[3]) {
			TextView item_content = (TextView) viewGroup
					.findViewById(R.id.item_content);
			// An empty weixin value disables the row; otherwise a tap opens seeWeixinDialog with
			// the stored content.
			if (TextUtils.isEmpty(content)) {
				item_content.setEnabled(false);
				item_content.setText("Ta暂未填写微信号");
			} else {
				item_content.setText("点击查看微信号");
				item_content.setEnabled(true);
				item_content.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						seeWeixinDialog(content,uid);
					}
				});
			}
			item_content.setVisibility(View.VISIBLE);

		} else if (!TextUtils.isEmpty(content)) {
			TextView item_content = (TextView) viewGroup
					.findViewById(R.id.item_content);
			item_content.setText(content);
			item_content.setVisibility(View.VISIBLE);
		}

		View lineLayout = viewGroup.findViewById(R.id.lineLayout);
		// Only the signature row, which is last, hides its divider line.
		if (id == R.id.homepage_signature) {
			lineLayout.setVisibility(View.GONE);
		} else {
			lineLayout.setVisibility(View.VISIBLE);
		}
	}

	//查看微信号
	private void seeWeixinDialog(String content,final String uid){
		// Builds the message from the content string passed in; the positive button calls
		// SoloHelper.seeWeixin for this uid, and tapping outside does not close the dialog.
		CustomDialog customDialog = new CustomDialog(getContext(), new CustomDialogListener() {
			@Override
			public void onDialogClosed(int closeType) {
				switch (closeType) {
					case CustomDialogListener.BUTTON_POSITIVE:
						SoloHelper.seeWeixin(getContext(), uid);
						break;
					default:
						break;
				}
			}
		});
		customDialog.setCustomMessage("查看此微信号需" + content + "钻石");
		customDialog.setCanceledOutside(false);
		customDialog.setCancelable(true);
		customDialog.setAndFormatTitle("玩客",
				true, Color.WHITE);
		customDialog.setType(2);
		customDialog.show();
	}

	/**
	 * Does nothing before initItemViewPager has made the adapter; it copies video_url so position
	 * 0 knows whether to show the play icon.
	 */
	private void updatePhotoList() {
		if(myPhotoPageAdapter !=null){
			if(userinfo!=null){
				myPhotoPageAdapter.video_url=userinfo.video_url;
			}
			myPhotoPageAdapter.setPhotos(photo_array);
			myPhotoPageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Runs only once, guarded by the null check; the carousel advances every 4000 ms with a 500 ms
	 * transition.
	 */
	private void initItemViewPager(ArrayList<String> photos) {
		if (photo_viewpager == null) {
			photo_viewpager = (RollPagerView) root_view
					.findViewById(R.id.homepage_photos);
			photo_viewpager.setPlayDelay(4000);
			photo_viewpager.setAnimationDurtion(500);
			myPhotoPageAdapter = new MyPhotoPageAdapter(getActivity(), photos,
					photo_viewpager);
			photo_viewpager.setAdapter(myPhotoPageAdapter);

			int color = AULiveApplication.mContext.getResources().getColor(
					R.color.userinfo_btn_edit);
			photo_viewpager.setHintView(new ColorPointHintView(getActivity(),
					color, Color.WHITE));
		}
	}

	/**
	 * Looping carousel over photo URLs; the first page also acts as the entry point to the user's
	 * video.
	 */
	private class MyPhotoPageAdapter extends LoopPagerAdapter {
		private ArrayList<String> photos = new ArrayList<String>();
		private Context context;
		public String video_url=null;


		/**
		 * Only swaps the list reference; the caller must call notifyDataSetChanged afterwards.
		 */
		public void setPhotos(ArrayList<String> photos) {
			this.photos = photos;
		}

		public MyPhotoPageAdapter(Context ctx, ArrayList<String> list,
								  RollPagerView viewPager) {
			super(viewPager);
			photos = list;
			context = ctx;
		}

		/**
		 * Inflates a fresh item view for each call, with no view reuse.
		 */
		@Override
		public View getView(ViewGroup container, final int position) {
			View homepage_image_item = View.inflate(context,
					R.layout.homepage_image_item, null);
			final ImageView play_iv=(ImageView) homepage_image_item.findViewById(R.id.iv_canplay);
			ImageView imgPage = (ImageView) homepage_image_item
					.findViewById(R.id.iv_image);
			imgPage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.getInstance().displayImage(
					Utils.getImgUrl(photos.get(position)), imgPage,
					AULiveApplication.getGlobalImgOptions());
			// The play icon shows on the first page only when the adapter's video_url is
			// non-empty.
			if(position==0){
				play_iv.setVisibility(View.VISIBLE);
				if(video_url==null||video_url.equals("")){
					play_iv.setVisibility(View.INVISIBLE);
				}

				homepage_image_item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!BtnClickUtils.isFastDoubleClick()){
							// The click checks the fragment's userinfo rather than the adapter
							// copy, and does nothing if no video URL is loaded yet.
							if(userinfo==null||userinfo.video_url==null||userinfo.video_url.equals("")){
								return;
							}
							context.startActivity(new Intent(context,LittleVideoPlayer.class)
									.putExtra("GET_UID_KEY", uid)
									.putExtra("IS_CREATER_KEY", false)
									.putExtra("EXTRA_SELF_IDENTIFIER_FACE", "")
									.putExtra("EXTRA_SELF_IDENTIFIER_NICKNAME", "")
									.putExtra("EXTRA_RECIVE_DIAMOND", 0)
									.putExtra("EXTRA_IS_ON_SHOW", true)
									.putExtra("EXTRA_ONLINE_NUM", 1000)
									.putExtra("EXTRA_IS_MANAGER", false)
									.putExtra("EXTRA_IS_GAG", true)
									.putExtra("EXTRA_IS_SUPER_MANAGER", false)
									.putExtra("EXTRA_play_url_KEY", userinfo.video_url)
									.putExtra("EXTRA_MSG_SEND_GRADE_CONTROL", 0)
									.putExtra("EXTRA_IS_RECORD", true)
									.putExtra("EXTRA_IS_RECORD_ID", "0")
									.putExtra("GET_GRADE_KEY", "0"));
								// Each successful open also sends a view-count request.
								doHomePageVideoCount();
						}
					}
				});
			}else{
				// Pages after the first get a listener that does nothing.
				play_iv.setVisibility(View.INVISIBLE);

				homepage_image_item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
			return homepage_image_item;
		}

		@Override
		public int getRealCount() {
			return photos.size();
		}
	}

	/**
	 * 关注
	 */
	private void doAttend(final String uid) {
		RequestInformation request = new RequestInformation(UrlHelper.ROOM_ADD_ATTEN + "?u="
				+ uid, "GET");

		request.setCallback(new JsonCallback<BaseEntity>() {
			@Override
			public void onCallback(BaseEntity callback) {
				if (callback != null) {
					if (callback.getStat() == 200) {
						if (!MainActivity.atten_uids.contains(uid)) {
							MainActivity.atten_uids.add(uid);
						}
						//标签推送
						XGPushManager.setTag(MoYouHomePageFragment.this.getActivity(), uid);
						Utils.showCroutonText(MoYouHomePageFragment.this.getActivity(), "成功关注");
					} else {
						Utils.showCroutonText(MoYouHomePageFragment.this.getActivity(), callback
								.getMsg());
					}
				}
			}

			@Override
			public void onFailure(AppException e) {
				Utils.showMessage("获取网络数据失败");
			}
		}.setReturnType(BaseEntity.class));
		request.execute();
	}

	/**
	 * Mirror of doAttend: on stat 200 it removes the uid from atten_uids and deletes the matching
	 * push tag.
	 */
	private void doDelAttend(final String uid) {
		RequestInformation request = new RequestInformation(
				UrlHelper.ROOM_DEL_ATTEN + "?u=" + uid,
				"GET");

		request.setCallback(new JsonCallback<BaseEntity>() {
			@Override
			public void onCallback(BaseEntity callback) {
				if (callback != null) {
					if (callback.getStat() == 200) {
						if (MainActivity.atten_uids.contains(uid)) {
							MainActivity.atten_uids.remove(uid);
						}
						//标签推送
						XGPushManager.deleteTag(MoYouHomePageFragment.this.getActivity(), uid);
						Utils.showCroutonText(MoYouHomePageFragment.this.getActivity(), "取消关注");
					} else {
						Utils.showCroutonText(MoYouHomePageFragment.this.getActivity(), callback
								.getMsg());
					}
				}
			}

			@Override
			public void onFailure(AppException e) {
				Utils.showMessage("获取网络数据失败");
			}
		}.setReturnType(BaseEntity.class));
		request.execute();
	}

    /**
     * Maps message codes to outcomes: 200 starts the one-to-one screen, 0 and 10 show toasts, 3
     * offers recharging, and 20 asks the user to confirm sending a call.
     */
    public class OneToOneHandler extends Handler {
		private ViewGroup toastRoot;
		private String title;
		private String content;
		private String leftButton;
		private String rightButton;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 200:
					sendOneToOne();
					break;
				case 0:
					Trace.d("**>用户没开通1v1");
					toastRoot = (ViewGroup) MoYouHomePageFragment.this.getActivity()
							.getLayoutInflater().inflate(R.layout.my_toast, null);

					// A String in msg.obj replaces the default toast text.
					if (msg.obj != null) {
						String text = (String) msg.obj;
						Utils.setCustomViewToast(toastRoot, false, text);
					} else {
						Utils.setCustomViewToast(toastRoot, false, "当前用户还没有开通1v1功能~");
					}

					break;
				case 10:
					Trace.d("**>用户忙");
					toastRoot = (ViewGroup) MoYouHomePageFragment.this.getActivity()
							.getLayoutInflater().inflate(R.layout.my_toast, null);

					if (msg.obj != null) {
						String text = (String) msg.obj;
						Utils.setCustomViewToast(toastRoot, false, text);
					} else {
						Utils.setCustomViewToast(toastRoot, false, "当前用户正忙~");
					}
					break;
				// Its positive button (action 3) opens BuyDiamondActivity.
				case 3:
					title = "钻石余额不足哦";
					content = "钻石余额不足以支持本次聊天哦, 您要前往充值吗? ";
					leftButton = "充值";
					rightButton = "取消";
					showCustomDialog(title, content, leftButton, rightButton,
							3);
					break;
				case 20:
					content = (String) msg.obj;
					title = "发送视频聊天";
					leftButton = "继续";
					rightButton = "取消";
					// Content "520" is replaced with a price message and routed to action 22; any
					// other content is shown as is and routed to action 1.
					if ("520".equals(content)) {
						content = "本次发起的 1 对 1 视频聊天将消耗您 " + SoloMgmtUtils.price
								+ " 钻/分钟, 您确定继续发送视频聊天么?";
						showCustomDialog(title, content, leftButton,
								rightButton, 22);
					} else {
						showCustomDialog(title, content, leftButton,
								rightButton, 1);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Shows a dialog whose positive button acts by action code: 1 calls checkAnchorOhter with this
	 * handler, 22 sends what = 3 to chain into the recharge dialog, and 3 opens
	 * BuyDiamondActivity; the other button does nothing.
	 */
	private void showCustomDialog(String title, String content,
								  String leftButton, String rightButton, final int action) {
		CustomDialog customDialog = new CustomDialog(this.getActivity(),new CustomDialogListener() {
			@Override
			public void onDialogClosed(int closeType) {
				switch (closeType) {
				case CustomDialogListener.BUTTON_POSITIVE:
					switch (action) {
					case 1:
						SoloMgmtUtils.checkAnchorOhter(uid, handler);
						break;
					case 22:
						Message msg = Message.obtain();
						msg.what = 3;
						handler.sendMessage(msg);
						break;
					case 3:
						Intent moeny_intent = new Intent(MoYouHomePageFragment.this.getActivity(),
								BuyDiamondActivity.class);
						MoYouHomePageFragment.this.getActivity().startActivity(moeny_intent);
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
		});
		customDialog.setButtonText(leftButton, rightButton);
		customDialog.setCustomMessage(content);
		customDialog.setCancelable(true);
		customDialog.setAndFormatTitle(title, true, Color.parseColor("#FFFFFF"));
		customDialog.setType(2);
		// Skips showing the dialog when the host activity is finishing.
		if (!customDialog.isShowing()&&!this.getActivity().isFinishing()) {
			customDialog.show();
		}
	}

	/**
	 * Requires a loaded userinfo; it builds a rong UserInfo from the uid, nickname and face URI
	 * and passes it to MoYouOneToOneActivity as the inviting user.
	 */
	private void sendOneToOne() {
		io.rong.imlib.model.UserInfo userInfo = new io.rong.imlib.model.UserInfo(userinfo.getUid(), userinfo.getNickname(), Uri.parse(userinfo.getFace()));

		MoYouHomePageFragment.this.startActivity(new Intent(MoYouHomePageFragment.this.getContext(), MoYouOneToOneActivity.class)
				.putExtra(MoYouOneToOneActivity.GET_UID_KEY, userInfo.getUserId())
				.putExtra(MoYouOneToOneActivity.IS_CREATER_KEY, false)
					.putExtra(MoYouOneToOneActivity.EXTRA_IN_INVITE_UID, userInfo));
	}

	/**
	 * 判断是否是本人, 是则隐藏这些控件
	 */
	private void checkIsMe(View... views) {
		if (AULiveApplication.getUserInfo().getUid().equals(uid)) {
			for (View view : views) {
				view.setVisibility(View.GONE);
			}
		} else {
			for (View view : views) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Position 0 shows fllow_line and position 1 shows fans_line; any other value leaves both
	 * hidden.
	 */
	public void setSelectLine(int pos) {
		this.root_view.findViewById(R.id.fllow_line).setVisibility(View.INVISIBLE);
		this.root_view.findViewById(R.id.fans_line).setVisibility(View.INVISIBLE);
		if (pos == 0)
			this.root_view.findViewById(R.id.fllow_line).setVisibility(View.VISIBLE);
		if (pos == 1)
			this.root_view.findViewById(R.id.fans_line).setVisibility(View.VISIBLE);
	}

	/**
	 * 视频观看统计
	 */
	public void doHomePageVideoCount() {
		RequestInformation request = new RequestInformation(UrlHelper.SERVER_URL + "home/seevideo",
				"GET");
		request.setCallback(new JsonCallback<ShareCallBackEntity>() {
			@Override
			public void onCallback(ShareCallBackEntity callback) {
				if (callback != null) {
					if (callback.getStat() == 200) {
					}
				}
			}

			@Override
			public void onFailure(AppException e) {

			}
		}.setReturnType(ShareCallBackEntity.class));
		request.execute();
	}


    /**
     * Builds a pager holding MyVideoListFragment and InfoFragment; the two listeners keep the
     * ViewPager and the TabLayout selecting the same page.
     */
    private void initViewPage() {
        viewPager = (ViewPager) root_view.findViewById(R.id.viewpager);
        String[] tabs = {"用户信息"};
        MyVideoListFragment myVideoListFragment = new MyVideoListFragment(userinfo.getUid());
        InfoFragment infoFragment = InfoFragment.newInstance(userinfo);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(myVideoListFragment);
        fragments.add(infoFragment);
        PrivateChatListAdapter viewpager_adapter = new PrivateChatListAdapter(getChildFragmentManager(), fragments, tabs);
        // An offscreen limit of 1 with two pages keeps both child fragments alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(viewpager_adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(toolbar_tab));
        toolbar_tab.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
}
