/*
 * Reaches the settings screen the way a user does, by opening HomeActivity and tapping its
 * settings icon, then checks where each row leads and how the two switches keep their state in
 * MyApplication.aCache. Rows that start a screen are checked through the Intent Robolectric
 * recorded for the tap, and the share row through the AlertDialog it shows. Switch state is read
 * back from the resource id of each icon's background.
 */
package com.privalix.shapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.a.a.MyApplication;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import com.privalix.shapi.activity.AboutActivity;
import com.privalix.shapi.activity.AgreementWebActivity;
import com.privalix.shapi.activity.HelpActivity;
import com.privalix.shapi.activity.HomeActivity;
import com.privalix.shapi.activity.SettingActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J13: the settings screen, reached from the home tab's settings icon. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() {
        Host.start(0);
    }

    /** Opens home as the start leaves it and taps its settings icon. */
    static SettingActivity open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_setting_box).performClick();
        // Each call builds a new home and follows its tap, so it yields a fresh SettingActivity;
        // the switch test relies on that to see stored state read anew.
        return Host.follow(home);
    }

    /** Taps the row and returns what it started. */
    static Intent tap(Activity screen, int row) {
        screen.findViewById(row).performClick();
        // Robolectric queues started intents; taking the next one right after each tap pairs the
        // row with what that tap started.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsScreen() {
        SettingActivity settings = open();
        // The contact row and the about row both open AboutActivity.
        assertEquals(AboutActivity.class.getName(), tap(settings, R.id.ll_content_us_box).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), tap(settings, R.id.ll_about_box).getComponent().getClassName());
        assertEquals(HelpActivity.class.getName(), tap(settings, R.id.ll_help_box).getComponent().getClassName());
        Intent user = tap(settings, R.id.ll_agreement_user_box);
        assertEquals(AgreementWebActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("用户协议", user.getStringExtra("intent_title_agreement"));
        // Only the ending of the agreement address is compared, against a percent-encoded file
        // name kept as it stands.
        assertTrue(user.getStringExtra("INTENT_H5_AGREEMENT").endsWith("%E6%B2%99%E7%9A%AE%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE.txt"));
        Intent privacy = tap(settings, R.id.ll_agreement_private_box);
        assertEquals("隐私政策", privacy.getStringExtra("intent_title_agreement"));
        assertTrue(privacy.getStringExtra("INTENT_H5_AGREEMENT").endsWith("%E6%B2%99%E7%9A%AE%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.txt"));

        Intent rate = tap(settings, R.id.ll_score_box);
        // The rating row hands a market: URI to whatever handles ACTION_VIEW instead of opening a
        // screen of the app.
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.huaye.usu", rate.getDataString());

        settings.findViewById(R.id.ll_shear_box).performClick();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(panel.isShowing());
        assertArrayEquals(new CharSequence[]{"新浪微博", "QQ", "微信"}, shadowOf(panel).getItems());
    }

    /** The switches: no entry shows on; a tap stores "0", the next "1"; a reopened screen shows what was stored. */
    @Test
    public void switchStateIsKeptAcrossAReopen() {
        // Removing the ad key covers the no-entry case, which must show as on, while content
        // stored as "0" must show as off.
        MyApplication.aCache.remove("switch_ad_recommend");
        MyApplication.aCache.put("switch_content_recommend", "0");
        SettingActivity settings = open();
        assertEquals(R.mipmap.icon_switch_open, icon(settings, R.id.v_icon_ad));
        assertEquals(R.mipmap.icon_switch_close, icon(settings, R.id.v_icon_content));

        // Each tap flips the stored value and the icon together: from the default on to "0", and
        // from "0" to "1".
        settings.findViewById(R.id.ll_com_ad_box).performClick();
        assertEquals("0", MyApplication.aCache.getAsString("switch_ad_recommend"));
        assertEquals(R.mipmap.icon_switch_close, icon(settings, R.id.v_icon_ad));
        settings.findViewById(R.id.ll_com_content_box).performClick();
        assertEquals("1", MyApplication.aCache.getAsString("switch_content_recommend"));
        assertEquals(R.mipmap.icon_switch_open, icon(settings, R.id.v_icon_content));

        // The reopened screen reads the cache afresh, showing ad off and content on, and its tap
        // turns ad back to "1".
        SettingActivity reopened = open();
        assertEquals(R.mipmap.icon_switch_close, icon(reopened, R.id.v_icon_ad));
        assertEquals(R.mipmap.icon_switch_open, icon(reopened, R.id.v_icon_content));
        reopened.findViewById(R.id.ll_com_ad_box).performClick();
        assertEquals("1", MyApplication.aCache.getAsString("switch_ad_recommend"));
        assertEquals(R.mipmap.icon_switch_open, icon(reopened, R.id.v_icon_ad));
    }

    private static int icon(Activity screen, int id) {
        View view = screen.findViewById(id);
        // getCreatedFromResId gives the resource id the background drawable was loaded from, so it
        // compares directly with R.mipmap ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
