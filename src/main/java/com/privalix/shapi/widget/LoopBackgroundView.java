/*
 * A FrameLayout holding one child that fills it with the loading_background image, plus an
 * animator that rotates that child. Each rotation goes from 0 to 360 degrees in one second,
 * linearly, and repeats without end. startLoop and stopLoop start and cancel the animator; the
 * frame itself never rotates.
 */
package com.privalix.shapi.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privalix.shapi.R;

public class LoopBackgroundView extends FrameLayout {

    private ObjectAnimator operatingAnim;
    private View background;

    public LoopBackgroundView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LoopBackgroundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoopBackgroundView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        background = new View(context);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        background.setBackgroundResource(R.mipmap.loading_background);
        background.setLayoutParams(layoutParams);
        addView(background);
        // The rotation targets the child view, not this layout, so the frame's own bounds and
        // alpha stay fixed.
        operatingAnim = ObjectAnimator.ofFloat(background, "rotation", 0, 360);
        operatingAnim.setDuration(1000);
        operatingAnim.setInterpolator(new LinearInterpolator());
        // Each cycle jumps from 360 back to 0, which is the same angle, so the spin looks
        // continuous.
        operatingAnim.setRepeatCount(ObjectAnimator.INFINITE);
    }

    public void startLoop() {
        if (operatingAnim != null) {
            // Calling start() on an animator that is already running restarts it from 0 degrees.
            operatingAnim.start();
        }
    }

    public void stopLoop() {
        if (operatingAnim != null) {
            // cancel() leaves the image at whatever angle it had reached.
            operatingAnim.cancel();
        }
    }

}
