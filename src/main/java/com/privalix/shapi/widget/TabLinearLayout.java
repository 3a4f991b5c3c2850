/*
 * Builds in code a vertical, centred layout holding a 24 dp square icon above an 11 sp label. The
 * three setters pass straight to those two child views, so a tab bar can set the icon, text and
 * colour of each tab.
 */
package com.privalix.shapi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.privalix.shapi.util.UiUtil;

/**
 * One bottom tab: an icon above a short title.
 */
public class TabLinearLayout extends LinearLayout {
    private final ImageView ivIcon;
    private final TextView tvText;

    public TabLinearLayout(Context context) {
        // Routes to the two-argument constructor, so both ways of creating the view build the same
        // children.
        this(context, null);
    }

    public TabLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        ivIcon = new ImageView(context);
        int size = UiUtil.dpToPx(context, 24);
        // Converted to pixels once here; the icon keeps this size whatever the drawable's own size
        // is.
        addView(ivIcon, new LayoutParams(size, size));
        tvText = new TextView(context);
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        addView(tvText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImageResource(int resId) {
        ivIcon.setImageResource(resId);
    }

    public void setText(int resId) {
        tvText.setText(resId);
    }

    public void setTextColor(int color) {
        tvText.setTextColor(color);
    }
}
