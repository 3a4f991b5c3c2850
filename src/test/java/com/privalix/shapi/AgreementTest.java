/*
 * Two Robolectric tests over one layout used in two roles. The first opens AgreementWebActivity
 * from the settings screen. It checks the title, the URL loaded and that the consent views are
 * hidden, then shows that a launch without extras finishes at once. The second clears the stored
 * consent, opens AgreementActivity and walks through the consent flow. It covers the bundled
 * agreement page, the two link spans, a refused submit while the box is unticked, then a ticked
 * submit, the permission request and its granted result. It ends with the consent value stored and
 * home started.
 */
package com.privalix.shapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.a.a.MyApplication;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import app.client.core.activity.PrivacyPolicySpan;
import app.client.core.activity.UserAgreementSpan;
import com.privalix.shapi.activity.AgreementActivity;
import com.privalix.shapi.activity.AgreementWebActivity;
import com.privalix.shapi.activity.HomeActivity;
import com.privalix.shapi.activity.SettingActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J16: the agreement page from settings, and the consent screen AgreementActivity. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    /**
     * The views that only the consent screen shows: the link hint, the tick box and the submit
     * button.
     */
    private static final int[] CONSENT = {R.id.text_agreement, R.id.ll_check_box, R.id.tv_submit};

    @Before
    public void setUp() {
        Host.start(0);
    }

    @Test
    public void pageShowsTitleAndUrlAndFinishesWithoutUrl() {
        SettingActivity settings = SettingsTest.open();
        settings.findViewById(R.id.ll_agreement_private_box).performClick();
        AgreementWebActivity page = Host.follow(settings);
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.tv_page_title)).getText().toString());
        WebView web = page.findViewById(R.id.wv_agreement);
        // The URL is whatever the settings screen put into the intent, so the test compares
        // against that extra rather than a fixed address.
        assertEquals(page.getIntent().getStringExtra("INTENT_H5_AGREEMENT"), shadowOf(web).getLastLoadedUrl());
        // The page has no consent views: they are the consent screen's.
        for (int id : CONSENT) assertEquals(View.GONE, page.findViewById(id).getVisibility());

        // Built with no intent extras, the page has no URL to load and is expected to close
        // itself.
        AgreementWebActivity bare = Robolectric.buildActivity(AgreementWebActivity.class).setup().get();
        assertTrue(bare.isFinishing());
    }

    @Test
    public void consentNeedsTheBoxThenRecordsItAndEntersHome() {
        // Cleared so that the final check sees a value written during this run.
        MyApplication.aCache.remove("cache_key_agree_agreement_usu");
        AgreementActivity screen = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        assertEquals("file:///android_asset/agreement.html", shadowOf((WebView) screen.findViewById(R.id.wv_agreement)).getLastLoadedUrl());
        for (int id : CONSENT) assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        // The consent screen hides the page title bar.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_page_title_box).getVisibility());

        // The two titles in the hint are the two links.
        Spanned hint = (Spanned) ((TextView) screen.findViewById(R.id.text_agreement)).getText();
        ClickableSpan user = hint.getSpans(0, hint.length(), UserAgreementSpan.class)[0];
        ClickableSpan privacy = hint.getSpans(0, hint.length(), PrivacyPolicySpan.class)[0];
        assertEquals("《用户协议》", hint.subSequence(hint.getSpanStart(user), hint.getSpanEnd(user)).toString());
        assertEquals("《隐私政策》", hint.subSequence(hint.getSpanStart(privacy), hint.getSpanEnd(privacy)).toString());
        // Clicking the privacy span is expected to open the web page with the matching title;
        // Robolectric records the started activity instead of running it.
        privacy.onClick(screen.findViewById(R.id.text_agreement));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(AgreementWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("隐私政策", page.getStringExtra("intent_title_agreement"));

        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先阅读并勾选同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        // An unticked submit only shows a toast and starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Ticked, submit asks for the storage permissions; the user grants them.
        screen.findViewById(R.id.ll_check_box).performClick();
        screen.findViewById(R.id.tv_submit).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(1000, asked.requestCode);
        // The permission request also shows up as a started activity with the permission action,
        // and reading it here leaves home as the next started activity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Granting in the shadow application and then delivering the result by hand stands for the
        // user's answer; the result array holds one grant per permission the test expects the
        // screen to ask for.
        screen.onRequestPermissionsResult(1000, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("1", MyApplication.aCache.getAsString("cache_key_agree_agreement_usu"));
        assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
