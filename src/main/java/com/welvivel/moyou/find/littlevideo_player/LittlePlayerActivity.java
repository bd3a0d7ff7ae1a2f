/*
 * Plays one short video at a time in a full-screen player and wraps it with follow, like, comment,
 * share, report, gift and paid-unlock actions. setContentView reads the VideoSquareEntity from the
 * intent, builds a KSYMediaPlayer on its url and wires the seek panel. initializeViews then asks
 * the server for the video's details through doplay, whose reply fills the author, counts and
 * action buttons, and it also starts the danmaku feed. Moving to another video goes through
 * doNextplay, which either plays at once through doFinalPlay or first asks for payment and runs
 * pay_video. The static video_id and video_uid, the callback reply and videoSquareEntity are
 * shared state that the later requests read, so they must be set before those buttons are used.
 */
package com.welvivel.moyou.find.littlevideo_player;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.jack.lib.AppException;
import com.jack.lib.net.RequestInformation;
import com.jack.lib.net.callback.JsonCallback;
import com.jack.utils.BtnClickUtils;
import com.jack.utils.FastBlurUtil;
import com.jack.utils.SharedPreferenceTool;
import com.jack.utils.Trace;
import com.jack.utils.UrlHelper;
import com.jack.utils.Utils;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welvivel.moyou.AULiveApplication;
import com.welvivel.moyou.BaseEntity;
import com.welvivel.moyou.BaseFragmentActivity;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.activity.ReleaseLiveActivity;
import com.welvivel.moyou.avsdk.activity.Strings;
import com.welvivel.moyou.avsdk.activity.entity.ShareCallBackEntity;
import com.welvivel.moyou.avsdk.activity.entity.UidListEntity;
import com.welvivel.moyou.avsdk.gift.GiftHost;
import com.welvivel.moyou.avsdk.userinfo.homepage.HomePageActivity;
import com.welvivel.moyou.entity.LoginUserEntity;
import com.welvivel.moyou.find.littlevideo_player.comment.LittleVideoCommentHelper;
import com.welvivel.moyou.find.littlevideo_player.nextvideo.NextVideoHelper;
import com.welvivel.moyou.find.littlevideo_player.toprankfragment.TopRankMainFragment;
import com.welvivel.moyou.find.littlevideo_square.VideoSquareEntity;
import com.welvivel.moyou.home.MainActivity;
import com.welvivel.moyou.views.BigboxDialog;
import com.welvivel.moyou.views.BigboxDialogListener;
import com.welvivel.moyou.avsdk.gift.luxurygift.LuxuryGiftUtil;
import com.welvivel.moyou.views.CustomDialog;
import com.welvivel.moyou.views.CustomDialogListener;
import com.welvivel.moyou.wxapi.ShareHelper;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.tauth.Tencent;

import dammu.danmu.DanmuControl;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;

import master.flame.danmaku.controller.IDanmakuView;

import popwindow.PopupWindowUtil;

import tinker.android.util.TinkerManager;

/**
 * Implements SurfaceTextureListener so the player's output surface follows the TextureView's life,
 * OnTouchListener for the two touch delegate views that feed the next-video pager, and
 * GiftHost.Owner so gift code can reach sendGiftHelper through getGiftHost.
 */
public class LittlePlayerActivity extends BaseFragmentActivity implements TextureView.SurfaceTextureListener,
                View.OnTouchListener, GiftHost.Owner {

        /**
         * Message codes for UIHandler: HIDDEN_SEEKBAR hides the control panel and UPDATE_SEEKBAR
         * refreshes the seek bar and time text through setVideoProgress(0).
         */
        public static final int HIDDEN_SEEKBAR = 1;
        public static final int				UPDATE_QOS			= 2;
        public static final int				UPDATE_SEEKBAR		= 0;

        private String reason = "垃圾营销";
        /**
         * Keys shared with callers: video_entity_key carries the serialized VideoSquareEntity,
         * do_diamon_check_key makes onPrepared route through doNextplay, and
         * Little_Video_Dammu_Key stores the danmaku switch in shared preferences, where a missing
         * value counts as on.
         */
        public static String video_entity_key = "video_entity_key";
        public static String do_diamon_check_key = "do_diamon_check_key";
        public static String Little_Video_Dammu_Key = "Little_Video_Dammu_Key";
        /**
         * Latest danmaku feeder thread; each addDanMu call replaces it with a new one, and
         * cleanDammu interrupts whichever thread it holds at that moment.
         */
        Thread adddammu_thread;
        private ImageView img_shutdown;
        private Button bt_attend;
        /**
         * Video now shown; doFinalPlay replaces it when switching, and its is_zan flag decides
         * whether the next like tap adds or removes a like.
         */
        public VideoSquareEntity videoSquareEntity;
        private DanmuControl mDanmuControl;
        private IDanmakuView mDanmakuView;
        private CheckBox dammu_cb;
        public ImageView bg_imageView;
        private GestureDetectorCompat tapGestureDetector;
        private TopRankMainFragment rankMainFragment;
        private PopupWindowUtil share_popup;
        private String pf;
        private ImageView comment_iv;
        private ImageView shere_iv;
        private ImageView like_iv;
        private TextView like_tv1;
        /**
         * Static, so these hold the ids set by whichever instance wrote them last; initializeViews
         * and doFinalPlay set them, and the share, like, report and danmaku requests read them.
         */
        public static String video_id;
        public static String video_uid;
        /**
         * Reply from doplay; doLike changes its info.zan_total, which works because the like
         * buttons only receive their listeners inside a successful doplay reply, after this field
         * is set.
         */
        public PlayCallBackEntity callback;
        private String play_url = null;

        /**
         * Reacts only when both mobile and Wi-Fi info exist: with neither connected it shows a
         * no-network notice, with mobile connected it warns about data use, and with only Wi-Fi
         * connected it shows nothing. It is registered in setContentView and unregistered in
         * onDestroy.
         */
        private BroadcastReceiver connectionReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                        ConnectivityManager connectMgr = (ConnectivityManager) LittlePlayerActivity.this
                                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                        // Each lookup can return null on a device without that network type, and
                        // then the receiver shows nothing at all.
                        NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        if (mobNetInfo != null && wifiNetInfo != null) {
                                if (!mobNetInfo.isConnected() && !wifiNetInfo.isConnected()) {
                                        Utils.showCroutonText(LittlePlayerActivity.this, "没有网络");
                                } else if (mobNetInfo.isConnected() || wifiNetInfo.isConnected()) {
                                        if (mobNetInfo.isConnected()) {
                                                Utils.showCroutonText(LittlePlayerActivity.this, "正在使用移动流量");
                                        }
                                }
                        }
                }
        };

        @Override
        public void onCreate(Bundle savedInstanceState) {
                // Window features must be requested before any content is added, so this comes
                // ahead of super.onCreate.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                super.onCreate(savedInstanceState);
                // The keyboard starts hidden and the window resizes when it appears instead of the
                // keyboard covering the layout.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        @Override
        public void setContentView() {
                setContentView(R.layout.record_player_activity);
                IntentFilter connectivityFilter = new IntentFilter();
                connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // Unregistered again in onDestroy, so each screen instance registers this receiver
                // exactly once.
                registerReceiver(connectionReceiver, connectivityFilter);
                // The extra is required: without it videoSquareEntity is null and reading url on
                // the next line throws.
                videoSquareEntity = (VideoSquareEntity) getIntent().getSerializableExtra(video_entity_key);
                play_url = videoSquareEntity.url;

                // Must follow the play_url assignment, because initVideoPlayer passes play_url to
                // the player as its data source.
                initVideoPlayer(); // 初始化播放器

                mPlayerPanel = (LinearLayout) findViewById(R.id.player_panel);
                mPlayerStartBtn = (ImageView) findViewById(R.id.player_start);
                mPlayerSeekbar = (SeekBar) findViewById(R.id.player_seekbar);
                mPlayerPosition = (TextView) findViewById(R.id.player_time);
                // Drives the one-second seek bar refresh started by setVideoProgress and the
                // delayed panel hide scheduled by dealTouchEvent.
                mHandler_playback = new UIHandler(this);

                mPlayerStartBtn.setOnClickListener(mStartBtnListener);
                mPlayerSeekbar.setOnSeekBarChangeListener(mSeekBarListener);
                mPlayerSeekbar.setEnabled(true);
                img_shutdown = (ImageView) findViewById(R.id.img_shutdown);
                img_shutdown.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                // The close icon releases the player and finishes directly,
                                // without the confirmation dialog that the back key shows.
                                videoPlayEnd();
                        }
                });
                final View touch_delegate_view1 = findViewById(R.id.touch_delegate_view1);
                // Both delegate views send their touches through onTouch to the pager held by
                // nextVideoHelper, so swipes on them reach that pager.
                touch_delegate_view1.setOnTouchListener(this);
                final View touch_delegate_view2 = findViewById(R.id.touch_delegate_view2);
                touch_delegate_view2.setOnTouchListener(this);
                ImageView img_quanping = (ImageView) findViewById(R.id.img_quanping);
                img_quanping.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                // Only portrait counts as portrait here; any other requested
                                // orientation, including an unspecified one, leads to portrait on
                                // the next tap.
                                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 设为横屏
                                } else {
                                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设为竖屏
                                }
                        }
                });
                dammu_cb = (CheckBox) findViewById(R.id.dammu_cb);
                // The box starts from the saved preference, which defaults to on.
                final boolean is_check = SharedPreferenceTool.getInstance().getBoolean(Little_Video_Dammu_Key, true);
                dammu_cb.setChecked(is_check);
                dammu_cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // The preference is saved before the fast-tap check; reverting the
                                // box then fires this listener again with the old value, which
                                // saves that value once more.
                                SharedPreferenceTool.getInstance().saveBoolean(Little_Video_Dammu_Key, isChecked);
                                if (BtnClickUtils.isFastClean()) {
                                        Utils.showCroutonText(LittlePlayerActivity.this, "点太快了!");
                                        dammu_cb.setChecked(!isChecked);
                                        return;
                                }
                                // Turning off clears the screen, and the following getDanmuData
                                // does nothing because the preference now reads false; turning on
                                // shows the view and fetches a new batch.
                                if (!isChecked) {
                                        cleanDammu();
                                }
                                getDanmuData(video_id);
                        }
                });
                iv_lovecenter = findViewById(R.id.iv_lovecenter);
        }

        /**
         * Stops the newest feeder thread and hides and empties the danmaku view; exceptions are
         * swallowed so callers such as doNextplay and the checkbox listener carry on regardless.
         */
        public void cleanDammu() {
                try {
                        if (adddammu_thread != null) {
                                adddammu_thread.interrupt();
                        }
                        if (mDanmakuView != null) {
                                mDanmakuView.setVisibility(View.INVISIBLE);
                                mDanmakuView.clearDanmakusOnScreen();
                        }

                } catch (Exception e) {
                }
        }

        /**
         * Makes the danmaku view visible and drops whatever is still on screen; getDanmuData calls
         * it right before requesting a new batch.
         */
        public void showDammu() {
                try {
                        if (mDanmakuView != null) {
                                mDanmakuView.setVisibility(View.VISIBLE);
                                mDanmakuView.clearDanmakusOnScreen();
                        }
                } catch (Exception e) {
                }
        }

        @Override
        public void initializeViews() {

                video_id = videoSquareEntity.id;
                video_uid = videoSquareEntity.uid;
                // An entity without an owner uid is treated as the current user's own video, which
                // also makes modify_iv visible and hides the follow button below.
                if (video_uid == null || video_uid.equals("")) {
                        video_uid = AULiveApplication.getUserInfo().getUid();
                }
                bg_imageView = (ImageView) findViewById(R.id.loading_bg);
                String face = videoSquareEntity.face;
                // The author's face is blurred and shown as the loading background until
                // mOnInfoListener hides it when the player reports that drawing has started.
                ImageLoader.getInstance().loadImage(face, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // A failed or empty load leaves the background as the layout
                                // defines it.
                                if (bitmap != null) {
                                        bg_imageView.setImageBitmap(FastBlurUtil.toBlur(bitmap, 10));
                                }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                });
                bt_attend = (Button) findViewById(R.id.bt_attend);
                // Needs bt_attend found and video_uid filled, so it runs after both the lookup and
                // the uid fallback above.
                doIsAttend();
                bt_attend.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                                doAttend(video_uid);
                        }
                });
                ImageView report_iv = (ImageView) findViewById(R.id.report_iv);
                report_iv.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                showPromptDialog(video_id);
                        }
                });
                // Order matters: doplay's reply wires the buttons, and initDanmu must create
                // mDanmuControl before getDanmuData's reply starts a feeder that uses it.
                doplay(video_id, video_uid);
                initDanmu();
                getDanmuData(video_id);
                nextVideoHelper = new NextVideoHelper(this);
                modify_iv = (ImageView) findViewById(R.id.modify_iv);
                modify_iv.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                // A new edit popup is built on every tap, unlike the comment popup
                                // in doplay, which is created once and reused.
                                PopupWindowUtil popupWindow = new PopupWindowUtil(modify_iv);
                                popupWindow.setContentView(R.layout.little_video_modify_layout);
                                popupWindow.setOutsideTouchable(true);
                                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                                        @Override
                                        public void onDismiss() {
                                        }
                                });
                                // VideoManagerHelper receives the popup, this activity and the
                                // current video_id before the popup is shown.
                                VideoManagerHelper.getInstance(popupWindow, LittlePlayerActivity.this, video_id);
                                popupWindow.showBottom();
                        }
                });
                // Only the video's owner sees the edit button; doFinalPlay repeats this check
                // whenever the video changes.
                if (video_uid != null && video_uid.equals(AULiveApplication.getUserInfo().getUid())) {
                        modify_iv.setVisibility(View.VISIBLE);
                } else {
                        modify_iv.setVisibility(View.GONE);
                }
                // Created here, so getGiftHost returns null until initializeViews has run.
                sendGiftHelper = new SendGiftHelper(this);
                is_living_iv = (ImageView) findViewById(R.id.is_living_iv);
                checkIs_live(videoSquareEntity);
                txt_gold_count = (TextView) findViewById(R.id.txt_gold_count);
                title_tv = (TextView) findViewById(R.id.title_tv);
        }

        public void checkIs_live(VideoSquareEntity videoEntity) {

                if (videoEntity.is_live == 1) {
                        is_living_iv.setVisibility(View.INVISIBLE);
                        is_living_iv.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                }
                        });
                } else {
                        is_living_iv.setVisibility(View.INVISIBLE);
                }

        }

        @Override
        public void initializeData() {
        }

        @Override
        public void onResume() {
                super.onResume();
                Trace.d("LittleVideoPlayer onResume()");
                reinitTextureView((TextureView) this.findViewById(R.id.player_surface));
                if (ksyMediaPlayer != null) {
                        ksyMediaPlayer.start();
                        mPause = false;
                }
        }

        @Override
        public void onPause() {
                // Marks mPause so the next play-button tap resumes playback instead of pausing it.
                super.onPause();
                if (ksyMediaPlayer != null) {
                        ksyMediaPlayer.pause();
                        mPause = true;
                }
        }

        @Override
        public void onStop() {
                super.onStop();
        }

        @Override
        public void onDestroy() {
                // Tears down in a fixed order: the connectivity receiver, the share helper's
                // receiver and dialog, the native player, then the luxury gift state.
                super.onDestroy();

                if (connectionReceiver != null) {
                        unregisterReceiver(connectionReceiver);
                }
                // shareDialog only exists after a share has run; its receiver is unregistered here
                // once and the field cleared so nothing uses the dismissed helper afterwards.
                if (shareDialog != null) {
                        unregisterReceiver(shareDialog.getShareReceiver());
                        shareDialog.dismiss();
                        shareDialog = null;
                }

                // Release frees the native player; nulling the field makes the null checks in the
                // player listeners skip their work from now on.
                if (ksyMediaPlayer != null) {
                        ksyMediaPlayer.release();
                        ksyMediaPlayer = null;
                }
                LuxuryGiftUtil.cleanLuxuryGiftUtil();
        }

        private Surface mSurface = null;
        public TextureView mVideoSurfaceView = null;

        private SurfaceHolder mSurfaceHolder = null;

        private int mVideoWidth = 0;
        private int mVideoHeight = 0;
        /**
         * Built in initVideoPlayer and reused across videos through reload in doFinalPlay; it
         * becomes null after videoPlayEnd or onDestroy.
         */
        public KSYMediaPlayer ksyMediaPlayer;
        /**
         * Called when prepareAsync has finished. With the do_diamon_check_key extra set, playback
         * goes through doNextplay, which starts a free or own video at once and shows the pay
         * dialog otherwise; without it playback starts directly. setVideoProgress(0) then begins
         * the once-per-second seek bar refresh.
         */
        private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(IMediaPlayer mp) {
                        ksyMediaPlayer.setVideoScalingMode(1);
                        Trace.d("onPrepared");
                        if (ksyMediaPlayer != null) {
                                mVideoWidth = ksyMediaPlayer.getVideoWidth();
                                mVideoHeight = ksyMediaPlayer.getVideoHeight();
                                boolean do_diamon_check = getIntent().getBooleanExtra(do_diamon_check_key, false);
                                if (do_diamon_check) {
                                        doNextplay(videoSquareEntity);
                                        getIntent().getExtras().putBoolean(do_diamon_check_key, true);
                                } else {
                                        ksyMediaPlayer.start();
                                }
                                setVideoProgress(0);
                        }
                        if (ksyMediaPlayer != null && ksyMediaPlayer.getServerAddress() != null) {
                                Trace.d("ServerIP: " + ksyMediaPlayer.getServerAddress());
                        }
                }
        };

        /**
         * Turns the buffered percentage into milliseconds for the secondary bar: 40 percent of a
         * 60000 ms video gives 40 * 60000 / 100 = 24000. The product is computed in long because
         * duration is long, so long videos don't overflow before the division.
         */
        private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {

                @Override
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {

                        if (ksyMediaPlayer != null) {
                                long duration = ksyMediaPlayer.getDuration();
                                long updatePos = percent * duration / 100;
                                mPlayerSeekbar.setSecondaryProgress((int) updatePos);
                        }
                }
        };

        /**
         * Reacts only to a real change after a first size is known; the first size comes from
         * onPrepared, so an event before preparation leaves both sizes at zero and is ignored.
         */
        private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener = new IMediaPlayer.OnVideoSizeChangedListener() {

                @Override
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                        Trace.d("onVideoSizeChanged");
                        if (mVideoWidth > 0 && mVideoHeight > 0) {
                                if (width != mVideoWidth || height != mVideoHeight) {
                                        mVideoWidth = mp.getVideoWidth();
                                        mVideoHeight = mp.getVideoHeight();
                                        if (ksyMediaPlayer != null) {
                                                ksyMediaPlayer.setVideoScalingMode(1);
                                        }
                                }
                        }
                }
        };

        private IMediaPlayer.OnSeekCompleteListener mOnSeekCompletedListener = new IMediaPlayer.OnSeekCompleteListener() {

                @Override
                public void onSeekComplete(IMediaPlayer mp) {
                        Trace.d("OnSeekCompleteListener");
                }
        };

        private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(IMediaPlayer mp) {
                        Trace.d("OnCompletionListener");
                }
        };

        /**
         * Codes with a known name are only logged; any other code is also shown on screen with its
         * numbers, so what -5 with extra 0 appears as Error:-5,extra:0.
         */
        private IMediaPlayer.OnErrorListener mOnErrorListener_player = new IMediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {

                        switch (what) {
                                case 1: // KSYMediaPlayer.MEDIA_ERROR_UNKNOWN:
                                        Trace.d("OnErrorListener MEDIA_ERROR_UNKNOWN");
                                        break;

                                case 100: // KSYMediaPlayer.MEDIA_ERROR_SERVER_DIED:
                                        Trace.d("OnErrorListener MEDIA_ERROR_SERVER_DIED");
                                        break;

                                case -1007: // KSYMediaPlayer.MEDIA_ERROR_MALFORMED:
                                        Trace.d("OnErrorListener MEDIA_ERROR_MALFORMED");
                                        break;

                                case -1010: // KSYMediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                                        Trace.d("OnErrorListener MEDIA_ERROR_UNSUPPORTED");
                                        break;

                                case -1004: // KSYMediaPlayer.MEDIA_ERROR_IO:
                                        Trace.d("OnErrorListener MEDIA_ERROR_IO");
                                        break;

                                case -110: // KSYMediaPlayer.MEDIA_ERROR_TIMED_OUT:
                                        Trace.d("OnErrorListener MEDIA_ERROR_TIMED_OUT");
                                        break;

                                case 200:
                                        Trace.d("OnErrorListener MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK");
                                        break;

                                default:
                                        Trace.d("OnErrorListener default:Error:" + what + ",extra:" + extra);
                                        Utils.showCroutonText(LittlePlayerActivity.this, "Error:" + what + ",extra:"
                                                        + extra);
                                        break;
                        }
                        return false;
                }
        };

        /**
         * Both info codes 3 and 50001 hide the blurred cover that initializeViews loaded; any
         * other code is only logged.
         */
        public IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {

                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                        Trace.d("OnInfoListener what,extra:" + what + "," + extra);

                        switch (what) {
                                case 3:
                                case 50001:
                                        // 画面开始渲染后隐藏加载背景
                                        try {
                                                findViewById(R.id.loading_bg)
                                                                .setVisibility(View.GONE);
                                        } catch (Exception ex) {
                                        }
                                        break;
                                default:
                                        break;
                        }

                        return false;
                }
        };

        /**
         * Returns false so touches on the video surface are not consumed here and stay available
         * to other handlers.
         */
        private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                        return false;
                }
        };

        /**
         * Prepares the TextureView and a new KSYMediaPlayer, then starts preparation
         * asynchronously. onPrepared starts playback and onSurfaceTextureAvailable hands the
         * player its surface, in whichever order they arrive.
         */
        public void initVideoPlayer() {
                mVideoSurfaceView = (TextureView) findViewById(R.id.player_surface);
                mVideoSurfaceView.setVisibility(View.VISIBLE);
                mVideoSurfaceView.setSurfaceTextureListener(this);
                mVideoSurfaceView.setOnTouchListener(mTouchListener);
                mVideoSurfaceView.setKeepScreenOn(true);
                // While this screen is in front, the hardware volume keys act on the music stream
                // the player uses.
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                String.valueOf(System.currentTimeMillis() / 1000);
                ksyMediaPlayer = null;
                ksyMediaPlayer = new KSYMediaPlayer.Builder(getApplicationContext()).build();
                ksyMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
                ksyMediaPlayer.setOnCompletionListener(mOnCompletionListener);
                ksyMediaPlayer.setOnPreparedListener(mOnPreparedListener);
                ksyMediaPlayer.setOnInfoListener(mOnInfoListener);
                ksyMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangeListener);
                ksyMediaPlayer.setOnErrorListener(mOnErrorListener_player);
                ksyMediaPlayer.setOnSeekCompleteListener(mOnSeekCompletedListener);
                ksyMediaPlayer.setScreenOnWhilePlaying(true);
                ksyMediaPlayer.setBufferTimeMax(5.0f);
                // Looping is on, so the video repeats rather than stopping at its end.
                ksyMediaPlayer.setLooping(true);
                ksyMediaPlayer.setTimeout(15, 30);
                ksyMediaPlayer.setOnLogEventListener(new IMediaPlayer.OnLogEventListener() {

                        @Override
                        public void onLogEvent(IMediaPlayer iMediaPlayer, String s) {
                                Trace.d("ksyPlayer onLogEvent s:" + s);
                        }
                });
                try {
                        ksyMediaPlayer.setVideoScalingMode(1);
                        // If setDataSource throws IOException, prepareAsync is skipped and only
                        // the stack trace is logged, so onPrepared and the seek bar refresh never
                        // start for this url.
                        ksyMediaPlayer.setDataSource(play_url);
                        ksyMediaPlayer.prepareAsync();
                } catch (IOException e) {
                        e.printStackTrace();
                }
        }

        @Override
        public int getChangingConfigurations() {
                return super.getChangingConfigurations();
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
        }

        /**
         * Sizes the TextureView to the video's aspect ratio. In portrait the width is the shorter
         * screen side: a 1280x720 video on a 1080x1920 screen gets 1080 wide and 1080*720/1280 =
         * 607 tall, using integer division.
         */
        private void scaleVideoView() {
                // A zero height means the video size is not known yet, and the ratios below divide
                // by the video's dimensions.
                if (ksyMediaPlayer == null || ksyMediaPlayer.getVideoHeight() <= 0) {
                        return;
                }
                if (mVideoSurfaceView == null)
                        return;
                WindowManager w = getWindowManager();
                int sw = w.getDefaultDisplay().getWidth();
                int sh = w.getDefaultDisplay().getHeight();

                int videoWidth = mVideoWidth;
                int videoHeight = mVideoHeight;
                int visibleWidth = 0;
                int visibleHeight = 0;

                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (sw > sh) {
                                visibleWidth = sh;
                        } else {
                                visibleWidth = sw;
                        }
                        visibleHeight = (int) Math.ceil(visibleWidth * videoHeight / videoWidth);
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // Cross-multiplied aspect test: a 720x1280 video on a 1920x1080 screen
                        // gives 1280*1920 = 2457600 against 720*1080 = 777600, so height is bound,
                        // 1080 tall and 720*1080/1280 = 607 wide. Otherwise width is bound.
                        if (videoHeight * sw > videoWidth * sh) {
                                visibleHeight = sh;
                                visibleWidth = (int) Math.ceil(videoWidth * visibleHeight / videoHeight);
                        } else {
                                visibleWidth = sw;
                                visibleHeight = (int) Math.ceil(visibleWidth * videoHeight / videoWidth);
                        }
                }
                ViewGroup.LayoutParams lp = mVideoSurfaceView.getLayoutParams();
                lp.width = visibleWidth;
                lp.height = visibleHeight;
                mVideoSurfaceView.setLayoutParams(lp);
                mVideoSurfaceView.invalidate();
        }

        /**
         * Releases the player before finishing so sound stops at once; onPause and onDestroy then
         * find null and skip the player.
         */
        private void videoPlayEnd() {
                if (ksyMediaPlayer != null) {
                        ksyMediaPlayer.release();
                        ksyMediaPlayer = null;
                }
                finish();
        }

        private UIHandler mHandler_playback;

        private LinearLayout mPlayerPanel;
        private ImageView mPlayerStartBtn;
        private SeekBar mPlayerSeekbar;
        private TextView mPlayerPosition;
        /**
         * Tracks whether the control panel is shown, so dealTouchEvent's toggle and UIHandler's
         * delayed hide agree on its state.
         */
        private boolean mPlayerPanelShow = true;
        /**
         * True while paused by the play button or by onPause; the play button flips it on each
         * tap.
         */
        private boolean mPause = false;
        private long mStartTime = 0;
        /**
         * mPauseStartTime marks when a button pause began and mPausedTime sums all button pauses
         * in milliseconds.
         */
        private long mPauseStartTime = 0;
        private long mPausedTime = 0;

        protected String record_id;

        protected boolean is_record_play = false;

        /**
         * Updates the seek bar and time text and schedules UPDATE_SEEKBAR one second later;
         * UIHandler answers with setVideoProgress(0), so each call continues a refresh chain. A
         * positive argument is shown as the position, zero or less reads the player's current one.
         * Returns the shown position, or -1 when there is no player.
         */
        public int setVideoProgress(int currentPos) {

                long position = 0;
                if (ksyMediaPlayer == null)
                        return -1;
                if (currentPos > 0) {
                        position = currentPos;
                } else {
                        position = ksyMediaPlayer.getCurrentPosition();
                }
                final long duration = ksyMediaPlayer.getDuration();

                // Max and progress are both in milliseconds, so a position picked on the bar can
                // go straight to seekTo.
                mPlayerSeekbar.setMax((int) duration);
                mPlayerSeekbar.setProgress((int) position);

                if (position >= 0) {
                        StringBuilder ct = new StringBuilder();
                        // Shown as position/duration, each formatted by Strings.millisToString.
                        ct.append(Strings.millisToString(position));
                        ct.append("/");
                        ct.append(Strings.millisToString(duration));
                        mPlayerPosition.setText(ct.toString());
                        ct = null;
                }

                Message msg = new Message();
                msg.what = UPDATE_SEEKBAR;
                if (null != mHandler_playback) {
                        mHandler_playback.sendMessageDelayed(msg, 1000);
                }
                return (int) position;
        }

        /**
         * Each call flips the panel: showing it schedules HIDDEN_SEEKBAR three seconds later, and
         * hiding it early removes that pending message so a later show is not cut short by an old
         * timer.
         */
        private void dealTouchEvent(View view, MotionEvent event) {
                mPlayerPanelShow = !mPlayerPanelShow;
                if (mPlayerPanelShow) {
                        mPlayerPanel.setVisibility(View.VISIBLE);
                        Message msg = new Message();
                        msg.what = HIDDEN_SEEKBAR;
                        mHandler_playback.sendMessageDelayed(msg, 3000);
                } else {
                        mPlayerPanel.setVisibility(View.GONE);
                        mHandler_playback.removeMessages(HIDDEN_SEEKBAR);
                }
        }

        /**
         * Flips mPause and pauses or resumes the player, adding up time spent paused: a pause at
         * 10000 ms and a resume at 13000 ms add 3000 to mPausedTime.
         */
        private OnClickListener mStartBtnListener = new OnClickListener() {

                @Override
                public void onClick(View view) {
                        mPause = !mPause;
                        if (mPause) {
                                mPlayerStartBtn.setBackgroundResource(R.drawable.room_btn_zanting);
                                ksyMediaPlayer.pause();
                                mPauseStartTime = System.currentTimeMillis();
                        } else {
                                mPlayerStartBtn.setBackgroundResource(R.drawable.room_btn_bofang);
                                ksyMediaPlayer.start();
                                mPausedTime += (System.currentTimeMillis() - mPauseStartTime);
                                mPauseStartTime = 0;
                        }
                };
        };

        private int mVideoProgress = 0;

        /**
         * Only user drags change mVideoProgress, so the refresh loop's own setProgress calls never
         * move the seek target; on release the player seeks there and the bar is redrawn
         * immediately.
         */
        private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                        ksyMediaPlayer.seekTo(mVideoProgress);
                        setVideoProgress(mVideoProgress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                                mVideoProgress = progress;
                        }
                }
        };

        /**
         * Returns true for every key, so back never finishes the screen directly: it closes the
         * open rank list if there is one, otherwise it asks through the exit dialog. Volume keys
         * change the music stream and show the system volume UI.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
                switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                                if (rankMainFragment != null && rankMainFragment.getTopRankIsOpen()) {
                                        rankMainFragment.closeTopRankMainFragment();
                                } else {
                                        memberCloseAlertDialog();
                                }
                                break;
                        case KeyEvent.KEYCODE_VOLUME_UP:
                                AudioManager audioManager_d = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                audioManager_d.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                                                AudioManager.FLAG_SHOW_UI);
                                break;
                        case KeyEvent.KEYCODE_VOLUME_DOWN:
                                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                                                AudioManager.FLAG_SHOW_UI);
                                break;
                }
                return true;
        }

        private Dialog dialog = null;
        private PopupWindowUtil popupWindow = null;
        protected ShareHelper shareDialog = null;

        /**
         * Builds a fresh dialog on every back press; confirming ends playback and finishes through
         * videoPlayEnd, while cancelling only dismisses it.
         */
        private void memberCloseAlertDialog() {
                dialog = new Dialog(this, R.style.dialog);
                dialog.setContentView(R.layout.exit_dialog);
                TextView message = (TextView) dialog.findViewById(R.id.message);
                Button btn_exit_ok = (Button) (dialog.findViewById(R.id.btn_exit_ok));
                Button btn_exit_cancel = (Button) (dialog.findViewById(R.id.btn_exit_cancel));

                message.setText("确认退出吗？");
                btn_exit_ok.setText("结束观看");
                btn_exit_cancel.setText("继续观看");

                btn_exit_ok.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                videoPlayEnd();
                                dialog.dismiss();
                        }

                });
                btn_exit_cancel.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                dialog.dismiss();
                        }
                });
                dialog.show();
        }

        /**
         * Reads a frame from a media file path; any failure is logged and leaves the result null,
         * and the retriever is released in every case through finally.
         */
        public Bitmap getVideoThumbnail(String filePath) {
                Bitmap bitmap = null;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                        retriever.setDataSource(filePath);
                        bitmap = retriever.getFrameAtTime();
                } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                } catch (RuntimeException e) {
                        e.printStackTrace();
                } finally {
                        try {
                                retriever.release();
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }

                return bitmap;
        }

        private ImageView modify_iv;
        private ImageView is_living_iv;
        public NextVideoHelper nextVideoHelper;
        public SendGiftHelper sendGiftHelper;
        public TextView txt_gold_count;
        public TextView title_tv;

        @Override
        public GiftHost getGiftHost() {
                return sendGiftHelper;
        }

        /**
         * Fetches the video's details and author; on status 200 it fills counts and title and
         * wires comment, like, share, rank and double-tap handlers. doFinalPlay calls it again for
         * each new video, so all these listeners are set anew each time. Any other status shows
         * the server's message, and a transport failure is ignored.
         */
        public void doplay(String videoid, String videouid) {
                final String url = UrlHelper.SERVER_URL + "shortvideo/play?videoid=" + videoid + "&videouid=" + videouid
                                + "&pf=android";
                RequestInformation request = new RequestInformation(url, "GET");
                request.setCallback(new JsonCallback<PlayCallBackEntity>() {
                        @Override
                        public void onCallback(PlayCallBackEntity callback) {
                                if (callback != null) {
                                        LittlePlayerActivity.this.callback = callback;
                                        if (callback.getStat() == 200) {
                                                // Missing info or userinfo are replaced by empty
                                                // entities, so the field reads below don't hit null.
                                                if (LittlePlayerActivity.this.callback.info == null) {
                                                        LittlePlayerActivity.this.callback.info = new VideoSquareEntity();
                                                }

                                                if (LittlePlayerActivity.this.callback.userinfo == null) {
                                                        LittlePlayerActivity.this.callback.userinfo = new LoginUserEntity();
                                                }
                                                // uid is what doReport sends, so a report is only
                                                // posted after this reply has set it.
                                                uid = LittlePlayerActivity.this.callback.info.uid;
                                                ImageView video_creater_face_iv = (ImageView) findViewById(R.id.video_creater_face_iv);
                                                video_creater_face_iv.setOnClickListener(new OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                                Intent homepage_Intent = new Intent(
                                                                                LittlePlayerActivity.this,
                                                                                HomePageActivity.class);
                                                                homepage_Intent.putExtra(HomePageActivity.HOMEPAGE_UID,
                                                                                LittlePlayerActivity.this.callback.userinfo.getUid());
                                                                startActivity(homepage_Intent);
                                                        }
                                                });
                                                ImageLoader.getInstance()
                                                                .displayImage(
                                                                                LittlePlayerActivity.this.callback.userinfo
                                                                                                .getFace(),
                                                                                video_creater_face_iv,
                                                                                AULiveApplication
                                                                                                .getGlobalImgOptions());

                                                TextView creater_nickname = (TextView) findViewById(R.id.creater_nickname);
                                                creater_nickname.setText(LittlePlayerActivity.this.callback.userinfo
                                                                .getNickname());

                                                txt_gold_count.setText(LittlePlayerActivity.this.callback.info.gift_total);
                                                findViewById(R.id.gold_count_layout).setOnClickListener(
                                                                new OnClickListener() {

                                                                        @Override
                                                                        public void onClick(View v) {
                                                                                // A new rank fragment is made on each tap; onKeyDown
                                                                                // checks the latest one so back closes it first.
                                                                                rankMainFragment = TopRankMainFragment
                                                                                                .newInstance(videoid);
                                                                                rankMainFragment
                                                                                                .showManagersList(LittlePlayerActivity.this);
                                                                        }
                                                                });

                                                final OnClickListener on_comment_ClickListener = new OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                                // The comment popup is created once and reused on
                                                                // later taps; LittleVideoCommentHelper is handed its
                                                                // root view, the popup and this activity each time.
                                                                if (popupWindow == null) {
                                                                        popupWindow = new PopupWindowUtil(comment_iv);
                                                                        popupWindow.setContentView(R.layout.little_video_comment_layout);
                                                                        popupWindow.setOutsideTouchable(true);
                                                                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                                                                                @Override
                                                                                public void onDismiss() {
                                                                                }
                                                                        });
                                                                }
                                                                LittleVideoCommentHelper.getInstance(
                                                                                popupWindow.findId(R.id.root_view),
                                                                                popupWindow, LittlePlayerActivity.this);
                                                        }
                                                };

                                                TextView play_count_tv = (TextView) findViewById(R.id.play_count_tv);
                                                play_count_tv.setText("播放:" + callback.info.play_total);

                                                String title = callback.info.title;
                                                if (title != null && !title.equals("")) {
                                                        title_tv.setVisibility(View.VISIBLE);
                                                        title_tv.setText(title);
                                                } else {
                                                        title_tv.setVisibility(View.GONE);
                                                }

                                                TextView input_tv = (TextView) findViewById(R.id.input_tv);
                                                input_tv.setOnClickListener(on_comment_ClickListener);
                                                comment_iv = (ImageView) findViewById(R.id.comment_iv);
                                                comment_iv.setOnClickListener(on_comment_ClickListener);
                                                final TextView comment_tv = (TextView) findViewById(R.id.comment_tv);
                                                comment_tv.setText(callback.info.comm_total);
                                                comment_tv.setOnClickListener(on_comment_ClickListener);
                                                like_iv = (ImageView) findViewById(R.id.like_iv);
                                                // The icon's start state comes from
                                                // videoSquareEntity, which doFinalPlay sets before
                                                // calling doplay, so it matches the video now shown.
                                                boolean has_like = videoSquareEntity.is_zan > 0 ? true : false;

                                                if (has_like) {
                                                        like_iv.setBackgroundResource(R.drawable.little_video_like2);
                                                } else {
                                                        like_iv.setBackgroundResource(R.drawable.little_video_like1);
                                                }
                                                final OnClickListener on_like_ClickListener = new OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                                // Re-read on every tap because doLike flips is_zan
                                                                // after each success: a liked video sends type 0 to
                                                                // remove, an unliked one sends type 1 to add.
                                                                boolean has_like = videoSquareEntity.is_zan > 0 ? true
                                                                                : false;

                                                                if (has_like) {
                                                                        doLike(videoid, 0, video_uid);
                                                                } else {
                                                                        doLike(videoid, 1, video_uid);
                                                                }
                                                        }
                                                };

                                                like_iv.setOnClickListener(on_like_ClickListener);
                                                like_tv1 = (TextView) findViewById(R.id.like_tv);
                                                like_tv1.setText(LittlePlayerActivity.this.callback.info.zan_total
                                                                + "");
                                                like_tv1.setOnClickListener(on_like_ClickListener);

                                                View mWatchSwitchViewPager = findViewById(R.id.flip_viewpager);
                                                // Double taps on the pager go to TapGestureListener,
                                                // and returning false lets the pager still handle
                                                // the same touches for swiping.
                                                tapGestureDetector = new GestureDetectorCompat(
                                                                LittlePlayerActivity.this, new TapGestureListener());

                                                mWatchSwitchViewPager.setOnTouchListener(new OnTouchListener() {

                                                        @Override
                                                        public boolean onTouch(View v, MotionEvent event) {
                                                                tapGestureDetector.onTouchEvent(event);
                                                                return false;
                                                        }
                                                });
                                                final OnClickListener on_share_ClickListener = new OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                                doShare();
                                                        }
                                                };
                                                shere_iv = (ImageView) findViewById(R.id.shere_iv);
                                                shere_iv.setOnClickListener(on_share_ClickListener);
                                                final TextView share_tv = (TextView) findViewById(R.id.share_tv);
                                                share_tv.setText(callback.info.share_total);
                                                share_tv.setOnClickListener(on_share_ClickListener);
                                        } else {
                                                Utils.showMessage(callback.getMsg());
                                        }
                                }
                        }

                        @Override
                        public void onFailure(AppException exception) {
                        }
                }.setReturnType(PlayCallBackEntity.class));
                request.execute();
        }

        private String uid;

        /**
         * onDoubleTapEvent receives the down, move and up events of the second tap; acting only on
         * ACTION_UP gives one like per double tap, and only while not yet liked, so a double tap
         * never removes a like.
         */
        public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

                @Override
                public boolean onDoubleTapEvent(MotionEvent event) {
                        switch (event.getAction()) {
                                case MotionEvent.ACTION_UP:
                                        if (like_tv1 != null && videoSquareEntity.is_zan == 0) {
                                                like_tv1.performClick();
                                        }
                                        break;

                                default:
                                        break;
                        }
                        return true;
                }

        }

        private void doShare() {
                // The first call builds the popup and binds the five targets, each setting pf
                // before doFinalShare; later calls only show the same popup again.
                if (share_popup == null) {
                        share_popup = (new PopupWindowUtil(shere_iv));
                        share_popup.setContentView(R.layout.randon_video_share_layout);
                        share_popup.setOutsideTouchable(true);
                        share_popup.showBottom();
                        share_popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                                @Override
                                public void onDismiss() {
                                }
                        });

                        LinearLayout shareWeiXinFriendLayout = (LinearLayout) share_popup
                                        .findId(R.id.shareWeiXinFriendLayout);
                        shareWeiXinFriendLayout.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                        pf = "friend_circle";
                                        doFinalShare();
                                }
                        });
                        LinearLayout shareQQZoneLayout = (LinearLayout) share_popup.findId(R.id.shareQQZoneLayout);
                        shareQQZoneLayout.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                        pf = "qzone";
                                        doFinalShare();
                                }
                        });
                        LinearLayout shareWeiXinLayout = (LinearLayout) share_popup.findId(R.id.shareWeiXinLayout);
                        shareWeiXinLayout.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                        pf = "weixin";
                                        doFinalShare();
                                }
                        });
                        LinearLayout shareQQLayout = (LinearLayout) share_popup.findId(R.id.shareQQLayout);
                        shareQQLayout.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                        pf = "qq";
                                        doFinalShare();
                                }
                        });
                        LinearLayout shareSinaLayout = (LinearLayout) share_popup.findId(R.id.shareSinaLayout);
                        shareSinaLayout.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                        pf = "weibo";
                                        doFinalShare();
                                }
                        });

                } else {
                        share_popup.showBottom();
                }
        }

        /**
         * Asks the server for share data for the current video, then hands link, title and content
         * to ShareHelper and picks the target from pf. Passing null as vdoid selects the
         * short-video share URL in doVideoSharePrepare.
         */
        private void doFinalShare() {
                String getuid = AULiveApplication.getUserInfo().getUid();
                AULiveApplication auLiveApplication = (AULiveApplication) TinkerManager
                                .getTinkerApplicationLike();
                String city = auLiveApplication.getCity();
                doVideoSharePrepare(video_id, video_uid, getuid, city, pf,
                                new ReleaseLiveActivity.ShareCallBackInterface() {

                                        @Override
                                        public void onCallBack(ShareCallBackEntity callBackEntity) {
                                                // The helper is created once and reused, and
                                                // onDestroy unregisters its receiver.
                                                if (shareDialog == null) {
                                                        shareDialog = new ShareHelper(LittlePlayerActivity.this);
                                                }
                                                String share_target_url = callBackEntity.url;
                                                shareDialog.setShareUrl(share_target_url);
                                                String title = callBackEntity.title;
                                                // A null or empty title falls back to a fixed
                                                // default.
                                                if (title == null || title.equals("")) {
                                                        title = "有趣的视频";
                                                }
                                                shareDialog.setShareTitle(title);
                                                String description = callBackEntity.desc;
                                                String image_url = callBackEntity.img;
                                                // Content is the description, a space, then the
                                                // share link.
                                                shareDialog.setShareContent(description + " " + share_target_url, image_url);
                                                // These static fields on ShareHelper are set before
                                                // every share, so they always carry the ids of the
                                                // video being shared now.
                                                ShareHelper.is_short_video = true;
                                                ShareHelper.share_liveuid = video_uid;
                                                ShareHelper.share_videoid = video_id;
                                                // pf holds one of the five values set in doShare;
                                                // any other value shares nothing.
                                                if (pf.equals("weibo")) {
                                                        shareDialog.doShareToWeiBo();
                                                } else if (pf.equals("weixin")) {
                                                        shareDialog.doShareToWeiXin();
                                                } else if (pf.equals("friend_circle")) {
                                                        shareDialog.doShareToWeiXinFriend();
                                                } else if (pf.equals("qq")) {
                                                        shareDialog.doShareToQQ();
                                                } else if (pf.equals("qzone")) {
                                                        shareDialog.doShareToQQZone();
                                                }

                                        }
                                }, null);

        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                try {
                        super.onActivityResult(requestCode, resultCode, data);
                        if (requestCode == 10103) {
                                Tencent.onActivityResultData(requestCode, resultCode, data, shareDialog.qq_IUiListener);
                        }
                        if (requestCode == 10104) {
                                Tencent.onActivityResultData(requestCode, resultCode, data, shareDialog.qzone_IUiListener);
                        }
                        if (shareDialog != null && shareDialog.mSsoHandler != null) {
                                shareDialog.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
                        }
                } catch (Exception e) {
                }

        }

        /**
         * Binds a DanmuControl to the layout's danmaku view; it must run before any addDanMu batch
         * calls addVideoDanmu.
         */
        private void initDanmu() {
                mDanmuControl = new DanmuControl(this);
                mDanmakuView = (IDanmakuView) findViewById(R.id.danmakuView);
                mDanmuControl.setDanmakuView(mDanmakuView);

        }

        /**
         * View pool for rendering danmaku: a view moves from no_use to in_use while drawn and back
         * afterwards, so items drawn one after another reuse the same view.
         */
        private LinkedList<View> imageViews_cache_no_use = new LinkedList<View>();
        private LinkedList<View> imageViews_cache_in_use = new LinkedList<View>();

        /**
         * Takes the oldest idle view, or inflates one when none is idle, and records it as in use.
         * The first item inflates; once addDanMu returns that view to the idle list, the next item
         * reuses it. If rendering throws before the return, the view stays in in_use and the next
         * item inflates a new one.
         */
        public View getDanMuView() {
                View no_use_iv;
                if (imageViews_cache_no_use.size() < 1) {
                        no_use_iv = LayoutInflater.from(this).inflate(R.layout.danmu_video_item, null);
                        imageViews_cache_in_use.addLast(no_use_iv);
                } else {
                        no_use_iv = imageViews_cache_no_use.removeFirst();
                        imageViews_cache_in_use.addLast(no_use_iv);
                }
                return no_use_iv;
        }

        /**
         * Increments for each item queued across all batches, so every queued bitmap gets its own
         * id.
         */
        int dammu_id_count = 0;

        /**
         * Renders one batch off the main thread. Each text becomes a bitmap that is queued on the
         * danmaku view, with 500 ms between items, so a batch of 20 items takes about 10 seconds
         * to feed. An empty or null list ends the thread at once. Each call starts a new thread
         * and overwrites adddammu_thread, so cleanDammu can only reach the latest one; an
         * interrupt ends the batch, and a batch starts feeding once the one before has ended.
         */
        public void addDanMu(final VideoDanmuEntity entity) {
                final Thread before = adddammu_thread;
                adddammu_thread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                                // This check comes before the join, so an empty batch doesn't wait
                                // for the previous one.
                                if (entity.list == null || entity.list.size() == 0) {
                                        return;
                                }
                                try {
                                        // Batches share the view pool and the id count, so a
                                        // newer one waits until the one before has ended.
                                        if (before != null) {
                                                before.join();
                                        }
                                } catch (InterruptedException e) {
                                        return;
                                }
                                for (String danmu_data : entity.list) {
                                        View danMuView = getDanMuView();
                                        Trace.d("imageViews_cache_no_use.size():" + imageViews_cache_no_use.size());
                                        Trace.d("imageViews_cache_in_use.size():" + imageViews_cache_in_use.size());
                                        final TextView txt_tip = (TextView) danMuView.findViewById(R.id.txt_tip);
                                        txt_tip.setText(danmu_data);
                                        if (danMuView != null) {
                                                try {
                                                        dammu_id_count++;
                                                        danMuView.setDrawingCacheEnabled(true);
                                                        // Measuring with UNSPECIFIED lets the view take the
                                                        // size its text needs, and layout then places it at
                                                        // that size so the drawing cache matches.
                                                        danMuView.measure(View.MeasureSpec.makeMeasureSpec(0,
                                                                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                                                                        .makeMeasureSpec(0,
                                                                                        View.MeasureSpec.UNSPECIFIED));
                                                        danMuView.layout(0, 0, danMuView.getMeasuredWidth(),
                                                                        danMuView.getMeasuredHeight());
                                                        // The pooled view may still hold a cache of the
                                                        // previous text, so the cache is destroyed and
                                                        // rebuilt to capture this one.
                                                        danMuView.destroyDrawingCache();
                                                        danMuView.buildDrawingCache();
                                                        Bitmap danmu_bitmap = danMuView.getDrawingCache();
                                                        mDanmuControl.addVideoDanmu(danmu_bitmap, dammu_id_count);
                                                        // Returned to the idle list before the pause, so the
                                                        // next text reuses this view instead of inflating
                                                        // another.
                                                        imageViews_cache_in_use.remove(danMuView);
                                                        imageViews_cache_no_use.addLast(danMuView);
                                                        Thread.sleep(500);
                                                } catch (InterruptedException e) {
                                                        // cleanDammu stopped this batch.
                                                        return;
                                                } catch (Exception e) {
                                                }
                                        } else {
                                                return;
                                        }
                                }
                        }
                });
                adddammu_thread.start();

        }

        // 关注
        private void doAttend(final String uid) {
                // Follows uid. On success the uid is set as a push tag, added once to
                // MainActivity.atten_uids, which doIsAttend reads, and the button is hidden; any
                // other status shows the server's message.
                String url = UrlHelper.ROOM_ADD_ATTEN + "?u=" + uid;
                RequestInformation request = new RequestInformation(url, "GET");
                request.setCallback(new JsonCallback<BaseEntity>() {

                        @Override
                        public void onCallback(BaseEntity callback) {
                                if (callback != null) {
                                        if (callback.getStat() == 200) {
                                                Utils.showCroutonText(LittlePlayerActivity.this, "关注成功");
                                                // XGPushManager.setTag attaches the followed uid as
                                                // a push tag for this device.
                                                XGPushManager.setTag(LittlePlayerActivity.this, uid);
                                                if (!MainActivity.atten_uids.contains(uid)) {
                                                        MainActivity.atten_uids.add(uid);
                                                }
                                                if (bt_attend != null) {
                                                        bt_attend.setVisibility(View.GONE);
                                                }

                                        } else {
                                                Utils.showCroutonText(LittlePlayerActivity.this, callback.getMsg());
                                        }

                                }
                        }

                        @Override
                        public void onFailure(AppException exception) {
                                Utils.showMessage("获取网络数据失败");
                        }
                }.setReturnType(BaseEntity.class));

                request.execute();
        }

        // 举报
        private void showPromptDialog(final String video_id) {

                // The reason chosen in the dialog goes straight to doReport together with the
                // video id.
                final BigboxDialog bigBox = new BigboxDialog(LittlePlayerActivity.this,

                new BigboxDialogListener() {

                        @Override
                        public void onClosed(String reason) {
                                doReport(video_id, reason);
                        }
                });
                bigBox.show();
        }

        private void doReport(final String video_id, String reason) {
                Trace.d(">>>><><>" + uid + "video" + video_id);
                // Nothing is sent until doplay has set uid; then uid, video id, the encoded reason
                // and type 2 are posted, and either status shows the server's message.
                if (!TextUtils.isEmpty(uid)) {
                        final String url = UrlHelper.SERVER_URL + "other/report";
                        RequestInformation request = new RequestInformation(url, "POST");
                        request.addPostParams("uid", uid);
                        request.addPostParams("videoid", video_id);
                        try {
                                // The reason is URL-encoded as UTF-8 before posting; if encoding
                                // fails the reason is left out.
                                request.addPostParams("reason", URLEncoder.encode(reason, "utf-8"));
                        } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                        }
                        request.addPostParams("type", "2");
                        request.setCallback(new JsonCallback<BaseEntity>() {

                                @Override
                                public void onCallback(BaseEntity callback) {
                                        if (callback != null) {
                                                if (callback.getStat() == 200) {
                                                        Utils.showCroutonText(LittlePlayerActivity.this,
                                                                        callback.getMsg());
                                                } else {
                                                        Utils.showCroutonText(LittlePlayerActivity.this,
                                                                        callback.getMsg());
                                                }
                                        }
                                }

                                @Override
                                public void onFailure(AppException exception) {
                                        Utils.showMessage("获取网络数据失败");
                                }
                        }.setReturnType(BaseEntity.class));
                        request.execute();
                }

        }

        /**
         * type 1 adds a like and 0 removes it. On success the local count moves by one but never
         * below zero: 5 becomes 6 on a like, and 0 stays 0 on a removal. is_zan and the icon
         * follow, and only adding plays the heart animation.
         */
        private void doLike(final String videoid, final int type, String videouid) {

                final String url = UrlHelper.SERVER_URL + "shortvideo/dianzan?videoid=" + videoid + "&type=" + type
                                + "&videouid=" + videouid;
                RequestInformation request = new RequestInformation(url, "GET");
                request.setCallback(new JsonCallback<BaseEntity>() {

                        @Override
                        public void onCallback(BaseEntity callback) {
                                if (callback != null) {
                                        if (callback.getStat() == 200) {
                                                if (type == 1) {
                                                        LittlePlayerActivity.this.callback.info.zan_total++;
                                                } else {
                                                        if (LittlePlayerActivity.this.callback.info.zan_total > 0) {
                                                                LittlePlayerActivity.this.callback.info.zan_total--;
                                                        }
                                                }
                                                int zan_total = LittlePlayerActivity.this.callback.info.zan_total;
                                                like_tv1.setText(zan_total + "");
                                                // 点赞
                                                if (type == 1) {
                                                        playAnimation();
                                                        videoSquareEntity.is_zan = 1;
                                                        like_iv.setBackgroundResource(R.drawable.little_video_like2);
                                                } else {
                                                        videoSquareEntity.is_zan = 0;
                                                        like_iv.setBackgroundResource(R.drawable.little_video_like1);
                                                }
                                        }

                                }
                        }

                        @Override
                        public void onFailure(AppException exception) {
                                Utils.showMessage("获取网络数据失败");
                        }
                }.setReturnType(BaseEntity.class));

                request.execute();
        }

        /**
         * Page number sent with each danmaku request; it starts at 0.
         */
        private int damu_page = 0;

        // 弹幕
        private void getDanmuData(String video_id) {
                // Fetches one page only while the preference is on, showing the view first; a 200
                // reply starts a feeder through addDanMu, any other status shows the server's
                // message.
                boolean is_check = SharedPreferenceTool.getInstance().getBoolean(Little_Video_Dammu_Key, true);
                if (is_check) {
                        showDammu();
                        String url = UrlHelper.SERVER_URL + "shortvideo/danmu?videoid=" + video_id + "&page=" + damu_page
                                        + "&videouid=" + video_uid;
                        RequestInformation request = new RequestInformation(url, "GET");
                        request.setCallback(new JsonCallback<VideoDanmuEntity>() {

                                @Override
                                public void onCallback(VideoDanmuEntity callback) {
                                        if (callback != null) {
                                                if (callback.getStat() == 200) {
                                                        addDanMu(callback);
                                                } else {
                                                        Utils.showCroutonText(LittlePlayerActivity.this,
                                                                        callback.getMsg());
                                                }
                                        }
                                }

                                @Override
                                public void onFailure(AppException exception) {
                                        Utils.showMessage("获取网络数据失败");
                                }
                        }.setReturnType(VideoDanmuEntity.class));

                        request.execute();
                }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
                // A copy is moved so the original event the system still holds stays untouched;
                // the copy carries screen coordinates rather than ones relative to the delegate
                // view.
                MotionEvent eventClone = MotionEvent.obtain(event);
                eventClone.setLocation(event.getRawX(), event.getRawY());
                try {
                        // Errors, such as nextVideoHelper not being built yet, are ignored;
                        // returning true makes the delegate views consume every gesture.
                        nextVideoHelper.mWatchSwitchViewPager.dispatchTouchEvent(eventClone);
                } catch (Exception ex) {
                }
                return true;
        };

        /**
         * Kept after the view reports the texture destroyed, so reinitTextureView can give it
         * back.
         */
        private SurfaceTexture mSurfaceTexture = null;

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                Trace.d("LittlePlayerActivity onSurfaceTextureAvailable");
                // Wraps the texture in a Surface for the player; when the player is already gone,
                // only the texture is kept.
                mSurfaceTexture = surface;
                mSurface = new Surface(mSurfaceTexture);
                if (ksyMediaPlayer != null) {
                        ksyMediaPlayer.setSurface(mSurface);
                        ksyMediaPlayer.setVideoScalingMode(1);
                }

        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        /**
         * Returning false tells the TextureView not to release the SurfaceTexture, which keeps
         * mSurfaceTexture usable by reinitTextureView later.
         */
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {

                return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }

        /**
         * Rebinds this listener and, when the view has no texture of its own, gives it the saved
         * one so the player keeps drawing to the same surface without a new setup.
         */
        public void reinitTextureView(TextureView textureView) {
                Trace.d("LittlePlayerActivity reinitTextureView(TextureView");
                mVideoSurfaceView = textureView;
                mVideoSurfaceView.setSurfaceTextureListener(this);
                if (!mVideoSurfaceView.isAvailable()) {
                        if (mSurfaceTexture != null) {
                                mVideoSurfaceView.setSurfaceTexture(mSurfaceTexture);
                        }
                }
        }

        /**
         * Static so other screens can request share data too. Without a vdoid it asks for
         * short-video share data; a non-empty vdoid switches to the general share URL built from
         * liveuid and vdoid. callBackInterface only hears about status 200; other statuses and
         * failures stay silent.
         */
        public static void doVideoSharePrepare(String videoid, String liveuid, String shareuid, String city, String pf,
                        final ReleaseLiveActivity.ShareCallBackInterface callBackInterface, String vdoid) {

                String url = UrlHelper.SERVER_URL + "shortvideo/share?videoid=" + videoid + "&videouid=" + liveuid
                                + "&shareuid=" + shareuid + "&city=" + city + "&sharefrom=" + pf;
                if (vdoid != null && !vdoid.equals("")) {
                        url = UrlHelper.SERVER_URL + "share?liveuid=" + liveuid + "&vdoid=" + vdoid + "&city=" + city
                                        + "&pf=" + pf;
                }
                RequestInformation request = new RequestInformation(url, "GET");
                request.setCallback(new JsonCallback<ShareCallBackEntity>() {

                        @Override
                        public void onCallback(ShareCallBackEntity callback) {
                                if (callback != null) {
                                        if (callback.getStat() == 200) {
                                                callBackInterface.onCallBack(callback);
                                        }
                                }

                        }

                        @Override
                        public void onFailure(AppException exception) {

                        }
                }.setReturnType(ShareCallBackEntity.class));

                request.execute();

        }

        /**
         * Entry point when moving to a video: clears the danmaku, then plays at once when diamond
         * is 0 or the video is the user's own, otherwise pauses the current video and asks through
         * the pay dialog.
         */
        public void doNextplay(final VideoSquareEntity videoEntity) {
                cleanDammu();
                if (videoEntity.diamond == 0
                                || (AULiveApplication.getUserInfo().getUid()
                                                .equals(videoEntity.uid))) {
                        // 视频开始
                        doFinalPlay(videoEntity);
                        return;
                }
                ksyMediaPlayer.pause();
                showPromptDialog(videoEntity, videoEntity.id, videoEntity.uid,
                                videoEntity.diamond);
        }

        /**
         * Switches the screen to videoEntity: updates the static ids and the owner-only edit
         * button, stores the entity before doplay so the reply's like icon reads it, reloads the
         * same player with the new url, then refreshes follow state, danmaku and the live icon.
         */
        public void doFinalPlay(VideoSquareEntity videoEntity) {
                video_id = videoEntity.id;
                video_uid = videoEntity.uid;
                if (video_uid != null && video_uid.equals(AULiveApplication.getUserInfo().getUid())) {
                        modify_iv.setVisibility(View.VISIBLE);
                } else {
                        modify_iv.setVisibility(View.GONE);
                }
                this.videoSquareEntity = videoEntity;
                doplay(videoEntity.id, videoEntity.uid);
                ksyMediaPlayer.reload(videoEntity.url, true);
                ksyMediaPlayer.setVideoScalingMode(1);

                LittlePlayerActivity.this.doIsAttend();

                getDanmuData(video_id);
                checkIs_live(videoEntity);
        }

        /**
         * Hides the follow button for followed uids and for the user's own videos. video_uid must
         * not be null here; initializeViews fills it with the user's uid when the entity has none.
         */
        public void doIsAttend() {
                boolean has_follow = MainActivity.atten_uids.contains(video_uid)
                                || (video_uid.equals(AULiveApplication
                                                .getUserInfo().getUid()));
                if (has_follow) {
                        bt_attend.setVisibility(View.GONE);
                } else {
                        bt_attend.setVisibility(View.VISIBLE);
                }
        }

        private void showPromptDialog(final VideoSquareEntity videoEntity, final String videoid,
                        final String videouid, int diamond) {
                // Close type 1 pays and then plays, 3 ends the screen, and any other type leaves
                // the player paused. Back can cancel the dialog, but touches outside it cannot.
                final CustomDialog customDialog = new CustomDialog(this, new CustomDialogListener() {

                        @Override
                        public void onDialogClosed(final int closeType) {
                                switch (closeType) {
                                        case 1:
                                                pay_video(videoEntity, videoid, videouid);
                                                break;
                                        case 3:
                                                videoPlayEnd();
                                                break;
                                }
                        }
                });
                customDialog.setCustomMessage("播放此视频将扣钻:" + diamond + "个");
                customDialog.setCancelable(true);
                customDialog.setCanceledOutside(false);
                customDialog.setCanceledOnTouchOutside(false);
                customDialog.setType(2);
                customDialog.show();
        }

        public void pay_video(final VideoSquareEntity videoEntity, String videoid, String videouid) {
                // On success diamond is set to 0, so a later doNextplay with the same entity plays
                // without asking again; a refusal finishes the screen and shows the server's
                // message.
                String url = UrlHelper.SERVER_URL + "shortvideo/pay?videoid=" + videoid + "&videouid=" + videouid;
                RequestInformation request = new RequestInformation(url, "GET");
                request.setCallback(new JsonCallback<UidListEntity>() {

                        @Override
                        public void onCallback(UidListEntity callback) {
                                if (callback != null) {
                                        if (callback.getStat() == 200) {
                                                Utils.showMessage(callback.getMsg());
                                                videoEntity.diamond = 0;
                                                doFinalPlay(videoEntity);
                                        } else {
                                                finish();
                                                Utils.showMessage(callback.getMsg());
                                        }
                                }
                        }

                        @Override
                        public void onFailure(AppException exception) {
                                Utils.showMessage("获取网络数据失败");
                        }
                }.setReturnType(UidListEntity.class));
                request.execute();

        }

        /* 播放动画 */
        private View iv_lovecenter;// 爱心

        /**
         * Two stages on the heart view: a 350 ms bounce from 0.2 to 1.2 scale, made visible when
         * it starts, then a 300 ms fade from 1.2 to 0.2 alpha, after which it is hidden; about 650
         * ms in all.
         */
        private void playAnimation() {
                ViewAnimator
                                .animate(iv_lovecenter).scale(0.2f, 1.2f)
                                .duration(350).interpolator(new BounceInterpolator()).onStart(new AnimationListener.Start() {

                                        @Override
                                        public void onStart() {
                                                iv_lovecenter.setVisibility(View.VISIBLE);
                                        }
                                }).onStop(new AnimationListener.Stop() {

                                        @Override
                                        public void onStop() {
                                                ViewAnimator
                                                                .animate(iv_lovecenter)
                                                                .alpha(1.2f, 0.2f)
                                                                .duration(300)
                                                                .onStop(new AnimationListener.Stop() {

                                                                        @Override
                                                                        public void onStop() {
                                                                                iv_lovecenter.setVisibility(View.INVISIBLE);
                                                                        }
                                                                }).start();
                                        }
                                }).start();

        }

        /**
         * Created without a looper argument in setContentView, so it runs on the main thread and
         * the seek bar and panel updates happen there.
         */
        private class UIHandler extends Handler {
                LittlePlayerActivity mActivtiy;

                public UIHandler(LittlePlayerActivity activty) {
                        mActivtiy = activty;
                }

                @Override
                public void handleMessage(Message msg) {
                        switch (msg.what) {
                                case HIDDEN_SEEKBAR:
                                        if (mActivtiy != null) {
                                                // Clearing the flag keeps the next dealTouchEvent
                                                // toggle in step with the now hidden panel.
                                                mActivtiy.mPlayerPanelShow = false;
                                                mActivtiy.mPlayerPanel.setVisibility(View.GONE);
                                        }
                                        break;
                                case UPDATE_SEEKBAR:
                                        if (mActivtiy != null) {
                                                // Passing 0 reads the player's current position and
                                                // schedules the next one-second tick.
                                                mActivtiy.setVideoProgress(0);
                                        }
                                        break;
                                default:
                                        break;
                        }
                }
        };
}
