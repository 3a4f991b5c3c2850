/*
 * A text view that paints its own rounded background for one of four download states and then
 * draws its text on top. The state setters change downloadType, the text and the text colour, then
 * call invalidate(). onDraw reads downloadType, progressPosition, colorProgress and roundSize to
 * choose the shape and colours. startAnimator and stopAnimator pulse the view's scale,
 * independently of the state.
 */
package com.privalix.shapi.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

public class DownloadTextView extends AppCompatTextView {

    /**
     * State values are distinct bits 1, 2, 4 and 8.
     */
    private static final int DOWNLOAD_NO = 1;//未下载
    private static final int DOWNLOAD_LOADING = 2;//下载中
    private static final int DOWNLOAD_SUCCESS = 4;//完成
    private static final int DOWNLOAD_OPEN = 8;//打开

    private static final int COLOR_RED = 0xFF0000;
    private static final int COLOR_GREEN = 0x00FF00;
    private static final int COLOR_BLUE = 0x0000FF;

    /**
     * The fill colour for the background and the progress bar, and the text colour in the success
     * state. onDraw sets it on the paint again before each use.
     */
    private int colorProgress;

    private int downloadType = DOWNLOAD_NO;// 1：未下载  2：下载中 4：下载完成 8：打开
    private int progressPosition;
    /**
     * Two density-independent pixels converted to pixels; at density 3 this is 6 px. It is the
     * inset of the inner white shape in the success state.
     */
    private float borderWidth;
    private boolean startDrawLine;
    private Paint paint;
    private RectF progressRect, backRect;
    /**
     * SRC_IN is used only in the loading state, to clip the progress bar to the rounded shape that
     * was already drawn.
     */
    private PorterDuffXfermode porterDuffXfermode;
    private ObjectAnimator objectAnimator, objectAnimatorY;

    /**
     * 圆角半径
     */
    private int roundSize = -1;

    private void init() {
        progressRect = new RectF();
        progressRect.left = 0;
        progressRect.top = 0;
        backRect = new RectF();

        borderWidth = getResources().getDisplayMetrics().density * 2;

        colorProgress = 0xff2f8cff;
        paint = new Paint();
        paint.setColor(colorProgress);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        // A software layer gives the view an offscreen buffer, so the SRC_IN transfer mode
        // composites against this view's own earlier drawing rather than the window behind it.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    public int getColorProgress() {
        return colorProgress;
    }

    public void setColorProgress(int colorProgress) {
        // The colour is also set on the shared paint, but onDraw resets the paint colour in every
        // branch anyway.
        paint.setColor(colorProgress);
        this.colorProgress = colorProgress;
    }

    public int getProgressPosition() {
        return progressPosition;
    }

    public boolean isStartDrawLine() {
        return startDrawLine;
    }

    public void setStartDrawLine(boolean startDrawLine) {
        this.startDrawLine = startDrawLine;
        this.invalidate();
    }

    public int getDownloadType() {
        return downloadType;
    }

    /**
     * Switches to the loading state and shows the percentage, so 42 shows "42%". The value is not
     * clamped, and onDraw scales the bar width directly by it.
     */
    public void setProgressPosition(int progressPosition) {
        downloadType = DOWNLOAD_LOADING;
        this.progressPosition = progressPosition;
        setText(progressPosition + "%");
        setTextColor(Color.WHITE);
        invalidate();
    }

    public void setDownloadNoText(String text) {
        downloadType = DOWNLOAD_NO;
        setText(text);
        setTextColor(Color.WHITE);
        invalidate();
    }


    public int getRoundSize() {
        return roundSize;
    }

    /**
     * This does not invalidate, so the new radius appears on the next redraw.
     */
    public void setRoundSize(int roundSize) {
        this.roundSize = roundSize;
    }

    public void setDownloadSuccessText(String text) {
        downloadType = DOWNLOAD_SUCCESS;
        setText(text);
        setTextColor(colorProgress);
        invalidate();
    }

    public void setDownloadOpenText(String text) {
        downloadType = DOWNLOAD_OPEN;
        setText(text);
        setTextColor(Color.WHITE);
        invalidate();
    }

    /**
     * Any running animators are cancelled first. The view then pulses from 1.0 to 0.9 scale on
     * each axis over 400 ms, linearly, reversing and repeating without end. X and Y use two
     * separate animators that are started one after the other.
     */
    public void startAnimator() {
        if (objectAnimator != null && objectAnimator.isRunning()) {
            objectAnimator.cancel();
        }
        objectAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.9f);
        objectAnimator.setDuration(400);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.start();

        if (objectAnimatorY != null && objectAnimatorY.isRunning()) {
            objectAnimatorY.cancel();
        }
        objectAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.9f);
        objectAnimatorY.setDuration(400);
        objectAnimatorY.setInterpolator(new LinearInterpolator());
        objectAnimatorY.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimatorY.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimatorY.start();
    }

    /**
     * cancel() stops at the current value, so the view can stay partly shrunk after stopping.
     */
    public void stopAnimator() {
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        if (objectAnimatorY != null) {
            objectAnimatorY.cancel();
        }
    }

    public DownloadTextView(Context context) {
        this(context, null);
    }

    public DownloadTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // backRect covers the view in its own coordinates. For example, left 10 and right 210 give
        // a width of 200.
        backRect.left = 0;
        backRect.top = 0;
        backRect.right = right - left;
        backRect.bottom = bottom - top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius defaults to half the width, so a width of 200 gives 100. With roundSize 20
        // the radius is 20; with roundSize 150, which exceeds 100, it stays 100.
        int radius = getWidth() / 2;
        if (roundSize >= 0 && roundSize <= getWidth() / 2) {
            radius = roundSize;
        }

        switch (downloadType) {
            case DOWNLOAD_NO://未下载
            // Any unknown state value is drawn like the not-downloaded state.
            default:
                progressRect.top = 0;
                progressRect.left = 0;
                progressRect.right = getWidth();
                progressRect.bottom = getHeight();

                paint.setColor(colorProgress);
                canvas.drawRoundRect(backRect, radius, radius, paint);
                paint.setXfermode(null);
                break;
            case DOWNLOAD_LOADING://下载中
                progressRect.top = 0;
                progressRect.left = 0;
                // Multiplying before dividing keeps the integer result precise: a width of 200 at
                // 42% gives 8400 / 100 = 84 px.
                progressRect.right = getWidth() * progressPosition / 100;//progressRect矩形，每次右侧比原来宽一点
                progressRect.bottom = getHeight();

                paint.setColor(colorProgress);
                canvas.drawRoundRect(backRect, radius, radius, paint);//绘制圆角图

                // A translucent white layer lightens the full shape, so the part not yet covered
                // by the bar looks paler.
                paint.setColor(Color.argb(0x42, 0xff, 0xff, 0xff));
                canvas.drawRoundRect(backRect, radius, radius, paint);//绘制圆角图
                // With SRC_IN, the bar appears only where the rounded shape already has pixels, so
                // its left corners stay rounded.
                paint.setXfermode(porterDuffXfermode);
                paint.setColor(colorProgress);
                canvas.drawRect(progressRect, paint);//绘制每次长一点的矩形
                // The paint is shared across frames, so the transfer mode is reset; otherwise the
                // next frame's first drawRoundRect would also be clipped.
                paint.setXfermode(null);
                break;
            case DOWNLOAD_SUCCESS://下载成功
                // A full coloured shape with a white shape inset by borderWidth on top leaves a
                // coloured ring. The text in this state uses colorProgress.
                paint.setColor(colorProgress);
                canvas.drawRoundRect(backRect, radius, radius, paint);

                progressRect.top = borderWidth;
                progressRect.left = borderWidth;
                progressRect.right = getWidth() - borderWidth;
                progressRect.bottom = getHeight() - borderWidth;
                paint.setColor(Color.WHITE);
                canvas.drawRoundRect(progressRect, radius, radius, paint);
                paint.setXfermode(null);
                break;
            case DOWNLOAD_OPEN://打开
                progressRect.top = 0;
                progressRect.left = 0;
                progressRect.right = getWidth();
                progressRect.bottom = getHeight();

                // The open state is a plain grey rounded fill.
                paint.setColor(0xff999999);
                canvas.drawRoundRect(progressRect, radius, radius, paint);
                paint.setXfermode(null);
                break;
        }
        // The text is drawn last so that it sits above the background painted here.
        super.onDraw(canvas);
    }

}
