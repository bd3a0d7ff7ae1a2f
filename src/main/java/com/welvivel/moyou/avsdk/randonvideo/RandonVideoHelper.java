/*
 * Drives one-to-one RTC video calls for RandonVideoActivity through the activity's KSYRtcStreamer.
 * hostRTCInfo posts a sign request, and on stat 200 it configures the RTC client from the returned
 * MikeEntity, attaches the event and error listeners, and registers. Those listeners turn SDK
 * callbacks into Handler messages, so handleMessage updates the shared flags (is_register,
 * is_linkingRtc, recording, is_try_linking) and the activity views on the handler's looper thread.
 * Call stop, peer loss and some server errors all lead to beforClose, which stops streaming and
 * then either restarts matching or unregisters, depending on is_continue_match and is_exit_app. A
 * touch listener drags the picture-in-picture sub screen, or swaps the main and sub screens on a
 * tap.
 */
package com.welvivel.moyou.avsdk.randonvideo;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.JsonParser;
import com.jack.utils.Trace;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.ksyun.media.rtc.kit.KSYRtcStreamer;
import com.ksyun.media.rtc.kit.RTCClient;
import com.ksyun.media.streamer.capture.camera.CameraTouchHelper;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.R;
import com.welvivel.moyou.msg.socket.EnumMsgType;
import com.welvivel.moyou.msg.socket.SocketManager;
import com.welvivel.moyou.msg.socket.entity.SocketLivingEntity;

public class RandonVideoHelper {

    /**
     * Public auth result codes; handleMessage ignores the success code and treats the failure code
     * like MSG_MAIN_AUTH_FAILED.
     */
    public static final int RTC_GET_AUTH_INFO_FAILED = -6000;
    public static final int RTC_GET_AUTH_INFO_SUCC = 6000;
    /**
     * Private message codes posted to mHandler by the two RTC listeners; the negative ones mark
     * failure paths.
     */
    private static final int MSG_MAIN_REGISTER = 8001;
    private static final int MSG_MAIN_START_CALL = 8002;
    private static final int MSG_MAIN_STOP_CALL = 8003;
    private static final int MSG_MAIN_INCOMMING_CALL = 8004;
    private static final int MSG_MAIN_UNREGISTER = 8005;
    private static final int MSG_MAIN_AUTH_FAILED = -8001;
    private static final int MSG_MAIN_RTC_AGREE = 8006;
    private static final int MSG_MAIN_RTC_BREAK = -8002;
    private Handler mHandler;

    private RandonVideoActivity mActivity;
    /**
     * Set true only on the first successful register message; cleared by beforClose's teardown
     * branch and by doCloseLittleWindow.
     */
    public boolean is_register = false;
    /**
     * Read by beforClose: true restarts matching, false tears the session down and resets this to
     * true, so setting false affects a single close only.
     */
    public boolean is_continue_match = true;
    /**
     * When true, beforClose skips both the matching and teardown branches; beforClose always
     * resets it to false at the end.
     */
    public boolean is_exit_app = false;

    public RandonVideoHelper(RandonVideoActivity activity) {
        this.mActivity = activity;
        init();
    }


    /**
     * new Handler() binds to the Looper of the thread running the constructor, so every message
     * posted by the listeners is handled on that thread.
     */
    private void init() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    String toastStr = null;
                    if (msg.obj != null) {
                        toastStr = msg.obj.toString();
                    }
                    switch (msg.what) {
                    // Success codes are consumed with no action.
                    case RTC_GET_AUTH_INFO_SUCC:
                    case MSG_MAIN_RTC_AGREE:
                        break;
                    // Posted for RTC errors -4 and -5: the link is marked down, the user is told
                    // the peer lost the network, and the session closes.
                    case MSG_MAIN_RTC_BREAK:
                        is_linkingRtc = false;
                        mActivity.showToast("对方用户已断网");
                        beforClose();
                        break;
                    // Auth failure only clears the linking flag and shows a toast; it does not
                    // call beforClose.
                    case MSG_MAIN_AUTH_FAILED:
                    case RTC_GET_AUTH_INFO_FAILED:
                        is_linkingRtc = false;
                        mActivity.showToast("鉴权失败");
                        break;
                    // The event listener posts this only with arg1 200; any other value takes the
                    // failure branch.
                    case MSG_MAIN_REGISTER:
                        int regRes = msg.arg1;
                        if (regRes == 200) {
                            // Repeated register events while already registered do not enable the
                            // start button again.
                            if (!is_register) {
                                doHandleRegister(regRes);
                                is_register = true;
                            }
                        } else {
                            doHandleRegister(-1);
                        }
                        break;
                    // arg1 is 200 from SDK event 3 and 1000 from RTC error -3. With 200 the first
                    // branch runs; with 1000 the first test fails and the second only logs, so a
                    // failed call changes no state.
                    case MSG_MAIN_START_CALL:
                        int callRes = msg.arg1;
                        if (callRes <= 200) {
                            mActivity.chronometer
                                    .setBase(SystemClock.elapsedRealtime());
                            mActivity.chronometer.start();
                            is_linkingRtc = true;
                            is_try_linking = false;
                            mActivity.showConnected();
                            mActivity.randon_video_time_left = RandonVideoActivity.DEFAULT_TIME_LEFT;
                            //进入直播房间
                            SocketLivingEntity socketEntity = new SocketLivingEntity();
                            socketEntity.setType(EnumMsgType.living);
                            socketEntity.setUid(Integer.parseInt(AULiveApplication
                                    .getUserInfo().getUid()));
                            socketEntity.recv_uid = Integer
                                    .parseInt(mActivity.current_onetooneEntity.live_info
                                            .getUid());
                            SocketManager.getInstance(mActivity).sendMsg(
                                    JsonParser.serializeToJson(socketEntity));
                            mActivity.onCallStart();
                        } else if (callRes >= 200) {
                            Trace.d("beforClose 一对一连麦失败");
                        }
                        break;
                    // Call ended (SDK event 4): clears the link flag, stops the timer and runs the
                    // close flow.
                    case MSG_MAIN_STOP_CALL:
                        int stopRes = msg.arg1;
                        is_linkingRtc = false;
                        mActivity.chronometer.stop();
                        Trace.d("MSG_MAIN_STOP_CALL");
                        beforClose();
                        break;
                    // Incoming call: the flags are set before answering, so that a later
                    // beforClose stops the stream because recording is true.
                    case MSG_MAIN_INCOMMING_CALL:
                        String anchor = (String) msg.obj;
                        is_linkingRtc = true;
                        recording = true;
                        mActivity.streamerFragment.mStreamer.getRtcClient()
                                .answerCall();
                        break;
                    case MSG_MAIN_UNREGISTER:
                        int unregRes = msg.arg1;
                        break;
                    // Any other code shows the message's obj text as a plain toast when one is
                    // present.
                    default:
                        if (msg.obj != null) {
                            Toast.makeText(mActivity, toastStr, Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                    }
                }
            }
        };
    }

    /**
     * 退出时的处理
     */
    public void beforClose() {
        // Shared close path for stop, peer loss and some server errors.
        Trace.d("beforClose()");
        // The stream is stopped only if it was started by this flow; clearing recording keeps a
        // second call from stopping it again.
        if (mActivity.streamerFragment.mStreamer != null && recording) {
            mActivity.streamerFragment.mStreamer.stopStream();
            recording = false;
        }
        if (!is_exit_app) {
            // Continue matching: send a new match request, show the matching UI and restart the
            // match timer.
            if (is_continue_match) {
                Trace.d("beforClose()doSendMatchMsg");
                mActivity.doSendMatchMsg();
                mActivity.showMatchingViews();
                mActivity.startMatchTimerTask();
            } else {
                // Reset so the next close defaults to matching again.
                is_continue_match = true;
                // Unregister only when registered, so repeated closes do not call unRegisterRTC
                // twice.
                if (is_register) {
                    mActivity.streamerFragment.mStreamer.getRtcClient()
                            .unRegisterRTC();
                    is_register = false;
                }
                mActivity.closeMatchTimerTask();
                mActivity.doSendCloseMsg();
                // The disconnected views are posted 200 ms later on the top bar view's queue
                // rather than shown at once.
                mActivity.qav_top_bar_new.postDelayed(new Runnable() {
                    public void run() {
                        mActivity.showDisconnectedViews();
                    }
                }, 200);
            }
        }
        is_exit_app = false;
    }

    /**
     * True while a call is connected. It gates sub-screen touches in isSubScreenArea, and for
     * server stats 520 and 503 it chooses stopCall over a direct beforClose.
     */
    public boolean is_linkingRtc = false;
    public boolean recording = false;
    /**
     * 是否正在匹配连接一对一
     */
    public boolean is_try_linking = false;

    /**
     * Only 200 enables the start button; any other value, including the -1 used for failures,
     * shows a registration-failed toast.
     */
    private void doHandleRegister(int regRes) {
        if (regRes == 200) { //注册成功
            mActivity.doStartBtton();
        } else {
            mActivity.showToast("注册失败");
        }
    }

    /**
     * Called directly from the listeners, not through mHandler, so it runs on whatever thread the
     * SDK calls back on.
     */
    private void doCloseLittleWindow(int reason) {
        is_register = false;
        if (is_linkingRtc) {
            is_linkingRtc = false;
        }
    }

    /**
     * Last MikeEntity received with stat 200.
     */
    public MikeEntity rtc_callback = null;

    /**
     * Maps SDK event codes 1 to 5 to handler messages, always with arg1 200; other codes are
     * ignored.
     */
    private RTCClient.RTCEventChangedListener mRTCEventListener = new RTCClient.RTCEventChangedListener() {
        @Override
        public void onEventChanged(int eventCode, Object extra) {
            switch (eventCode) {
            case 1: // 注册
                mHandler.obtainMessage(MSG_MAIN_REGISTER, 200, 0)
                        .sendToTarget();
                break;
            case 2: // 注销
                Trace.d("unregister result:" + extra);
                mHandler.obtainMessage(MSG_MAIN_UNREGISTER, 200, 0)
                        .sendToTarget();
                // Flags are cleared right away, alongside the unregister message.
                doCloseLittleWindow(200);
                break;
            case 3: // 开始通话
                mHandler.obtainMessage(MSG_MAIN_START_CALL, 200, 0)
                        .sendToTarget();
                break;
            case 4: // 结束通话
                Trace.d("stop result:" + extra);
                mHandler.obtainMessage(MSG_MAIN_STOP_CALL, 200, 0)
                        .sendToTarget();
                break;
            case 5: // 来电
                // String.valueOf turns a null extra into the text "null".
                mHandler.obtainMessage(MSG_MAIN_INCOMMING_CALL, String.valueOf(extra)).sendToTarget();
                break;
            }
        }
    };

    /**
     * Maps RTC error codes to handler messages or flag resets; codes other than -1 to -5 are
     * ignored.
     */
    private RTCClient.RTCErrorListener mRTCErrorListener = new RTCClient.RTCErrorListener() {
        @Override
        public void onError(int errorCode, int arg0) {
            switch (errorCode) {
            case -1:
                mHandler.obtainMessage(MSG_MAIN_AUTH_FAILED).sendToTarget();
                break;
            case -2:
                // Clears registration and linking flags directly without closing the session or
                // posting a message.
                doCloseLittleWindow(arg0);
                break;
            case -3:
                // arg1 1000 makes the start-call handler take its logging-only branch.
                mHandler.obtainMessage(MSG_MAIN_START_CALL, 1000, 0)
                        .sendToTarget();
                break;
            case -4:
            case -5:
                mHandler.obtainMessage(MSG_MAIN_RTC_BREAK,
                        0).sendToTarget();
                break;
            }
        }
    };

    /**
     * View-local touch position at ACTION_DOWN inside the sub screen; ACTION_MOVE measures the
     * drag threshold against it.
     */
    private float mLastX;
    private float mLastY;

    /** RTC 视频通话 **/
    public void hostRTCInfo(final String anchor, final String user) {
        Trace.d("hostRTCInfo String anchor:" + anchor + " String user:" + user);
        RequestInformation requestInformation = null;
        try {

            // Builds SERVER_URL + "onetone/sign?anchor=<anchor>&user=<user>", with both values
            // appended as given.
            StringBuilder sb = new StringBuilder(UrlHelper.SERVER_URL
                    + "onetone/sign?anchor=").append(anchor).append("&user=")
                    .append(user);
            requestInformation = new RequestInformation(sb.toString(), "POST");

        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestInformation request = requestInformation;
        request.setCallback(new JsonCallback<MikeEntity>() {

            @Override
            public void onCallback(MikeEntity entity) {
                // A null parsed entity shows the generic failure text and stops here.
                if (entity == null) {
                    Utils.showCroutonText(mActivity,
                            Utils.trans(R.string.get_info_fail));
                    return;
                }
                if (entity.getStat() == 200) {
                    rtc_callback = entity;
                    // The auth string passed on is the tail of live_url from "accesskey=" onward;
                    // for example "...?a=1&accesskey=k" yields "accesskey=k".
                    final String authString = entity.live_url;
                    Trace.d("authString:" + authString + " authstring:"
                            + authString.substring(authString.indexOf("accesskey=")));
                    // Both listeners are attached before registerRTC at the end, so that
                    // registration callbacks reach them.
                    mActivity.streamerFragment.mStreamer.getRtcClient()
                            .setRTCErrorListener(mRTCErrorListener);
                    mActivity.streamerFragment.mStreamer.getRtcClient()
                            .setRTCEventListener(mRTCEventListener);

                    // 设置画中画模式及小屏位置区域
                    mActivity.streamerFragment.mStreamer.setRTCSubScreenRect(
                            0.7f, 0.07f, 0.3f, 0.3f, 2);

                    mActivity.streamerFragment.mStreamer.getRtcClient()
                            .setRTCAuthInfo(
                                    entity.domain_url,
                                    authString.substring(authString
                                            .indexOf("accesskey=")), anchor);
                    mActivity.streamerFragment.mStreamer.getRtcClient()
                            .setRTCUniqueName("moyou");

                    mActivity.streamerFragment.mStreamer.getRtcClient()
                            .openChattingRoom(false);

                    // 配置音视频参数
                    mActivity.streamerFragment.mStreamer.getRtcClient()
                            .setRTCResolutionScale(0.5f);
                    mActivity.streamerFragment.mStreamer.getRtcClient()
                            .setRTCFps(15);
                    mActivity.streamerFragment.mStreamer.getRtcClient()
                            .setRTCVideoBitrate(800 * 1024);
    
                    // The remote video starts on the main screen; a tap on the sub screen swaps
                    // this through switchRTCMainScreen.
                    mActivity.streamerFragment.mStreamer
                            .setRTCMainScreen(KSYRtcStreamer.RTC_MAIN_SCREEN_REMOTE);
                    // The touch listener and updateSubPosition read these cached references, so
                    // they depend on this success path having run first.
                    mTemp_Current_Using_Streamer = mActivity.streamerFragment.mStreamer;
                    mTemp_Current_Using_CameraPreview = mActivity.streamerFragment.mCameraPreview;
                    // A register exception is only logged; no flags change and no message is
                    // posted.
                    try {
                        mActivity.streamerFragment.mStreamer.getRtcClient()
                                .registerRTC();
                    } catch (Exception e) {
                        Trace.e("mActivity.streamerFragment.mStreamer.getRtcClient().registerRTC()");
                    }
                } else {
                    // 自定义toast显示
                    ViewGroup toastView = (ViewGroup) mActivity
                            .getLayoutInflater().inflate(R.layout.my_toast, null);
                    // Stat 520 ends the current call, or closes directly if none is connected. It
                    // then falls to the final else, which still shows the server message.
                    if (entity.getStat() == 520) {
                        if (is_linkingRtc) {
                            mActivity.streamerFragment.mStreamer.getRtcClient()
                                    .stopCall();
                        } else {
                            beforClose();
                        }
                    }
                    // Stat 503 shows the server message, then ends the call or closes, in the same
                    // way as 520.
                    if (entity.getStat() == 503) {
                        Utils.setCustomViewToast(toastView, true,
                                entity.getMsg());
                        if (is_linkingRtc) {
                            mActivity.streamerFragment.mStreamer.getRtcClient()
                                    .stopCall();
                        } else {
                            beforClose();
                        }
                    } else {
                        Utils.setCustomViewToast(toastView, true,
                                entity.getMsg());
                    }

                    return;
                }

            }

            @Override
            public void onFailure(AppException e) {
                Utils.showCroutonText(mActivity,
                        Utils.trans(R.string.get_info_fail));
            }
        }.setReturnType(MikeEntity.class));
        request.execute();
    }

    // 小屏触摸距离差值
    private int SUB_TOUCH_MOVE_MARGIN = 30;
    /**
     * Set in hostRTCInfo's success path; the touch code dereferences it on every event.
     */
    public KSYRtcStreamer mTemp_Current_Using_Streamer = null;
    public TextureView mTemp_Current_Using_CameraPreview = null;

    /**
     * 更新画中画模式小屏位置
     */
    private void updateSubPosition(int screenWidth, int screenHeight,
            int subWidth, int subHeight) {
        // 计算距离边界的范围
        mSubMaxX = screenWidth - subWidth;
        mSubMaxY = screenHeight - subHeight;
        float x = mLastRawX - mSubTouchStartX;
        float y = mLastRawY - mSubTouchStartY;
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        if (x > mSubMaxX) {
            x = mSubMaxX;
        }
        if (y > mSubMaxY) {
            y = mSubMaxY;
        }
        // 根据手指移动位置计算小屏坐标点
        RectF subScreenRect = mTemp_Current_Using_Streamer.getRTCSubScreenRect();
        float subWidthPercent = subScreenRect.width();
        float subHeightPercent = subScreenRect.height();
        float subLeft = x / screenWidth;
        float subTop = y / screenHeight;
        mTemp_Current_Using_Streamer.setRTCSubScreenRect(subLeft, subTop,
                subWidthPercent, subHeightPercent, 2);
    }

    /**
     * Strict comparisons exclude the rectangle's edges, and the result is always false while no
     * call is linked.
     */
    private boolean isSubScreenArea(float touchX, float touchY, int subScreenLeft,
            int subScreenRight, int subScreenTop, int subScreenBottom) {
        return is_linkingRtc && touchX > subScreenLeft && touchX < subScreenRight
                && touchY > subScreenTop && touchY < subScreenBottom;
    }

    private float mSubTouchStartX;
    private float mSubTouchStartY;
    /**
     * Largest allowed left and top in pixels, recomputed on each drag update.
     */
    private float mSubMaxX = 0;
    private float mSubMaxY = 0;
    /**
     * Set once a drag passes the threshold; a drag on release stops the tap-to-swap action.
     */
    private boolean mIsSubMoved = false;
    private float mLastRawX;
    private float mLastRawY;
    /**
     * Converts the sub-screen fractions to pixels on every event. For example, with a view 1080
     * wide and left 0.7, right 1.0, the sub screen spans 756 to 1080. The listener always returns
     * true, consuming every touch.
     */
    private CameraTouchHelper.OnTouchListener mRTCSubScreenTouchListener = new CameraTouchHelper.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mLastRawX = event.getRawX();
            mLastRawY = event.getRawY();
            int width = v.getWidth();
            int height = v.getHeight();
            RectF subRTCScreenRect = mTemp_Current_Using_Streamer
                    .getRTCSubScreenRect();
            int subScreenLeft = (int) (subRTCScreenRect.left * width);
            int subScreenRight = (int) (subRTCScreenRect.right * width);
            int subScreenTop = (int) (subRTCScreenRect.top * height);
            int subScreenBottom = (int) (subRTCScreenRect.bottom * height);
            int subWidth = subScreenRight - subScreenLeft;
            int subHeight = subScreenBottom - subScreenTop;
            switch (event.getAction()) {
            // Only a press inside the sub screen records the finger's offset within it and the
            // start point; a press elsewhere leaves them at their reset values of 0.
            case MotionEvent.ACTION_DOWN:
                if (isSubScreenArea(event.getX(), event.getY(), subScreenLeft,
                        subScreenRight, subScreenTop, subScreenBottom)) {
                    mSubTouchStartX = event.getX() - subScreenLeft;
                    mSubTouchStartY = event.getY() - subScreenTop;
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                break;
            // Drag only when the press landed inside the sub screen (offsets above 0) and the
            // finger has moved more than 30 px from the press point. For example, a move from x
            // 800 to 835 gives absX 35 > 30, so the position updates. mLastX is not updated here,
            // so every later move also passes.
            case MotionEvent.ACTION_MOVE:
                int absX = (int) Math.abs(event.getX() - mLastX);
                int absY = (int) Math.abs(event.getY() - mLastY);
                if (mSubTouchStartX > 0
                        && mSubTouchStartY > 0
                        && (absX > SUB_TOUCH_MOVE_MARGIN || absY > SUB_TOUCH_MOVE_MARGIN)) {
                    mIsSubMoved = true;
                    updateSubPosition(width, height, subWidth, subHeight);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release without a drag, inside the sub screen, swaps which video is on the
                // main screen.
                if (!mIsSubMoved) {
                    if (isSubScreenArea(event.getX(), event.getY(),
                            subScreenLeft, subScreenRight, subScreenTop,
                            subScreenBottom)) {
                        mTemp_Current_Using_Streamer.switchRTCMainScreen();
                    }
                }
                // Resets all drag state so the next press starts clean and outside presses cannot
                // drag.
                mIsSubMoved = false;
                mSubTouchStartX = 0;
                mSubTouchStartY = 0;
                mLastX = 0;
                mLastY = 0;
                break;
            }
            return true;
        }
    };
}
