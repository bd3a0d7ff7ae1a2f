/*
 * Runs a random one-to-one video matching screen. Creation registers socket, network, home-key and
 * phone-call listeners, builds the side profile panel and the call controls, and creates the
 * streamer fragment plus the rtcHelper and nextMatchHelper objects. Pressing start sends a match
 * message over the socket, and a timer resends it every 15 seconds while no call is linked. Socket
 * results arrive through EventBus as RandonVideoEvent and are applied on the UI thread; they set
 * the current partner and change the remaining seconds and the gift displays. The rtcHelper flags
 * decide, on every exit path, whether the live call is stopped or beforClose is called.
 */
package com.welvivel.moyou.avsdk.randonvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v4.content.PermissionChecker;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.lib.net.callback.StringCallback;
import com.jack.utils.BtnClickUtils;
import com.jack.utils.DragViewUtils;
import com.jack.utils.JsonParser;
import com.jack.utils.Trace;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.ActivityStackManager;
import com.welvivel.moyou.BaseEntity;
import com.welvivel.moyou.BaseFragmentActivity;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.AndroidBug5497Workaround;
import com.welvivel.moyou.avsdk.activity.CloseAvActivityEvent;
import com.welvivel.moyou.avsdk.activity.ReleaseLiveActivity;
import com.welvivel.moyou.avsdk.activity.entity.ShareCallBackEntity;
import com.welvivel.moyou.avsdk.activity.msgentity.SendGiftEntity;
import com.welvivel.moyou.avsdk.gift.GiftHost;
import com.welvivel.moyou.avsdk.gift.GiftPagerUtil;
import com.welvivel.moyou.avsdk.gift.RedPacketesUtil;
import com.welvivel.moyou.avsdk.gift.entity.GiftEntity;
import com.welvivel.moyou.avsdk.gift.luxurygift.LuxuryGiftUtil;
import com.welvivel.moyou.avsdk.randonvideo.nextmatch.NextMatchHelper;
import com.welvivel.moyou.avsdk.userinfo.AttenListActivity;
import com.welvivel.moyou.entity.LoginUserEntity;
import com.welvivel.moyou.entity.StartPageEntity;
import com.welvivel.moyou.entity.UpdateApkEntity;
import com.welvivel.moyou.home.MainActivity;
import com.welvivel.moyou.login.LoginActivity;
import com.welvivel.moyou.msg.DealSocketMsg;
import com.welvivel.moyou.msg.socket.EnumMsgType;
import com.welvivel.moyou.msg.socket.NetWorkReceiver;
import com.welvivel.moyou.msg.socket.NetWorkReceiver.NetWorkListener;
import com.welvivel.moyou.msg.socket.SocketConnectReceiver;
import com.welvivel.moyou.msg.socket.SocketListener;
import com.welvivel.moyou.msg.socket.SocketManager;
import com.welvivel.moyou.msg.socket.entity.BaseSocketEntity;
import com.welvivel.moyou.msg.socket.entity.SocketAddTimeEntity;
import com.welvivel.moyou.msg.socket.entity.SocketBroadcastEntity;
import com.welvivel.moyou.msg.socket.entity.SocketLivingEntity;
import com.welvivel.moyou.msg.socket.entity.SocketMatchEntity;
import com.welvivel.moyou.msg.socket.entity.SocketOnetooneEntity;
import com.welvivel.moyou.msg.socket.entity.SocketOverEntity;
import com.welvivel.moyou.msg.socket.entity.SocketQuitEntity;
import com.welvivel.moyou.msg.socket.entity.SocketWaitEntity;
import com.welvivel.moyou.nearby.entity.ProjectTypeEntity;
import com.welvivel.moyou.register.RegisterActivity;
import com.welvivel.moyou.userinfo.buydiamond.BuyDiamondActivity;
import com.welvivel.moyou.userinfo.setting.SettingActivity;
import com.welvivel.moyou.views.CustomDialog;
import com.welvivel.moyou.views.CustomDialogListener;
import com.welvivel.moyou.views.UpLoadFileWebViewActivity;
import com.welvivel.moyou.views.UserInfoWebViewActivity;
import com.welvivel.moyou.wxapi.ShareHelper;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.tauth.Tencent;

import de.greenrobot.event.EventBus;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import popwindow.PopupWindowUtil;

import tinker.android.service.SampleResultService;
import tinker.android.util.TinkerManager;

import update.DownloadService;

/**
 * Implements OnTouchListener for the view flipper and the touch delegate view, and OnClickListener
 * for the face image and the search panel. SocketListener and NetWorkListener receive socket and
 * connectivity callbacks for reconnecting, and GiftHost lets the gift panel ask which user
 * receives gifts.
 */
public class RandonVideoActivity extends BaseFragmentActivity implements OnTouchListener, OnClickListener,
SocketListener, NetWorkListener, GiftHost {

	/********start******************/

	public static final String IS_CREATER_KEY 		= "IS_CREATER_KEY";
	public static final String EXTRA_IN_INVITE_UID 	= "EXTRA_IN_INVITE_UID";
	public static final String INTENT_MSG_ID_KEY 	= "INTENT_MSG_ID_KEY";
	public static final String GET_VDOID_KEY 		= "GET_VDOID_KEY";
	public static final String GET_UID_KEY 			= "GET_UID_KEY";
	public static final String GET_GRADE_KEY 		= "GET_GRADE_KEY";
	public static final String INTENT_FRIEND_USERINFO_KEY = "INTENT_FRIEND_USERINFO_KEY";

	public static final String EXTRA_RECORD_TITLE_KEY = "EXTRA_RECORD_TITLE_KEY";

	/**
	 * Both stream roots are built once, when the class is initialised, from UrlHelper.URL_domain.
	 */
	public static String live_root_url = "rtmp://live." + UrlHelper.URL_domain + "/live/";
	public static String play_root_url = "rtmp://play." + UrlHelper.URL_domain + "/live/";

	public ImageView bg_imageView;

	public boolean is_creater = false;

	/**
	 * Starting value, in seconds, of randon_video_time_left; while a call is linked, each
	 * chronometer tick takes one second off.
	 */
	public static int DEFAULT_TIME_LEFT = 30;
	public long host_duration_time = 0;
	public LinearLayout qav_top_bar_new;

	/*观众未定的变量*/

	public String target_uid = null;

	/**
	 * Reacts to connectivity broadcasts. When neither the mobile nor the wifi network is
	 * connected, it stops further matching and ends the session, but only if the streamer already
	 * exists.
	 */
	private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectMgr
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Either NetworkInfo can be null on some devices, and the receiver then does nothing
			// at all, not even the no-network handling.
			if (mobNetInfo == null || wifiNetInfo == null) {// 某些手机返回空
				return;
			}
			if (!mobNetInfo.isConnected() && !wifiNetInfo.isConnected()) {// 无网络
				Trace.d("WL_DEBUG connectionReceiver no network = ");
				showToast("没有网络");
				// is_continue_match is cleared before ending the session, in the same order the
				// home-key, close-button and phone-call paths use. A linked call is stopped
				// through the RTC client and marked unlinked here; otherwise beforClose handles
				// the not-yet-linked state.
				if (streamerFragment.mStreamer != null) {
					rtcHelper.is_continue_match = false;
					if(rtcHelper.is_linkingRtc){
						streamerFragment.mStreamer.getRtcClient().stopCall();
						rtcHelper.is_linkingRtc = false;
					}else{
						rtcHelper.beforClose();
					}
				}
			} else {
				if (!is_creater) {
				}
			}
		}
	};
	/*分享界面*/

	private ShareHelper shareDialog = null;
	/********over******************/

	ImageView img_gift;
	/**
	 * Created lazily on the first gift button press, and dismissed whenever the matching or
	 * disconnected views are shown.
	 */
	public PopupWindowUtil giftpager_popupWindow;
	private GiftPagerUtil giftPagerUtil;

	/**
	 * Seconds left in the current call. The chronometer takes one off per linked tick; a
	 * successful doAddtime, an addtime socket message, and each sent or received gift's chat_time
	 * add to it.
	 */
	public int randon_video_time_left = DEFAULT_TIME_LEFT;

	/**
	 * Running total of the prices of received gifts, with red packets (gift_type 2) left out.
	 */
	private int gift_price_count = 0;

	/**
	 * One counter entry per gift_id this user has sent, so repeated sends of the same gift get
	 * increasing gift_nums.
	 */
	private LinkedList<SendGiftEntity> sendgiftList = new LinkedList<>();
	/**
	 * Received normal gifts, keyed first by sender uid, then by gift_id as a string; each inner
	 * list holds the entries waiting to be shown for that sender and gift.
	 */
	private HashMap<String, HashMap<String, LinkedList<SendGiftEntity>>> recive_gift_List = new HashMap<String, HashMap<String, LinkedList<SendGiftEntity>>>();

	/**
	 * Luxury gifts waiting while another luxury gift is on screen; cleaned by cleanGiftCache and
	 * cleanViews.
	 */
	public LinkedList<SendGiftEntity> cache_luxury_gift_List = new LinkedList<SendGiftEntity>();
	/**
	 * Red packets waiting while one is shown; addCacheRedBag keeps one entry per packetid.
	 */
	private LinkedList<SendGiftEntity> cache_redbag_List = new LinkedList<SendGiftEntity>();
	/**
	 * Normal gifts waiting while both combo views are busy; addCacheGift keeps one entry per
	 * sender and gift_id pair.
	 */
	private LinkedList<SendGiftEntity> cache_giftList = new LinkedList<SendGiftEntity>();

	/**
	 * Guards uploadUserId so only one token upload is in flight at a time.
	 */
	private boolean isUpload = false;
	/**
	 * Set by homeReceiver when the home key is pressed, and cleared again in doResume.
	 */
	private boolean has_home_key_press = false;

	/**
	 * Detects the home key through the ACTION_CLOSE_SYSTEM_DIALOGS broadcast whose "reason" extra
	 * is "homekey", then ends the match the same way connectionReceiver does.
	 */
	private final BroadcastReceiver homeReceiver = new BroadcastReceiver() {
		final String SYS_KEY = "reason";
		final String SYS_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 按HOME键系统会发出ACTION_CLOSE_SYSTEM_DIALOGS的android系统广播。
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYS_KEY);
				// Other reasons, for example dialogs being dismissed, carry a different or missing
				// reason extra and are ignored.
				if (reason != null) {
					if (reason.equals(SYS_HOME_KEY)) {
						Trace.d("HomeKey Press");
						String deviceBrand = android.os.Build.BRAND.toLowerCase();
						String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
						has_home_key_press = true;
						rtcHelper.is_continue_match = false;
						// Any exception from stopCall or beforClose is swallowed, so the receiver
						// never throws, even if the streamer is not ready.
						try {
							if(rtcHelper.is_linkingRtc){
								streamerFragment.mStreamer.getRtcClient().stopCall();
							}else{
								rtcHelper.beforClose();
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}
	};
	private LinearLayout serachLayout;
	private LinearLayout serachLayout_main;
	private Button start_match_bt;
	private ImageView iv_myface;
	private ImageView add_time_iv;
	private ProjectTypeEntity search_cur_type;
	private ProjectTypeEntity search_cur_distance;
	/**
	 * Non-null only while the match resend loop is running; startMatchTimerTask checks it so that
	 * a second timer is never created.
	 */
	private Timer mMatchTimer;
	private MatchSendTask mMatchSendTask;
	/**
	 * True while the side search panel is open; click handling in onClick uses it to choose
	 * between open and close.
	 */
	private boolean search_open = false;
	public Chronometer chronometer;
	private TextView tv_time_left;
	private LinearLayout gold_count_layout;
	private ImageView attent_iv;
	private DealSocketMsg dealSocketMsg;
	private SocketConnectReceiver socketConnectReceiver;
	private NetWorkReceiver networkReceiver;
	/**
	 * Set when the network is reported down and cleared on reconnect. It makes onNetWorkError shut
	 * the socket only once, and stops onSocketInterruptConnected from restarting the socket while
	 * the network is down.
	 */
	private boolean isNetError = false;
	private TextView msg_tv;
	/**
	 * The partner of the current or last match, set by the onetone and accept socket events. It
	 * stays null until the first match, and several handlers dereference it without a check.
	 */
	public SocketOnetooneEntity current_onetooneEntity = null;
	/**
	 * True when this side issued startCall (onetone event) and false when it only accepted. Only
	 * the starter stops the call when the remaining time runs out.
	 */
	public boolean is_call_starter = false;
	private ViewFlipper viewFlipper;
	ImageView change_camara;
	ImageView no_sound;
	ImageView no_mikefeng;
	private TextView txt_gold_count;
	ImageView close_iv;
	/*对战是否可以下一个开关*/
	public boolean is_next_can_click;
	private int is_next_can_click_count;
	/**
	 * Static, so another screen can request that the side panel be rebuilt on the next doResume.
	 */
	public static boolean is_need_reflesh_left_layout = false;
	private TextView gold_count_tv;
	/**
	 * Reset to 0 in initLastViews and shown as the starting diamond count for non-creators.
	 */
	private int recv_diamond;
	/**
	 * Target platform chosen in the share popup. doFinalShare reads it inside an asynchronous
	 * callback, so the latest choice at callback time wins.
	 */
	private String pf;

	private PopupWindowUtil share_popup;
	public RandonVideoHelper rtcHelper;
	private NextMatchHelper nextMatchHelper;
	public RandonVideoStreamerFragment streamerFragment;

	/**
	 * The order of calls matters. requestWindowFeature has to come before setContentView, and
	 * is_creater is read before initOnCreate, initViews and initLastViews, which all branch on it.
	 * rtcHelper and nextMatchHelper are built after initViews, so the listeners set there read
	 * them only when they fire.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.randonvideo_activity);

		// The result is not used: a missing audio or camera permission only produces a toast, and
		// setup continues.
		checkPermission();

		EventBus.getDefault().register(this);

		IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		this.registerReceiver(homeReceiver, homeFilter);

		createPhoneListener();

		// Defaults to false when the extra is absent, which selects the viewer layout: gift button
		// shown, gold count hidden.
		is_creater = getIntent().getBooleanExtra(IS_CREATER_KEY, false);
		createSocketReconn();
		initHome();
		initCallViews();
		initOnCreate();
		initViews();
		rtcHelper = new RandonVideoHelper(this);
		nextMatchHelper = new NextMatchHelper(this);
		initLastViews();

	}
	/**
	 * Resets target_uid to an empty string rather than leaving it null.
	 */
	public void initCallViews(){
		target_uid = "";

	}
	/**
	 * Prepares the window, loads the background image and creates the streamer fragment. The
	 * fragment is created only when none exists, and the two branches differ only in the flag
	 * passed to newInstance.
	 */
	public void initOnCreate() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			// Applied only on KitKat and later; it runs alongside the ADJUST_RESIZE soft input
			// mode set just above.
			AndroidBug5497Workaround.assistActivity(this);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		bg_imageView = ((ImageView) findViewById(R.id.loading_bg));
		String bg_url = AULiveApplication.getUserInfo().getFace();
		ImageLoader.getInstance().loadImage("drawable://"+R.drawable.randonvideo_bg, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String s, View view) {

			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				if (bitmap != null) {
					bg_imageView.setImageBitmap(bitmap);
				}
			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}
		});
		if (is_creater) {
			if (streamerFragment == null) {
				streamerFragment = RandonVideoStreamerFragment.newInstance(true);
				streamerFragment.openRTCFragment(this);
			}
		} else {
			if (streamerFragment == null) {
				streamerFragment = RandonVideoStreamerFragment.newInstance(false);
				streamerFragment.openRTCFragment(this);
			}
		}
	}
	/**
	 * Creators start from the recv_diamond stored on their user info, everyone else from 0.
	 * Received gift events later overwrite the text with the sender-reported value.
	 */
	public void initLastViews() {
		gold_count_tv  = (TextView) findViewById(R.id.txt_gold_count);

		recv_diamond =  0;
		if (is_creater) {
			gold_count_tv.setText(AULiveApplication.getUserInfo().recv_diamond + "");
		} else {
			gold_count_tv.setText( recv_diamond  + "");
		}
	}
	public void setContentView() {
	}

	public void initializeViews() {
	}

	public void initializeData() {
	}


	@Override
	public void onResume() {
		super.onResume();
		// All resume work, including the login check that may finish the activity, lives in
		// doResume.
		doResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		Trace.d("RandonVideoActivity onPause");
		// doPause only sets the static home_activity_has_pause flag.
		doPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	//主持人离开房间
	public void onRoomLeave() {

	}

	/**
	 * Teardown order: stop EventBus delivery, cancel the match resend timer, send the over and
	 * quit messages, unregister the three receivers, detach the phone listener, and clear views.
	 * The socket shutdown is posted 500 ms later on a main-thread Handler, after over and quit
	 * have been handed to sendMsg, and doDestroy runs last.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Trace.d("RandonVideoActivity onDestroy");
		EventBus.getDefault().unregister(this);
		closeMatchTimerTask();
		doSendCloseMsg();
		SocketQuitEntity quitEntity = new SocketQuitEntity();
		quitEntity.setType(EnumMsgType.quit);
		String uid = AULiveApplication.getUserInfo().getUid();
		// Quit is sent only for a non-empty uid, and Integer.parseInt requires it to be numeric.
		if(uid!=null&&!uid.equals("")){
			quitEntity.setUid(Integer.parseInt(uid));
			SocketManager.getInstance(this).sendMsg(JsonParser.serializeToJson(quitEntity));
		}

		if (connectionReceiver != null) {
			unregisterReceiver(connectionReceiver);
		}
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
		if (socketConnectReceiver != null) {
			unregisterReceiver(socketConnectReceiver);
		}
		// Listening with LISTEN_NONE detaches the call-state listener registered in
		// createPhoneListener.
		if (phoneStateListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}

		if (shareDialog != null) {
			shareDialog.dismiss();
		}
		cleanViews();
		Trace.d("onDestroy() shutdown");
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				SocketManager.getInstance(RandonVideoActivity.this).shutdown();
			}
		}, 500);
		doDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
			Trace.d("KEYCODE_VOLUME_UP");
			AudioManager audioManager1 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager1.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FX_FOCUS_NAVIGATION_UP);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			Trace.d("KEYCODE_VOLUME_DOWN");
			AudioManager audioManager2 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager2.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FX_FOCUS_NAVIGATION_UP);
			break;
		case KeyEvent.KEYCODE_VOLUME_MUTE:
			Trace.d("KEYCODE_VOLUME_MUTE");
			break;
		}
		return true;
	}



	/**
	 * Returns the MD5 of the string's default-charset bytes as 32 lowercase hex characters. Bytes
	 * below 0x10 get a leading zero, so 0x0a becomes "0a" rather than "a" and the length stays
	 * fixed.
	 */
	private String md5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		}
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * Checks audio before camera and returns false at the first one missing, after a toast. An
	 * exception is printed, and the method then returns true.
	 */
	private boolean checkPermission() {
		try {
			int permission1 = PermissionChecker.checkCallingOrSelfPermission(this, android.Manifest.permission.RECORD_AUDIO);
			int permission2 = PermissionChecker.checkCallingOrSelfPermission(this, android.Manifest.permission.CAMERA);
			if (permission1 != PackageManager.PERMISSION_GRANTED) {
				showToast("没有获取到音频权限");
				return false;
			}

			if (permission2 != PackageManager.PERMISSION_GRANTED) {
				showToast("没有获取到视频权限");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Drops the combo view and popup references, clears the luxury gift cache and its static
	 * state, and clears AULiveApplication.mAvActivity; System.gc only requests a collection.
	 */
	private void cleanViews() {
		continue_gift1 = null;
		continue_gift2 = null;
		giftpager_popupWindow = null;
		LuxuryGiftUtil.cleanLuxuryGiftUtil();
		cache_luxury_gift_List.clear();
		AULiveApplication.mAvActivity = null;
		System.gc();

	}

	/**
	 * Wires every control of the call screen. initLeftLayout runs first, because the face view and
	 * search panel it binds are used by onClick. connectionReceiver is registered here and
	 * unregistered in onDestroy.
	 */
	private void initViews() {
		initLeftLayout();
		viewFlipper = (ViewFlipper)findViewById(R.id.body_flipper);
		viewFlipper.setOnTouchListener(this);//滑动监听
		// The flipper starts on child 1. The swipe handling in onTouch compares against children 0
		// and 1 when choosing its animations.
		viewFlipper.setDisplayedChild(1);
		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectionReceiver, intentFilter1);

		gold_count_layout = (LinearLayout) findViewById(R.id.gold_count_layout);
		gold_count_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		qav_top_bar_new = (LinearLayout) findViewById(R.id.qav_top_bar_new);
		continue_gift1 = (RandonVideoContinueGiftView) findViewById(R.id.continue_gift1);
		continue_gift2 = (RandonVideoContinueGiftView) findViewById(R.id.continue_gift2);
		// Touches on this view go through onTouch and are forwarded to the video views while a
		// call is linked.
		findViewById(R.id.touch_delegate_view1).setOnTouchListener(this);
		txt_gold_count = (TextView) findViewById(R.id.txt_gold_count);
		// Creators see the gold count and no gift button; viewers get the opposite.
		if (is_creater) {
			gold_count_layout.setVisibility(View.VISIBLE);
		} else {
			gold_count_layout.setVisibility(View.GONE);
		}

		no_mikefeng = (ImageView) findViewById(R.id.no_mikefeng);
		no_mikefeng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				streamerFragment.onMikeFengClick();
			}
		});
		no_sound = (ImageView) findViewById(R.id.no_sound);
		no_sound.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				streamerFragment.onSoundClick();
			}
		});
		close_iv = (ImageView) findViewById(R.id.close);
		close_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// BtnClickUtils.isFastClean debounces taps, so a rapid second tap does not run the
				// close logic twice.
				if (!BtnClickUtils.isFastClean()) {
					doCloseButton();
				}
			}
		});
		change_camara = (ImageView) findViewById(R.id.change_camara);
		change_camara.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				streamerFragment.onSwitchCamClick();
			}
		});

		/*直播模块*/

		/*发送礼物按钮*/
		img_gift = (ImageView) findViewById(R.id.img_gift);
		// The first press builds the popup and its GiftPagerUtil; later presses only show it
		// again. The bottom input bar is hidden while the popup is up and restored by the dismiss
		// listener.
		img_gift.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.qav_bottom_input_bar).setVisibility(View.INVISIBLE);
				if (giftPagerUtil == null) {
					giftpager_popupWindow =new PopupWindowUtil(img_gift);
					giftpager_popupWindow.setContentView(R.layout.room_gift_pager);
					giftpager_popupWindow.setOutsideTouchable(true);
					giftpager_popupWindow.showBottom();
					giftpager_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							findViewById(R.id.qav_bottom_input_bar).setVisibility(View.VISIBLE);
						}
					});

					giftPagerUtil = new GiftPagerUtil(
							RandonVideoActivity.this, giftpager_popupWindow.findId(R.id.root_view), giftpager_popupWindow);
				} else {
					giftpager_popupWindow.showBottom();
				}
			}
		});
		if (is_creater) {
			img_gift.setVisibility(View.GONE);
		} else {
			img_gift.setVisibility(View.VISIBLE);
		}
		// The start button first opens a red packet for users whose cangetredpacket is 1, then
		// switches to the matching views. Without RTC registration it calls hostRTCInfo, passing
		// the own uid twice; once registered it starts matching directly.
		start_match_bt = (Button) findViewById(R.id.host_redbag_bt);
		start_match_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!BtnClickUtils.isFastDoubleClick()) {
					/***************抢红包*******************/
					LoginUserEntity userEntity = AULiveApplication.getUserInfo();
					if(userEntity!=null){
						if(userEntity.cangetredpacket == 1){
							RedPacketesUtil.getInstance(RandonVideoActivity.this, userEntity.getUid(),
									userEntity.getNickname(), userEntity.getFace(),txt_gold_count).openRandonRedBag();
						}
					}
					/***************over******************/
					showMatchingViews();
					if(!rtcHelper.is_register){
						rtcHelper.hostRTCInfo( AULiveApplication.getUserInfo().getUid(), AULiveApplication.getUserInfo().getUid());
					}else{
						doStartBtton();
					}

				}
			}
		});

		// Adds time only when a partner exists, using that partner's uid.
		add_time_iv = (ImageView) findViewById(R.id.add_time);
		add_time_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(current_onetooneEntity!=null){
					doAddtime(current_onetooneEntity.live_info.getUid());
				}
			}
		});

		ImageView video_next = (ImageView) findViewById(R.id.video_next);
		video_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doNextClick();

			}
		});
		msg_tv = (TextView) findViewById(R.id.msg_tv);
		attent_iv = (ImageView) findViewById(R.id.attent);
		// Follow toggling works only during a linked call with a known partner. Membership in
		// MainActivity.atten_uids decides between unfollow and follow.
		attent_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(current_onetooneEntity ==null){
					return ;
				}
				if(!rtcHelper.is_linkingRtc){
					return ;
				}
				String uid = current_onetooneEntity .live_info.getUid();
				if(MainActivity.atten_uids.contains(uid)){
					doDelAttend(uid);
				}else{
					doAttend(uid);
				}
			}
		});

		ImageView report_iv = (ImageView) findViewById(R.id.report_iv);
		report_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports the current partner after a confirmation dialog.
				showPromptDialog(current_onetooneEntity .live_info.getUid());
			}
		});
		tv_time_left = (TextView) findViewById(R.id.tv_timeLeft);
		is_next_can_click = false;
		is_next_can_click_count = 0;
		// The tick listener pads the chronometer text to HH:MM:SS: a five-character "01:05"
		// becomes "00:01:05" and a seven-character "1:02:03" becomes "01:02:03".
		chronometer = (Chronometer) findViewById(R.id.chronometer1);
		chronometer.setText("00:00:00");
		chronometer.setOnChronometerTickListener(new OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer chronometer) {
				int cTextSize = chronometer.getText().length();
				if (cTextSize == 5) {
					chronometer.setText("00:" + chronometer.getText().toString());
				} else if (cTextSize == 7) {
					chronometer.setText("0" + chronometer.getText().toString());
				}
				// Counting happens only while linked. Starting from 30 seconds, the skip button
				// unlocks at tick 10 and the ten-seconds toast shows at tick 20. At tick 30 the
				// value drops below 1, and if this side started the call, the call is stopped. The
				// label is updated only for positive values, so it last shows "00:01".
				if(rtcHelper.is_linkingRtc){
					is_next_can_click_count = is_next_can_click_count +1;
					if(is_next_can_click_count == 10){
						is_next_can_click = true;
					}
					randon_video_time_left = randon_video_time_left -1;
					if(randon_video_time_left <1 && is_call_starter){
						streamerFragment.mStreamer.getRtcClient().stopCall();
					}
					if (randon_video_time_left  > 0){
						tv_time_left.setText(change(randon_video_time_left));
					}
					if(randon_video_time_left == 10){
						showToast("只剩10秒了,送礼可以加时噢");
					}

				}
			}
		});
		// Sizes the remaining-time box to 30% of the screen width, for example 324 px on a 1080 px
		// wide screen.
		LinearLayout time_left_ly = (LinearLayout) findViewById(R.id.time_left_ly);
		int[] size = DragViewUtils.getScreenSize(this);
		LayoutParams  lp  =  time_left_ly.getLayoutParams();
		lp.width = (int) ((size[0])*0.3);
		time_left_ly.setLayoutParams(lp);

	}

	/**
	 * Sends one match message at once, then starts the resend timer, whose first run comes 15 s
	 * later.
	 */
	public void doStartBtton(){
		 Trace.d("start_match_bt");
		 	doSendMatchMsg();
		 	startMatchTimerTask();

	}

	/**
	 * The same end-of-session pattern as the receivers use: matching stops, then the call is
	 * stopped if it is linked, or beforClose is called otherwise; exceptions are ignored.
	 */
	public void doCloseButton(){
		rtcHelper.is_continue_match = false;
		try {
			if(rtcHelper.is_linkingRtc){
				streamerFragment.mStreamer.getRtcClient().stopCall();
			}else{
				rtcHelper.beforClose();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Formats seconds as MM:SS under an hour and as H:MM:SS from an hour up, without zero-padding
	 * the hours. For example 75 gives "01:15", 3725 gives h=1, temp=125, d=2, s=5, so "1:02:05",
	 * and 3600 gives "1:00:00".
	 */
	public String change(int second){
		int h = 0;
		int d = 0;
		int s = 0;
		int temp = second%3600;
		if(second>=3600){
			h = second/3600;
			if(temp!=0){
				if(temp>=60){
					d = temp/60;
					if(temp%60!=0){
						s = temp%60;
					}
				}else{
					s = temp;
				}
			}
		}else{
			d = second/60;
			if(second%60!=0){
				s = second%60;
			}
		}
		String minute = d+"";
		String sec = s+"";
		if(minute.length()==1){minute = "0"+minute;}
		if(sec.length()==1){sec = "0"+sec;}
		if(h==0){
			return minute+":"+sec;
		}else{
			return h+":"+minute+":"+sec;
		}
	}
	/**
	 * Skips to the next partner once is_next_can_click is set. The flag stays true after a call
	 * ends, until onCallStart clears it for the next call.
	 */
	public void doNextClick() {
		if(is_next_can_click){
			if(rtcHelper.is_linkingRtc){
				try {
					streamerFragment.mStreamer.getRtcClient().stopCall();
				} catch (Exception e) {
					Trace.e("doNextClick getRtcClient().stopCall();Exception");
				}
			}else{
				rtcHelper.beforClose();
			}

		}else{
			showToast("10秒后才能切换噢");
		}
	}

	public void showToast(String msg){
		// A fresh my_toast layout is inflated for every toast.
		Utils.setCustomViewToast((ViewGroup) getLayoutInflater().inflate(R.layout.my_toast, null), true, msg);
	}

	public void showMsg(String msg){
		msg_tv.setText(msg);
	}

	/**
	 * Clears only the luxury gift queue and its showing flag; the red packet and normal gift
	 * caches are kept.
	 */
	public void cleanGiftCache() {
		cache_luxury_gift_List.clear();
		LuxuryGiftUtil.is_showing_luxury_gift = false;
	}



	/***************************************************************************************/


	// show connected views
	public void showConnected() {
		findViewById(R.id.qav_bottom_input_bar).setVisibility(View.VISIBLE);
		View randonvideo_loading_ly = findViewById(R.id.randonvideo_loading_ly);
		randonvideo_loading_ly.setVisibility(View.INVISIBLE);
		View start_match_ly = findViewById(R.id.start_match_ly);
		start_match_ly.setVisibility(View.INVISIBLE);
		findViewById(R.id.close).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_myface).setVisibility(View.INVISIBLE);
		boolean has_follow = false;
		if (MainActivity.atten_uids.contains(current_onetooneEntity.live_info.getUid())){
			has_follow = true;
		}
		if (has_follow) {
			attent_iv.setImageResource(R.drawable.randonvideo_has_attent);
		} else {
			attent_iv.setImageResource(R.drawable.randon_video_attent);
		}
		findViewById(R.id.nickname_ly).setVisibility(View.VISIBLE);
		TextView tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_nickname.setText(current_onetooneEntity.live_info.getNickname());
		TextView tv_sex = (TextView) findViewById(R.id.tv_sex);
		if (current_onetooneEntity.live_info.getSex() == 1) {
			tv_sex.setText("男");
		} else {
			tv_sex.setText("女");
		}
		TextView tv_locate = (TextView) findViewById(R.id.tv_locate);
		String loc = current_onetooneEntity.live_info.city;
		if(loc==null||loc.equals("")){
			loc = "火星";
		}
		tv_locate.setText(loc);
		findViewById(R.id.time_left_ly).setVisibility(View.VISIBLE);
		msg_tv.setVisibility(View.INVISIBLE);
		cleanGiftCache();
	}

	// show start_match_ly
	public void showDisconnectedViews() {
		if (giftpager_popupWindow != null) {
			giftpager_popupWindow.dismiss();
		}
		findViewById(R.id.qav_bottom_input_bar).setVisibility(View.INVISIBLE);
		View randonvideo_loading_ly = findViewById(R.id.randonvideo_loading_ly);
		randonvideo_loading_ly.setVisibility(View.INVISIBLE);
		View start_match_ly = findViewById(R.id.start_match_ly);
		start_match_ly.setVisibility(View.VISIBLE);
		findViewById(R.id.iv_myface).setVisibility(View.VISIBLE);
		findViewById(R.id.close).setVisibility(View.INVISIBLE);
		findViewById(R.id.nickname_ly).setVisibility(View.GONE);
		findViewById(R.id.time_left_ly).setVisibility(View.GONE);
		msg_tv.setVisibility(View.INVISIBLE);
		cleanGiftCache();
	}

	// show randonvideo_loading_ly
	public void showMatchingViews() {
		if (giftpager_popupWindow != null) {
			giftpager_popupWindow.dismiss();
		}
		findViewById(R.id.qav_bottom_input_bar).setVisibility(View.INVISIBLE);
		View randonvideo_loading_ly = findViewById(R.id.randonvideo_loading_ly);
		randonvideo_loading_ly.setVisibility(View.VISIBLE);
		View start_match_ly = findViewById(R.id.start_match_ly);
		start_match_ly.setVisibility(View.INVISIBLE);
		findViewById(R.id.iv_myface).setVisibility(View.INVISIBLE);
		findViewById(R.id.close).setVisibility(View.VISIBLE);
		findViewById(R.id.nickname_ly).setVisibility(View.GONE);
		findViewById(R.id.time_left_ly).setVisibility(View.GONE);
		msg_tv.setVisibility(View.VISIBLE);
		cleanGiftCache();
	}

	//增加时间
	public void doAddtime(final String liveuid) {
		RequestInformation request = null;
		try {
			StringBuilder sb = new StringBuilder(UrlHelper.SERVER_URL + "gift/addtime?liveuid=" + liveuid);
			request = new RequestInformation(sb.toString(), "POST");
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setCallback(new JsonCallback<RandonVideoDiamondEntity>() {
			@Override
			public void onCallback(RandonVideoDiamondEntity callback){
				if(callback!=null && callback.getStat() == 200){
					int add_time = callback.time;
					SocketAddTimeEntity socketAddTimeEntity = new SocketAddTimeEntity();
					socketAddTimeEntity.setType(EnumMsgType.addtime);
					String rec_uid = current_onetooneEntity.live_info.getUid();
					socketAddTimeEntity.setUid(Integer.parseInt(rec_uid));
					socketAddTimeEntity.time = add_time;
					randon_video_time_left = randon_video_time_left + add_time;
					SocketManager.getInstance(RandonVideoActivity.this).sendMsg(JsonParser.serializeToJson(socketAddTimeEntity));
					showToast("加时"+add_time+"秒");
				}
			}

			@Override
			public void onFailure(AppException e) {
				Utils.showCroutonText(RandonVideoActivity.this, Utils.trans(R.string.get_info_fail));
			}
		}.setReturnType(RandonVideoDiamondEntity.class));
		request.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**************************搜索******************/
		case R.id.serachLayout_main:
			if (search_open) {
				onCloseSearch();
			}
			break;
		case R.id.iv_myface:
			if (!search_open) {
				onOpenSearch();
			} else {
				onCloseSearch();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Horizontal positions of the last ACTION_DOWN and ACTION_UP, compared in onTouch to detect a
	 * swipe.
	 */
	private float touchDownX;
	private float touchUpX;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (txt_gold_count == null) {
			return false;
		} else {
			MotionEvent eventClone = MotionEvent.obtain(event);
			eventClone.setLocation(event.getRawX(), event.getRawY());
			if (rtcHelper.is_linkingRtc) {
				try {
					nextMatchHelper.mWatchSwitchViewPager.dispatchTouchEvent(eventClone);
				} catch (Exception e) {
				}
			}

			if(rtcHelper.is_linkingRtc){
				rtcHelper.mTemp_Current_Using_CameraPreview.dispatchTouchEvent(eventClone);
			}
			try {
				if(event.getAction()== MotionEvent.ACTION_DOWN){
					touchDownX = event.getX();
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					touchUpX = event.getX();
					// A swipe of more than 200 px to the right picks the push-right animations
					// unless child 0 is showing; one more than 200 px to the left picks push-left
					// unless child 1 is showing.
					if (touchUpX - touchDownX > 200) {
						if (viewFlipper.getDisplayedChild() != 0) {
							viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
							viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
						}
					} else if (touchDownX - touchUpX > 200) {
						if (viewFlipper.getDisplayedChild() != 1) {
							viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
							viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
						}
					}
				}
				return true;
			} catch (Exception e) {
				return true;
			}

		}
	}

	/**
	 * Asks for confirmation and, on the positive button, ends the session the same way the close
	 * button does.
	 */
	private void showIsCloseOneToOne() {
		CustomDialog customDialog = new CustomDialog(this, new CustomDialogListener() {

			@Override
			public void onDialogClosed(int closeType) {
				switch (closeType) {
				case CustomDialogListener.BUTTON_POSITIVE:
					if(rtcHelper.is_linkingRtc){
						streamerFragment.mStreamer.getRtcClient().stopCall();
					}else{
						rtcHelper.beforClose();
					}
					break;

				default:
					break;
				}
			}
		});
		customDialog.setCustomMessage("是否退出玩客");
		customDialog.setType(2);
		customDialog.show();
		customDialog.setCustomTitle("是否退出");
		customDialog.setContentTextSize(14);
	}

	/**
	 * greenrobot EventBus calls onEvent methods by parameter type; a CloseAvActivityEvent simply
	 * finishes this activity.
	 */
	public void onEvent(CloseAvActivityEvent close_event) {
		finish();

	}

	/**
	 * Builds a gift message to the current partner, so a partner must exist; a null giftEntity
	 * sends nothing. Repeats of one gift_id are numbered from sendgiftList, so sending gift 5
	 * three times gives gift_nums 1, 2 and 3.
	 */
	public void sendGiftMsg(GiftEntity giftEntity) {
		SendGiftEntity sendGiftEntity = new SendGiftEntity();
		if (giftEntity != null) {
			sendGiftEntity.recv_uid = Integer.parseInt(current_onetooneEntity.live_info.getUid());
			sendGiftEntity.send_uid = AULiveApplication.getUserInfo().getUid();
			sendGiftEntity.chat_time = giftEntity.time;
			sendGiftEntity.face =AULiveApplication.getUserInfo().getFace();
			sendGiftEntity.gift_id = giftEntity.getId();
			sendGiftEntity.nickname = AULiveApplication.getUserInfo().getNickname();
			sendGiftEntity.gift_type = giftEntity.getType();
			sendGiftEntity.type = "gift";
			sendGiftEntity.gift_name = giftEntity.getName();
			sendGiftEntity.uid = current_onetooneEntity.live_info.getUid();
			sendGiftEntity.grade = giftEntity.getGrade()+"";
			sendGiftEntity.packetid = giftEntity.getPacketid();
			sendGiftEntity.recv_diamond = giftEntity.recv_diamond;
			sendGiftEntity.price = giftEntity.getPrice();
			sendGiftEntity.offical = 0;
			sendGiftEntity.wanjia_medal = null;
			boolean is_contians = false;
			for (SendGiftEntity entity : sendgiftList) {
				if(entity.gift_id == sendGiftEntity.gift_id){
					entity.gift_nums	= (entity.gift_nums + 1);
					sendGiftEntity.gift_nums = entity.gift_nums;
					is_contians = true;
				}
			}
			if(!is_contians){
				sendGiftEntity.gift_nums = 1;
				SendGiftEntity counted = new SendGiftEntity();
				counted.gift_id = sendGiftEntity.gift_id;
				counted.gift_nums = 1;
				sendgiftList.add(counted);
			}
			// For red packets the packetid goes out in gift_id. This happens after counting, so
			// the count still uses the real gift id, and the gift branch of onEvent copies it back
			// into packetid.
			if (sendGiftEntity.gift_type == 2) {
				sendGiftEntity.gift_id = giftEntity.getPacketid();
			}
			doSendGiftContent(sendGiftEntity);
		}
	}


	/**
	 * Shows the gift locally first, then sends it over the socket, then adds its chat_time to the
	 * remaining seconds.
	 */
	private void doSendGiftContent(SendGiftEntity sendGiftEntity) {
		addReciveGiftEntity( sendGiftEntity);
		String msg = JsonParser.serializeToJson(sendGiftEntity);
		SocketManager.getInstance(this).sendMsg(msg);
		randon_video_time_left = sendGiftEntity.chat_time+randon_video_time_left;

	}

	/**
	 * Sends each entity to its display by gift_type: 1 is queued per sender and gift then shown in
	 * a combo view, 2 is a red packet, 3 is a luxury gift; other types are ignored. The inner map
	 * is created on first use for each sender and gift.
	 */
	public void addReciveGiftEntity(SendGiftEntity sendGiftEntity) {
		if (sendGiftEntity.gift_type == 1) {
			if (recive_gift_List.get(sendGiftEntity.uid) == null) {
				HashMap<String, LinkedList<SendGiftEntity>> tem_hashmpa = new HashMap<String, LinkedList<SendGiftEntity>>();
				recive_gift_List.put(sendGiftEntity.uid, tem_hashmpa);
				LinkedList<SendGiftEntity> tem_linkedList = new LinkedList<SendGiftEntity>();
				tem_hashmpa.put(sendGiftEntity.gift_id + "", tem_linkedList);
				tem_linkedList.addLast(sendGiftEntity);
			} else {
				if (recive_gift_List.get(sendGiftEntity.uid).get(sendGiftEntity.gift_id + "") == null) {
					LinkedList<SendGiftEntity> tem_linkedList = new LinkedList<SendGiftEntity>();
					tem_linkedList.addLast(sendGiftEntity);
					recive_gift_List.get(sendGiftEntity.uid).put(sendGiftEntity.gift_id + "", tem_linkedList);
				} else {
					recive_gift_List.get(sendGiftEntity.uid).get(sendGiftEntity.gift_id + "").addLast(sendGiftEntity);
				}
			}
			showGiftNotify(sendGiftEntity);
		} else if (sendGiftEntity.gift_type == 2) {
			showRedBagNotify(sendGiftEntity);
		} else if (sendGiftEntity.gift_type == 3) {
			showLuxuryGiftNotify(sendGiftEntity);
		}
	}

	// cache gift_luxury sometimes
	public synchronized void showLuxuryGiftNotify(SendGiftEntity sendGiftEntity) {
		if (!LuxuryGiftUtil.is_showing_luxury_gift) {
			LuxuryGiftUtil.getInstance(this).showLuxuryGift(sendGiftEntity);
		} else {
			Trace.d("addCacheLuxuryGift:" + sendGiftEntity.gift_name);
			addCacheLuxuryGift(sendGiftEntity);
		}
	}

	/**
	 * Pops the oldest queued luxury gift and runs it through showLuxuryGiftNotify, which queues it
	 * again if one is still showing.
	 */
	public void hasAnyLuxuryGift() {
		if (cache_luxury_gift_List.size() > 0) {
			showLuxuryGiftNotify(cache_luxury_gift_List.removeFirst());
		}
	}

	public void addCacheLuxuryGift( SendGiftEntity giftEntity ) {
		cache_luxury_gift_List.addLast(giftEntity);
	}

	//红包
	public synchronized void showRedBagNotify(SendGiftEntity sendGiftEntity) {
		if (!RedPacketesUtil.is_show_redbag) {
			RedPacketesUtil.getInstance(this,sendGiftEntity.uid,sendGiftEntity.nickname,sendGiftEntity.face, qav_top_bar_new).grabRedBagPopUpWindows(sendGiftEntity.packetid);
		} else {
			addCacheRedBag(sendGiftEntity);
		}
	}

	public void hasAnyRedBagGift() {
		if (cache_redbag_List.size() > 0) {
			showRedBagNotify(cache_redbag_List.removeFirst());
		}
	}

	/**
	 * Ignores a packet whose packetid is already queued.
	 */
	public void addCacheRedBag(SendGiftEntity giftEntity) {
		for(SendGiftEntity tem:cache_redbag_List){
			if(giftEntity.packetid == tem.packetid){
				return ;
			}
		}
		cache_redbag_List.addLast(giftEntity);
	}

	/**
	 * The two combo views that play normal gifts. playingGifID1 and playingGifID2 hold the sender
	 * uid concatenated with the gift_id, for example "123" and 7 give "1237", for whatever each
	 * view is showing.
	 */
	private RandonVideoContinueGiftView continue_gift1;
	private RandonVideoContinueGiftView continue_gift2;
	public String playingGifID1;
	public String playingGifID2;

	/**
	 * Needs the per-sender list created by addReciveGiftEntity. A free view gets the list unless
	 * the same sender and gift already plays in the other view, in which case that slot's id
	 * becomes "". When both views are busy, the gift is queued unless its id is already playing.
	 */
	public void showGiftNotify(SendGiftEntity sendGiftEntity) {
		if (sendGiftEntity != null) {
			LinkedList<SendGiftEntity> now_SendGiftList = recive_gift_List.get(sendGiftEntity.uid).get(sendGiftEntity.gift_id + "");
			if (now_SendGiftList.size() == 0) {
			} else {
				// When both views are idle but both ids still name the same gift, both are
				// cleared, so the next gift can claim a slot.
				if(!continue_gift1.doingGiftShow && !continue_gift2.doingGiftShow && playingGifID1!=null && !playingGifID1.equals("") && playingGifID1.equals(playingGifID2)){
					playingGifID1 =null;
					playingGifID2 =null;
				}
				if (!continue_gift1.doingGiftShow) {
					SendGiftEntity tem = now_SendGiftList.getFirst();
					playingGifID1 = tem.uid + tem.gift_id;
					if( playingGifID1.equals(playingGifID2)){
						playingGifID1 = "";
					}else{
						continue_gift1.setmGiftID(1);
						continue_gift1.setSendGiftEntity(now_SendGiftList, RandonVideoActivity.this);
						continue_gift1.showGiftView();
					}
				} else if (!continue_gift2.doingGiftShow) {
					SendGiftEntity tem = now_SendGiftList.getFirst();
					playingGifID2 = tem.uid + tem.gift_id;
					if( playingGifID1.equals(playingGifID2)){
						playingGifID2 = "";
					}else{
						continue_gift2.setmGiftID(2);
						continue_gift2.setSendGiftEntity(now_SendGiftList, RandonVideoActivity.this);
						continue_gift2.showGiftView();
					}
				} else {
					String tem_id = sendGiftEntity.uid + sendGiftEntity.gift_id;
					if (!(tem_id.equals(playingGifID1) || tem_id.equals(playingGifID2))) {
						addCacheGift(sendGiftEntity);
					}
				}
			}

		}
	}

	/**
	 * Pops the oldest waiting normal gift and runs it through showGiftNotify.
	 */
	public void hasAnyCacheGift() {
		if (cache_giftList.size() > 0) {
			showGiftNotify(cache_giftList.removeFirst());
		}
	}

	/**
	 * De-duplicates by gift_id and sender uid, so one queued entry per pair is enough to restart
	 * that gift's combo.
	 */
	public void addCacheGift(SendGiftEntity giftEntity) {
		for(SendGiftEntity tem: cache_giftList){
			if (giftEntity.gift_id == tem.gift_id
					&& giftEntity.uid.equals(tem.uid)) {
				return ;
			}
		}
		cache_giftList.addLast(giftEntity);
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The two request codes are handed to Tencent.onActivityResultData with shareDialog's QQ
		// and Qzone listeners, then every result goes to the SSO handler. Any exception, including
		// one from shareDialog being null, is swallowed.
		try {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == 10103) {
				Tencent.onActivityResultData(requestCode, resultCode, data, shareDialog.qq_IUiListener);
			}
			if (requestCode == 10104) {
				Tencent.onActivityResultData(requestCode, resultCode, data, shareDialog.qzone_IUiListener);
			}
			if (shareDialog != null) {
				if (shareDialog.mSsoHandler != null) {
					shareDialog.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
				}
			}
		} catch (Exception e) {
		}

	}


	@Override
	public void finish() {
		super.finish();
		Trace.d("RandonVideoActivity finsish()");
	}

	/**
	 * Registers for XG push, offers an update when the intent carries a newer versonCode than the
	 * installed versionCode, and pushes this activity on ActivityStackManager. If the intent
	 * carries a start page with a url, that page opens in a web view.
	 */
	private void initHome() {
		doXinge();
		UpdateApkEntity updateApkEntity = (UpdateApkEntity) getIntent().getSerializableExtra(MainActivity.UPDATE_APK_KEY);
		if (updateApkEntity != null) {
			try {
				int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
				if (updateApkEntity.versonCode > versionCode) {
					showUpDateDialog(updateApkEntity.updateUrl, updateApkEntity.upType, updateApkEntity.updateMessage);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		ActivityStackManager.getInstance().pushActivity(this);

		StartPageEntity startPageEntity = (StartPageEntity) getIntent().getSerializableExtra(MainActivity.START_PAGE_KEY);
		if (startPageEntity != null && startPageEntity.url != null) {
			Intent intent = new Intent(RandonVideoActivity.this, UserInfoWebViewActivity.class);
			intent.putExtra("input_url", startPageEntity.url);
			intent.putExtra("back_home", false);
			intent.putExtra("actity_name", startPageEntity.title);
			startActivity(intent);
		}
	}


	/**
	 * Rebuilds the side panel if another screen asked for it. A user who is not logged in gets a
	 * message and the activity finishes; otherwise this instance becomes the application's
	 * random-video activity, and the other activity references are cleared.
	 */
	private void doResume() {
		if(is_need_reflesh_left_layout){
			is_need_reflesh_left_layout = false;
			initLeftLayout();
		}
		AULiveApplication.is_on_home_context = false;
		if (has_home_key_press) {
			has_home_key_press = false;
			try {
				LoginUserEntity userEntity = AULiveApplication.getUserInfo();
			} catch (Exception e) {

			}

		}
		home_activity_has_pause = false;
		if (!Utils.isLogin(this)) {
			Utils.showCroutonText(this, "你还没登录");
			finish();
		} else {
			AULiveApplication.is_on_home_context = true;
			AULiveApplication.mRandonVideoActivity = this;
			AULiveApplication.mAvActivity = null;
			AULiveApplication.mOneToOneActivity=null;

		}
	}

	/**
	 * Static, so it reflects the last pause or resume of any instance; doPause sets it and
	 * doResume clears it.
	 */
	public  static boolean home_activity_has_pause = false;

	public void doPause() {
		home_activity_has_pause = true;
	}

	/**
	 * Static time of the last back press. A press at 10000 ms followed by one at 11500 ms exits,
	 * because 10000 + 2000 > 11500; a press at 12500 ms only shows the toast again.
	 */
	private static long firstTime;
	@Override
	public void onBackPressed() {
		if (firstTime + 2000 > System.currentTimeMillis()) {
			super.onBackPressed();
			try {
				// is_exit_app is set before the call is stopped or beforClose is called, so
				// rtcHelper can tell an app exit apart from an ordinary hang-up.
				rtcHelper.is_exit_app = true;
				if(rtcHelper.is_linkingRtc){
					streamerFragment.mStreamer.getRtcClient().stopCall();
				}else{
					rtcHelper.beforClose();
				}
			} catch (Exception e) {
			}
		} else {
			showToast("再按一次退出程序");
		}
		firstTime = System.currentTimeMillis();
	}

	/**
	 * Clears the application-wide activity references and context flags, then unregisters
	 * homeReceiver inside a try. When SampleResultService.is_need_restartProcess is set, the flag
	 * is cleared and the process is killed.
	 */
	private void doDestroy() {
		ActivityStackManager.getInstance().exitActivity();
		AULiveApplication.adv_count = 0;
		AULiveApplication.mAvActivity = null;
		AULiveApplication.mPrivateChatActivity = null;
		AULiveApplication.mAuLiveHomeActivity = null;
		AULiveApplication.mRandonVideoActivity = null;
		AULiveApplication.mOneToOneActivity = null;
		AULiveApplication.is_on_home_context = false;
		AULiveApplication.is_on_background = true;

		if (homeReceiver != null) {
			try {
				this.unregisterReceiver(homeReceiver);
			} catch (Exception e) {
				Trace.d("unregisterReceiver homeReceiver failure :" + e.getCause());
			}
		}
		if (SampleResultService.is_need_restartProcess) {
			SampleResultService.is_need_restartProcess = false;
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

	/**
	 * Sends the push token to the server. isUpload blocks a second request until the callback or
	 * failure resets it; success is logged when "200" occurs at an index above 0 in the response.
	 */
	private void uploadUserId(String userId) {

		if (!isUpload) {
			isUpload = true;
			RequestInformation request = new RequestInformation(UrlHelper.getUploadBaiduUser_Id(userId), "GET");
			request.setCallback(new StringCallback() {

				@Override
				public void onCallback(String callback) {
					isUpload = false;
					if (callback.indexOf("200") > 0) {
						Trace.d("上传token成功");
					} else {
						Trace.d(callback);
					}
				}

				@Override
				public void onFailure(AppException e) {
					isUpload = false;
				}
			});
			request.execute();
		}
	}

	/**
	 * Blocking update dialog that cannot be cancelled. The positive button starts the download,
	 * and the neutral button closes the activity only when update_type is 1.
	 */
	private void showUpDateDialog(final String apk_url, final int update_type, String update_content) {
		CustomDialog customDialog = new CustomDialog(RandonVideoActivity.this, new CustomDialogListener() {

			@Override
			public void onDialogClosed(int closeType) {
				switch (closeType) {
				case CustomDialogListener.BUTTON_POSITIVE:
					showNotification("玩客更新", apk_url);
					break;

				case CustomDialogListener.BUTTON_NEUTRAL:
					if (update_type == 1) {
						finish();
					}
					break;

				default:
					break;
				}
			}
		});
		customDialog.setCustomMessage("" + update_content);
		customDialog.setType(2);
		customDialog.show();
		customDialog.setCustomTitle("应用更新");
		customDialog.setContentTextSize(14);
		customDialog.setCancelable(false);
		customDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Starts DownloadService with the apk url in the "updateUrl" extra; the content argument is
	 * not passed on.
	 */
	public void showNotification(String content, String apkUrl) {
		Intent intent = new Intent(getApplicationContext(), DownloadService.class);

		/*** 传递参数 ***/
		intent.putExtra("updateUrl", apkUrl);

		/** 启动service **/
		startService(intent);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		Trace.d("AULiveHomeActivity onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Trace.d("AULiveHomeActivity onRestoreInstanceState");
	}

	@Override
	protected void exitAnim() {

	}

	/* 添加信鸽推送 */

	private void doXinge() {
		try {
			XGPushConfig.enableDebug(this, true);
			Context context = getApplicationContext();
			String uid = AULiveApplication.getUserInfo().getUid();
			XGPushManager.registerPush(context, uid,
					new XGIOperateCallback() {
				@Override
				public void onSuccess(Object data, int flag) {
					Trace.d("XGPushManager onSuccess token:" + data);
					uploadUserId(data + "");
				}

				@Override
				public void onFail(Object data, int errCode, String msg) {
					Trace.d("XGPushManager onFail" + msg);
				}
			});
		} catch (Exception e) {
		}
	}


	/**
	 * Fills the side panel from the stored user info, showing "0" when the grade is null and the
	 * official tag only when offical is 1. Each menu entry opens its page, web views get the uid
	 * as a query value, and most entries close the panel afterwards. doResume may run this again,
	 * which rebinds the same listeners.
	 */
	private void initLeftLayout() {
		iv_myface = (ImageView) findViewById(R.id.iv_myface);
		iv_myface.setOnClickListener(this);
		ImageLoader.getInstance().displayImage(Utils.getImgUrl(AULiveApplication.getUserInfo().getFace()), iv_myface,
				AULiveApplication.getGlobalImgOptions());

		/*搜索界面*/
		serachLayout = (LinearLayout) findViewById(R.id.serachLayout);
		serachLayout.setOnClickListener(this);
		serachLayout.setVisibility(View.GONE);

		serachLayout_main = (LinearLayout) findViewById(R.id.serachLayout_main);
		serachLayout_main.setOnClickListener(this);
		serachLayout_main.setVisibility(View.GONE);
		/*侧边栏标题*/
		LoginUserEntity userEntity = AULiveApplication.getUserInfo();
		ImageView my_image = (ImageView) findViewById(R.id.my_image);
		String face = Utils.getImgUrl(AULiveApplication.getUserInfo().getFace());
		ImageLoader.getInstance().displayImage(face, my_image,
				AULiveApplication.getGlobalImgOptions());
		TextView id_name = ((TextView) findViewById(R.id.id_name));
		id_name.setText(userEntity.getNickname());
		ImageView sex_iv = (ImageView) findViewById(R.id.sex_iv);
		int sex = userEntity.getSex();
		if (sex == 1) {
			sex_iv.setImageResource(R.drawable.userinfo_male);
		} else {
			sex_iv.setImageResource(R.drawable.userinfo_female);
		}
		TextView tv_grade = (TextView) findViewById(R.id.grade_tv);
		RelativeLayout grade_ly = (RelativeLayout) findViewById(R.id.grade_ly);
		String grade = userEntity.getGrade();
		grade_ly.setBackgroundResource(R.drawable.randon_grade);
		if (grade == null) {
			grade = "0";
		}
		tv_grade.setText(grade + "");
		TextView id = (TextView) findViewById(R.id.id_value);
		id.setText("ID:" + userEntity.getUid());
		if (userEntity.offical == 1) {
			findViewById(R.id.offical_tag_iv).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.offical_tag_iv).setVisibility(View.GONE);
		}
		/*收益*/
		RelativeLayout shouyi_layout = (RelativeLayout) serachLayout.findViewById(R.id.shouyi_layout);
		shouyi_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!BtnClickUtils.isFastDoubleClick()) {
					String uid = AULiveApplication.getUserInfo().getUid();
					Intent intent = new Intent(RandonVideoActivity.this, UpLoadFileWebViewActivity.class);
					intent.putExtra("input_url", UrlHelper.SERVER_URL + "profile/earnings?uid=" + (uid));
					intent.putExtra("back_home", false);
					intent.putExtra("is_from_list", true);
					intent.putExtra("actity_name", "我的收益(提现)");
					startActivity(intent);
					onCloseSearch();
				}
			}
		});
		/*等级*/
		RelativeLayout dengji_layout = (RelativeLayout) serachLayout.findViewById(R.id.dengji_layout);
		dengji_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!BtnClickUtils.isFastDoubleClick()) {
					String uid = AULiveApplication.getUserInfo().getUid();
					Intent intent = new Intent(RandonVideoActivity.this, UpLoadFileWebViewActivity.class);
					intent.putExtra("input_url", UrlHelper.SERVER_URL + "profile/mygrade?uid=" + (uid));
					intent.putExtra("back_home", false);
					intent.putExtra("is_from_list", true);
					intent.putExtra("actity_name", "我的等级");
					startActivity(intent);
					onCloseSearch();
				}
			}
		});

		/*账户*/
		RelativeLayout zhanghu_layout = (RelativeLayout) serachLayout.findViewById(R.id.zhanghu_layout);
		zhanghu_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!BtnClickUtils.isFastDoubleClick()) {
					Intent moeny_intent = new Intent(RandonVideoActivity.this, BuyDiamondActivity.class);
					startActivity(moeny_intent);
					onCloseSearch();
				}
			}
		});
		/*关注 */
		RelativeLayout guanzhu_layout = (RelativeLayout) serachLayout.findViewById(R.id.guanzhu_layout);
		guanzhu_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(RandonVideoActivity.this, AttenListActivity.class));
				onCloseSearch();
			}
		});
		/*实名认证*/
		RelativeLayout shimingrenzheng_layout = (RelativeLayout) serachLayout.findViewById(R.id.shimingrenzheng_layout);
		shimingrenzheng_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!BtnClickUtils.isFastDoubleClick()) {
					String uid= AULiveApplication.getUserInfo().getUid();
					Intent intent = new Intent(RandonVideoActivity.this, UpLoadFileWebViewActivity.class);
					intent.putExtra("input_url", UrlHelper.SERVER_URL + "other/certify?uid=" + (uid));
					intent.putExtra("back_home", false);
					intent.putExtra("is_from_list", true);
					intent.putExtra("actity_name", "实名认证");
					startActivity(intent);
					onCloseSearch();
				}
			}
		});
		/*设置*/
		RelativeLayout shezhi_layout = (RelativeLayout) serachLayout.findViewById(R.id.shezhi_layout);
		shezhi_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(RandonVideoActivity.this, SettingActivity.class));
				onCloseSearch();
			}
		});
		/*分享*/
		Button share_bt = (Button) serachLayout.findViewById(R.id.share_bt);
		share_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doShare();
				onCloseSearch();
			}
		});
		/*进入个编*/
		View imageLayout = serachLayout.findViewById(R.id.imageLayout);
		imageLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent login_intent = new Intent(RandonVideoActivity.this, RegisterActivity.class);
				login_intent.putExtra("INFO_MODIFY_KEY", true);
				login_intent.putExtra(LoginActivity.back_home_key, true);// 返回首页
				startActivity(login_intent);
			}
		});

	}

	/**
	 * Both layouts become visible before the slide-in starts, and search_open is set at once.
	 */
	private void onOpenSearch(){
		Animation anim_open = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		anim_open.setDuration(300);
		anim_open.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

			}
		});
		search_open = true;
		serachLayout.setVisibility(View.VISIBLE);
		serachLayout_main.setVisibility(View.VISIBLE);
		serachLayout_main.startAnimation(anim_open);
	}

	/**
	 * search_open is cleared at once, but the layouts are hidden only when the 300 ms slide-out
	 * ends, so they stay on screen until then.
	 */
	private void onCloseSearch(){
		Animation anim_close = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
		anim_close.setDuration(300);
		anim_close.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				serachLayout.setVisibility(View.GONE);
				serachLayout_main.setVisibility(View.GONE);
			}
		});
		search_open = false;
		serachLayout_main.startAnimation(anim_close);
	}




	@Override
	public void onNetWorkReconn() {
		if (isNetError) {
			isNetError = false;
			if (dealSocketMsg != null) {
				dealSocketMsg.startSocket();
			}
		}
	}

	@Override
	public void onNetWorkError() {
		Utils.showMessage("网络断了");
		if (!isNetError) {
			isNetError = true;
			Utils.isSocketConnected = false;
			Trace.d("onNetWorkError()");
			SocketManager.getInstance(RandonVideoActivity.this).shutdown();
		}

	}

	@Override
	public void onSocketConnected() {
		if (!Utils.isSocketConnected) {
		}
		Utils.isSocketConnected = true;
		Utils.isSocketLogin = false;
	}

	@Override
	public void onSocketInterruptConnected() {
		if (!Utils.isAgainLogin) {
			Utils.isSocketConnected = false;
			if (!isNetError) {
				Trace.d("onSocketInterruptConnected()");
				SocketManager.getInstance(RandonVideoActivity.this).shutdown();
				if (dealSocketMsg != null) {
					dealSocketMsg.startSocket();
				}
			}
		}
	}
	/**
	 * Starts the socket, then registers for connectivity changes and for the socket's shutdown and
	 * connect broadcasts. The receivers are unregistered in onDestroy.
	 */
	private void createSocketReconn() {
		Utils.isAgainLogin = false;
		dealSocketMsg = new DealSocketMsg();
		dealSocketMsg.setNotifyContext(this);
		dealSocketMsg.startSocket();
		networkReceiver = new NetWorkReceiver();
		networkReceiver.setListener(this);
		IntentFilter intentFilter2 = new IntentFilter();
		intentFilter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, intentFilter2);
		socketConnectReceiver = new SocketConnectReceiver();
		socketConnectReceiver.setListener(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.welvivel.aoao.socket.shutdown");
		intentFilter.addAction("com.welvivel.aoao.socket.connect");
		registerReceiver(socketConnectReceiver, intentFilter);
	}



	/**
	 * The share popup is built once, anchored to the gift button; each option records its platform
	 * in pf and shares. Later calls only show the popup again.
	 */
	private void doShare() {
		if(share_popup==null){
			share_popup = new PopupWindowUtil(img_gift);
			share_popup.setContentView(R.layout.randon_video_share_layout);
			share_popup.setOutsideTouchable(true);
			share_popup.showBottom();
			share_popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {}
			});

			LinearLayout shareWeiXinFriendLayout = (LinearLayout)share_popup.findId(R.id.shareWeiXinFriendLayout);
			shareWeiXinFriendLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pf = "friend_circle";
					doFinalShare();
				}
			});

			LinearLayout shareQQZoneLayout = (LinearLayout)share_popup.findId(R.id.shareQQZoneLayout);
			shareQQZoneLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pf = "qzone";
					doFinalShare();
				}
			});

			LinearLayout shareWeiXinLayout = (LinearLayout)share_popup.findId(R.id.shareWeiXinLayout);
			shareWeiXinLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pf = "weixin";
					doFinalShare();
				}
			});

			LinearLayout shareQQLayout = (LinearLayout)share_popup.findId(R.id.shareQQLayout);
			shareQQLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pf = "qq";
					doFinalShare();
				}
			});
			LinearLayout shareSinaLayout = (LinearLayout)share_popup.findId(R.id.shareSinaLayout);
			shareSinaLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pf = "weibo";
					doFinalShare();
				}
			});
		}else{
			share_popup.showBottom();
		}
	}



	/**
	 * Fetches the share url, title, description and image for this user and city, then creates
	 * ShareHelper lazily and dispatches on pf; an unmatched pf shares nothing.
	 */
	private void doFinalShare() {
		String getuid = AULiveApplication.getUserInfo().getUid();
		AULiveApplication auLiveApplication = (AULiveApplication) TinkerManager.getTinkerApplicationLike();
		ReleaseLiveActivity.doSharePrepare(getuid, auLiveApplication.getCity(), pf,
				new ReleaseLiveActivity.ShareCallBackInterface() {
					@Override
					public void onCallBack(ShareCallBackEntity callBackEntity) {
						if (shareDialog == null) {
							shareDialog = new ShareHelper(RandonVideoActivity.this);
						}
						String share_target_url =callBackEntity.url;
						shareDialog.setShareUrl(share_target_url);
						shareDialog.setShareTitle(callBackEntity.title);
						shareDialog.setShareContent(callBackEntity.desc+" "+share_target_url,callBackEntity.img);
						if(pf.equals("weibo")){
							shareDialog.doShareToWeiBo();
						}else if(pf.equals("weixin")){
							shareDialog.doShareToWeiXin();
						}else if(pf.equals("friend_circle")){
							shareDialog.doShareToWeiXinFriend();
						}else if(pf.equals("qq")){
							shareDialog.doShareToQQ();
						}else if(pf.equals("qzone")){
							shareDialog.doShareToQQZone();
						}
					}
				}, null);
	}

	/**
	 * Socket messages are applied inside a post to txt_gold_count, so the UI and the shared fields
	 * are touched on the main thread whatever thread delivered the event.
	 */
	public void onEvent(final RandonVideoEvent randonVideoEvent) {
		txt_gold_count.post(new Runnable() {
			@Override
			public void run() {
				BaseSocketEntity entity = randonVideoEvent.socketEntity;
				switch (entity.getType()) {
				case wait:
					SocketWaitEntity waitEntity = (SocketWaitEntity) entity;
					showMsg(waitEntity.msg);
					showMatchingViews();
					break;
				// A living message while no call is linked leads to beforClose.
				case living:
					SocketLivingEntity entity2 = (SocketLivingEntity) entity;
					if (!rtcHelper.is_linkingRtc) {
						rtcHelper.beforClose();
					}
					break;
				// The offer is taken only when registered, not linked, and not already trying.
				// This side becomes the call starter, stores the partner and calls startCall.
				// doSendMatchMsg clears is_try_linking again.
				case onetone:
					SocketOnetooneEntity onetooneEntity = (SocketOnetooneEntity) entity;
					if (!rtcHelper.is_linkingRtc && !rtcHelper.is_try_linking && rtcHelper.is_register) {
						current_onetooneEntity = onetooneEntity;
						rtcHelper.is_try_linking = true;
						AULiveApplication.randonvideoUid =current_onetooneEntity.live_info.getUid();
						is_call_starter= true;
						try {
							streamerFragment.mStreamer.getRtcClient().startCall(onetooneEntity.live_info.getUid());
						} catch (Exception e) {
							Trace.e("java.lang.IllegalStateException: Call startCall on invalid state ");
						}
					}
					break;
				// Same guards as onetone, but this side only records the partner and waits for the
				// other side's call.
				case accept:
					SocketOnetooneEntity onetooneEntity1 = (SocketOnetooneEntity) entity;
					if (!rtcHelper.is_linkingRtc && !rtcHelper.is_try_linking && rtcHelper.is_register) {
						is_call_starter= false;
						rtcHelper.is_try_linking = true;
						current_onetooneEntity = onetooneEntity1;
						AULiveApplication.randonvideoUid =current_onetooneEntity.live_info.getUid();
					}
					break;
				case broadcast:
					SocketBroadcastEntity broadcastEntity = (SocketBroadcastEntity) entity;
					showToast(broadcastEntity.msg);
					break;
				// Time is added only when the message names this user or carries uid 10000.
				case addtime:
					SocketAddTimeEntity socketAddTimeEntity = (SocketAddTimeEntity) entity;
					if (socketAddTimeEntity.getUid() == Integer.parseInt(AULiveApplication.getUserInfo().getUid())||socketAddTimeEntity.getUid() == 10000) {
						showToast("加时:"+socketAddTimeEntity.time+"秒");
						randon_video_time_left = socketAddTimeEntity.time+randon_video_time_left;
					}
					break;
				// Only gifts addressed to this user count. The diamond text takes the
				// sender-reported recv_diamond, red packets add no price, and the gift's chat_time
				// extends the call.
				case gift:
					final SendGiftEntity sendGiftEntity = JsonParser.deserializeByJson(randonVideoEvent.gift_json,
							SendGiftEntity.class);
					if (sendGiftEntity.recv_uid == Integer.parseInt(AULiveApplication.getUserInfo().getUid())) {
						if (sendGiftEntity.gift_type == 2) {
							sendGiftEntity.packetid = sendGiftEntity.gift_id;
						}
						gold_count_tv.setText(sendGiftEntity.recv_diamond + "");
						if (sendGiftEntity.gift_type != 2) {
							gift_price_count =  gift_price_count+ sendGiftEntity.price;
						}
						gold_count_tv.setText(sendGiftEntity.recv_diamond + "");
						addReciveGiftEntity(sendGiftEntity);
						randon_video_time_left = sendGiftEntity.chat_time+randon_video_time_left;
					}
					break;
				default:
					break;
				}
			}
		});
	}


	//加关注
	private void doAttend(String uid){
		RequestInformation request = new RequestInformation(
				UrlHelper.ROOM_ADD_ATTEN + "?u=" +uid, "GET");
		request.setCallback(new JsonCallback<BaseEntity>() {
			@Override
			public void onCallback(BaseEntity callback) {
				if (callback != null) {
					if (callback.getStat() == 200) {
						attent_iv.setImageResource(R.drawable.randonvideo_has_attent);
						showToast(callback.getMsg());
						if (!MainActivity.atten_uids.contains(uid)) {
							MainActivity.atten_uids.add(uid);
						}
					} else {
						Utils.showMessage(callback.getMsg());
					}
				}
			}
			@Override
			public void onFailure(AppException ex) {
				Utils.showMessage("获取网络数据失败");
			}
		}.setReturnType(BaseEntity.class));
		request.execute();

	}
	//取消关注
	private void doDelAttend(String uid){
		RequestInformation request = new RequestInformation(
				UrlHelper.ROOM_DEL_ATTEN + "?u=" +uid, "GET");
		request.setCallback(new JsonCallback<BaseEntity>() {
			@Override
			public void onCallback(BaseEntity callback) {
				if (callback != null) {
					if (callback.getStat() == 200) {
						attent_iv.setImageResource(R.drawable.randon_video_attent);
						showToast(callback.getMsg());
						if (MainActivity.atten_uids.contains(uid)) {
							MainActivity.atten_uids.remove(uid);
						}
					} else {
						Utils.showMessage(callback.getMsg());
					}
				}
			}

			@Override
			public void onFailure(AppException ex) {
				Utils.showMessage("获取网络数据失败");
			}
		}.setReturnType(BaseEntity.class));
		request.execute();

	}

	/**
	 * 每15秒发送一次信息,不能让匹配时间过长
	 */
	public void doSendMatchMsg(){
		rtcHelper.is_try_linking = false;
		SocketMatchEntity matchEntity = new SocketMatchEntity();
		matchEntity.setType(EnumMsgType.match);
		matchEntity.setUid(Integer.parseInt(AULiveApplication.getUserInfo().getUid()));
		SocketManager.getInstance(this).sendMsg(JsonParser.serializeToJson(matchEntity));
	}


	/**
	 * Sends the over message only for a non-empty, numeric uid.
	 */
	public void doSendCloseMsg(){
		SocketOverEntity overEntity = new SocketOverEntity();
		overEntity.setType(EnumMsgType.over);
		String uid = AULiveApplication.getUserInfo().getUid();
		if(uid!=null&&!uid.equals("")){
			overEntity.setUid(Integer.parseInt(uid));
			SocketManager.getInstance(this).sendMsg(JsonParser.serializeToJson(overEntity));
		}
	}


	/**
	 * Uses a daemon Timer, so it never keeps the process alive. The null check keeps at most one
	 * resend loop running.
	 */
	public void startMatchTimerTask(){
		//每15秒发送一次请求
		Trace.d("startMatchTimerTask");
		if (mMatchTimer == null) {
			mMatchTimer = new Timer(true);
			mMatchSendTask = new MatchSendTask();
			// The first resend comes 15 s after the button press, because
			// doStartBtton already sent one, and then every 15 s.
			mMatchTimer.schedule(mMatchSendTask, 15000L,  15000L);
		}
	}

	/**
	 * A cancelled Timer cannot be rescheduled, so the field is nulled and the next
	 * startMatchTimerTask creates a new one.
	 */
	public void closeMatchTimerTask(){
		Trace.d("closeMatchTimerTask");
		if (mMatchTimer != null) {
			mMatchTimer.cancel();
			mMatchTimer.purge();
			mMatchTimer = null;
		}
	}

	/**
	 * Runs on the timer thread, not the UI thread, and skips sending while a call is linked.
	 */
	private class MatchSendTask extends TimerTask {
		@Override
		public void run() {
			if (gold_count_tv != null&&!rtcHelper.is_linkingRtc) {
				Trace.d("MatchSendTask");
				doSendMatchMsg();
			}
		}
	}

	/*
	 * 举报
	 */
	private void showPromptDialog(final String uid) {
		CustomDialog customDialog = new CustomDialog(this, new CustomDialogListener() {

			@Override
			public void onDialogClosed(int closeType) {
				switch (closeType) {
				case CustomDialogListener.BUTTON_POSITIVE:
					doReport(uid);
					break;

				default:
					break;
				}
			}
		});
		customDialog.setCustomMessage("确认举报?");
		customDialog.setCancelable(true);
		customDialog.setType(2);
		customDialog.show();
	}


	/**
	 * Reports the user with type 0. Stat 200 shows a fixed confirmation, and other stats show the
	 * server message.
	 */
	private void doReport(String uid) {
		RequestInformation request = new RequestInformation(UrlHelper.SERVER_URL + "live/report?liveuid=" + uid
				+ "&type=" + (0), "GET");
		request.setCallback(new JsonCallback<BaseEntity>() {
			@Override
			public void onCallback(BaseEntity callback) {
				if (callback != null) {
					if (callback.getStat() == 200) {
						showToast("官方将对该用户进行审查");
					} else {
						showToast(callback.getMsg());
					}
				}
			}

			@Override
			public void onFailure(AppException ex) {
				Utils.showMessage("获取网络数据失败");
			}
		}.setReturnType(BaseEntity.class));
		request.execute();

	}


	/**
	 * The listener is stored while registering, so onDestroy can detach the same instance.
	 */
	public void createPhoneListener(){
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(phoneStateListener = new OnePhoneStateListener(),PhoneStateListener.LISTEN_CALL_STATE);
	}

	private OnePhoneStateListener phoneStateListener;

	/**
	 * Answering or making a phone call (OFFHOOK) ends the match the same way the home key does;
	 * ringing and idle are only logged.
	 */
	class OnePhoneStateListener extends PhoneStateListener{
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			Trace.d("[Listener]电话号码:" + incomingNumber);
			switch(state){
			case TelephonyManager.CALL_STATE_RINGING:
				Trace.d("[Listener]等待接电话:" + incomingNumber);
				break;
			case TelephonyManager.CALL_STATE_IDLE:
				Trace.d("[Listener]电话挂断:" + incomingNumber);
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				Trace.d("[Listener]通话中:" + incomingNumber);
				rtcHelper.is_continue_match = false;
				try {
					if(rtcHelper.is_linkingRtc){
						streamerFragment.mStreamer.getRtcClient().stopCall();
					}else{
						rtcHelper.beforClose();
					}
				} catch (Exception e) {
				}
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	/**
	 * Stops the match resend loop, announces the partner's nickname, locks the skip button for the
	 * first ten ticks, and clears the luxury gift queue.
	 */
	public void onCallStart() {
		closeMatchTimerTask();
		showToast("与"+current_onetooneEntity.live_info.getNickname()+"匹配成功");
		is_next_can_click = false;
		is_next_can_click_count = 0;
		cleanGiftCache();
	}


	/** The gifts sent from the panel go to the current partner. */
	@Override
	public String getGiftReceiverUid() {
		// Returns null before the first match.
		return current_onetooneEntity == null ? null : current_onetooneEntity.live_info.getUid();
	}


}
