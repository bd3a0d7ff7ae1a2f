/*
 * A fragment that shows the front camera preview for a one-to-one video chat and drives a
 * VideoChatGuideStreamer through the fragment lifecycle. onCreateView inflates the layout and
 * builds and configures the streamer. onResume and onPause start and stop the camera preview, and
 * onDestroy releases the streamer. The info and log listeners only write traces, while the error
 * listener posts delayed recovery work on mMainHandler, gated by the resumed flag. The host
 * activity attaches or hides the fragment through openRTCFragment and closeRTCFragment, and calls
 * startRTC to place the remote sub-window and join a channel.
 */
package com.welvivel.moyou.avsdk.onetoone;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jack.utils.Trace;
import com.jack.utils.Utils;
import com.ksyun.mc.agoravrtc.MediaManager;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.welvivel.moyou.BaseFragment;
import com.welvivel.moyou.BaseFragmentActivity;
import com.welvivel.moyou.R;
import com.welvivel.moyou.avsdk.onetoone.kit.KMCAgoraVRTCClient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VideoChatGuideStreamerFragment extends BaseFragment
{
	/**
	 * Request code sent with the permission request; onRequestPermissionsResult only acts on this
	 * value.
	 */
	private static final int PERMISSION_REQUEST_CAMERA_AUDIOREC = 1;
	/**
	 * Argument key written by newInstance and read back in onCreateView.
	 */
	public static String START_AUTO_KEY = "START_AUTO_KEY";

	public GLSurfaceView mCameraPreview;
	public VideoChatGuideStreamer mStreamer;

	private View root_view;
	private boolean landscape;

	private boolean mHWEncoderUnsupported;
	private boolean mSWEncoderUnsupported;
	public Handler mMainHandler;
	public String live_url;
	private long vdoid_time;

	public boolean startAuto = false;
	/**
	 * Volatile because the delayed camera retry in the error listener reads it later, from a
	 * Handler callback, to decide whether the fragment is still in the foreground.
	 */
	private volatile boolean mAcitivityResumed = false;
	MediaManager mediaManager;
	ExecutorService executorService = Executors.newSingleThreadExecutor();
	public int register_stat = -100;

	/**
	 * Only writes traces for the codes it recognises and reports anything else generically.
	 */
	private KSYStreamer.OnInfoListener mOnInfoListener_stream = new KSYStreamer.OnInfoListener()
	{
		@Override
		public void onInfo(int what, int msg1, int msg2)
		{
			switch (what)
			{
			case 0:
				Trace.d("KSY_STREAMER_OPEN_STREAM_SUCCESS");
				break;
			case 1:
				Trace.d("KSY_STREAMER_OPEN_FILE_SUCCESS");
				break;
			case 1000:
				Trace.d("KSY_STREAMER_CAMERA_INIT_DONE");
				if (startAuto)
				{
				}
				break;
			case 3001:
				Trace.d("KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");
				break;
			case 3002:
				// Integer division turns bits per second into kbps, so msg1 = 850000 logs "BW
				// raise to 850kbps" and fractions are dropped.
				Trace.d("BW raise to " + msg1 / 1000 + "kbps");
				break;
			case 3003:
				Trace.d("BW drop to " + msg1 / 1000 + "kpbs");
				break;
			default:
				Trace.d("OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Reset on every view creation, because the fragment instance can outlive its view.
		register_stat = -100;
		root_view = inflater.inflate(R.layout.streamer_fragment, null);
		// Requires arguments set by newInstance; a fragment built with the plain constructor has
		// no Bundle here.
		startAuto = getArguments().getBoolean(START_AUTO_KEY);
		// Must run before onResume, which dereferences mStreamer without a null check.
		initRecord();
		return root_view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Preview is started before the streamer's own onResume. If permissions are missing, only
		// a request is made and the preview starts later from the permission callback.
		startCameraPreviewWithPermCheck();
		mStreamer.onResume();
		mAcitivityResumed = true;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// The streamer is paused before its camera preview is stopped, and the flag is cleared
		// last so delayed retries posted before pausing do nothing.
		mStreamer.onPause();
		mStreamer.stopCameraPreview();
		// Moves preview rendering off the paused GLSurfaceView to an offscreen target with the
		// current preview width and height.
		mStreamer.setOffscreenPreview(mStreamer.getPreviewWidth(),
				mStreamer.getPreviewHeight());
		mAcitivityResumed = false;
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Trace.d("MoYouOneToOneStreamerFragment onDestroy");
		// Streaming stops first. Pending Handler work is then cleared so the 3 s and 5 s retries
		// posted by the error listener cannot run against a released streamer.
		mStreamer.stopStream();
		if (mMainHandler != null)
		{
			mMainHandler.removeCallbacksAndMessages(null);
			mMainHandler = null;
		}
		mStreamer.setOnLogEventListener(null);
		mStreamer.release();
		executorService.shutdownNow();

	}

	/**
	 * Builds the streamer and applies every setting before the preview view and listeners are
	 * attached. The URL is applied only if live_url was set before the view was created.
	 */
	public void initRecord()
	{
		mCameraPreview = (GLSurfaceView) root_view
				.findViewById(R.id.camera_preview);
		mMainHandler = new Handler();

		mStreamer = new VideoChatGuideStreamer(getActivity());
		if (!TextUtils.isEmpty(live_url))
			mStreamer.setUrl(live_url);
		// The same 15 fps value is used for both preview and encoding.
		int frameRate = 15;
		if (frameRate > 0)
		{
			mStreamer.setPreviewFps(frameRate);
			mStreamer.setTargetFps(frameRate);
		}
		int videoBitrate = 800;
		if (videoBitrate > 0)
		{
			// Bitrate values are in kbps: 600, 800 and 200 for video, and 48 for audio below.
			mStreamer.setVideoKBitrate(600, videoBitrate, 200);
		}
		mStreamer.setAudioKBitrate(48);

		mStreamer.setPreviewResolution(1);
		mStreamer.setTargetResolution(1);

		Trace.d("Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
		// The encode-method logs in handleEncodeError call 2 hardware, 3 software and 1
		// software-compatible, so encoding starts in hardware mode.
		mStreamer.setEncodeMethod(2);
		mStreamer.setEnableStreamStatModule(true);

		landscape = false;
		// landscape is forced false here, so rotation is 0 and startRTC later takes its portrait
		// branch.
		mStreamer.setRotateDegrees(landscape ? 90 : 0);

		mStreamer.setVideoCodecId(1);
		mStreamer.setVideoEncodeScene(1);
		mStreamer.setVideoEncodeProfile(3);

		mStreamer.setEnableRepeatLastFrame(false);
		mStreamer.setEnableAutoRestart(true, 3000);

		mStreamer.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
		mStreamer.setFrontCameraMirror(true);

		mStreamer.setDisplayPreview(mCameraPreview);

		mStreamer.setEnableStreamStatModule(true);
		mStreamer.setOnInfoListener(mOnInfoListener_stream);
		mStreamer.setOnErrorListener(mOnErrorListener);
		mStreamer.setOnLogEventListener(mOnLogEventListener_stream);
		mStreamer.enableDebugLog(false);
		mStreamer.setEnableImgBufBeauty(true);

		// The error listener is registered before the filter is set below, so a failure of that
		// filter is already handled.
		mStreamer.getImgTexFilterMgt().setOnErrorListener(new ImgFilterBase.OnErrorListener()
		{
			@Override
			public void onError(ImgTexFilterBase filter, int errno)
			{
				// on filter error, turn the filter off
				mStreamer.getImgTexFilterMgt().setFilter(
						mStreamer.getGLRender(), 0);
			}
		});
		// 美颜滤镜设置
		mStreamer.getImgTexFilterMgt().setFilter(
				mStreamer.getGLRender(), 20);
	}

	private void startStream()
	{
	}

	private void stopStream()
	{
	}

	private void setCameraAntiBanding50Hz()
	{
		Camera.Parameters parameters = mStreamer.getCameraCapture()
				.getCameraParameters();
		if (parameters != null)
		{
			parameters.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
			mStreamer.getCameraCapture().setCameraParameters(parameters);
		}
	}

	/**
	 * Falls back one encoder mode at a time and remembers which modes failed. For example, a first
	 * hardware error with software not yet failed switches to 3. A later software error finds
	 * hardware already flagged and switches to 1. An error in mode 1 changes nothing.
	 */
	private void handleEncodeError()
	{
		int encodeMethod = mStreamer.getVideoEncodeMethod();
		if (encodeMethod == 2)
		{
			mHWEncoderUnsupported = true;
			if (mSWEncoderUnsupported)
			{
				mStreamer
						.setEncodeMethod(1);
				Trace.d("Got HW encoder error, switch to SOFTWARE_COMPAT mode");
			} else
			{
				mStreamer
						.setEncodeMethod(3);
				Trace.d("Got HW encoder error, switch to SOFTWARE mode");
			}
		} else if (encodeMethod == 3)
		{
			mSWEncoderUnsupported = true;
			if (mHWEncoderUnsupported)
			{
				mStreamer
						.setEncodeMethod(1);
				Trace.d("Got SW encoder error, switch to SOFTWARE_COMPAT mode");
			} else
			{
				mStreamer
						.setEncodeMethod(2);
				Trace.d("Got SW encoder error, switch to HARDWARE mode");
			}
		}
	}

	/**
	 * Starts the preview only when both CAMERA and RECORD_AUDIO are granted. Otherwise, on API 23
	 * and later it asks for them plus READ_EXTERNAL_STORAGE, and below 23 it only shows a notice,
	 * because runtime requests do not exist there.
	 */
	private void startCameraPreviewWithPermCheck()
	{
		int cameraPerm = ActivityCompat.checkSelfPermission(getActivity(),
				Manifest.permission.CAMERA);
		int audioPerm = ActivityCompat.checkSelfPermission(getActivity(),
				Manifest.permission.RECORD_AUDIO);
		if (cameraPerm != PackageManager.PERMISSION_GRANTED
				|| audioPerm != PackageManager.PERMISSION_GRANTED)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				String[] permissions = {
						Manifest.permission.CAMERA,
						Manifest.permission.RECORD_AUDIO,
						Manifest.permission.READ_EXTERNAL_STORAGE };
				ActivityCompat
						.requestPermissions(
								getActivity(),
								permissions,
								PERMISSION_REQUEST_CAMERA_AUDIOREC);
			} else
			{
				Trace.d("No CAMERA or AudioRecord permission, please check");
				Utils.showCroutonText(getActivity(), "没有视频权限,请查看是否打开");
			}
		} else
		{
			mStreamer.startCameraPreview();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults)
	{
		switch (requestCode)
		{
		case PERMISSION_REQUEST_CAMERA_AUDIOREC:
			// Only the first result, which is CAMERA in the requested order, decides. Denied audio
			// or storage results are not checked.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				mStreamer.startCameraPreview();
			} else
			{
				Trace.e("No CAMERA or AudioRecord permission");
				Utils.showMessage("获取相机权限失败!");
			}
			break;
		default:
			break;
		}
	}

	private boolean isfrontOpened = true;// 摄像头开关
	private boolean isMikeFengOpened = true;// 麦克风开关
	private boolean isSoundOpened = true;// 音效开关
	private boolean isFlashOpened = false;// 闪光灯开关

	public void onSwitchCamClick()
	{
	}

	public void onMikeFengClick()
	{
	}

	public void onSoundClick()
	{
	}

	/**
	 * The torch state lives only in isFlashOpened, so each call turns the torch to the opposite of
	 * that flag.
	 */
	public void onFlashClick()
	{
		if (isFlashOpened)
		{
			mStreamer.toggleTorch(false);
			isFlashOpened = false;
		} else
		{
			mStreamer.toggleTorch(true);
			isFlashOpened = true;
		}
	}

	private void onFrontMirrorChecked(boolean isChecked)
	{
		mStreamer.setFrontCameraMirror(isChecked);
	}

	private String md5(String input)
	{
		byte[] bytes = null;
		try
		{
			bytes = MessageDigest.getInstance("MD5").digest(input.getBytes());
		} catch (NoSuchAlgorithmException e)
		{
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (byte b : bytes)
		{
			if ((b & 0xFF) < 0x10)
			{
				hex.append("0");
			}
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	private StatsLogReport.OnLogEventListener mOnLogEventListener_stream = new StatsLogReport.OnLogEventListener()
	{
		@Override
		public void onLogEvent(StringBuilder singleLogContent)
		{
			Trace.d("***onLogEvent : " + singleLogContent.toString());
		}
	};

	/**
	 * The first switch only logs a readable name for each code, and the second switch chooses the
	 * recovery.
	 */
	private KSYStreamer.OnErrorListener mOnErrorListener = new KSYStreamer.OnErrorListener()
	{
		@Override
		public void onError(int what, int msg1, int msg2)
		{

			switch (what)
			{

			case -1004:
				Trace.d("KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
				break;

			case -1003:
				Trace.d("KSY_STREAMER_VIDEO_ENCODER_ERROR_UNKNOWN");
				break;

			case -1008:
				Trace.d("KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
				break;

			case -1011:
				Trace.d("KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
				break;

			case -2001:
				Trace.d("KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
				break;

			case -2002:
				Trace.d("KSY_STREAMER_CAMERA_ERROR_START_FAILED");
				break;

			case -2007:
				Trace.d("KSY_STREAMER_CAMERA_ERROR_EVICTED");
				break;

			case -2006:
				Trace.d("KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
				break;

			case -2005:
				Trace.d("KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");

				break;
			case -2003:
				Trace.d("KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
				break;
			// 视音频同步超过阀值
			case -2004:
				Trace.d("KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
				break;

			case -1006:
				Trace.d("KSY_STREAMER_ERROR_CONNECT_FAILED");
				break;
			case -1007:
				Trace.d("KSY_STREAMER_ERROR_CONNECT_BREAKED");
				break;
			case -1009:

				Trace.d("KSY_STREAMER_ERROR_DNS_PARSE_FAILED");
				break;
			case -1010:
				Trace.d("KSY_STREAMER_ERROR_PUBLISH_FAILED");
				break;
			default:
				Trace.d("what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
				break;
			}

			// Camera and audio start failures and -4000..-4004 get no recovery here. A dead camera
			// server stops the preview and retries after 5 s while resumed, going back through the
			// permission check. Every other error restarts the stream after 3 s.
			switch (what)
			{
			case -2001:
			case -2002:
			case -2003:
			case -2005:
			case -4000:
			case -4001:
			case -4002:
			case -4003:
			case -4004:
				break;
			case -2006:
				mStreamer.stopCameraPreview();
				// Posted on mMainHandler, so it runs on the thread that created the Handler in
				// initRecord.
				mMainHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						// Skips the retry if the fragment paused during the 5 s delay; onResume
						// will start the preview again anyway.
						if (mAcitivityResumed)
							startCameraPreviewWithPermCheck();
					}
				}, 5000);
				break;
			case -1003:
			case -1004:
				// Encoder errors first change the encode method, so the restart 3 s later uses the
				// fallback mode.
				handleEncodeError();
				stopStream();
				mMainHandler.postDelayed(new Runnable()
				{

					@Override
					public void run()
					{
						startStream();
					}
				}, 3000);
				break;
			default:
				stopStream();
				mMainHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						startStream();
					}
				}, 3000);
				break;
			}
		}
	};

	public void openRTCFragment(BaseFragmentActivity context)
	{
		// commitAllowingStateLoss lets the replace go through even after the activity has saved
		// its state, at the cost of that transaction possibly being lost on restore.
		context.getSupportFragmentManager().beginTransaction()
				.replace(R.id.camera_preview_ly, this).commitAllowingStateLoss();
		context.findViewById(R.id.camera_preview_ly).setVisibility(View.VISIBLE);
	}

	/**
	 * Only hides the container; the fragment is not removed, so its lifecycle and streamer keep
	 * running until the activity removes or destroys it.
	 */
	public void closeRTCFragment(MoYouOneToOneActivity context)
	{
		context.findViewById(R.id.camera_preview_ly).setVisibility(View.GONE);
	}

	public static final VideoChatGuideStreamerFragment newInstance(
			boolean startAuto)
	{
		VideoChatGuideStreamerFragment fragment = new VideoChatGuideStreamerFragment();
		// The capacity of 2 is only a hint; a single key is stored.
		Bundle bundle = new Bundle(2);
		bundle.putBoolean(START_AUTO_KEY, startAuto);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Needs mStreamer, so it must be called after onCreateView. The sub-window is pinned at 0.65
	 * across the top edge, with its last two sizes swapped between orientations (0.3/0.35 in
	 * landscape, 0.35/0.3 in portrait). The remote stream becomes the main screen before the
	 * channel is joined.
	 */
	public void startRTC(String channelId)
	{
		if (landscape)
		{
			// RTC子窗口位置
			mStreamer.setRTCSubScreenRect(0.65f, 0f, 0.3f, 0.35f, 2);
		} else
		{
			mStreamer.setRTCSubScreenRect(0.65f, 0f, 0.35f, 0.3f, 2);
		}
		mStreamer.setRTCMainScreen(KMCAgoraVRTCClient.MAIN_SCREEN_REMOTE);

		// 开始RTC
		mStreamer.startRTC(channelId);
	}

}
