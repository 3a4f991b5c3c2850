/* Stand-in for the brsya AliPlayView library's PlayLayout (not served by any registry): a black
   16:9 video area that plays the given address through the AliPlayer stand-in. */
package com.brsya.aliplayview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.aliyun.player.AliPlayer;

public class PlayLayout extends FrameLayout {
    private final AliPlayer aliPlayer = new AliPlayer();
    private String videoUrl;
    private long playTime;
    private boolean locked;
    private String traceId;

    public PlayLayout(Context context) {
        this(context, null);
    }

    public PlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setPlayListener(PlayListener listener) {
        aliPlayer.setEventListener(listener);
    }

    public AliPlayer getAliPlayer() {
        return aliPlayer;
    }

    /** Loads and prepares the address; playback starts at the last setPlayTime value. */
    public void setVideoUrl(String url) {
        videoUrl = url;
        aliPlayer.setDataSource(url);
        aliPlayer.seekTo(playTime);
        playTime = 0;
        aliPlayer.prepare();
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setPlayTime(long playTimeMs) {
        playTime = playTimeMs;
    }

    public void setLock(boolean lock) {
        locked = lock;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getSize(widthMeasureSpec) * 9 / 16;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        aliPlayer.release();
        super.onDetachedFromWindow();
    }

    /**
     * Playback callbacks: onInfo, onStateChanged, onLoadingBegin, onLoadingProgress, onLoadingEnd,
     * onPrepared, onError and onCompletion, all on the main looper.
     */
    public interface PlayListener extends AliPlayer.EventListener {
    }
}
