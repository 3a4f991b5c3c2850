/*
 * Lays children out left to right and wraps to a new row when the next child no longer fits in the
 * width left on the current row; each row is as tall as its tallest child. onMeasure measures
 * every child first. Unless the height is exact, it then derives its own height in
 * getDesiredHeight with the same wrapping rule, and onLayout repeats that rule to place the
 * children. Gone children take no space.
 */
package com.privalix.shapi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoLinefeedLayout extends ViewGroup {

    public AutoLinefeedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoLinefeedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLinefeedLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutHorizontal();
    }

    private void layoutHorizontal() {

        int childCount = getChildCount();//获取容器内View的个数

        // Space for children between the paddings; every row starts with this much room.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();

        int left = getPaddingLeft();//按布局位置，依次摆放View
        int top = getPaddingTop();
        int maxLeft = width;//当前行最大剩余宽度（右边未填充）

        int lineHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == null) continue;
            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                if (maxLeft >= childWidth) {//这里缺少==的话，会导致子控件刚好填满一行时，会再进行一个 换行操作，到时width和leftPosition都为0
                    setChildFrame(child, left, top, childWidth, childHeight);
                } else {
                    top = top + lineHeight;//换行 处理
                    lineHeight = 0;//新的一行 重新计算行高
                    maxLeft = width;//新的一行 最大剩余宽度 重新赋值
                    left = getPaddingLeft();//新的一行 左边距重新赋值
                    setChildFrame(child, left, top, childWidth, childHeight);
                }
                left = left + childWidth;
                maxLeft -= childWidth;

                // Example: content width 300 with children 120, 120 and 100 wide and 40, 50 and 30
                // tall puts the first two on row one with 60 left, then wraps the third and places
                // it 50 below the top.
                lineHeight = Math.max(lineHeight, childHeight);//每一行 保持最高的View视图
            }
        }
    }

    /**
     * Position the child at the calculated coordinates
     */
    private void setChildFrame(View child, int x, int y, int width, int height) {
        child.layout(x, y, width + x, height + y);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Children are measured against the parent's specs minus padding, and both
            // getDesiredHeight and layoutHorizontal use these measured sizes.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        switch (mode) {
            case MeasureSpec.EXACTLY:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // The height becomes the wrapped content height, passed as an exact spec whatever
                // size the incoming spec carried.
                int height = getDesiredHeight(MeasureSpec.getSize(widthMeasureSpec));
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                return;
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int getDesiredHeight(int widthSize) {
        int width = widthSize - getPaddingLeft() - getPaddingRight();

        int maxLeft = width;
        int lineHeight = 0;

        int height = getPaddingTop() + getPaddingBottom();

        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            // Gone children are skipped here as in layoutHorizontal.
            if (child.getVisibility() == GONE) continue;
            int childRealWidth = child.getMeasuredWidth();
            int childRealHeight = child.getMeasuredHeight();

            if (maxLeft < childRealWidth) {
                height = height + lineHeight;
                lineHeight = 0;
                maxLeft = width;
            }
            maxLeft = maxLeft - childRealWidth;
            lineHeight = Math.max(childRealHeight, lineHeight);
        }

        // The loop adds a row's height only when the next row starts, so the last row is added
        // here; with no visible children, only the paddings remain.
        height = height + lineHeight;//最后一行进行加高

        return height;
    }


}
