/*
 * Runs one paid one-to-one video call screen for either side: the host (is_creater true), who
 * receives an invitation, or the caller, who waits for an answer. onCreate reads the role, price
 * and peer from the intent, starts a ringing overlay, creates the streamer fragment and a
 * MoYouOneToOneHelper, and then wires the main views. Call signals travel as private Rong IM
 * TextMessages tagged in their extra and routed to the helper; gifts travel as RichContentMessages
 * whose extra holds JSON. A Chronometer drives billing: the caller is charged through
 * onetone/deduct, and the host refreshes its income through onetone/userinfo. Received gifts are
 * queued per sender and gift for two combo slots, with separate queues for red packets and luxury
 * gifts, and onDestroy closes the call on the server and releases every listener, timer and sound.
 */
package com.welvivel.moyou.avsdk.onetoone;

import android.Manifest;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.FastBlurUtil;
import com.jack.utils.JsonParser;
import com.jack.utils.ScreenShotListenManager;
import com.jack.utils.SharedPreferenceTool;
import com.jack.utils.Trace;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.BaseFragmentActivity;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.UserInfo;
import com.welvivel.moyou.avsdk.activity.CloseAvActivityEvent;
import com.welvivel.moyou.avsdk.activity.EnterRoomEffectsUtil;
import com.welvivel.moyou.avsdk.activity.RongReceiveEvent;
import com.welvivel.moyou.avsdk.activity.custommsg.CustomizeChatRoomMessage;
import com.welvivel.moyou.avsdk.activity.msgentity.ChatMsgEntity;
import com.welvivel.moyou.avsdk.activity.msgentity.LeaveEntity;
import com.welvivel.moyou.avsdk.activity.msgentity.SendGiftEntity;
import com.welvivel.moyou.avsdk.chat.PrivateChatActivity;
import com.welvivel.moyou.avsdk.gift.GiftPagerUtil;
import com.welvivel.moyou.avsdk.gift.RedPacketesUtil;
import com.welvivel.moyou.avsdk.gift.entity.GiftEntity;
import com.welvivel.moyou.avsdk.gift.luxurygift.LuxuryGiftUtil;
import com.welvivel.moyou.home.AULiveHomeActivity;
import com.welvivel.moyou.views.CustomDialog;
import com.welvivel.moyou.views.CustomDialogListener;
import com.welvivel.moyou.views.CustomProgressDialog;
import com.welvivel.moyou.wxapi.ShareHelper;
import com.welvivel.moyou.avsdk.randonvideo.MikeEntity;
import com.tencent.tauth.Tencent;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import popwindow.PopupWindowUtil;

// 这是一对一主播端和粉丝段的界面
public class MoYouOneToOneActivity extends BaseFragmentActivity implements
        View.OnTouchListener, com.welvivel.moyou.avsdk.gift.GiftHost {

    /**
     * Type tags carried in CustomizeChatRoomMessage.type. handleCustomMsg branches on EXIT_ROOM,
     * MSG_COETENT_ROOM and MSG_GIFT_ROOM, but only the gift branch changes counters or views. Both
     * message listeners always build the wrapper with type "gift".
     */
    public static final String ENTER_ROOM = "enter";
    private static final String EXIT_ROOM = "exit";
    private static final String MSG_COETENT_ROOM = "chat";
    private static final String MSG_GIFT_ROOM = "gift";
    public static final String SYSTEM_NOTICE_ROOM = "system";

    /**
     * Intent extra keys. EXTRA_IN_INVITE_UID holds a Rong IM UserInfo parcelable for the other
     * party, not a plain uid string. initCallViews takes target_uid, the name and the portrait
     * from it, so the extra must be present and carry a portrait URI.
     */
    public static final String EXTRA_IN_INVITE_UID = "EXTRA_IN_INVITE_UID";
    public static final String EXTRA_IS_MANAGER = "EXTRA_IS_MANAGER";
    public static final String EXTRA_IS_SUPER_MANAGER = "EXTRA_IS_SUPER_MANAGER";
    public static final String EXTRA_MSG_SEND_GRADE_CONTROL = "EXTRA_MSG_SEND_GRADE_CONTROL";
    public static final String EXTRA_play_url_KEY = "EXTRA_play_url_KEY";

    private String accessKey = "YOUR_ACCESS_KEY";
    private String secretKey = "YOUR_SECRET_KEY";
    private String appId = "YOUR_APP_ID";

    public static final String EXTRA_LAST_VIEW_COUNT = "EXTRA_LAST_VIEW_COUNT";
    public static final String EXTRA_LAST_PRAISE_COUNT = "EXTRA_LAST_PRAISE_COUNT";

    public static final String EXTRA_IS_ON_SHOW = "EXTRA_IS_ON_SHOW";
    public static final String EXTRA_IS_RECORD = "EXTRA_IS_RECORD";
    public static final String EXTRA_RECORD_TITLE_KEY = "EXTRA_RECORD_TITLE_KEY";
    public static final String EXTRA_IS_RECORD_ID = "EXTRA_IS_RECORD_ID";
    public static final String EXTRA_SYS_MSG = "EXTRA_SYS_MSG";
    public static final String EXTRA_RECIVE_DIAMOND = "EXTRA_RECIVE_DIAMOND";
    public static final String EXTRA_IS_GAG = "EXTRA_IS_GAG";
    public static final String EXTRA_ONLINE_NUM = "EXTRA_ONLINE_NUM";

    public static final String EXTRA_SELF_IDENTIFIER_NICKNAME = "EXTRA_SELF_IDENTIFIER_NICKNAME";
    public static final String EXTRA_SELF_IDENTIFIER_FACE = "EXTRA_SELF_IDENTIFIER_FACE";

    /**
     * These are concatenated once when the class loads, so they keep whatever UrlHelper.URL_domain
     * held at that moment.
     */
    public static String live_root_url = "rtmp://live." + UrlHelper.URL_domain + "/live/";
    public static String play_root_url = "rtmp://play." + UrlHelper.URL_domain + "/live/";

    /**
     * GET_UID_KEY becomes AULiveApplication.oneToOneUid, and the screen finishes when it is
     * missing. IS_CREATER_KEY picks the host or caller side. VIDEO_DIAMOND_KEY arrives as a String
     * and is parsed into the per-minute price.
     */
    public static final String GET_VDOID_KEY = "GET_VDOID_KEY";
    public static final String GET_UID_KEY = "GET_UID_KEY";
    public static final String GET_GRADE_KEY = "GET_GRADE_KEY";

    public static final String IS_CREATER_KEY = "IS_CREATER_KEY";
    public static final String VIDEO_DIAMOND_KEY = "VIDEO_DIAMOND_KEY";

    private static final int PERMISSION_REQUEST_CAMERA_AUDIOREC = 1;

    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Each holds the uid plus gift_id of the combo shown in continue_gift1 or continue_gift2.
     * showGiftNotify compares them so that one sender's run of the same gift never fills both
     * slots; an empty string marks a slot that was claimed but not started.
     */
    public String playingGifID1, playingGifID2;
    /**
     * Its is_linkingRtc flag decides every shutdown path in this screen: while a link is up the
     * fragment's stopRTC ends it, otherwise beforClose is used.
     */
    public MoYouOneToOneHelper rtcHelper;
    /**
     * A looping ringtone created only on the host side in initOnCreate. stopCallSound stops it,
     * releases it and nulls the field, so later calls find nothing to do.
     */
    private MediaPlayer onetoone_sound;
    public MoYouOneToOneStreamerFragment streamerFragment;
    public LinearLayout qav_top_bar_new;
    AnimationDrawable onetoone_call_bg_drawable;
    public View call_root_views;
    public CheckBox cb_mute;
    public CheckBox cb_no_sound;
    public CheckBox cb_front_camera;
    ImageView change_camara, no_mikefeng, no_sound, close, img_gift;
    private GiftPagerUtil giftPagerUtil;
    public PopupWindowUtil giftpager_popupWindow;
    private UserInfo mSelfUserInfo;
    /**
     * Read from IS_CREATER_KEY before any view setup. True selects the host layout, the income
     * display and an unconditional server close on destroy; false selects the caller layout,
     * per-minute charging and the phone and no-answer watchers.
     */
    public boolean is_creater = false;// 是否是山房主

    public long host_duration_time = 0;// 主播开播持续的秒数

    /**
     * Per-minute price in diamonds. onCreate replaces the default 20 with the parsed
     * VIDEO_DIAMOND_KEY value. It feeds both the caller's spend counter and the host's first
     * income figure.
     */
    private int video_diamond = 20;// 视频钻石价格

    /**
     * Trace with price 20: the caller's counter starts at 20. The first deduction adds 0 × 20 and
     * then sets this to 1, and each later deduction adds 1 × 20, giving 40, 60 and so on.
     */
    private int current_count = 0;// 首次扣费后为1，之后每次扣费按视频价格累加显示

    /**
     * Set in initCallViews from the invite extra. Every signalling TextMessage and every gift
     * RichContentMessage is addressed to it.
     */
    public String target_uid = null;// 对方的id

    private ViewFlipper viewFlipper;
    /**
     * X positions captured on ACTION_DOWN and ACTION_UP in onTouch and compared to detect a
     * horizontal swipe.
     */
    private float touchDownX, touchUpX;

    private LinearLayout gold_count_layout;
    private int recv_diamond;// 收到的钻石数

    /**
     * Listens for CONNECTIVITY_ACTION; initViews registers it and onDestroy unregisters it.
     * Registering delivers the current sticky state at once, and first_time_network absorbs that
     * delivery apart from the mobile-data notice; later connected events only log. Nothing happens
     * at all when either NetworkInfo is null.
     */
    private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectMgr
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((mobNetInfo != null) && (wifiNetInfo != null)) {
                if (mobNetInfo.isConnected() || wifiNetInfo.isConnected()) {
                    // Shown only on that first delivery, and only when the mobile network is the
                    // one connected.
                    if (first_time_network && mobNetInfo.isConnected())
                        Utils.showCroutonText(MoYouOneToOneActivity.this,
                                "流量使用中");
                    if (first_time_network)
                        first_time_network = false;
                    else {
                        if (!is_creater) {
                            Trace.d("网络恢复，重连");
                        }
                    }
                } else {// 没有网络
                    Trace.d("WL_DEBUG connectionReceiver no network = ");
                    Utils.setCustomViewToast(
                            (ViewGroup) getLayoutInflater().inflate(
                                    R.layout.my_toast, null), true, "没有网络");

                    // Losing both networks ends the session once the streamer exists: stopRTC
                    // while linked, beforClose otherwise.
                    if (streamerFragment.mStreamer != null) {
                        if (rtcHelper.is_linkingRtc)
                            streamerFragment.stopRTC();
                        else
                            rtcHelper.beforClose();// qrtc关闭房间消息
                    }
                }
            }
        }
    };
    private boolean first_time_network = true;
    /**
     * The caller-side no-answer timer, created in initCallViews. onDestroy cancels it, purges it
     * and nulls it.
     */
    public Timer waiting_Timer;

    boolean has_onstop = false;

    private ShareHelper shareDialog = null;

    /**
     * Set as the very first step of onDestroy, before super.onDestroy, so anything that checks it
     * during teardown already sees true.
     */
    public boolean is_in_destroy = false;

    /**
     * Created only on the caller side. onDestroy detaches it with LISTEN_NONE when it is non-null.
     */
    private OnePhoneStateListener phoneStateListener;

    /**
     * Sets up in a fixed order: window and layout, the permission toast, EventBus, the IM
     * connection, role and price from the intent, and the caller's phone watcher. It then builds
     * the ringing overlay, the streamer fragment, the main views and rtcHelper, and finally the
     * diamond counter, which needs gold_count_tv and is_creater already set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because requesting a window feature
        // after content has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.moyou_onetoone_activity);
        // Only shows a toast when microphone or camera permission is missing; onCreate continues
        // either way.
        checkPermission();
        // Needed so the two onEvent methods below are delivered; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Reconnects only when the client is neither CONNECTED nor CONNECTING and a stored IM
        // token exists. Otherwise the current connection state is left alone.
        RongIMClient.ConnectionStatusListener.ConnectionStatus connect_status = RongIM
                .getInstance().getCurrentConnectionStatus();
        // 如果不是已连接或连接中，开始连接
        if (connect_status != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                && connect_status != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING) {
            String im_token = AULiveApplication.getUserInfo().getIm_token();
            if (im_token != null) {
                // 不是在连接以及连接中,做重连处理
                Trace.d("不是在连接以及连接中,做重连处理");
                AULiveHomeActivity.connect(im_token, this);// 重连融云IM
            }
        }

        // A static reference to the live screen for other parts of the app; onDestroy clears it.
        AULiveApplication.mOneToOneActivity = this;

        is_creater = getIntent().getBooleanExtra(IS_CREATER_KEY, false);

        // parseInt throws for a missing (null) or non-numeric extra, and the catch restores 20.
        // For example, "30" gives 30, while an absent extra gives 20.
        try {
            video_diamond = Integer.parseInt(getIntent().getStringExtra(
                    VIDEO_DIAMOND_KEY));
        } catch (Exception e) {
            video_diamond = 20;
        }
        // Only the caller watches the phone. The listener is assigned before listen runs, so even
        // if listen throws and the exception is ignored, onDestroy still calls listen with
        // LISTEN_NONE on it.
        if (!is_creater) {
            TelephonyManager tManager = (TelephonyManager) AULiveApplication.mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tManager != null)
                try {
                    // 注册来电监听
                    tManager.listen(phoneStateListener = new OnePhoneStateListener(),
                            PhoneStateListener.LISTEN_CALL_STATE);
                } catch (Exception e) {
                }
        }

        initCallViews();

        initOnCreate();

        initViews();

        // Created after initViews has registered the receiver and listeners. Their callbacks
        // arrive on the main thread after onCreate returns, so they find this field set.
        rtcHelper = new MoYouOneToOneHelper(this);

        initLastViews();
    }

    /**
     * Builds the ringing overlay and starts its frame animation. The host sees the caller, a
     * leave-message link and a reject button that sends an onetoone_reject signal and ends the
     * session; the answer button is hidden. The caller sees a waiting text, a hang-up button that
     * sends onetoone_hangup, and a one-shot 60-second timer that sends onetoone_noresponse. Each
     * signal is a TextMessage carrying the sender's own UserInfo and a tag in its extra, addressed
     * to target_uid.
     */
    public void initCallViews() {
        call_root_views = findViewById(R.id.call_root_views);
        ImageView onetoone_call_bg_iv = (ImageView) call_root_views
                .findViewById(R.id.onetoone_call_bg_iv);
        onetoone_call_bg_iv.setImageResource(R.drawable.onetoone_call_loading_bg);
        // The cast holds only while onetoone_call_loading_bg is an animation-list drawable.
        // onDestroy stops the animation and drops the reference.
        onetoone_call_bg_drawable = (AnimationDrawable) onetoone_call_bg_iv
                .getDrawable();
        onetoone_call_bg_drawable.start();

        final io.rong.imlib.model.UserInfo userInfo = getIntent().getParcelableExtra(
                EXTRA_IN_INVITE_UID);
        target_uid = userInfo.getUserId();

        if (is_creater) {
            TextView tv = (TextView) call_root_views
                    .findViewById(R.id.tv_solo_name);
            tv.setText(userInfo.getName());

            tv = (TextView) call_root_views.findViewById(R.id.tv_solo_loading);
            tv.setText("请求邀您视频聊天");
            ImageView riv_face = (ImageView) call_root_views
                    .findViewById(R.id.riv_face);

            ImageLoader.getInstance().displayImage(
                    userInfo.getPortraitUri().toString(), riv_face,
                    AULiveApplication.getGlobalImgOptions());

            // The host gets no mute, speaker or camera toggles here. cb_mute, cb_no_sound and
            // cb_front_camera are looked up only in the caller branch and stay null on the host
            // side.
            call_root_views.findViewById(R.id.ll_solo_control).setVisibility(
                    View.GONE);
            View ll_leave_msg = call_root_views.findViewById(R.id.ll_leave_msg);
            ll_leave_msg.setVisibility(View.VISIBLE);
            ll_leave_msg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the private chat with the caller under request code 0.
                    // onActivityResult only acts on codes 10103 and 10104, so no action follows
                    // this result.
                    startActivityForResult(
                            new Intent(MoYouOneToOneActivity.this,
                                    PrivateChatActivity.class).putExtra(
                                            PrivateChatActivity.STAR_PRIVATE_CHAT_BY_CODE_UID_KEY,
                                            userInfo.getUserId()), 0);
                }
            });
            TextView tv_pengyouquan = (TextView) ll_leave_msg
                    .findViewById(R.id.onetoone_recive_msg);
            tv_pengyouquan.setText("");

            final ImageView cancel_call = (ImageView) call_root_views
                    .findViewById(R.id.cancel_call);
            cancel_call.setVisibility(View.VISIBLE);
            cancel_call.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The visible text is for the chat history. The extra carries the
                    // MoYouOneToOneHelper tag, which the receiving side passes to its helper. The
                    // local session ends right after sending, without waiting for delivery.
                    TextMessage reject_msg = TextMessage
                            .obtain("邀请被拒绝");
                    io.rong.imlib.model.UserInfo user = new io.rong.imlib.model.UserInfo(
                            AULiveApplication.getUserInfo().getUid(),
                            AULiveApplication.getUserInfo().getNickname(),
                            Uri.parse(AULiveApplication.getUserInfo()
                                    .getFace()));
                    reject_msg.setUserInfo(user);
                    reject_msg.setExtra(MoYouOneToOneHelper.onetoone_reject);
                    MoYouOneToOneHelper
                            .doSendRTCMsg(reject_msg, target_uid);

                    if (rtcHelper.is_linkingRtc)
                        streamerFragment.stopRTC();
                    else
                        rtcHelper.beforClose();// qrtc关闭房间消息
                    // stopCallSound can be repeated, so the second call from onDestroy later does
                    // nothing.
                    stopCallSound();
                }
            });
            ImageView anser_call = (ImageView) call_root_views
                    .findViewById(R.id.anser_call);
            // Hidden, so the handler below runs only after the button is made visible again.
            anser_call.setVisibility(View.GONE);
            anser_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Answering silences the ringtone, shows the "连麦中" progress dialog, and then
                    // asks rtcHelper to set up the link between AULiveApplication.oneToOneUid and
                    // target_uid.
                    stopCallSound();
                    startProgressDialog();
                    rtcHelper.hostRTCInfo(
                            AULiveApplication.oneToOneUid,
                            target_uid);
                }
            });
        } else {
            TextView tv = (TextView) call_root_views
                    .findViewById(R.id.tv_solo_name);
            tv.setText(userInfo.getName());

            tv = (TextView) call_root_views.findViewById(R.id.tv_solo_loading);
            tv.setText("正在等待对方接听...");
            ImageView riv_face = (ImageView) call_root_views
                    .findViewById(R.id.riv_face);
            ImageLoader.getInstance().displayImage(
                    userInfo.getPortraitUri().toString(), riv_face,
                    AULiveApplication.getGlobalImgOptions());

            // INVISIBLE rather than GONE keeps the control row's space in the layout while the
            // call rings.
            call_root_views.findViewById(R.id.ll_solo_control).setVisibility(
                    View.INVISIBLE);
            cb_mute = (CheckBox) call_root_views.findViewById(R.id.cb_mute);
            cb_no_sound = (CheckBox) call_root_views
                    .findViewById(R.id.cb_no_sound);
            cb_front_camera = (CheckBox) call_root_views
                    .findViewById(R.id.cb_front_camera);
            call_root_views.findViewById(R.id.ll_leave_msg).setVisibility(
                    View.GONE);

            final ImageView cancel_call = (ImageView) call_root_views
                    .findViewById(R.id.cancel_call);
            // Follows the same signal-then-end pattern as the host's reject, but tagged
            // onetoone_hangup. It stops no ringtone, since only the host side creates one.
            cancel_call.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TextMessage hangup_msg = TextMessage
                            .obtain("视频已挂断");
                    io.rong.imlib.model.UserInfo user = new io.rong.imlib.model.UserInfo(
                            AULiveApplication.getUserInfo().getUid(),
                            AULiveApplication.getUserInfo().getNickname(),
                            Uri.parse(AULiveApplication.getUserInfo()
                                    .getFace()));
                    hangup_msg.setUserInfo(user);
                    hangup_msg.setExtra(MoYouOneToOneHelper.onetoone_hangup);
                    MoYouOneToOneHelper
                            .doSendRTCMsg(hangup_msg, target_uid);

                    if (rtcHelper.is_linkingRtc)
                        streamerFragment.stopRTC();
                    else
                        rtcHelper.beforClose();// qrtc关闭房间消息
                }
            });

            // 60秒内对方未接听则按未响应处理
            waiting_Timer = new Timer(true);
            // A one-shot task that fires after 60 000 ms on the Timer's daemon thread
            // (Timer(true)), so it cannot keep the process alive. It sends onetoone_noresponse and
            // ends the session, and any exception inside is ignored. onDestroy cancels it.
            waiting_Timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() { public void run() { // the toast and the close need the main thread
                    try {
                        Utils.setCustomViewToast(
                                (ViewGroup) getLayoutInflater().inflate(
                                        R.layout.my_toast, null), true,
                                "邀请未响应");
                        TextMessage noresponse_msg = TextMessage
                                .obtain("邀请未响应");
                        io.rong.imlib.model.UserInfo user = new io.rong.imlib.model.UserInfo(
                                AULiveApplication.getUserInfo().getUid(),
                                AULiveApplication.getUserInfo().getNickname(),
                                Uri.parse(AULiveApplication.getUserInfo()
                                        .getFace()));
                        noresponse_msg.setUserInfo(user);
                        noresponse_msg.setExtra(MoYouOneToOneHelper.onetoone_noresponse);
                        MoYouOneToOneHelper
                                .doSendRTCMsg(noresponse_msg, target_uid);

                        if (rtcHelper.is_linkingRtc)
                            streamerFragment.stopRTC();
                        else
                            rtcHelper.beforClose();// qrtc关闭房间消息
                    } catch (Exception e) {
                    }
                    }});
                }
            }, 60000);
        }
    }

    /**
     * Stores the call id from GET_UID_KEY in the static AULiveApplication.oneToOneUid, which the
     * charging, answering and closing code all read. Without an id the screen finishes, though
     * onCreate still runs its remaining setup. With one, the window goes full screen with the
     * screen kept on, the streamer fragment is created once (true for host, false for caller) and
     * attached, and the host starts the looping ringtone.
     */
    public void initOnCreate() {
        AULiveApplication.oneToOneUid = getIntent().getStringExtra(GET_UID_KEY);

        if (AULiveApplication.oneToOneUid != null) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (is_creater) {
                if (streamerFragment == null) {
                    streamerFragment = MoYouOneToOneStreamerFragment
                            .newInstance(true);
                    streamerFragment.openRTCFragment(this);
                }
                // MediaPlayer.create returns an already prepared player, so start can follow
                // directly. setLooping keeps it ringing until stopCallSound.
                onetoone_sound = MediaPlayer.create(MoYouOneToOneActivity.this,
                        R.raw.onetoone_call);
                onetoone_sound.setLooping(true);
                onetoone_sound.start();
            } else {
                if (streamerFragment == null) {
                    streamerFragment = MoYouOneToOneStreamerFragment
                            .newInstance(false);
                    streamerFragment.openRTCFragment(this);
                }
            }
        } else
            finish();
    }

    /**
     * The host fetches its income via doMinuteUBi. The caller shows one minute's price at once,
     * e.g. "20". The first deduction leaves that figure unchanged because current_count is still
     * 0.
     */
    public void initLastViews() {
        gold_count_tv = (TextView) findViewById(R.id.txt_gold_count);

        recv_diamond = getIntent().getIntExtra(EXTRA_RECIVE_DIAMOND, 0);

        if (is_creater)
            doMinuteUBi();
        else {
            gold_count_tv.setText(video_diamond + "");
        }

    }

    @Override
    public void setContentView() {
        // 空实现，布局已在onCreate中设置
    }

    @Override
    public void initializeViews() {

    }

    private ScreenShotListenManager manager;

    /**
     * Watches for screenshots and uploads one only while a link is up. Listening starts at once if
     * READ_EXTERNAL_STORAGE is granted. Otherwise the permission is requested, and
     * onRequestPermissionsResult starts listening on approval. manager is kept in a field so
     * onDestroy can stop it.
     */
    @Override
    public void initializeData() {
        // 监听截屏事件，如果截了屏，上传截图
        manager = ScreenShotListenManager.newInstance(this);
        manager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(String imagePath) {
                Trace.d(">>>><><><>" + imagePath);
                if (rtcHelper.is_linkingRtc)
                    manager.uploadScreenShot(imagePath);
            }
        });

        boolean isAllGranted = checkPermissionAllGranted(
                new String[]{
                        // 如果需要监听读存储媒体事件，必须获取读外部存储权限
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }
        );
        if (isAllGranted) {
            manager.startListen();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    },
                    MY_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Ties the storage request in initializeData to its result; other request codes only reach
     * super.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 10000;

    /**
     * Returns false at the first permission that is not granted; an empty array yields true.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts the screenshot listener only when every result for MY_PERMISSION_REQUEST_CODE is
     * PERMISSION_GRANTED. A denial only logs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            boolean isAllGranted = true;

            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }

            if (isAllGranted) {
                manager.startListen();
            } else {
                Trace.d(">>>><><<><>< 没有权限");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        doResume();
    }

    /**
     * Runs on every resume. It marks that the home screen is no longer in front and installs this
     * screen's send listener again, so the listener is back in place whenever the screen returns.
     */
    public void doResume() {
        Trace.d("AvActivity onResume");
        AULiveApplication.is_on_home_context = false;
        doRoomChatEnter();
    }

    @Override
    public void onPause() {
        super.onPause();
        Trace.d("AvActivity onPause");
        doPause();
    }

    public void doPause() {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onRoomLeave() {
    }

    /**
     * Tears down in order: the flag, the ringtone, the static reference, EventBus, the animation,
     * the network receiver, the phone listener and the share dialog. It then closes the call on
     * the server and clears the view caches, the no-answer timer and the screenshot listener.
     * initViews always registers the receiver during onCreate, so unregistering it here has a
     * matching registration.
     */
    @Override
    public void onDestroy() {
        is_in_destroy = true;
        super.onDestroy();
        stopCallSound();
        Trace.d("RandonVideoActivity onDestroy");

        AULiveApplication.mOneToOneActivity = null;
        EventBus.getDefault().unregister(this);

        if (onetoone_call_bg_drawable != null) {
            onetoone_call_bg_drawable.stop();
            onetoone_call_bg_drawable = null;
        }

        if (connectionReceiver != null)
            unregisterReceiver(connectionReceiver);
        if (phoneStateListener != null)
            ((TelephonyManager) AULiveApplication.mContext.getSystemService(Context.TELEPHONY_SERVICE))
                    .listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        if (shareDialog != null) {
            shareDialog.dismiss();
        }

        // 主播端总是关闭一对一；用户端只在计时开始后关闭
        if (is_creater) {
            rtcHelper.closeOneToOne(AULiveApplication.oneToOneUid,
                    target_uid);// qrtc关闭房间消息
        } else {
            // initViews sets the text to "00:00:00" and every tick pads it to that format, so any
            // other text means at least one second elapsed, e.g. "00:00:01". In that case the
            // caller closes with its own uid as the user.
            if (!chronometer.getText().toString().equals("00:00:00"))
                rtcHelper.closeOneToOne(
                        AULiveApplication.oneToOneUid,
                        AULiveApplication.getUserInfo().getUid());// qrtc关闭房间消息
        }
        // cleanViews also resets shared static state in LuxuryGiftUtil and EnterRoomEffectsUtil,
        // so the next screen starts without a leftover showing flag.
        cleanViews();
        if (waiting_Timer != null) {
            waiting_Timer.cancel();
            waiting_Timer.purge();
            waiting_Timer = null;
        }
        if (manager != null)
            manager.stopListen();
    }

    /**
     * Always returns true, so every key, back included, is consumed here and never reaches super.
     * Back opens the close confirmation. Volume keys first change STREAM_MUSIC with the system
     * volume UI. Once the fragment reports register_stat 200, the new level is mapped onto the RTC
     * engine's playback scale of 0 to 400.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 不调用super就可屏蔽返回键
                showIsCloseOneToOne();
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                Trace.d("KEYCODE_VOLUME_DOWN");
                AudioManager vdAudioManager = (AudioManager) this
                        .getSystemService(Context.AUDIO_SERVICE);
                vdAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                // 获取当前音量
                int streamVolumeCurrent = vdAudioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                // 获取系统最大音量
                int streamVolumeMax = vdAudioManager
                        .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if (streamerFragment != null)
                    if (streamerFragment.register_stat == 200) {
                        // Read after adjustStreamVolume so the new level is used. Example: level 9
                        // of max 15 gives 0.6, and 0.6 × 400 = 240 is passed to
                        // adjustPlaybackSignalVolume.
                        float volumePercent = 1f * streamVolumeCurrent
                                / streamVolumeMax * 1f;
                        Trace.d(">>>>currentVolume" + streamVolumeCurrent
                                + "max " + streamVolumeMax + "<><>"
                                + (int) (volumePercent * 400));

                        streamerFragment.mediaManager.getRtcEngine()
                                .adjustPlaybackSignalVolume(
                                        (int) (volumePercent * 400));
                    }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                Trace.d("KEYCODE_VOLUME_UP");
                AudioManager vuAudioManager = (AudioManager) this
                        .getSystemService(Context.AUDIO_SERVICE);
                vuAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);

                int streamVolumeCurren = vuAudioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                int streamVolumeMa = vuAudioManager
                        .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if (streamerFragment != null)
                    if (streamerFragment.register_stat == 200) {
                        // Uses the same mapping as volume down; at the top, 15 of 15, the engine
                        // gets 400.
                        float volumePercen = 1f * streamVolumeCurren
                                / streamVolumeMa * 1f;
                        Trace.d(">>>>currentVolume" + streamVolumeCurren
                                + "max " + streamVolumeMa + "<><>"
                                + (int) (volumePercen * 400));
                        streamerFragment.mediaManager.getRtcEngine()
                                .adjustPlaybackSignalVolume(
                                        (int) (volumePercen * 400));
                    }
                break;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                Trace.d("KEYCODE_VOLUME_MUTE");
                break;
        }
        return true;
    }

    private String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }
    }

    /**
     * Checks RECORD_AUDIO first, then CAMERA, and toasts only about the first one missing before
     * returning false. It returns true when both are granted or when the check itself throws.
     */
    private boolean checkPermission() {
        try {
            String permission = "android.permission.RECORD_AUDIO";
            int res = PermissionChecker.checkCallingOrSelfPermission(this,
                    permission);
            permission = "android.permission.CAMERA";
            int res_CAMERA = PermissionChecker.checkCallingOrSelfPermission(
                    this, permission);
            ViewGroup vg_toast_roots = (ViewGroup) this.getLayoutInflater()
                    .inflate(R.layout.my_toast, null);
            if (res != PackageManager.PERMISSION_GRANTED) {
                Utils.setCustomViewToast(vg_toast_roots, true,
                        "没有获取到音频权限");
                return false;
            } else if (res_CAMERA != PackageManager.PERMISSION_GRANTED) {
                Utils.setCustomViewToast(vg_toast_roots, true,
                        "没有获取到视频权限");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // 清空view
    private void cleanViews() {
        continue_gift1 = null;
        continue_gift2 = null;

        giftpager_popupWindow = null;
        LuxuryGiftUtil.cleanLuxuryGiftUtil();

        EnterRoomEffectsUtil.is_showing_enter_room_effects = false;
        cache_luxury_gift_List.clear();
        AULiveApplication.mAvActivity = null;
        System.gc();
    }

    /**
     * Wires the main call screen: the blurred background, the swipeable flipper, the connectivity
     * receiver, the counter labels, the mute, sound, close, camera and gift buttons, and the
     * chronometer that drives billing. The caller's background uses EXTRA_SELF_IDENTIFIER_FACE, so
     * getExtras() must be non-null; the host uses its own face.
     */
    private void initViews() {
        bg_imageView = ((ImageView) findViewById(R.id.loading_bg));

        String face = getIntent().getExtras().getString(EXTRA_SELF_IDENTIFIER_FACE);
        if (is_creater)
            face = AULiveApplication.getUserInfo().getFace();
        ImageLoader.getInstance().loadImage(
                face,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {

                    }

                    // Blurs with radius 10 before display. A null bitmap, or a failed or cancelled
                    // load, leaves the background unchanged.
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap bitmap) {
                        // 模糊渲染背景
                        if (bitmap != null)
                            bg_imageView.setImageBitmap(FastBlurUtil.toBlur(
                                    bitmap, 10));
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

        // 可左右拖动viewfiliper,切换两个页面
        viewFlipper = (ViewFlipper) findViewById(R.id.body_flipper);
        viewFlipper.setOnTouchListener(this);
        // Starts on child 1. In onTouch a right swipe shows child 0 and a left swipe returns to
        // child 1.
        viewFlipper.setDisplayedChild(1);

        mSelfUserInfo = AULiveApplication.getMyselfUserInfo();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registering delivers the current connectivity state right away; first_time_network
        // absorbs that first delivery.
        registerReceiver(connectionReceiver, intentFilter);

        gold_count_layout = ((LinearLayout) this
                .findViewById(R.id.gold_count_layout));
        gold_count_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        qav_top_bar_new = (LinearLayout) findViewById(R.id.qav_top_bar_new);

        continue_gift1 = (OneToOneContinueGiftView) findViewById(R.id.continue_gift1);
        continue_gift2 = (OneToOneContinueGiftView) findViewById(R.id.continue_gift2);
        // A second view also forwards its touches to onTouch, so swipes and preview touches work
        // where it covers the flipper.
        findViewById(R.id.touch_delegate_view2).setOnTouchListener(this);
        // Shares its view id with gold_count_tv. This field mainly serves as the "views ready"
        // check in onTouch, handleCustomMsg and both message listeners.
        txt_gold_count = ((TextView) this.findViewById(R.id.txt_gold_count));
        TextView txt_gold_count_tip = ((TextView) this.findViewById(R.id.txt_gold_count_tip));
        // The host's counter shows income (玩票收入) and the caller's shows spending (钻石消费).
        if (is_creater)
            txt_gold_count_tip.setText("玩票收入");
        else
            txt_gold_count_tip.setText("钻石消费");

        no_mikefeng = (ImageView) findViewById(R.id.no_mikefeng);
        no_mikefeng.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mute, speaker and camera actions are all delegated to the streamerFragment
                // created in initOnCreate.
                streamerFragment.onMikeFengClick();
            }
        });
        no_sound = (ImageView) findViewById(R.id.no_sound);
        no_sound.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                streamerFragment.onSoundClick();
            }
        });
        close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showIsCloseOneToOne();
            }
        });
        change_camara = (ImageView) findViewById(R.id.change_camara);
        change_camara.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                streamerFragment.onSwitchCamClick();
            }
        });
        img_gift = (ImageView) findViewById(R.id.img_gift);
        // The first tap builds the popup and GiftPagerUtil. Later taps refresh the diamond balance
        // and show the same popup again. While it is open the input bar and chat list are hidden,
        // and the dismiss listener shows them again.
        img_gift.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                findViewById(R.id.qav_bottom_input_bar)
                        .setVisibility(View.INVISIBLE);
                findViewById(R.id.chat_list_container).setVisibility(
                        View.INVISIBLE);
                if (giftPagerUtil == null) {
                    giftpager_popupWindow = new PopupWindowUtil(img_gift);
                    giftpager_popupWindow.setContentView(R.layout.room_gift_pager);
                    giftpager_popupWindow.setOutsideTouchable(true);
                    giftpager_popupWindow.showBottom();
                    giftpager_popupWindow
                            .setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    findViewById(R.id.qav_bottom_input_bar)
                                            .setVisibility(View.VISIBLE);
                                    findViewById(R.id.chat_list_container)
                                            .setVisibility(View.VISIBLE);
                                }
                            });
                    giftPagerUtil = new GiftPagerUtil(
                            MoYouOneToOneActivity.this,
                            giftpager_popupWindow.findId(R.id.root_view),
                            giftpager_popupWindow);

                } else {
                    giftPagerUtil.updateDiamond();
                    giftpager_popupWindow.showBottom();
                }
            }
        });
        if (is_creater)
            img_gift.setVisibility(View.VISIBLE);
        else
            img_gift.setVisibility(View.VISIBLE);

        Button host_redbag_bt = (Button) findViewById(R.id.host_redbag_bt);
        if (is_creater) {
            host_redbag_bt.setVisibility(View.GONE);
            host_redbag_bt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
        } else
            host_redbag_bt.setVisibility(View.GONE);

        // The text starts at "00:00:00", and onDestroy relies on that exact string to tell whether
        // the call ever ticked.
        chronometer = (Chronometer) findViewById(R.id.chronometer1);
        chronometer.setText("00:00:00");
        chronometer
                .setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

                    // Runs once a second while the chronometer runs. The Chronometer formats time
                    // as MM:SS or H:MM:SS, so 5- and 7-character texts are padded: "01:05" becomes
                    // "00:01:05" and "1:00:00" becomes "01:00:00". The caller is charged on the
                    // first tick, guarded by first_get_money, and then whenever second_count
                    // reaches 60, i.e. at ticks 1, 60, 120 and so on. The host instead refreshes
                    // its income after every 60th tick.
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        // 如果是00:00 就更改为00:00:00
                        int cTextSize = chronometer.getText().length();
                        if (cTextSize == 5) {
                            // 如果截取出来的是5位，例如：00:00，那么时分秒全是两位
                            chronometer.setText("00:"
                                    + chronometer.getText().toString());
                        } else if (cTextSize == 7) {
                            chronometer.setText("0"
                                    + chronometer.getText().toString());
                        }
                        if (!first_get_money && !is_creater) {
                            first_get_money = true;
                            doMinuteMoney(AULiveApplication.oneToOneUid,
                                    AULiveApplication.getUserInfo().getUid());
                        }

                        second_count = second_count + 1;
                        if (second_count == 60) {
                            second_count = 0;
                            Trace.d("second_count==60");
                            if (!is_creater)
                                doMinuteMoney(AULiveApplication.oneToOneUid,
                                        AULiveApplication.getUserInfo()
                                                .getUid());
                            else
                                gold_count_tv.postDelayed(new Runnable() {
                                    public void run() {
                                        doMinuteUBi();
                                    }
                                }, 2000);
                        }
                    }
                });
    }

    /**
     * Charges one minute by POSTing onetone/deduct with anchor and user in the query string. On
     * stat 200, the host side stores the anchor's recv_diamond app-wide and shows the top-level
     * recv_diamond. The caller side stores the user's new balance and updates its counter 2 s
     * later. Any other stat shows the server message, and stat 520 also ends the session; a
     * network failure only shows a toast.
     */
    public void doMinuteMoney(String anchor, String user) {
        RequestInformation request = null;
        try {
            StringBuilder url = new StringBuilder(UrlHelper.SERVER_URL + "onetone/deduct?"
                    + "anchor" + "=" + anchor + "&" + "user" + "=" + user);
            request = new RequestInformation(url.toString(), "POST");
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setCallback(new JsonCallback<OneToOneDiamondEntity>() {
            @Override
            public void onCallback(OneToOneDiamondEntity reslut) {
                if (reslut == null) {
                    Utils.showCroutonText(MoYouOneToOneActivity.this,
                            Utils.trans(R.string.get_info_fail));
                    return;
                }

                if (reslut.getStat() == 200) {
                    // (同步余额)
                    if (is_creater) {
                        AULiveApplication.getUserInfo().recv_diamond = reslut.anchor.recv_diamond;
                        if (gold_count_tv != null)
                            gold_count_tv.setText(reslut.recv_diamond + "");// recv_diamond是主播的
                        // ，diamond是用户的
                    } else {
                        gold_count_tv.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Adds current_count × video_diamond to the shown figure. The
                                // first charge therefore adds nothing, since the price is already
                                // shown, and each later one adds a full price: "20" stays 20, then
                                // becomes 40. The text must hold a plain integer, as written by
                                // initLastViews and handleCustomMsg.
                                int now_count = Integer.parseInt(gold_count_tv
                                        .getText().toString());
                                // 扣费结束
                                gold_count_tv.setText((now_count
                                        + current_count * video_diamond)
                                        + "");
                                current_count = 1;
                            }
                        }, 2000);
                        AULiveApplication.getUserInfo().diamond = reslut.user.diamond;
                    }
                } else {
                    ViewGroup vg_toast_roots = (ViewGroup) getLayoutInflater()
                            .inflate(R.layout.my_toast, null);
                    Utils.setCustomViewToast(vg_toast_roots, true,
                            reslut.getMsg() + "");
                    if (reslut.getStat() == 520) {
                        if (rtcHelper.is_linkingRtc)
                            streamerFragment.stopRTC();
                        else
                            rtcHelper.beforClose();// qrtc关闭房间消息
                    }
                }
            }

            @Override
            public void onFailure(AppException e) {
                ViewGroup vg_toast_roots = (ViewGroup) getLayoutInflater()
                        .inflate(R.layout.my_toast, null);
                Utils.setCustomViewToast(vg_toast_roots, true,
                        Utils.trans(R.string.get_info_fail));
            }

        }.setReturnType(OneToOneDiamondEntity.class));
        request.execute();
    }

    /**
     * Refreshes the host's income by POSTing onetone/userinfo. It shows recv_diamond only when
     * stat is 200 and this is the host. The first such result adds one minute's price, e.g.
     * recv_diamond 100 with price 20 shows 120, and sets first_get_money; later results show
     * recv_diamond as returned. A null result or a failure shows a toast.
     */
    public void doMinuteUBi() {
        RequestInformation request = null;
        try {
            StringBuilder url = new StringBuilder(UrlHelper.SERVER_URL + "onetone/userinfo");
            request = new RequestInformation(url.toString(), "POST");
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setCallback(new JsonCallback<OneToOneDiamondEntity>() {
            @Override
            public void onCallback(OneToOneDiamondEntity reslut) {
                if (reslut == null) {
                    Utils.showCroutonText(MoYouOneToOneActivity.this,
                            Utils.trans(R.string.get_info_fail));
                    return;
                }

                if (reslut.getStat() == 200 && is_creater) {
                    if (gold_count_tv != null) {
                        if (!first_get_money) {
                            first_get_money = true;
                            gold_count_tv.setText((video_diamond + reslut.recv_diamond)
                                    + "");
                        } else {
                            gold_count_tv.setText(reslut.recv_diamond + "");
                        }
                    }
                }
            }

            @Override
            public void onFailure(AppException e) {
                Utils.showCroutonText(MoYouOneToOneActivity.this,
                        Utils.trans(R.string.get_info_fail));
            }

        }.setReturnType(OneToOneDiamondEntity.class));
        request.execute();
    }

    /**
     * Serves the flipper and the touch delegate, and returns false to let the event pass until
     * txt_gold_count is set. While linked, a copy with screen-absolute coordinates goes to the
     * current camera preview. A horizontal move of more than 200 px between down and up flips
     * pages: down at x=100 and up at x=350 (+250) shows child 0 with right-push animations, and
     * the reverse shows child 1.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (txt_gold_count != null) {
            MotionEvent mEvent = MotionEvent.obtain(event);
            mEvent.setLocation(event.getRawX(), event.getRawY());
            if (rtcHelper.is_linkingRtc)
                rtcHelper.mTemp_Current_Using_CameraPreview
                        .dispatchTouchEvent(mEvent);
            try {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownX = event.getX();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchUpX = event.getX();
                    if (touchUpX - touchDownX > 200) {
                        if (viewFlipper.getDisplayedChild() != 0) {
                            viewFlipper.setInAnimation(AnimationUtils
                                    .loadAnimation(this, R.anim.push_right_in));
                            viewFlipper.setOutAnimation(AnimationUtils
                                    .loadAnimation(this, R.anim.push_right_out));
                            viewFlipper.setDisplayedChild(0);
                        }
                    } else if ((touchDownX - touchUpX) > 200) {
                        if (viewFlipper.getDisplayedChild() != 1) {
                            viewFlipper.setInAnimation(AnimationUtils
                                    .loadAnimation(this, R.anim.push_left_in));
                            viewFlipper
                                    .setOutAnimation(AnimationUtils
                                            .loadAnimation(this,
                                                    R.anim.push_left_out));
                            viewFlipper.setDisplayedChild(1);

                        }
                    }
                    return true;
                }
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }

    private TextView gold_count_tv;

    public ImageView bg_imageView;
    private OneToOneContinueGiftView continue_gift1, continue_gift2;
    /**
     * A shared flag. On the caller it marks the first-tick charge as done; on the host it marks
     * that the first income figure, which includes one minute's price, has been shown.
     */
    public boolean first_get_money = false;
    /**
     * Counts ticks within the current minute and resets to 0 on reaching 60.
     */
    public int second_count = 0;

    public Chronometer chronometer;

    private TextView txt_gold_count;
    /**
     * Only gifts that are not red packets (gift_type 2) are added, in handleCustomMsg.
     */
    private int gift_price_count = 0;// 本次直播里面收到的礼物钻石总数

    private MySendMessageListener mySendMessageListener = new MySendMessageListener();
    private MyReceiveMessageListener myReceiveMessageListener = new MyReceiveMessageListener();

    // 当前房间礼物缓存
    private LinkedList<SendGiftEntity> sendgiftList = new LinkedList<SendGiftEntity>();
    // 收到的礼物
    private HashMap<String, HashMap<String, LinkedList<SendGiftEntity>>> recive_gift_List = new HashMap<String, HashMap<String, LinkedList<SendGiftEntity>>>();

    // 豪华礼物缓存

    private LinkedList<SendGiftEntity> cache_luxury_gift_List = new LinkedList<SendGiftEntity>();
    // 红包缓存
    private LinkedList<SendGiftEntity> cache_redbag_List = new LinkedList<SendGiftEntity>();
    // 普通连击缓存
    private LinkedList<SendGiftEntity> cache_giftList = new LinkedList<SendGiftEntity>();

    private CustomProgressDialog progressDialog = null;

    /**
     * Sends a private RichContentMessage to target_uid with empty push content and push data. Both
     * callbacks are empty, so a failed send goes unreported. Nothing is sent while
     * getRongIMClient() returns null.
     */
    private void doSendContent(RichContentMessage msg) {
        if (RongIM.getInstance().getRongIMClient() != null) {
            RongIM.getInstance().getRongIMClient().sendMessage(
                    Conversation.ConversationType.PRIVATE, target_uid, msg, "", "",
                    new RongIMClient.SendMessageCallback() {
                        @Override
                        public void onError(Integer messageId, RongIMClient.ErrorCode e) {
                        }

                        @Override
                        public void onSuccess(Integer integer) {
                        }
                    }, new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }

                        @Override
                        public void onSuccess(Message message) {
                        }
                    });
        }
    }

    /**
     * Only the positive button calls closeOneToOne; any other close type leaves the call running.
     * The title and text size are applied after show.
     */
    private void showIsCloseOneToOne() {
        CustomDialog mExitDialogWidget = new CustomDialog(
                MoYouOneToOneActivity.this, new CustomDialogListener() {
            @Override
            public void onDialogClosed(int closeType) {
                switch (closeType) {
                    // 点击确定
                    case CustomDialogListener.BUTTON_POSITIVE:
                        closeOneToOne();
                        break;
                    default:
                        break;
                }
            }
        });
        mExitDialogWidget.setCustomMessage("是否关闭一对一");
        mExitDialogWidget.setType(2);
        mExitDialogWidget.show();

        mExitDialogWidget.setCustomTitle("是否关闭");
        mExitDialogWidget.setContentTextSize(14);
    }

    /**
     * Serves the close button, the back key and an incoming phone call. It sends the
     * onetoone_hangup signal, ends the link or pre-link session, then finishes, which leads to
     * onDestroy and the server-side close.
     */
    private void closeOneToOne() {
        TextMessage hangup_msg = TextMessage
                .obtain("视频已挂断");
        io.rong.imlib.model.UserInfo user = new io.rong.imlib.model.UserInfo(
                AULiveApplication.getUserInfo().getUid(),
                AULiveApplication.getUserInfo().getNickname(),
                Uri.parse(AULiveApplication.getUserInfo()
                        .getFace()));
        hangup_msg.setUserInfo(user);
        hangup_msg.setExtra(MoYouOneToOneHelper.onetoone_hangup);
        MoYouOneToOneHelper
                .doSendRTCMsg(hangup_msg, target_uid);

        if (rtcHelper.is_linkingRtc)
            streamerFragment.stopRTC();
        else
            rtcHelper.beforClose();// qrtc关闭房间消息
        finish();
    }

    /**
     * Applies a gift payload, whether it came from this user's own send via MySendMessageListener
     * or from the other side via MyReceiveMessageListener. Red packets copy gift_id into packetid
     * because sendGiftMsg put the packet id there. The host shows the recv_diamond carried in the
     * payload, while the caller adds the price to its counter, e.g. "40" plus a 10-diamond gift
     * shows 50. The gift is then queued for display, and bad JSON or a non-numeric counter is
     * caught and printed.
     */
    private void handleCustomMsg(CustomizeChatRoomMessage data) {
        if (txt_gold_count == null)
            return;
        if (this == null) {
            return;
        }
        try {
            String type = data.type;
            String content = data.data;
            Trace.d("handleCustomMsg type:" + type + " content:" + content);
            if (type.equals(EXIT_ROOM)) {
                LeaveEntity item_userleave = JsonParser.deserializeByJson(
                        content, LeaveEntity.class);
            } else if (type.equals(MSG_COETENT_ROOM)) {
                ChatMsgEntity chat_entity = JsonParser.deserializeByJson(
                        content, ChatMsgEntity.class);
            } else if (type.equals(MSG_GIFT_ROOM)) {
                SendGiftEntity item_gift = JsonParser.deserializeByJson(
                        content, SendGiftEntity.class);
                if (item_gift.gift_type == 2)
                    item_gift.packetid = item_gift.gift_id;
                if (item_gift.gift_type != 2) {
                    gift_price_count = gift_price_count + item_gift.price;
                }
                if (is_creater) {
                    gold_count_tv.setText("" + item_gift.recv_diamond);
                } else {
                    int now_count = Integer.parseInt(gold_count_tv.getText()
                            .toString());
                    gold_count_tv.setText("" + (item_gift.price + now_count));
                }
                addReciveGiftEntity(item_gift);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted through EventBus. Finishing leads to the normal onDestroy teardown, including the
     * server-side close.
     */
    public void onEvent(CloseAvActivityEvent close_event) {
        finish();
    }

    // The gifts sent from this screen go to the other side.
    @Override
    public String getGiftReceiverUid() {
        return target_uid;
    }

    /**
     * Builds a SendGiftEntity from the chosen gift and this user's profile, counts the combo, and
     * serializes it to JSON in the extra of a RichContentMessage sent to target_uid. The message
     * also carries a title, a text naming the gift and price, and the gift image URL with the
     * stored GIF_MALL_VERSION_KEY as its v= parameter (default "0"). A null gift sends nothing.
     */
    public void sendGiftMsg(GiftEntity data) {
        SendGiftEntity enity = new SendGiftEntity();
        if (data == null)
            return;
        enity.face = AULiveApplication.getUserInfo().getFace();
        enity.gift_id = data.getId();
        enity.nickname = AULiveApplication.getUserInfo().getNickname();
        enity.gift_type = data.getType();
        enity.type = "gift";
        enity.gift_name = data.getName();
        enity.uid = AULiveApplication.getUserInfo().getUid();
        enity.grade = data.getGrade() + "";
        enity.packetid = data.getPacketid();
        enity.recv_diamond = data.recv_diamond;
        enity.price = data.getPrice();
        enity.offical = getIntent().getIntExtra(EXTRA_IS_SUPER_MANAGER, 0);
        enity.wanjia_medal = null;
        // 整理礼物连击数
        boolean is_contians = false;
        // Counts combos per gift_id. Sending gift 5 three times gives gift_nums 1, 2 and 3,
        // because the stored counter is bumped and copied on each send.
        for (SendGiftEntity tem : sendgiftList) {
            if (tem.gift_id == enity.gift_id) {
                tem.gift_nums = tem.gift_nums + 1;
                enity.gift_nums = tem.gift_nums;
                is_contians = true;
            }
        }
        if (!is_contians) {
            enity.gift_nums = 1;
            SendGiftEntity counted = new SendGiftEntity();
            counted.gift_id = enity.gift_id;
            counted.gift_nums = 1;
            sendgiftList.add(counted);
        }

        if (enity.gift_type == 2)
            enity.gift_id = data.getPacketid();// 红包类型，在送礼物时候把红包id改成和带过来的一致
        String msg = JsonParser.serializeToJson(enity);
        String giftfileVersion = SharedPreferenceTool.getInstance().getString(
                "GIF_MALL_VERSION_KEY", "0");

        RichContentMessage mRichContentMessage = new RichContentMessage(
                "赠送礼物",
                "送你一个" + enity.gift_name + ",增加" + enity.price + "玩票",
                UrlHelper.GIFT_ROOT_URL + enity.gift_id + ".png?v=" + giftfileVersion);
        mRichContentMessage.setExtra(msg);
        doSendContent(mRichContentMessage);
    }

    // 接收一个礼物，给存储起来准备展示

    public void addReciveGiftEntity(SendGiftEntity data) {
        if (data.gift_type == 1) {
            if (recive_gift_List.get(data.uid) == null) {
                HashMap<String, LinkedList<SendGiftEntity>> tem_hashmpa = new HashMap<String, LinkedList<SendGiftEntity>>();
                recive_gift_List.put(data.uid, tem_hashmpa);
                LinkedList<SendGiftEntity> tem_linkedList = new LinkedList<SendGiftEntity>();
                tem_hashmpa.put("" + data.gift_id, tem_linkedList);
                // The list is created with the gift already in it, so showGiftNotify never finds
                // it empty on this path.
                tem_linkedList.addLast(data);
            } else {
                if (recive_gift_List.get(data.uid).get(
                        "" + data.gift_id) == null) {
                    LinkedList<SendGiftEntity> tem_linkedList = new LinkedList<SendGiftEntity>();
                    tem_linkedList.addLast(data);
                    recive_gift_List.get(data.uid).put("" + data.gift_id,
                            tem_linkedList);
                } else {
                    recive_gift_List.get(data.uid).get("" + data.gift_id)
                            .addLast(data);
                }
            }

            showGiftNotify(data);
        } else if (data.gift_type == 2) {
            showRedBagNotify(data);
        } else if (data.gift_type == 3) {
            showLuxuryGiftNotify(data);
        }
    }

    // 展现豪华礼物
    public synchronized void showLuxuryGiftNotify(SendGiftEntity data) {
        if (!LuxuryGiftUtil.is_showing_luxury_gift) {
            LuxuryGiftUtil.getInstance(MoYouOneToOneActivity.this)
                    .showLuxuryGift(data);
        } else {
            Trace.d("addCacheLuxuryGift:" + data.gift_name);
            addCacheLuxuryGift(data);
        }
    }

    /**
     * Pops the oldest queued luxury gift and passes it back through showLuxuryGiftNotify. If a
     * show is still running, that method queues it again at the end.
     */
    public void hasAnyLuxuryGift() {
        if (cache_luxury_gift_List.size() > 0) {
            showLuxuryGiftNotify(cache_luxury_gift_List.removeFirst());
        }
    }

    public void addCacheLuxuryGift(SendGiftEntity data) {
        cache_luxury_gift_List.addLast(data);
    }

    // 展现红包
    public synchronized void showRedBagNotify(SendGiftEntity data) {
        if (!RedPacketesUtil.is_show_redbag)// 等于true显示，所以如果这里等于false就显示
        {
            RedPacketesUtil.getInstance(MoYouOneToOneActivity.this,
                    data.uid, data.nickname, data.face, qav_top_bar_new)
                    .grabRedBagPopUpWindows(data.packetid);
        } else
            addCacheRedBag(data);
    }

    /**
     * Follows the same pattern as hasAnyLuxuryGift, for red packets.
     */
    public void hasAnyRedBagGift() {
        if (cache_redbag_List.size() > 0) {
            showRedBagNotify(cache_redbag_List.removeFirst());
        }
    }

    /**
     * Skips a packet whose packetid is already queued, so each red packet is offered only once.
     */
    public void addCacheRedBag(SendGiftEntity data) {
        for (SendGiftEntity tem : cache_redbag_List) {
            if (data.packetid == tem.packetid)
                return;
        }
        cache_redbag_List.addLast(data);
    }

    // 展现礼物
    public void showGiftNotify(SendGiftEntity data) {
        if (data == null)
            return;
        LinkedList<SendGiftEntity> now_SendGiftList = recive_gift_List
                .get(data.uid).get("" + data.gift_id);
        if (now_SendGiftList.size() == 0)
            return;
        if (!continue_gift1.doingGiftShow && !continue_gift2.doingGiftShow) {
            if (playingGifID1 != null && !playingGifID1.equals("")
                    && playingGifID1.equals(playingGifID2)) {
                playingGifID1 = null;
                playingGifID2 = null;
            }
        }
        if (!continue_gift1.doingGiftShow) {
            SendGiftEntity tem = now_SendGiftList.getFirst();
            playingGifID1 = tem.uid + tem.gift_id;
            if (playingGifID1.equals(playingGifID2)) {
                playingGifID1 = "";
            } else {
                continue_gift1.setmGiftID(1);
                continue_gift1.setSendGiftEntity(now_SendGiftList, this);
                continue_gift1.showGiftView();
            }
        } else if (!continue_gift2.doingGiftShow) {
            // Example: slot 1 plays "u1" + "7" = "u17". Another gift 7 from u1 arrives while slot
            // 2 is idle and also computes "u17", so slot 2 stays empty and the gift continues in
            // slot 1's shared list.
            SendGiftEntity tem = now_SendGiftList.getFirst();
            playingGifID2 = tem.uid + tem.gift_id;
            if (playingGifID1.equals(playingGifID2)) {
                playingGifID2 = "";
            } else {
                continue_gift2.setmGiftID(2);
                continue_gift2.setSendGiftEntity(now_SendGiftList, this);
                continue_gift2.showGiftView();
            }
        } else {
            String tem_id = data.uid + data.gift_id;
            if (!tem_id.equals(playingGifID1)
                    && !tem_id.equals(playingGifID2)) {
                addCacheGift(data);
            }
        }
    }

    /**
     * Pops the oldest cached combo and retries it through showGiftNotify.
     */
    public void hasAnyCacheGift() {
        if (cache_giftList.size() > 0) {
            showGiftNotify(cache_giftList.removeFirst());

        }
    }

    /**
     * Keeps at most one cached entry per sender and gift_id, since the rest of that combo already
     * sits in recive_gift_List.
     */
    public void addCacheGift(SendGiftEntity data) {
        for (SendGiftEntity tem : cache_giftList) {
            if (data.gift_id == tem.gift_id && data.uid.equals(tem.uid))
                return;
        }
        cache_giftList.addLast(data);
    }

    // 分享相关

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent intent) {
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            if (requestCode == 10103) {
                Tencent.onActivityResultData(requestCode, resultCode, intent,
                        shareDialog.qq_IUiListener);
            }
            if (requestCode == 10104) {
                Tencent.onActivityResultData(requestCode, resultCode, intent,
                        shareDialog.qzone_IUiListener);
            }

            if (shareDialog != null) {
                if (null != shareDialog.mSsoHandler) {
                    shareDialog.mSsoHandler.authorizeCallBack(requestCode, resultCode, intent);
                }
            }
        } catch (Exception e) {

        }
    }

    // 设置融云发送消息监听
    public void doRoomChatEnter() {
        RongIM.getInstance().setSendMessageListener(mySendMessageListener);
    }

    // 收到消息
    public void onEvent(RongReceiveEvent rongReceiveEvent) {
        myReceiveMessageListener.onReceived(rongReceiveEvent.message,
                rongReceiveEvent.left);
    }

    /**
     * Sees every outgoing message before it is sent and always returns it unchanged. Private
     * TextMessages with an extra are signals and go to rtcHelper's host or player handler on the
     * sending side too. RichContentMessages with an extra are this user's own gifts;
     * handleCustomMsg updates the local counter and shows them.
     */
    private class MySendMessageListener implements RongIM.OnSendMessageListener {

        @Override
        public Message onSend(Message message) {
            if (message == null)
                return message;
            if (message.getContent() == null)
                return message;
            if (message.getContent() instanceof TextMessage) {
                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    TextMessage textMessage = (TextMessage) message.getContent();
                    if (textMessage.getExtra() != null) {
                        if (is_creater)
                            rtcHelper
                                    .handleHostTCTMsg((TextMessage) message
                                            .getContent());
                        else
                            rtcHelper
                                    .handlePlayerTCTMsg((TextMessage) message
                                            .getContent());
                    }
                }
            }
            if (txt_gold_count == null)
                return message;
            if (message.getContent() instanceof RichContentMessage) {
                RichContentMessage rcm = (RichContentMessage) message
                        .getContent();
                if (rcm.getExtra() != null) {
                    CustomizeChatRoomMessage custom_msg = new CustomizeChatRoomMessage();
                    custom_msg.type = "gift";
                    custom_msg.data = rcm.getExtra();
                    handleCustomMsg(custom_msg);
                }
            }
            return message;
        }

        /**
         * Only logs the content by type. Failure codes get no handling, and the method returns
         * false.
         */
        @Override
        public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
            /**
             * 处理消息发送错误逻辑
             */
            // 发送消息失败的事件，咱暂时不做处理
            if (message.getSentStatus() == Message.SentStatus.FAILED) {
                if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM) {

                } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION) {

                } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP) {

                } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST) {

                }
            }

            final MessageContent messageContent = message.getContent();
            if (messageContent instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) messageContent;
                Trace.d("onSent-TextMessage:" + textMessage.getContent());
            } else if (messageContent instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage) messageContent;
                Trace.d("onSent-ImageMessage:" + imageMessage.getRemoteUri());
            } else if (messageContent instanceof VoiceMessage) {
                VoiceMessage voiceMessage = (VoiceMessage) messageContent;
                Trace.d("onSent-voiceMessage:" + voiceMessage.getUri().toString());
            } else if (messageContent instanceof RichContentMessage) {
                RichContentMessage richContentMessage = (RichContentMessage) messageContent;
                Trace.d("onSent-RichContentMessage:" + richContentMessage.getContent());
            } else {
                Trace.d("onSent-其他消息，自己来判断处理");
            }

            return false;
        }
    }

    /**
     * Handles private messages only. Gift payloads are posted to txt_gold_count so that
     * handleCustomMsg runs on the main thread. Signalling TextMessages go straight to rtcHelper's
     * host or player handler on the calling thread. Both kinds are ignored until txt_gold_count is
     * set, and the method always returns false.
     */
    private class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

        @Override
        public boolean onReceived(Message message, int left) {
            if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                if (message.getContent() instanceof RichContentMessage) {
                    if (txt_gold_count == null)
                        return false;
                    final RichContentMessage rcm = (RichContentMessage) message.getContent();
                    if (rcm.getExtra() != null) {
                        txt_gold_count.post(new Runnable() {

                            @Override
                            public void run() {
                                CustomizeChatRoomMessage custom_msg = new CustomizeChatRoomMessage();
                                custom_msg.type = "gift";
                                custom_msg.data = rcm.getExtra();
                                handleCustomMsg(custom_msg);
                            }
                        });

                    }
                }
                if (message.getContent() instanceof TextMessage) {
                    if (txt_gold_count == null)
                        return false;
                    if (is_creater)
                        rtcHelper
                                .handleHostTCTMsg((TextMessage) message
                                        .getContent());
                    else
                        rtcHelper
                                .handlePlayerTCTMsg((TextMessage) message
                                        .getContent());
                }
            }
            return false;
        }
    }

    /**
     * Can be called repeatedly: it stops the player if it is playing, releases it and nulls the
     * field, so later calls find null and do nothing.
     */
    public void stopCallSound() {
        if (onetoone_sound != null) {
            if (onetoone_sound.isPlaying()) {
                onetoone_sound.stop();
            }
            onetoone_sound.release();
            onetoone_sound = null;
        }
    }

    /**
     * Creates the "连麦中" dialog lazily and shows it; any exception while creating or showing it is
     * ignored.
     */
    public void startProgressDialog() {
        try {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createDialog(this);
                progressDialog.setMessage("连麦中");
            }
            progressDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Dismisses and drops the dialog, so the next startProgressDialog builds a new one.
     */
    public void stopProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only adds a log line; cleanup happens in onDestroy.
     */
    @Override
    public void finish() {
        super.finish();
        Trace.d("moyouonetooneVideoActivity finsish()");
    }

    private Timer mGetUBiTimer;
    private GetUBiTimerTask mGetUBiTimerTask;

    private void startGetHostUBi() {
        mGetUBiTimer = new Timer(true);
        mGetUBiTimerTask = new GetUBiTimerTask();
        mGetUBiTimer.schedule(mGetUBiTimerTask, 60 * 1000, 60 * 1000);
    }

    private void closeGetHostUBi() {
        if (mGetUBiTimer != null) {
            mGetUBiTimer.cancel();
            mGetUBiTimer = null;
        }
    }

    private class GetUBiTimerTask extends TimerTask {
        @Override
        public void run() {
            if (gold_count_tv == null)
                return;
            GetHostUBi();
        }
    }

    /**
     * POSTs onetone/userinfo and reads the reply as MikeEntity. Success only logs. Any other stat
     * shows the server message, and a null result or a failure shows the fetch-failed toast;
     * nothing on screen is updated.
     */
    public void GetHostUBi() {
        RequestInformation request = null;
        try {
            StringBuilder url = new StringBuilder(UrlHelper.SERVER_URL + "onetone/userinfo");
            request = new RequestInformation(url.toString(), "POST");
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setCallback(new JsonCallback<MikeEntity>() {
            @Override
            public void onCallback(MikeEntity reslut) {
                if (reslut == null) {
                    Utils.showCroutonText(MoYouOneToOneActivity.this,
                            Utils.trans(R.string.get_info_fail));
                    return;
                }

                if (reslut.getStat() == 200) {
                    Trace.d("GetHostUBi():");
                } else {
                    ViewGroup vg_toast_roots = (ViewGroup) getLayoutInflater()
                            .inflate(R.layout.my_toast, null);
                    Utils.setCustomViewToast(vg_toast_roots, true,
                            reslut.getMsg() + "");
                }
            }

            @Override
            public void onFailure(AppException e) {
                Utils.showCroutonText(MoYouOneToOneActivity.this,
                        Utils.trans(R.string.get_info_fail));
            }

        }.setReturnType(MikeEntity.class));
        request.execute();
    }

    /**
     * Watches calls on the caller side. An incoming ring ends the video call through
     * closeOneToOne, while the idle and off-hook states only log.
     */
    class OnePhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Trace.d("[Listener]电话号码:" + incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:// 空闲
                    Trace.d("[Listener]电话挂断:" + incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:// 响铃
                    Trace.d("[Listener]等待接电话:" + incomingNumber);
                    // 来电时关闭一对一
                    closeOneToOne();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:// 通话中
                    Trace.d("[Listener]通话中:" + incomingNumber);
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }
}
