/*
 * Collapses and restores a LinearLayout header in response to vertical nested scrolls from a
 * RecyclerView. Before the list scrolls, the header absorbs the scroll by moving its translationY
 * between 0 (shown) and minus its height (hidden). Scroll the list leaves unused at its top pulls
 * the header back down. When the gesture stops, an animator snaps the header fully open or fully
 * closed. The animator is created on the first nested scroll start, so onStopNestedScroll depends
 * on onStartNestedScroll having run before it.
 */
package com.privalix.shapi.widget.behavior;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.privalix.shapi.util.LoggerUtil;

public class SampleHeaderBehavior extends CoordinatorLayout.Behavior<LinearLayout> {
    /**
     * Both flags are cleared on each touch down, and upReach is set when the header is clamped
     * fully hidden.
     */
    private boolean upReach, downReach;
    private ObjectAnimator objectAnimator;
    private int lastPosition = -1;


    public SampleHeaderBehavior() {
    }

    public SampleHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, LinearLayout child, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            upReach = false;
            downReach = false;
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, LinearLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        if (objectAnimator == null) {
            // The real start and end values are set in onStopNestedScroll before each start.
            objectAnimator = ObjectAnimator.ofFloat(child, "translationY", 0, 0);
        }
        // Pausing halts a snap that is still running, so the new gesture moves the header on from
        // wherever it currently is.
        objectAnimator.pause();
        // Only vertical scrolls are accepted, so horizontal scrolls never reach the callbacks
        // below.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, LinearLayout child, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // For a header 200 tall, a translation of -90 is under half, so it animates back to 0. At
        // -120 it animates to -200.
        if (Math.abs(child.getTranslationY()) < child.getHeight() / 2f) {
            objectAnimator.setFloatValues(child.getTranslationY(), 0);
        } else {
            objectAnimator.setFloatValues(child.getTranslationY(), -child.getHeight());
        }
        objectAnimator.start();
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, LinearLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        if (target instanceof RecyclerView) {
            // canScroll ignores dy, so once the header is fully hidden, scrolls in either
            // direction go to the list. Only onNestedScroll brings the header back from there.
            if (canScroll(child, dy)) {
                // At -50, dy = 30 gives -80. dy = -70 gives 20, which is clamped to 0.
                float nextY = child.getTranslationY() - dy;
                if (nextY < -child.getHeight()) {
                    nextY = -child.getHeight();
                    upReach = true;
                } else if (nextY > 0) {
                    nextY = 0;
                }
                child.setTranslationY(nextY);
                // The whole dy is consumed even when the move was clamped, so the list does not
                // scroll during that step.
                consumed[1] = dy;
            }
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, LinearLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        LoggerUtil.e("未消费:" + dyUnconsumed);
        // Scroll left over after the list reaches its top pulls a partly hidden header back down,
        // no further than its resting place.
        if (dyUnconsumed < 0 && child.getTranslationY() < 0) {
            // At -80, an unused scroll of -30 gives -50. An unused scroll of -100 gives 20, which
            // is limited to 0.
            child.setTranslationY(Math.min(0, child.getTranslationY() - dyUnconsumed));
        }
    }

    private boolean canScroll(View child, float dy) {
        if (Math.abs(child.getTranslationY()) < child.getHeight()) {
            return true;
        }
        return false;
    }
}
