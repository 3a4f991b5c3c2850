/* Stand-in base for the FlycoTabLayout library's tab layouts (not served by any registry): a
   scrollable row of TextView tabs; the selected one is coloured and bold. */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.List;

/**
 * The XML attributes are passed on but never read for tab styling, and no indicator, underline or
 * divider is drawn, whereas the library's layouts style their tabs from tl_ attributes and draw an
 * indicator under the current tab.
 */
abstract class TabStrip extends HorizontalScrollView {
    static final int SELECTED_COLOR = 0xFFFF5722;
    static final int UNSELECTED_COLOR = 0xFF888888;

    private final LinearLayout row;
    private int currentTab;
    private OnTabSelectListener listener;

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Handles a tap on a tab; subclasses report it through notifyTap. */
    abstract void onTabClick(int position);

    void buildTabs(List<? extends CharSequence> titles) {
        row.removeAllViews();
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setSingleLine(true);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            row.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (currentTab >= titles.size()) {
            currentTab = 0;
        }
        updateTabStyles();
    }

    /** Reports a tap to the listener: reselect when already current, otherwise select. */
    void notifyTap(int position) {
        boolean reselect = position == currentTab;
        setCurrentTabInternal(position);
        if (listener != null) {
            if (reselect) {
                listener.onTabReselect(position);
            } else {
                listener.onTabSelect(position);
            }
        }
    }

    void setCurrentTabInternal(int position) {
        currentTab = position;
        updateTabStyles();
        final View tab = row.getChildAt(position);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    int centred = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                    smoothScrollTo(Math.max(0, centred), 0);
                }
            });
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView tab = (TextView) row.getChildAt(i);
            boolean selected = i == currentTab;
            tab.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public TextView getTitleView(int position) {
        return (TextView) row.getChildAt(position);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
