/* Stand-in for the Pangle content SDK's widget factory (not served by any registry): widgets are
   word fragments and elements are word views; element loads answer on the main looper. */
package com.bytedance.sdk.dp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

class WordWidgetFactory implements IDPWidgetFactory {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;

    WordWidgetFactory(Context context) {
        this.context = context;
    }

    /**
     * Each widget is a fragment that shows one fixed word instead of loaded content, and its
     * params are ignored.
     */
    private static IDPWidget widget(String word) {
        final Fragment fragment = DPWordFragment.newInstance(word);
        return new IDPWidget() {
            @Override
            public Fragment getFragment() {
                return fragment;
            }
        };
    }

    /**
     * Every load succeeds here: onSuccess is posted to the main looper and onError is never
     * called, whereas the content SDK reports failed loads through onError.
     */
    private void answer(final Callback callback, final View view) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new IDPElement() {
                    @Override
                    public View getView() {
                        return view;
                    }
                });
            }
        });
    }

    private static TextView wordView(Context context, String word) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    @Override
    public IDPWidget createDraw(DPWidgetDrawParams params) {
        return widget("视频");
    }

    @Override
    public IDPWidget createNewsOneTab(DPWidgetNewsParams params) {
        return widget("新闻");
    }

    @Override
    public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
        return widget("新闻");
    }

    @Override
    public void loadCustomVideoCard(DPWidgetVideoCardParams params, Callback callback) {
        TextView view = wordView(context, "视频");
        view.setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(params.getCardHeight() * density)));
        answer(callback, view);
    }

    @Override
    public void loadTextChain(DPWidgetTextChainParams params, Callback callback) {
        Drawable icon = params.getIconDrawable();
        TextView view = wordView(context, "新闻");
        view.setTextSize(params.getTitleTextSize());
        if (icon != null) {
            float density = context.getResources().getDisplayMetrics().density;
            icon.setBounds(0, 0, Math.round(params.getIconWidth() * density),
                    Math.round(params.getIconHeight() * density));
            view.setCompoundDrawables(icon, null, null, null);
        }
        answer(callback, view);
    }
}
