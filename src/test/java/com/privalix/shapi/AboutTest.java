package com.privalix.shapi;

import static org.junit.Assert.assertEquals;

import a.a.a.MyApplication;
import android.view.View;
import android.widget.TextView;
import com.privalix.shapi.activity.AboutActivity;
import com.privalix.shapi.activity.SettingActivity;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** J14: the about screen from settings, and the Android ID box behind the logo. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Before
    public void setUp() {
        Host.start(0);
    }

    @Test
    public void showsVersionEmailAndTheIdAfterElevenLogoTaps() {
        AboutActivity about = about();
        assertEquals("2.2.10", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("support@localhost", ((TextView) about.findViewById(R.id.tv_email)).getText().toString());
        View box = about.findViewById(R.id.ll_android_id_box);
        tap(about, 10);
        assertEquals(View.GONE, box.getVisibility());
        tap(about, 1);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertEquals(String.valueOf(MyApplication.androidId), ((TextView) about.findViewById(R.id.tv_android_id)).getText().toString());
    }

    /**
     * The 60 s window runs from its first tap; a tap after it starts a new count. Instrumenting the
     * screen's package hands its System.currentTimeMillis the test's clock, which starts near 0: a
     * day ahead it reads like a wall clock again.
     */
    @Test
    @Config(instrumentedPackages = "com.privalix.shapi.activity")
    public void tapsCountOnlyInsideOneMinute() {
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        AboutActivity about = about();
        View box = about.findViewById(R.id.ll_android_id_box);
        tap(about, 6);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(59));
        tap(about, 4);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        tap(about, 1);
        assertEquals(View.GONE, box.getVisibility());
        tap(about, 9);
        assertEquals(View.GONE, box.getVisibility());
        tap(about, 1);
        assertEquals(View.VISIBLE, box.getVisibility());
    }

    private static AboutActivity about() {
        SettingActivity settings = SettingsTest.open();
        settings.findViewById(R.id.ll_about_box).performClick();
        return Host.follow(settings);
    }

    private static void tap(AboutActivity about, int times) {
        for (int i = 0; i < times; i++) about.findViewById(R.id.v_logo).performClick();
    }
}
