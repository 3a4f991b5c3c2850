/*
 * Starts Host on the port from the api.port system property (8089 if unset), then launches
 * NoActivity under Robolectric with native graphics on a 360x640dp xhdpi configuration. For 20
 * seconds of wall time it idles the main looper in 100 ms steps. Whenever the current screen has
 * started another activity, it moves to that activity with Host.follow, so the loop ends on
 * whatever screen the start settles on. It then prints that screen's texts and the texts of each
 * dialog still showing, and saves a PNG of the screen's decor view.
 */
package com.privalix.shapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import com.privalix.shapi.activity.NoActivity;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): the app started as its users start it, on the Robolectric host, with the API stand-in on
 * localhost (port from -Dapi.port, default 8089). Follows the start to the screen it reaches, prints its texts and those of the dialogs on top, writes
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("API stand-in: " + Host.start(Integer.getInteger("api.port", 8089)));
        Activity screen = Robolectric.buildActivity(NoActivity.class).setup().get();
        // The deadline is measured in wall-clock time, not looper time. Each pass advances the
        // looper 100 ms, then sleeps 20 ms so that real threads get time to post their results.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // The check runs after every step, so a chain of screens is followed one hop per pass.
            if (shadowOf(screen).peekNextStartedActivity() != null) {
                screen = Host.follow(screen);
                System.out.println("screen: " + screen.getClass().getSimpleName());
            }
        }
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        Host.texts(root, texts);
        System.out.println("texts: " + texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs keeps dismissed dialogs too, so only those still showing are
            // printed.
            if (!dialog.isShowing()) continue;
            List<String> dialogTexts = new ArrayList<>();
            Host.texts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("dialog on top: " + String.join(" | ", dialogTexts).replace('\n', ' '));
        }
        // The bitmap takes the decor view's laid-out size, which the qualifiers fix; a zero width
        // or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target folder, so it must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start-screen.png");
    }
}
