package com.ksyun.media.player;

import android.content.Context;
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
 * header; once started it plays for that length and then reports completion. A media it cannot fetch
 * reports MEDIA_ERROR_IO. Its listeners are called on the main looper.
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
            COMPLETED = 6, RELEASED = 7;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            state = COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(KSYMediaPlayer.this);
            }
        }
    };
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private volatile int state = IDLE;
    private String path;
    private long durationMs;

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
        final String url = path;
        new Thread("KSYMediaPlayer") {
            @Override
            public void run() {
                final long duration;
                try {
                    duration = fetchDuration(url);
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (state == PREPARING) {
                                state = STOPPED;
                                if (onErrorListener != null) {
                                    onErrorListener.onError(KSYMediaPlayer.this, MEDIA_ERROR_IO, 0);
                                }
                            }
                        }
                    });
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (state == PREPARING) {
                            durationMs = duration;
                            state = PREPARED;
                            if (onPreparedListener != null) {
                                onPreparedListener.onPrepared(KSYMediaPlayer.this);
                            }
                        }
                    }
                });
            }
        }.start();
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

    @Override
    public void start() {
        if (state == PREPARED || state == COMPLETED) {
            state = STARTED;
            if (durationMs > 0) {
                main.postAtTime(complete, SystemClock.uptimeMillis() + durationMs);
            }
        }
    }

    @Override
    public void stop() {
        main.removeCallbacks(complete);
        if (state != RELEASED) {
            state = STOPPED;
        }
    }

    @Override
    public void release() {
        main.removeCallbacks(complete);
        state = RELEASED;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
    }

    public boolean isPlaying() {
        return state == STARTED;
    }

    public void setDecodeMode(KSYDecodeMode mode) {
    }

    public void setVideoScalingMode(int mode) {
    }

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
}
