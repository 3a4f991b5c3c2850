package com.privalix.shapi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import a.a.a.MyApplication;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import apistub.ApiServer;
import com.privalix.shapi.base.Contents;
import com.privalix.shapi.util.ACache;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests and the start command share: the API stand-in, waiting on the paused main looper, following started screens. */
public final class Host {
    private Host() {}

    /** Starts the API stand-in (once per JVM, on the given port, 0 = free), points the app at it and readies the app's cache. */
    public static String start(int port) {
        Contents.BASE_URL = ApiServer.start(port);
        // The app's startup thread sets the same cache; setting it here spares the race with it.
        MyApplication.aCache = ACache.get(RuntimeEnvironment.getApplication());
        return Contents.BASE_URL;
    }

    /** Runs the main looper, its clock 50 ms a step, until the condition holds, letting background requests answer. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Builds, as Android would, the screen that the given one started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
