/*
 * Runs the caller-side and callee-side signalling for a one-to-one video call that is shown by
 * MoYouOneToOneActivity. hostRTCInfo or playerRTCInfo wires a touch handler onto the camera
 * preview and starts RTC right away if registration already succeeded; if it is still pending,
 * they poll it from a timer until it resolves. doHandleRegister then either sends an invite text
 * message through RongIMClient or hides the call views. Incoming text messages carry a signal in
 * their extra field; the two handle methods react to it by stopping RTC or closing the activity
 * through beforClose. Dragging or tapping the RTC sub-screen moves it or swaps it with the main
 * screen.
 */
package com.welvivel.moyou.avsdk.onetoone;

import android.graphics.RectF;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.Trace;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.ksyun.media.streamer.capture.camera.CameraTouchHelper;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.onetoone.kit.KMCAgoraStreamer;
import com.welvivel.moyou.avsdk.randonvideo.MikeEntity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.Timer;
import java.util.TimerTask;

public class MoYouOneToOneHelper {
    /**
     * Cancelled and set to null by clearTask, so a helper instance gets one polling run from its
     * timer.
     */
    private Timer connectTimer = new Timer();
    private TimerTask connectSchedule;
    private Handler mHandler;
    private MoYouOneToOneActivity mActivity;
    /**
     * Runs on the thread that creates the helper, so register_stat is checked and RTC is started
     * there rather than on the timer thread.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1000 only stops polling; nothing in this class sends it.
                case 1000:
                    clearTask();
                    break;
                // Sent every 100 ms while registration is pending; each tick re-reads
                // register_stat until it becomes 200 or -1.
                case 2000:
                    //接收方注册云端成功后，才注册RTC
                    Trace.d(">>>><><><><> 正在等待鉴权");
                    if (mActivity.streamerFragment.register_stat == 200){
                        mActivity.streamerFragment.startRTC(linking_uid);
                        doHandleRegister(mActivity.streamerFragment.register_stat);
                        clearTask();
                    }else if (mActivity.streamerFragment.register_stat == -1){
                        doHandleRegister(mActivity.streamerFragment.register_stat);
                        clearTask();
                    }
                    break;
            }
        }
    };

    /**
     * Set to false by doCloseLittleWindow; no method here sets it to true.
     */
    public boolean is_register = false;
    public String linking_uid = null;
    /**
     * Gates isSubScreenArea, so the sub-screen ignores drags and taps until this is true, and
     * picks stopRTC over beforClose in the message handlers.
     */
    public boolean is_linkingRtc = false;
    /**
     * When true, beforClose stops the stream before closing.
     */
    public boolean recording = false;
	
	/**
	 * These values travel in the extra field of a TextMessage, and the handle methods compare
	 * against them with equals.
	 */
	public static String onetoone_invite = "1v1:invite";
    public static String onetoone_reject = "1v1:reject";
    public static String onetoone_hangup = "1v1:hangup";
	public static String onetoone_award = "1v1:award";
	public static String onetoone_noresponse = "1v1:noresponse";
	//KSY
	private float mLastRawX, mLastRawY;
    /**
     * mSubTouchStartX/Y hold the finger's offset inside the sub-screen at ACTION_DOWN. They stay 0
     * when the press lands outside it, which blocks dragging.
     */
    private float mLastX, mLastY, mSubTouchStartX, mSubTouchStartY;
    private float mSubMaxX = 0, mSubMaxY = 0;
    private boolean mIsSubMoved = false;
    /**
     * Pixels the finger must move away from the down point before a gesture counts as a drag
     * instead of a tap.
     */
    private int SUB_TOUCH_MOVE_MARGIN = 30;
    public KMCAgoraStreamer mTemp_Current_Using_Streamer = null;
	public GLSurfaceView mTemp_Current_Using_CameraPreview = null;

    /**
     * Posts to call_root_views so the UI work and the message send run on the main thread,
     * whichever thread reports the status.
     */
    public void doHandleRegister(final int status) {
        mActivity.call_root_views.post(new Runnable() {
            @Override
            public void run() {
                //创建视频房，或进行视频连麦
                if (status == 200) {
                	// Only the side that did not create the room sends the invite. The creator
                	// simply hides its call overlay.
                	if (!mActivity.is_creater){
                		TextMessage invite_msg = TextMessage.obtain("视频邀请");
                        UserInfo userInfo = new UserInfo(AULiveApplication.getUserInfo().getUid(),
                                AULiveApplication.getUserInfo().getNickname(), Uri.parse(AULiveApplication.getUserInfo().getFace()));
                        invite_msg.setUserInfo(userInfo);
                        invite_msg.setExtra(onetoone_invite);
                        doSendRTCMsg(invite_msg,mActivity.target_uid);
                        
                	}else{
                		Trace.d("mStreamer.startCall:"+linking_uid);
                		mActivity.call_root_views.setVisibility(View.GONE);
                	} 
                } else {//注册失败
                    ViewGroup customView = (ViewGroup) mActivity.getLayoutInflater().inflate(R.layout.my_toast, null);
                    Utils.setCustomViewToast(customView, true, "一对一邀请失败:注册失败");
                }
            }
        });
    }
    /**
     * The status argument is not read; the method only clears the registration and RTC-link flags.
     */
    private void doCloseLittleWindow(final int status) {
        is_register = false;
        if (is_linkingRtc) {
            is_linkingRtc = false;
        }
    }


    /**
     * Called on the inviting side. It behaves like playerRTCInfo except that it also dismisses the
     * progress dialog at the end.
     */
    public void hostRTCInfo(String anchor, String user) {
        Trace.d("hostRTCInfo String anchor:" +  anchor + " String user:" + user);
        linking_uid = user;
        
        //KSY
        mTemp_Current_Using_Streamer = mActivity.streamerFragment.mStreamer;
        mTemp_Current_Using_CameraPreview = mActivity.streamerFragment.mCameraPreview;
        // The helper becomes the preview's touch listener and forwards events to
        // mRTCSubScreenTouchListener, so the camera gestures and the sub-screen drag share one
        // touch stream.
        CameraTouchHelper mCameraTouchHelper = new CameraTouchHelper();
        mCameraTouchHelper.setCameraCapture(mTemp_Current_Using_Streamer.getCameraCapture());
        mTemp_Current_Using_CameraPreview.setOnTouchListener(mCameraTouchHelper);
        mCameraTouchHelper.addTouchListener(mRTCSubScreenTouchListener);
        
        // 200 means registration is done, so RTC starts at once. -100 means it is pending, so a
        // timer polls. For any other value nothing starts.
        if (mActivity.streamerFragment.register_stat == 200) {
            mActivity.streamerFragment.startRTC(user);
            doHandleRegister(mActivity.streamerFragment.register_stat);
        } else if (mActivity.streamerFragment.register_stat == -100){

            Trace.d("打开定时器 startReconnectTask");

            // The timer thread only posts to the handler, so the register_stat check in
            // handleMessage runs on the handler's thread.
            connectSchedule = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(2000);
                        }
                    });
                }
            };
            // First tick immediately, then every 100 ms until clearTask cancels the timer.
            connectTimer.schedule(connectSchedule, 0, 100);
        }
        mActivity.stopProgressDialog();
    }

    public MoYouOneToOneHelper(MoYouOneToOneActivity activity){
        mActivity = activity;
    }
    /**
     * Called on the invited side. It runs the same setup and registration check as hostRTCInfo but
     * leaves the progress dialog alone.
     */
    public void playerRTCInfo(String anchor, String user) {
        linking_uid = user;
        
        //KSY
        mTemp_Current_Using_Streamer = mActivity.streamerFragment.mStreamer;
        mTemp_Current_Using_CameraPreview = mActivity.streamerFragment.mCameraPreview;
        CameraTouchHelper mCameraTouchHelper = new CameraTouchHelper();
        mCameraTouchHelper.setCameraCapture(mTemp_Current_Using_Streamer.getCameraCapture());
        mTemp_Current_Using_CameraPreview.setOnTouchListener(mCameraTouchHelper);
        mCameraTouchHelper.addTouchListener(mRTCSubScreenTouchListener);
       
        if (mActivity.streamerFragment.register_stat == 200) {
            mActivity.streamerFragment.startRTC(user);
            doHandleRegister(mActivity.streamerFragment.register_stat);
        } else if (mActivity.streamerFragment.register_stat == -100){

            Trace.d("打开定时器 startReconnectTask");

            connectSchedule = new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(2000);
                        }
                    });
                }
            };
            connectTimer.schedule(connectSchedule, 0, 100);
        }
        Trace.d("playerRTCInfo String anchor:" +  anchor + " String user:" + user);
    }

    /**
     * 关闭一对一连麦
     *
     * @param anchor 主播uid
     * @param user   用户uid
     */
    public void closeOneToOne(String anchor, String user) {
        RequestInformation request = null;
        try {
            // anchor and user are appended to the query string as given, for example
            // "onetone/close?anchor=12&user=34".
            StringBuilder sb = new StringBuilder(UrlHelper.SERVER_URL + "onetone/close?anchor="+anchor+"&user="+user  );
            request = new RequestInformation(sb.toString(), "POST");
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonCallback<MikeEntity> callback = new JsonCallback<MikeEntity>() {
            @Override
            public void onFailure(AppException e) {
                Utils.showCroutonText(mActivity,
                        Utils.trans(R.string.get_info_fail));
            }

            @Override
            public void onCallback(MikeEntity callback) {
                // A null result is reported as a fetch failure. A stat of 200 takes no further
                // action.
                if (callback == null) {
                    Utils.showCroutonText(mActivity,
                            Utils.trans(R.string.get_info_fail));
                } else if (callback.getStat() == 200) {
                }
            }

        }.setReturnType(MikeEntity.class);
        request.setCallback(callback);
        request.execute();
    }

    /**
     * Static so either side can send a signal with only a message and a target uid. If no client
     * instance exists, the message is dropped without notice.
     */
    public static void doSendRTCMsg(TextMessage send_to_target_msg,String target_uid) {
        if (RongIMClient.getInstance() != null) {

            // Sent as a private conversation to target_uid; every send and result callback is
            // empty, so failures are not reported back.
            RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, target_uid, send_to_target_msg, "", "", new RongIMClient.SendMessageCallback() {
                @Override
                public void onError(Integer messageId, RongIMClient.ErrorCode e) {

                }

                @Override
                public void onSuccess(Integer integer) {


                }
            }, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    }

    /**
     * The inviting side handles only hangup and noresponse; a null extra is ignored.
     */
    public void handleHostTCTMsg(final TextMessage message) {
        //邀请方
        String type = message.getExtra();
        if (type != null) {
            //对方挂断
            ViewGroup customView = (ViewGroup) mActivity.getLayoutInflater().inflate(R.layout.my_toast, null);
            if (type.equals(onetoone_hangup)) {
                Utils.setCustomViewToast(customView, true, "视频已挂断");
                mActivity.chronometer.stop();
                // During a live RTC link, only RTC is stopped; without one the whole screen is
                // closed via beforClose.
                if (is_linkingRtc) {
                    mActivity.streamerFragment.stopRTC();
                } else {
                    beforClose();
                }
            }
			if (type.equals(onetoone_noresponse)) {
                Utils.setCustomViewToast(customView, true, "邀请未响应");
                if (is_linkingRtc) {
                    mActivity.streamerFragment.stopRTC();
                } else {
                    beforClose();
                }
            }
        }
    }

    /**
     * The invited side also handles reject, which the inviting side does not.
     */
    public void handlePlayerTCTMsg(final TextMessage message) {
        //被邀请方
        String type = message.getExtra();
        if (type != null) {
            ViewGroup customView = (ViewGroup) mActivity.getLayoutInflater().inflate(R.layout.my_toast, null);
            //对方挂断
            if (type.equals(onetoone_hangup)) {
                Utils.setCustomViewToast(customView, true, "视频已挂断");
                mActivity.chronometer.stop();
                if (is_linkingRtc) {
                    mActivity.streamerFragment.stopRTC();
                } else {
                    beforClose();
                }

            }
            //对方拒绝邀请
            if (type.equals(onetoone_reject)) {
                Utils.setCustomViewToast(customView, true, "邀请被拒绝");
                if (is_linkingRtc) {
                    mActivity.streamerFragment.stopRTC();
                } else {
                    beforClose();
                }
            }
            if (type.equals(onetoone_noresponse)) {
            	Trace.d(">>>>是辅播端时onetoone_noresponse");
                Utils.setCustomViewToast(customView, true, "邀请未响应");
                if (is_linkingRtc) {
                    mActivity.streamerFragment.stopRTC();
                } else {
                    beforClose();
                }
            }
        }
    }
    /**
     * Order matters: polling stops first, then recording, then RTC, and finally the activity
     * closes.
     */
    public void beforClose() {
        clearTask();
        if (mActivity.streamerFragment.mStreamer != null && recording) {
            mActivity.streamerFragment.mStreamer.stopStream();
            recording = false;
        }
        // is_in_destroy is set just before finish, so a second call skips both stopRTC and finish.
        if (!mActivity.is_in_destroy) {
            if (mActivity.streamerFragment.mStreamer != null) {
                mActivity.streamerFragment.mStreamer.stopRTC();
            }
        }

        if (!mActivity.is_in_destroy) {
            mActivity.is_in_destroy = true;
            mActivity.finish();
        }
    }
	
	/////////////[start] KSY RTC SUBSCREEN TOUCH EVENT HANDLER
    private CameraTouchHelper.OnTouchListener mRTCSubScreenTouchListener = new CameraTouchHelper.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mLastRawX = event.getRawX();
            mLastRawY = event.getRawY();
            int width = v.getWidth();
            int height = v.getHeight();
            RectF subRect = mTemp_Current_Using_Streamer.getRTCSubScreenRect();
            // The streamer gives the sub-screen in fractions of the view. With left 0.6 and width
            // 1000, startX is 600.
            int startX = (int) (subRect.left * width);
            int endX = (int) (subRect.right * width);
            int startY = (int) (subRect.top * height);
            int endY = (int) (subRect.bottom * height);
            int subWidth = endX - startX;
            int subHeight = endY - startY;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isSubScreenArea(event.getX(), event.getY(), startX, endX, startY, endY)) {
                        mSubTouchStartX = event.getX() - startX;
                        mSubTouchStartY = event.getY() - startY;
                        mLastX = event.getX();
                        mLastY = event.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // mLastX is set only on ACTION_DOWN, so this is the distance from the press
                    // point, not from the previous move.
                    int moveX = (int) Math.abs(event.getX() - mLastX);
                    int moveY = (int) Math.abs(event.getY() - mLastY);
                    // Both offsets are above 0 only after a press inside the sub-screen, since
                    // isSubScreenArea uses strict bounds.
                    if (mSubTouchStartX > 0 && mSubTouchStartY > 0
                        && (moveX > SUB_TOUCH_MOVE_MARGIN || moveY > SUB_TOUCH_MOVE_MARGIN)) {
                        mIsSubMoved = true;
                        updateSubPosition(width, height, subWidth, subHeight);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting inside the sub-screen without having dragged counts as a tap and
                    // swaps the main and sub screens.
                    if (!mIsSubMoved && isSubScreenArea(event.getX(), event.getY(), startX, endX, startY, endY)) {
                        mTemp_Current_Using_Streamer.switchMainScreen();
                    }
                    mIsSubMoved = false;
                    // Resetting the offsets to 0 makes sure the next gesture cannot drag unless it
                    // starts inside the sub-screen.
                    mSubTouchStartX = mSubTouchStartY = 0;
                    mLastX = mLastY = 0;
                    break;
                default:break;
            }
            // Every event is consumed.
            return true;
        }
    };
    /**
     * Returns false whenever no RTC link is active, whatever the coordinates.
     */
    private boolean isSubScreenArea(float touchX, float touchY, int left, int right,
                                    int top, int bottom) {
        return is_linkingRtc
                && touchX > left && touchX < right && touchY > top && touchY < bottom;
    }

    private void updateSubPosition(int width, int height, int subWidth, int subHeight) {
        // Largest top-left position that keeps the sub-screen inside the view. With width 1000 and
        // subWidth 300, that is 700.
        mSubMaxX = width - subWidth;
        mSubMaxY = height - subHeight;
        // Subtracting the press offset keeps the finger at the same spot in the window. A raw X of
        // 950 with an offset of 100 gives 850, which is clamped to 700, so relX becomes 0.7.
        float windowX = mLastRawX - mSubTouchStartX;
        float windowY = mLastRawY - mSubTouchStartY;
        if (windowX < 0) windowX = 0;
        if (windowY < 0) windowY = 0;
        if (windowX > mSubMaxX) windowX = mSubMaxX;
        if (windowY > mSubMaxY) windowY = mSubMaxY;
        // Width and height are kept in their current fractions, so dragging moves the sub-screen
        // without resizing it.
        RectF subRect = mTemp_Current_Using_Streamer.getRTCSubScreenRect();
        float relWidth = subRect.width();
        float relHeight = subRect.height();
        float relX = windowX / width;
        float relY = windowY / height;
        /* Update rect for sub screen */
        mTemp_Current_Using_Streamer.setRTCSubScreenRect(relX, relY, relWidth, relHeight, 2);
    }
    ////////////////[end] KSY RTC SUBSCREEN TOUCH EVENT HANDLER
    private void clearTask(){
        // The null check makes repeated calls harmless. Once connectTimer is null, no further
        // polling can be scheduled.
        if (connectTimer != null){
            Trace.d("取消定时器");
            connectTimer.cancel();
            connectTimer = null;
        }
    }
}
