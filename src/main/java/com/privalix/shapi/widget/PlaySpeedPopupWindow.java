/*
 * Builds in code a vertical column of tappable speed labels, one per entry of a fixed list from
 * 0.5 to 2, on a translucent black background. A tap reports that entry's speed to the listener,
 * if one is set, and leaves the window open. showUp measures the column and places it directly
 * over the anchor view.
 */
package com.privalix.shapi.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privalix.shapi.util.UiUtil;

/**
 * Playback speeds to pick from, shown above the speed button. A pick is reported, and the caller
 * closes the window.
 */
public class PlaySpeedPopupWindow extends PopupWindow {
    /**
     * The order here is the top-to-bottom order on screen. Labels come from the float's string
     * form, so 1.0f shows as "1.0X".
     */
    private static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
    private OnSpeedChangeListener onSpeedChangeListener;

    public interface OnSpeedChangeListener {
        void onSpeedChange(float speed);
    }

    public PlaySpeedPopupWindow(Context context) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        int padding = UiUtil.dpToPx(context, 8);
        for (final float speed : SPEEDS) {
            TextView item = new TextView(context);
            item.setText(speed + "X");
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding * 2, padding, padding * 2, padding);
            item.setOnClickListener(v -> {
                if (onSpeedChangeListener != null) {
                    onSpeedChangeListener.onSpeedChange(speed);
                }
            });
            box.addView(item);
        }
        setContentView(box);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable, with outside touches allowed, so a tap outside the window closes it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnSpeedChangeListener(OnSpeedChangeListener onSpeedChangeListener) {
        this.onSpeedChangeListener = onSpeedChangeListener;
    }

    /**
     * Shows the window right above the anchor.
     */
    public void showUp(View anchor) {
        View content = getContentView();
        // The content has not been laid out before the first show, so it is measured without
        // limits to learn its height.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // A drop-down starts below the anchor. Moving it up by the anchor's height plus the
        // column's height puts the column's bottom edge at the anchor's top: a 40 px anchor and a
        // 300 px column give a y offset of -340.
        showAsDropDown(anchor, 0, -anchor.getHeight() - content.getMeasuredHeight());
    }
}
