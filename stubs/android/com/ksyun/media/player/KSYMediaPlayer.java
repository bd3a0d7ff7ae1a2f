package com.ksyun.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the KSY player SDK's player. It has no decoder and draws nothing: preparing fetches the
 * media from its address (over the network as the player does) and reads its length from the MP4
 * header; then it reports prepared and the whole media buffered. Once started it reports the first
 * picture and plays for that length: the position moves with the clock, pausing holds it, seeking moves
 * it and reports the seek done, and at the end it starts over when looping or reports completion.
 * Reloading fetches another address and plays it from its start, and reports the switch
 * (MEDIA_INFO_RELOADED). A media it cannot fetch reports MEDIA_ERROR_IO. Its listeners are called on
 * the main looper.
 */
public class KSYMediaPlayer implements IMediaPlayer {

    public enum KSYDecodeMode {
        KSY_DECODE_MODE_SOFTWARE, KSY_DECODE_MODE_HARDWARE, KSY_DECODE_MODE_AUTO
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer(context);
        }
    }

    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4, STOPPED = 5,
            COMPLETED = 6, RELEASED = 7, PAUSED = 8;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            if (looping) {
                positionMs = 0;
                startedAt = SystemClock.uptimeMillis();
                scheduleEnd();
                return;
            }
            positionMs = durationMs;
            state = COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(KSYMediaPlayer.this);
            }
        }
    };
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnInfoListener onInfoListener;
    private volatile int state = IDLE;
    private String path;
    private long durationMs;
    private boolean looping;
    /** The position when the player last started, paused or sought, and the clock then. */
    private long positionMs;
    private long startedAt;
    private boolean pictureShown;
    /** Counts fetches, so that the answer of one overtaken by a later reload or a release is dropped. */
    private int fetches;

    private KSYMediaPlayer(Context context) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        this.path = path;
        state = INITIALIZED;
    }

    @Override
    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = PREPARING;
        fetch(path, false);
    }

    /** Switches to another address and plays it; flush drops what was buffered. */
    public void reload(String url, boolean flush) {
        if (state == RELEASED || state == IDLE) {
            return;
        }
        // The flush flag is never read here, unlike the SDK's player, which uses it to decide
        // whether to drop what it has buffered; every reload here plays the new address from its
        // start.
        path = url;
        main.removeCallbacks(end);
        positionMs = 0;
        startedAt = SystemClock.uptimeMillis();
        fetch(url, true);
    }

    private void fetch(final String url, final boolean reload) {
        final int fetch = ++fetches;
        new Thread("KSYMediaPlayer") {
            @Override
            public void run() {
                long duration;
                try {
                    duration = fetchDuration(url);
                } catch (IOException e) {
                    duration = -1;
                }
                final long fetched = duration;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fetch != fetches || state == RELEASED || (!reload && state != PREPARING)) {
                            return;
                        }
                        if (fetched < 0) {
                            state = STOPPED;
                            if (onErrorListener != null) {
                                onErrorListener.onError(KSYMediaPlayer.this, MEDIA_ERROR_IO, 0);
                            }
                            return;
                        }
                        durationMs = fetched;
                        if (reload) {
                            positionMs = 0;
                            startedAt = SystemClock.uptimeMillis();
                            state = STARTED;
                            scheduleEnd();
                            info(MEDIA_INFO_RELOADED);
                        } else {
                            state = PREPARED;
                            if (onPreparedListener != null) {
                                onPreparedListener.onPrepared(KSYMediaPlayer.this);
                            }
                        }
                        if (onBufferingUpdateListener != null && state != RELEASED) {
                            onBufferingUpdateListener.onBufferingUpdate(KSYMediaPlayer.this, 100);
                        }
                    }
                });
            }
        }.start();
    }

    private void info(int what) {
        if (onInfoListener != null) {
            onInfoListener.onInfo(this, what, 0);
        }
    }

    /** The media's length in milliseconds, from its MP4 header (0 when it has none). */
    private static long fetchDuration(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            return mvhdDuration(body.toByteArray());
        } finally {
            connection.disconnect();
        }
    }

    private static long mvhdDuration(byte[] b) {
        for (int i = 0; i + 36 <= b.length; i++) {
            if (b[i] == 'm' && b[i + 1] == 'v' && b[i + 2] == 'h' && b[i + 3] == 'd') {
                boolean v1 = b[i + 4] == 1;
                long timescale = number(b, i + (v1 ? 24 : 16), 4);
                long duration = number(b, i + (v1 ? 28 : 20), v1 ? 8 : 4);
                return timescale == 0 ? 0 : duration * 1000 / timescale;
            }
        }
        return 0;
    }

    private static long number(byte[] b, int at, int size) {
        long n = 0;
        for (int i = 0; i < size; i++) {
            n = (n << 8) | (b[at + i] & 0xFF);
        }
        return n;
    }

    private void scheduleEnd() {
        main.removeCallbacks(end);
        if (durationMs > 0) {
            main.postAtTime(end, startedAt + Math.max(0, durationMs - positionMs));
        }
    }

    @Override
    public void start() {
        if (state == PREPARED || state == PAUSED || state == COMPLETED) {
            if (state == COMPLETED) {
                positionMs = 0;
            }
            state = STARTED;
            startedAt = SystemClock.uptimeMillis();
            scheduleEnd();
            if (!pictureShown) {
                pictureShown = true;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (state != RELEASED) {
                            info(MEDIA_INFO_VIDEO_RENDERING_START);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void pause() {
        if (state == STARTED) {
            positionMs = getCurrentPosition();
            state = PAUSED;
            main.removeCallbacks(end);
        }
    }

    @Override
    public void stop() {
        main.removeCallbacks(end);
        if (state != RELEASED) {
            state = STOPPED;
        }
    }

    @Override
    public void release() {
        main.removeCallbacks(end);
        state = RELEASED;
        fetches++;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onInfoListener = null;
    }

    @Override
    public void seekTo(long msec) {
        if (state != PREPARED && state != STARTED && state != PAUSED && state != COMPLETED) {
            return;
        }
        positionMs = Math.max(0, Math.min(msec, durationMs));
        if (state == COMPLETED) {
            state = PAUSED;
        }
        startedAt = SystemClock.uptimeMillis();
        if (state == STARTED) {
            scheduleEnd();
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(KSYMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public long getCurrentPosition() {
        if (state == STARTED) {
            return Math.min(durationMs, positionMs + SystemClock.uptimeMillis() - startedAt);
        }
        return positionMs;
    }

    public boolean isPlaying() {
        return state == STARTED;
    }

    /** The server the media comes from. */
    public String getServerAddress() {
        return path == null ? null : Uri.parse(path).getHost();
    }

    /** No decoder: the picture's size is not known. */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    /**
     * The decode mode, scaling mode, buffer and timeout settings are all ignored here, while the
     * SDK's player applies them.
     */
    public void setDecodeMode(KSYDecodeMode mode) {
    }

    public void setVideoScalingMode(int mode) {
    }

    public void setBufferTimeMax(float seconds) {
    }

    public void setTimeout(int prepareSeconds, int readSeconds) {
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * The display and surface are ignored because nothing is drawn, while the SDK's player renders
     * the video onto them.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    /** No decoder: the size never changes. */
    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    /** Nothing of the player's own log is reported. */
    public void setOnLogEventListener(OnLogEventListener listener) {
    }
}
