/*
 * Shrinks an activity's root content view to the area left visible when the soft keyboard opens,
 * and resizes it back when the keyboard closes. assistActivity attaches an instance to the first
 * child of android.R.id.content through a global layout listener; on each layout pass the usable
 * height is recomputed and, only when it has changed, the child's layout height is set and a new
 * layout requested. It must be called after the content view is set, because the constructor reads
 * that first child.
 */
package com.privalix.shapi.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 容器上移BUG的处理
 */
public class AndroidBugWorkaround {
    private final Activity activity;
    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    /**
     * Starts at 0, so the first layout pass with a nonzero usable height always resizes.
     */
    private int usableHeightPrevious;

    private AndroidBugWorkaround(Activity activity) {
        this.activity = activity;
        FrameLayout content = activity.findViewById(android.R.id.content);
        //拿到xml中使用的根布局
        mChildOfContent = content.getChildAt(0);

        // assistActivity keeps no reference to the instance; this listener registration is what
        // keeps it reachable.
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> possiblyResizeChildOfContent());
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    public static void assistActivity(Activity activity) {
        new AndroidBugWorkaround(activity);
    }

    private void possiblyResizeChildOfContent() {

        int usableHeightNow = computeUsableHeight();
        //可用高度随着键盘状态改变
        if (usableHeightNow != usableHeightPrevious) {
            //获取根布局的高度
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;

            // Example: root 2000, usable 1100 gives a difference of 900, above 2000 / 4 = 500, so
            // the height becomes 2000 - 900 = 1100; either branch ends at the usable height.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
// 键盘弹出// 重新申请视图内容高度
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
// 键盘收缩
// 重新申请视图内容高度
                frameLayoutParams.height = usableHeightNow;
            }
            //重新设置根布局高度
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Resources resources = activity.getResources();
        //拿到状态栏高度的资源标识，获取状态栏高度
        int statusBarHeight = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height",
                "dimen", "android"));

        // The visible frame ends above an open keyboard; less the status bar it is the usable height.
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Example: a frame ending at 1200 px with a 60 px status bar gives a usable height of
        // 1140.
        return r.bottom - statusBarHeight;
    }
}
