package com.privalix.shapi.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Screen helpers: sizes, the status and navigation bars, and keeping the screen on.
 */
public class UiUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Height of the status bar in pixels, 0 when the platform does not name it.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getStatusBarHeightPx(Context context) {
        return getStatusBarHeight(context);
    }

    public static int getStatusBarHeightDp(Context context) {
        return (int) (getStatusBarHeight(context) / context.getResources().getDisplayMetrics().density);
    }

    /**
     * Width of the screen in dp, the unit that express ads take as their accepted width.
     */
    public static float getScreenWidthDp(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Adds the status bar height to the view's top padding, for content drawn behind the bar.
     */
    public static void setStatusPadding(Context context, View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(context),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Draws the content behind a transparent status bar, with dark icons when dark is true and
     * light ones otherwise.
     */
    public static void setStatusDark(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Shows or hides the status bar alone.
     */
    public static void statusVisibility(Activity activity, boolean show) {
        if (show) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Shows both bars, or hides them until the user swipes them back in.
     */
    public static void navigationOrStatusVisibility(Activity activity, boolean show) {
        View decorView = activity.getWindow().getDecorView();
        if (show) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        statusVisibility(activity, show);
    }

    /**
     * Keeps the screen on while open is true, as during playback.
     */
    public static void openScreen(Activity activity, boolean open) {
        if (open) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * True once the list is scrolled to its end, so nothing more can be shown below.
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        return recyclerView != null && recyclerView.computeVerticalScrollExtent()
                + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }
}
