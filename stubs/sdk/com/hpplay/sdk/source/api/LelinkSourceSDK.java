/* Stand-in for the Lebo cast SDK's LelinkSourceSDK (not served by any registry): easyPush shows a
   search panel in the container; the search finds no device and ends with an empty list. */
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.easycast.IEasyCastListener;

import java.util.ArrayList;

/**
 * Tapping the panel removes it and calls onDismiss; if the panel is detached in any other way, the
 * timer is cancelled and no callback runs. After SEARCH_TIME_MS the stub sends only BROWSE_STOP
 * with an empty list, and no cast callback ever runs, unlike the Lebo SDK, which reports the
 * devices it finds on the network.
 */
public class LelinkSourceSDK {
    static final long SEARCH_TIME_MS = 2000;
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IBrowseListener browseListener;
    private IEasyCastListener easyCastListener;
    private String appId;
    private TextView panel;

    private LelinkSourceSDK() {
    }

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    /** Returns 0: this package supports the easy-cast mode. */
    public int setEasyCastListener(IEasyCastListener listener) {
        easyCastListener = listener;
        return 0;
    }

    public LelinkSourceSDK setSdkInitInfo(Context context, String appId, String appSecret) {
        this.appId = appId;
        return this;
    }

    public void easyPush(ViewGroup container) {
        dismissPanel();
        panel = new TextView(container.getContext());
        panel.setText("正在搜索可投屏设备…");
        panel.setGravity(Gravity.CENTER);
        panel.setTextColor(Color.WHITE);
        panel.setBackgroundColor(0xCC000000);
        panel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBrowserUI();
            }
        });
        panel.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The screen went away without the panel being closed: forget it.
                if (panel == v) {
                    mainHandler.removeCallbacksAndMessages(null);
                    panel = null;
                }
            }
        });
        container.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (panel != null) {
                    panel.setText("未发现可投屏设备，点击关闭");
                }
                if (browseListener != null) {
                    browseListener.onBrowse(IBrowseListener.BROWSE_STOP,
                            new ArrayList<LelinkServiceInfo>());
                }
            }
        }, SEARCH_TIME_MS);
    }

    public boolean isBrowseShowing() {
        return panel != null;
    }

    public void dismissBrowserUI() {
        if (dismissPanel() && easyCastListener != null) {
            easyCastListener.onDismiss();
        }
    }

    private boolean dismissPanel() {
        mainHandler.removeCallbacksAndMessages(null);
        if (panel == null) {
            return false;
        }
        if (panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        panel = null;
        return true;
    }
}
