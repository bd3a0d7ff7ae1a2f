/*
 * Records a short video with the camera through KSYRecordKit. startActivity packs the encoder
 * settings into intent extras. onCreate reads them back into the kit, with defaults for any that
 * are missing, and points the kit at the preview surface. The camera preview runs between onResume
 * and onPause. A single button starts and stops recording by asking the kit whether it is
 * recording. Leaving the screen stops any recording, and onDestroy releases the kit.
 */
package com.welvivel.moyou.find.editevideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jack.utils.Utils;
import com.ksyun.media.shortvideo.kit.KSYRecordKit;
import com.welvivel.moyou.BaseActivity;
import com.welvivel.moyou.R;

import java.io.File;

/**
 * Records a short video with the camera, at the frame rate, bit rates, resolution and encoding it is
 * started with; for an anchor's review video or for the user's own videos.
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are the intent extra keys shared by startActivity and onCreate; they must stay matched
     * or onCreate silently falls back to its defaults.
     */
    private static final String FPS = "fps";
    private static final String VIDEO_KBPS = "video_kbps";
    private static final String AUDIO_KBPS = "audio_kbps";
    private static final String RESOLUTION = "resolution";
    private static final String ENCODE_TYPE = "encode_type";
    private static final String ENCODE_METHOD = "encode_method";
    private static final String ENCODE_PROFILE = "encode_profile";
    private static final String FOR_REVIEW = "for_review";

    private KSYRecordKit recordKit;
    private Button recordButton;
    private TextView recordTime;

    /** Opens the recorder from any context (the application's one too, hence a new task). */
    public static void startActivity(Context context, int fps, int videoKbps, int audioKbps, int resolution,
            int encodeType, int encodeMethod, int encodeProfile, boolean forReview) {
        // The extras here are the only way settings reach onCreate.
        Intent intent = new Intent(context, RecordActivity.class)
                .putExtra(FPS, fps).putExtra(VIDEO_KBPS, videoKbps).putExtra(AUDIO_KBPS, audioKbps)
                .putExtra(RESOLUTION, resolution).putExtra(ENCODE_TYPE, encodeType)
                .putExtra(ENCODE_METHOD, encodeMethod).putExtra(ENCODE_PROFILE, encodeProfile)
                .putExtra(FOR_REVIEW, forReview);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.title)).setText(intent.getBooleanExtra(FOR_REVIEW, false) ? "录制认证视频" : "录制小视频");
        View back = findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        recordTime = (TextView) findViewById(R.id.record_time);
        recordButton = (Button) findViewById(R.id.record_button);
        recordButton.setText("开始录制");
        recordButton.setOnClickListener(this);

        recordKit = new KSYRecordKit(this);
        // Each setting takes the extra if the caller sent one, or else the default passed here;
        // all of them are applied before onResume starts the preview.
        recordKit.setTargetFps(intent.getIntExtra(FPS, 20));
        recordKit.setVideoKBitrate(intent.getIntExtra(VIDEO_KBPS, 1000));
        recordKit.setAudioKBitrate(intent.getIntExtra(AUDIO_KBPS, 64));
        recordKit.setTargetResolution(intent.getIntExtra(RESOLUTION, 3));
        recordKit.setVideoCodecId(intent.getIntExtra(ENCODE_TYPE, 1));
        recordKit.setEncodeMethod(intent.getIntExtra(ENCODE_METHOD, 3));
        recordKit.setVideoEncodeProfile(intent.getIntExtra(ENCODE_PROFILE, 2));
        // The preview surface must be set before onResume calls startCameraPreview.
        recordKit.setDisplayPreview((SurfaceView) findViewById(R.id.record_preview));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview runs only while the screen is in front; onPause stops it.
        recordKit.startCameraPreview();
    }

    @Override
    protected void onPause() {
        // A recording in progress is ended before the preview stops, and the button and label go
        // back to idle, so returning to the screen shows the start state.
        if (recordKit.isRecording()) {
            stopRecording();
        }
        recordKit.stopCameraPreview();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Runs after onPause has already stopped the preview and any recording.
        recordKit.release();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.record_button) {
            // The button toggles on the kit's own recording state, so it stays in step even after
            // onPause has stopped a recording.
            if (recordKit.isRecording()) {
                stopRecording();
                Utils.showMessage("录制完成");
            } else {
                // The file name comes from the current time in milliseconds, so each start writes
                // a new file in the cache directory.
                recordKit.startRecord(new File(getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4").getPath());
                recordButton.setText("停止录制");
                recordTime.setText("正在录制...");
            }
        }
    }

    /**
     * Shared by the button and onPause: it stops the kit and puts the button text and the time
     * label back to idle.
     */
    private void stopRecording() {
        recordKit.stopRecord();
        recordButton.setText("开始录制");
        recordTime.setText("");
    }
}
