/* Stand-in for the brsya VideoProgressBar library (not served by any registry): a bar with played
   and buffered parts; dragging reports hints and, on release, the chosen value. */
package com.brsya.videoprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VideoProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int value;
    private int maxValue = 100;
    private int secondaryValue;
    private boolean dragging;
    private int dragValue;
    private OnProgressChangeListener listener;

    public VideoProgressBar(Context context) {
        this(context, null);
    }

    public VideoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setProgressValue(int value) {
        this.value = value;
        invalidate();
    }

    public void setMaxProgressValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgressSecondaryValue(int value) {
        secondaryValue = value;
        invalidate();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    private float thumbRadius() {
        return 6 * density;
    }

    /** The x position of {@code v} on the track. */
    private float xOf(int v) {
        float fraction = maxValue <= 0 ? 0 : Math.max(0, Math.min(1, v / (float) maxValue));
        return thumbRadius() + fraction * (getWidth() - 2 * thumbRadius());
    }

    private int valueAt(float x) {
        float track = getWidth() - 2 * thumbRadius();
        float fraction = track <= 0 ? 0 : (x - thumbRadius()) / track;
        return Math.round(Math.max(0, Math.min(1, fraction)) * Math.max(0, maxValue));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(Math.round(24 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float half = 1.5f * density;
        float start = thumbRadius();
        float end = getWidth() - thumbRadius();
        int shown = dragging ? dragValue : value;
        paint.setColor(0x55FFFFFF);
        canvas.drawRect(start, cy - half, end, cy + half, paint);
        paint.setColor(0xAAFFFFFF);
        canvas.drawRect(start, cy - half, xOf(secondaryValue), cy + half, paint);
        paint.setColor(0xFFFF5722);
        canvas.drawRect(start, cy - half, xOf(shown), cy + half, paint);
        canvas.drawCircle(xOf(shown), cy, thumbRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                drag(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                drag(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                drag(event.getX());
                dragging = false;
                value = dragValue;
                invalidate();
                if (listener != null) {
                    listener.changeProgress(value);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void drag(float x) {
        dragValue = valueAt(x);
        invalidate();
        if (listener != null) {
            listener.changeProgressHint(dragValue);
        }
    }

    public interface OnProgressChangeListener {
        /** The user let go at {@code progress}. */
        void changeProgress(long progress);

        /** The user is dragging over {@code progress}. */
        void changeProgressHint(long progress);
    }
}
