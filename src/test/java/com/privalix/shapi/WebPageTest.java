/*
 * Checks the web page opened from the first home navigation row. The page loads the entry's URL
 * under the base URL, and the first tap brings one video ad dialog. The WebViewClient intercepts
 * requests to listed ad hosts and lets the page itself through, and back finishes the page. A
 * second entry tapped soon after opens without another ad. The test reuses HomeTabTest's agree,
 * home, texts and uninit helpers, while request builds a minimal GET WebResourceRequest that is
 * fed to shouldInterceptRequest directly.
 */
package com.privalix.shapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import com.privalix.shapi.activity.HomeActivity;
import com.privalix.shapi.activity.WebPageActivity;
import com.privalix.shapi.util.AdBlockUtil;
import com.privalix.shapi.widget.MyWebView;
import java.util.Collections;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J12: the web page opened from a home entry loads its URL, shows the video ad when asked, filters listed hosts, and goes back. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * Base URL returned by Host.start, used to build the expected page addresses.
     */
    private String base;

    @Before
    public void setUp() {
        base = Host.start(0);
    }

    @After
    public void tearDown() throws Exception {
        // Shared cleanup from HomeTabTest, run after each test.
        HomeTabTest.uninit();
    }

    /** Video ads put up so far, shown or since closed. */
    private static int adsShown() {
        int n = 0;
        // An ad dialog is recognised by its texts containing "Ad". getShownDialogs keeps dismissed
        // dialogs, so a closed ad still counts, which the final check of 1 relies on.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (HomeTabTest.texts(dialog.getWindow().getDecorView()).contains("Ad")) n++;
        }
        return n;
    }

    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            // Every field but the URL is fixed: not main frame, no redirect, no gesture, GET with
            // no headers.
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void anEntryOpensThePageThatLoadsFiltersAndGoesBack() {
        HomeTabTest.agree();
        HomeActivity home = HomeTabTest.home();
        LinearLayout row1 = home.findViewById(R.id.ll_navigation_box1);
        Host.waitFor(() -> row1.getChildCount() > 0, 15000);

        row1.getChildAt(0).performClick(); // the first tap comes with the video ad
        WebPageActivity page = Host.follow(home);
        MyWebView web = page.findViewById(R.id.web_view);
        assertEquals(base + "/page/h1", shadowOf(web).getLastLoadedUrl());
        Host.waitFor(() -> adsShown() == 1, 5000);

        WebViewClient filter = shadowOf(web).getWebViewClient();
        Host.waitFor(() -> AdBlockUtil.isAd("https://ads.example.com/"), 5000); // the list loads off the main thread
        // A subdomain of a listed host and a script path on the page's own host both get a
        // replacement response (non-null). The page URL gets null, which lets the WebView load it
        // normally.
        assertNotNull(filter.shouldInterceptRequest(web, request("https://x.ads.example.com/banner.js")));
        assertNotNull(filter.shouldInterceptRequest(web, request(base + "/lib/adsbygoogle.js")));
        assertNull(filter.shouldInterceptRequest(web, request(base + "/page/h1")));

        page.onBackPressed();
        assertTrue(page.isFinishing());

        // The second entry is tapped right after the first, so the ad count must stay at 1.
        row1.getChildAt(1).performClick(); // within the interval: no ad
        WebPageActivity second = Host.follow(home);
        // Idling the main looper lets the new page run its posted work before its loaded URL is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(base + "/page/h2", shadowOf((MyWebView) second.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(1, adsShown());
    }
}
