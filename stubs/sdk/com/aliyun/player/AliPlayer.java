/* Stand-in for the Aliyun player SDK's AliPlayer (not served by any registry): prepare() checks the
   address with an HTTP GET, then a nominal-length playback runs on the main looper. */
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * prepare() fetches up to 64 KB of the address on a background thread and measures kbit/s, then
 * posts the outcome to the main looper. There onChecked runs only if generation is unchanged since
 * that prepare. A good check reports loading end, PREPARED and onPrepared, and starts playback if
 * start() came during the check. While STARTED, tick adds elapsed uptime times speed to position
 * every 500 ms, reports the current and buffered positions, and fires onCompletion at duration.
 */
public class AliPlayer {
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_STARTED = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_COMPLETION = 6;
    public static final int STATE_ERROR = 7;

    static final long NOMINAL_DURATION_MS = 60000;
    static final long TICK_MS = 500;
    static final long BUFFER_AHEAD_MS = 15000;
    static final int CHECK_TIMEOUT_MS = 5000;
    static final int CHECK_READ_BYTES = 64 * 1024;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private EventListener listener;
    private String url;
    private int state = STATE_IDLE;
    private boolean preparing;
    private boolean startWhenPrepared;
    private long duration;
    private long position;
    private long lastTickTime;
    private float speed = 1f;
    /** Bumped by every prepare, stop and release, so a check that finishes late is ignored. */
    private int generation;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_STARTED) {
                return;
            }
            advance();
            reportPosition();
            if (position >= duration) {
                setState(STATE_COMPLETION);
                if (listener != null) {
                    listener.onCompletion();
                }
                return;
            }
            mainHandler.postDelayed(this, TICK_MS);
        }
    };

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void setDataSource(String url) {
        release();
        this.url = url;
        position = 0;
        duration = 0;
        setState(STATE_INITIALIZED);
    }

    public void prepare() {
        final int checkGeneration = ++generation;
        final String address = url;
        mainHandler.removeCallbacks(tick);
        preparing = true;
        startWhenPrepared = false;
        if (listener != null) {
            listener.onLoadingBegin();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String failure = null;
                float kbps = 0;
                try {
                    kbps = checkAddress(address);
                } catch (IOException | RuntimeException e) {
                    failure = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                final String error = failure;
                final float speedKbps = kbps;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (checkGeneration == generation) {
                            onChecked(error, speedKbps);
                        }
                    }
                });
            }
        }, "AliPlayer-prepare").start();
    }

    /** Fetches the start of the address; returns the measured rate in kbit/s or throws. */
    private static float checkAddress(String address) throws IOException {
        if (address == null || address.isEmpty()) {
            throw new IOException("no video address");
        }
        long begin = SystemClock.elapsedRealtime();
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(CHECK_TIMEOUT_MS);
            connection.setReadTimeout(CHECK_TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + address);
            }
            byte[] buffer = new byte[8192];
            int total = 0;
            InputStream in = connection.getInputStream();
            try {
                int read;
                while (total < CHECK_READ_BYTES && (read = in.read(buffer)) != -1) {
                    total += read;
                }
            } finally {
                in.close();
            }
            long elapsed = Math.max(1, SystemClock.elapsedRealtime() - begin);
            return total * 8f / elapsed;
        } finally {
            connection.disconnect();
        }
    }

    private void onChecked(String error, float kbps) {
        preparing = false;
        if (error != null) {
            setState(STATE_ERROR);
            if (listener != null) {
                ErrorInfo info = new ErrorInfo();
                info.setMsg(error);
                listener.onLoadingEnd();
                listener.onError(info);
            }
            return;
        }
        // The SDK player decodes the media and reports its real length. This one decodes and shows
        // nothing, and sets the same 60000 ms duration for any address that answers 2xx.
        duration = NOMINAL_DURATION_MS;
        position = Math.min(position, duration);
        if (listener != null) {
            listener.onLoadingProgress(100, kbps);
            listener.onLoadingEnd();
        }
        setState(STATE_PREPARED);
        if (listener != null) {
            listener.onPrepared();
        }
        if (startWhenPrepared) {
            start();
        }
    }

    public void start() {
        if (preparing) {
            startWhenPrepared = true;
            return;
        }
        if (state != STATE_PREPARED && state != STATE_PAUSED && state != STATE_COMPLETION) {
            return;
        }
        if (position >= duration) {
            position = 0;
        }
        lastTickTime = SystemClock.uptimeMillis();
        setState(STATE_STARTED);
        reportPosition();
        mainHandler.removeCallbacks(tick);
        mainHandler.postDelayed(tick, TICK_MS);
    }

    public void pause() {
        startWhenPrepared = false;
        if (state != STATE_STARTED) {
            return;
        }
        advance();
        mainHandler.removeCallbacks(tick);
        setState(STATE_PAUSED);
    }

    public void stop() {
        generation++;
        preparing = false;
        mainHandler.removeCallbacks(tick);
        if (state != STATE_IDLE && state != STATE_STOPPED) {
            setState(STATE_STOPPED);
        }
    }

    /** Stops everything without reporting; the player can be given a new address afterwards. */
    public void release() {
        generation++;
        preparing = false;
        mainHandler.removeCallbacks(tick);
        state = STATE_IDLE;
    }

    public void seekTo(long positionMs) {
        long target = Math.max(0, positionMs);
        if (duration > 0) {
            target = Math.min(target, duration);
        }
        position = target;
        lastTickTime = SystemClock.uptimeMillis();
        if (state == STATE_PREPARED || state == STATE_STARTED || state == STATE_PAUSED
                || state == STATE_COMPLETION) {
            reportPosition();
        }
    }

    public void setSpeed(float speed) {
        if (state == STATE_STARTED) {
            advance();
        }
        this.speed = speed;
    }

    public long getDuration() {
        return duration;
    }

    private void advance() {
        long now = SystemClock.uptimeMillis();
        position = Math.min(duration, position + (long) ((now - lastTickTime) * speed));
        lastTickTime = now;
    }

    private void reportPosition() {
        if (listener == null) {
            return;
        }
        listener.onInfo(info(InfoCode.CurrentPosition, position));
        long buffered = Math.min(duration, position + BUFFER_AHEAD_MS);
        listener.onInfo(info(InfoCode.BufferedPosition, buffered));
    }

    private static InfoBean info(InfoCode code, long value) {
        InfoBean bean = new InfoBean();
        bean.setCode(code);
        bean.setExtraValue(value);
        return bean;
    }

    private void setState(int newState) {
        state = newState;
        if (listener != null) {
            listener.onStateChanged(newState);
        }
    }

    /** Everything the player reports; PlayLayout passes it on to its PlayListener. */
    public interface EventListener {
        void onInfo(InfoBean infoBean);

        void onStateChanged(int newState);

        void onLoadingBegin();

        void onLoadingProgress(int percent, float kbps);

        void onLoadingEnd();

        void onPrepared();

        void onError(ErrorInfo errorInfo);

        void onCompletion();
    }
}
